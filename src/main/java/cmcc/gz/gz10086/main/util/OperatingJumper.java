package cmcc.gz.gz10086.main.util;

/** The jumper under the name some callers import. */
public class OperatingJumper extends cmcc.gz.gz10086.main.operating.OperatingJumper {
}
