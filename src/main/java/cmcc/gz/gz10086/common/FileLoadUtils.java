package cmcc.gz.gz10086.common;

/** Another name of {@link HttpHelper#downloadFile(String, String, TransferListener)}. */
public class FileLoadUtils {
    /**
     * Returns and throws exactly what HttpHelper.downloadFile does.
     */
    public static boolean getFile(String url, String path, TransferListener listener) throws Exception {
        return HttpHelper.downloadFile(url, path, listener);
    }
}
