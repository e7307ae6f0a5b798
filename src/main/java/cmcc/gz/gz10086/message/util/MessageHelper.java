package cmcc.gz.gz10086.message.util;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;
import java.util.Map;

/** The app's message store as the application, the SMS watcher and the message list use it. */
public class MessageHelper extends DBManager {

    public MessageHelper(Context context) {
        super(context);
    }

    /**
     * True while the underlying store's connection is open.
     */
    public boolean isValid() {
        return isConnected();
    }

    public void insert(ContentValues values) {
        addSms(values);
    }

    /**
     * start and count are passed unchanged to the store's query.
     */
    public List<Map<String, Object>> queryMessages(int start, int count) {
        return getSmsList(start, count);
    }

    /**
     * Called after each insert; every write is already stored, and the whole app shares this store
     * (Gz10086Application.messageHelper), so its connection stays open for the other screens.
     */
    public void close() {
    }
}
