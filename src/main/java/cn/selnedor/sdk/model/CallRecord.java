package cn.selnedor.sdk.model;

/** One call of the phone's call log: the number and when it was made (ms). */
public class CallRecord {
    private final String number;
    /**
     * Milliseconds since the epoch, as the call log's date column keeps them.
     */
    private final long time;

    public CallRecord(String number, long time) {
        this.number = number;
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }
}
