package cn.cydatix.online.smsapi;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/** Reads messages from the SMS store. */
class SmsUtil {

    /**
     * query reads these columns by position, so a change in this order must move the getInt and
     * getString indexes with it.
     */
    private static final String[] COLUMNS = {"_id", "thread_id", "address", "body", "date", "read", "type"};

    static class Message {
        private int id;
        private int threadId;
        private String address;
        private String content;
        private String date;
        private int read;
        private int type;

        public int getId() {
            return id;
        }

        public int getThreadId() {
            return threadId;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public int getRead() {
            return read;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Rows come in the given order. The list is empty when there is no cursor or the SMS
     * permission is missing.
     */
    private static List<Message> query(Context context, String where, String[] args, String order) {
        List<Message> list = new ArrayList<Message>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, COLUMNS, where, args, order);
            while (c != null && c.moveToNext()) {
                Message m = new Message();
                m.id = c.getInt(0);
                m.threadId = c.getInt(1);
                m.address = c.getString(2);
                m.content = c.getString(3);
                // The date column holds milliseconds since the epoch. It is kept here as their
                // decimal text.
                m.date = c.getString(4);
                m.read = c.getInt(5);
                m.type = c.getInt(6);
                list.add(m);
            }
        } catch (SecurityException e) {
            return list;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** The newest message, or null when none can be read. */
    static Message getLatestMessage(Context context) {
        // With "_id DESC", the row with the highest id comes first and is taken as the newest.
        List<Message> list = query(context, null, null, "_id DESC");
        return list.isEmpty() ? null : list.get(0);
    }

    static List<Message> getThreadMessages(Context context, int threadId) {
        // All of one thread's messages, oldest first.
        return query(context, "thread_id = ?", new String[]{String.valueOf(threadId)}, "date ASC");
    }
}
