package cmcc.gz.gz10086.common;

/** Another name of {@link FileUtil2#ensureDir(String)}. */
public class StorageUtil {
    /**
     * Returns the path even when the folder could not be made.
     */
    public static String ensureDirExist(String dir) {
        return FileUtil2.ensureDir(dir);
    }
}
