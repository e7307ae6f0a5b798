/*
 * Integer business codes built from named bases, so each constant's value matches its name.
 */
package cmcc.gz.gz10086.common;

public class Codes {
    public static class BusinessCode {
        private static final int base100000 = 100000;
        private static final int base101000 = base100000 + 1000;
        private static final int base102000 = base101000 + 1000;

        /**
         * Example: base100000 + 1001 = 101001.
         */
        public static final int code101001 = base100000 + 1001;
        public static final int code101002 = base100000 + 1002;
        public static final int code101003 = base100000 + 1003;
        public static final int code101004 = base100000 + 1004;

        /**
         * base101000 + 1001 = 102001, so the 102xxx group is built on the next base up.
         */
        public static final int code102001 = base101000 + 1001;
        public static final int code102002 = base101000 + 1002;
    }
}
