package cmcc.gz.gz10086.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 处理短信消息（标记已读或删除）的handler
 */
public class SmsHandler extends Handler {

    private Context context;

    public SmsHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        SmsMessage message = (SmsMessage) msg.obj;
        if (message.type == 1) {
            // 收件箱中包含该短信的已读未读数据项，将读标识置为“已读”（read=1）
            ContentValues values = new ContentValues();
            values.put("read", "1");
            context.getContentResolver().update(Uri.parse("content://sms/inbox"), values, "thread_id=?",
                    new String[] { message.threadId });
        } else if (message.type == 2) {
            // 删除该短信数据项
            Uri deleteUri = Uri.parse("content://sms/");
            context.getContentResolver().delete(deleteUri, "", new String[] { message.id });
        }
    }
}
