package cmcc.gz.gz10086.common;

/** Another name of {@link ClearUserInfo#clear()}. */
public class SessionCleaner {
    /**
     * Does only what ClearUserInfo.clear() does.
     */
    public static void clear() {
        ClearUserInfo.clear();
    }
}
