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

    public boolean isValid() {
        return isConnected();
    }

    public void insert(ContentValues values) {
        addSms(values);
    }

    public List<Map<String, Object>> queryMessages(int start, int count) {
        return getSmsList(start, count);
    }

    public void close() {
        if (getDBHelper() != null) {
            getDBHelper().close();
        }
    }
}
