package cmcc.gz.gz10086.main.ui.activity;

/** The name some screens use for FloatWindowManager: same fields, same touch handling. */
public class TouchDispatcher extends FloatWindowManager {
}
