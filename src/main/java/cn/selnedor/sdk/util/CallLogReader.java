package cn.selnedor.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import cn.selnedor.sdk.model.CallRecord;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's call log, newest first; empty when it can't be read. */
public class CallLogReader {
    private final Context context;

    public CallLogReader(Context context) {
        this.context = context;
    }

    /**
     * A runtime failure, such as a missing call-log permission, ends the read. The records read
     * before it are kept.
     */
    public List<CallRecord> read() {
        List<CallRecord> records = new ArrayList<CallRecord>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE}, null, null, CallLog.Calls.DATE + " DESC");
            while (c != null && c.moveToNext()) {
                records.add(new CallRecord(c.getString(0), c.getLong(1)));
            }
        } catch (RuntimeException e) {
            // no permission or no call log
        } finally {
            if (c != null) c.close();
        }
        return records;
    }
}
