package cmcc.gz.gz10086.common;

/** A download's progress, plus the end result the caller reports once the task is over. */
public interface WebRequestListener extends TransferListener {
    /**
     * Reported once per task, after its progress calls.
     */
    void onComplete(boolean success);
}
