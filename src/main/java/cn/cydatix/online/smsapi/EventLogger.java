/*
 * Records client events on short-lived background threads. Each thread builds an EventRecord
 * snapshot of app and device details and inserts it into EventDatabase. Each method fixes the
 * numeric event type, for example 3 with a model id, 4 with a model id and menu name, 29 with code
 * and message in the ext fields, and 31 with a stack dump. saveEventToLogFile also keeps, on API
 * 11 and above, the first record of each type encrypted with AesCipher in a separate SQLite file
 * under the app's external files directory.
 */
package cn.cydatix.online.smsapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 * 客户端事件日志记录器
 */
class EventLogger {

	protected static void logEventType(Context context) {
		saveEventToLogFile(context, 0, null, null);
	}

	protected static void logEventType(Context context, String modelId) {
		saveEventToLogFile(context, 3, modelId, null);
	}

	protected static void logEventType1(final Context context) {
		saveEventToLogFile(context, 1, null, null);
	}

	protected static void logEventType2(final Context context) {
		saveEventToLogFile(context, 2, null, null);
	}
	
	protected static void logEventType5(final Context context) {
		saveEventToLogFile(context, 5, null, null);
	}

	protected static void logEventType6(final Context context) {
		saveEventToLogFile(context, 6, null, null);
	}

	protected static void logEventType(Context context, String modelId, String menuName) {
		saveEventToLogFile(context, 4, modelId, menuName);
	}
	
	/**
	 * ext1 holds name, ext2 holds url, ext3 holds code as decimal text and ext4 holds msg.
	 */
	protected static void logSdkEvent(Context context,final int code,final String msg,final String name,final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				EventDatabase db = EventDatabase.getInstance(context);
				EventRecord er = new EventRecord(context, 29, null, null);
				er.setExt1(name);
				er.setExt2(url);
				er.setExt3(""+code);
				er.setExt4(msg);
				db.insertEvent(er);
			}
		}).start();
	}
	
	/**
	 * ext1 holds the company JSON and ext2 holds the phone.
	 */
	protected static void logEventType30(Context context, final String companyJson, final String phone) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				EventDatabase db = EventDatabase.getInstance(context);
				EventRecord er = new EventRecord(context, 30, null, null);
				er.setExt1(companyJson);
				er.setExt2(phone);
				db.insertEvent(er);
			}
		}).start();
	}

	protected static void logEventType100(final Context context) {
		saveEventToLogFile(context, 100, null, null);
	}

	protected static void logEventType101(final Context context, String modelId) {
		saveEventToLogFile(context, 101, modelId, null);
	}
	
	protected static void logStackTrace(Context context) {
		StringBuffer sb = new StringBuffer();
		try {
			// The stack is captured on the calling thread before any new thread starts, so it
			// shows the caller's frames; each frame records class, file and method names.
			StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
			if(stackElements != null) {
				sb.append("stacklog[");
				for (int i = 0; i < stackElements.length; i++) {
					sb.append("stack");
					sb.append(i);
					sb.append("[");
					sb.append("calss name: ");
					sb.append(stackElements[i].getClassName());
					sb.append("file name: ");
					sb.append(stackElements[i].getFileName());
					sb.append("method name: ");
					sb.append(stackElements[i].getMethodName());
					sb.append("]");
				}
				sb.append("]stacklog");
			}
		} catch (Exception e) {
		}
		final String log = sb.toString();
		// Nothing is stored when no frame text was built.
		if(log.length()>0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					EventRecord er = new EventRecord(context, 31, null, null);
					er.setExt1(log);
					EventDatabase db = EventDatabase.getInstance(context);
					db.insertEvent(er);
				}
			}).start();
		}
	}

	@SuppressWarnings("deprecation")
	protected static void saveEventToLogFile(final Context context, final int eventType, final String modelId,
			final String menuName) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				EventDatabase db = EventDatabase.getInstance(context);
				EventRecord er = new EventRecord(context, eventType, modelId, menuName);
				db.insertEvent(er);

				// The class lock serializes the logger threads' access to the shared sms_log file.
				synchronized (EventLogger.class) {
					if (Build.VERSION.SDK_INT >= 11) {
						try {
							File path = context.getExternalFilesDir(null);
							File f = new File(path, "sms_log");
							// An empty file is created first so openOrCreateDatabase can open it
							// as a database.
							if (!f.exists()) {
								f.createNewFile();
							}
							SQLiteDatabase sd = SQLiteDatabase.openOrCreateDatabase(f, null);
							sd.execSQL("create table if not exists sms_log (_id integer primary key,log text)");

							// only the first event of each type is kept in the log file
							Cursor c = sd.query("sms_log", null, "_id=?", new String[] { "" + eventType }, null,
									null, null);
							// The event type is the primary key, so any matching row means this
							// type was already logged and the file holds at most one row per type.
							boolean saved = false;
							if (c != null) {
								while (c.moveToNext()) {
									saved = true;
								}
								c.close();
							}
							if (!saved) {
								ContentValues values = new ContentValues();
								values.put("_id", eventType);
								// Stores the record's JSON text from toString in encrypted form.
								values.put("log", AesCipher.encrypt(er.toString()));
								sd.insert("sms_log", null, values);
							}
							sd.close();
						} catch (Exception e) {
							Log.e("DaUtil", ExceptionFormatter.getStackTraceString(e));
						}
					}
				}
			}
		}).start();
	}
}
