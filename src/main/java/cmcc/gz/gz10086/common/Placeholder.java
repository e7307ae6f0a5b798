/*
 * Declares no state and only a private method with an empty body.
 */
package cmcc.gz.gz10086.common;

public class Placeholder {

    private void doNothing() {
    }

}
