package cmcc.gz.gz10086.common;

/**
 * The message shown for a failed answer's status code; the names the screens use for
 * {@link StatusUtil#getStatusInfo(String)}.
 */
public class ErrorMessageUtil {
    /**
     * All four names return the same text, so changing StatusUtil.getStatusInfo changes them all.
     */
    public static String getErrorMessage(String status) {
        return StatusUtil.getStatusInfo(status);
    }

    public static String getMessage(String status) {
        return StatusUtil.getStatusInfo(status);
    }

    public static String getStatusMessage(String status) {
        return StatusUtil.getStatusInfo(status);
    }

    public static String getErrorMsg(String status) {
        return StatusUtil.getStatusInfo(status);
    }
}
