package cmcc.gz.gz10086.receiver;

/** One inbox message as SmsObserver reads it; type tells SmsHandler what to do (1 mark read, 2 delete). */
public class SmsMessage {
    public String id;
    public String threadId;
    public String address;
    public String body;
    public String read;
    /**
     * Unset, type is 0, which is neither mark read nor delete.
     */
    public int type;
}
