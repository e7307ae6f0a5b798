/*
 * Callback reporting transfer progress in bytes and whether the transfer succeeded.
 */
package cmcc.gz.gz10086.common;

public interface TransferListener {

    void onProgress(long currentBytes, long totalBytes);

    void onStateChanged(boolean success);

}
