/*
 * Keeps a SQLite table that maps each type key to an encrypted regular string, and refreshes it
 * from a remote source on a background thread. Two database files alternate: getInstance opens the
 * one named by a shared-preference flag, and an update loads the downloaded text file into the
 * other one, repoints the singleton at it, empties the old table and flips the flag. A version
 * number stored in preferences marks whether any import has finished; while it is absent, the
 * first download loads straight into the current instance. Updates start from createDatabase when
 * no version is stored, and from CacheService's after-update callback.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * regular 数据库操作类
 */
public class RegularDatabase extends SQLiteOpenHelper implements CacheService.IAfterCacheUpdated {

	// regular 的表名
	private static final String TABLE_REGULAR = "Regular";

	// 文件版本
	private long version;

	// 数据是否可用
	private boolean available;

	// 远端的url
	private String hostUrl;

	// Context 的弱引用
	private WeakReference<Context> contextRef;

	// 是否用备用库
	private boolean useBackup;

	// 是否是新库
	private boolean fresh;

	/**
	 * The type column is the primary key, so each type holds at most one regular.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_REGULAR
				+ " (type text primary key," + "regular text)");
	}

	/**
	 * Every open passes schema version 1 (see the constructor), so no upgrade step is ever needed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Called by CacheService after its cache refresh; it re-runs the remote version check.
	 */
	@Override
	public void afterUpdated(Context context) {
		startUpdate();
	}

	/**
	 * Holds the last version-check thread so that startUpdate never runs two checks at once.
	 */
	private VersionChecker updateThread;
	/**
	 * Read and replaced under the class lock by getInstance and swapDatabase.
	 */
	private volatile static RegularDatabase instance = null;

	/**
	 * RegularDatabase 的构造方法<br>
	 * 
	 * @param name
	 *            数据库名
	 */
	private RegularDatabase(Context context, String name) {
		// Queries are allowed only once a version has been stored, since a stored version means an
		// earlier import finished.
		super(context, name, null, 1);
		contextRef = new WeakReference<Context>(context.getApplicationContext());
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(contextRef.get());
		if (pref.getLong("cn.cydatix.online.smsapi.pref_regular_version", -1L) != -1L) {
			available = true;
		}
	}

	/**
	 * 获取 RegularDatabase 实例
	 */
	public synchronized static RegularDatabase getInstance(Context context) {
		// The database file is chosen by the use_backup flag, and the listener is registered only
		// when the instance is first created.
		RegularDatabase inst = instance;
		if (inst == null) {
			synchronized (RegularDatabase.class) {
				inst = instance;
				if (inst == null) {
					final SharedPreferences share = PreferenceManager
							.getDefaultSharedPreferences(context);
					if (!share.getBoolean("cn.cydatix.online.smsapi.pref_regular_use_backup",
							false)) {
						instance = new RegularDatabase(context,
								"cn_cydatix_online_smsapi_regular.db");
					} else {
						instance = new RegularDatabase(context,
								"cn_cydatix_online_smsapi_regular_backup.db");
					}
					CacheService.addListener(instance);
				}
			}
		}
		return instance;
	}

	/**
	 * 根据传入的regular类型在此查询返回指定的regular
	 */
	protected synchronized String queryRegular(String regularType) {
		// Returns an empty string when no import has finished, when the type is empty, when no row
		// matches, or when any error occurs.
		String result = "";
		if (!available) {
			Log.d("RegularDatabase", "RegularDatabase is not available yet!");
			return result;
		}
		if (TextUtils.isEmpty(regularType)) {
			Log.e("RegularDatabase", "Regular type can not be empty or null!");
			return result;
		}
		try {
			final SQLiteDatabase db = getReadableDatabase();
			final Cursor cursor = db.query(RegularDatabase.TABLE_REGULAR,
					new String[] { "regular" }, "type=?",
					new String[] { regularType }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Rows are kept encrypted and decrypted only here, on read.
					result = AesCipher.decrypt(cursor.getString(0));
				} else {
					result = "";
				}
				cursor.close();
			} else {
				result = "";
			}
		} catch (final Exception ignored) {
		}
		return result;
	}

	/**
	 * 创建 regular 数据库<br>
	 * 如果本地没有数据库,则从远端下载
	 */
	public void createDatabase() {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(contextRef.get());
		// A stored version of -1 (the default) means no data yet, so the download starts at once;
		// otherwise updates wait for the CacheService callback.
		if (pref.getLong("cn.cydatix.online.smsapi.pref_regular_version", -1L) == -1L) {
			startUpdate();
		}
	}

	/**
	 * Create the regular worker thread
	 */
	private void startUpdate() {
		// A finished or missing thread is replaced; a running one is left alone.
		if (updateThread == null || !updateThread.isAlive()) {
			updateThread = new VersionChecker();
			updateThread.start();
		}
	}

	/**
	 * 查询文件版本
	 * 
	 * @return -1 failed else success
	 */
	private long fetchRemoteVersion() {
		// Returns -1 unless the JSON has Returncode "200". On success it also sets hostUrl, which
		// writeRegularFile downloads from; for example
		// {"Returncode":"200","fileversion":5,"hosturl":"..."} gives 5.
		long netVersion = -1L;
		try {
			final SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(contextRef.get());
			String param_joint_regular_url = pref.getString(
					"cn.cydatix.online.smsapi.url_param_joint_regular_version", null);
			if (param_joint_regular_url == null) {
				param_joint_regular_url = new String(Consts.DEFAULT_URL_REGULAR_VERSION);
			}
			final byte[] result = HttpClient2.fetchWithCommonParams(
					param_joint_regular_url, null, contextRef.get());
			// A null fetch result throws here, and the catch then leaves the result at -1.
			final String strResult = new String(result);
			final JSONObject jobj = new JSONObject(strResult);
			final String returnCode = jobj.getString("Returncode");
			if ("200".equals(returnCode)) {
				netVersion = jobj.getLong("fileversion");
				hostUrl = jobj.getString("hosturl");
			} else {
				netVersion = -1L;
			}
		} catch (Exception ignored) {
		}
		return netVersion;
	}

	/**
	 * Download the regulars and insert them into sql
	 */
	@WorkerThread
	private void downloadRegular() {
		// The temporary file in the app's files directory is deleted in finally, whether or not
		// the import succeeded.
		File regularFile = null;
		try {
			final File parentFile = contextRef.get().getFilesDir();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			regularFile = new File(parentFile, "cn_cydatix_online_smsapi_param_joint_regular.txt");
			if (regularFile.exists()) {
				regularFile.delete();
			}
			regularFile.createNewFile();
			final boolean downLoadflag = writeRegularFile(regularFile);
			if (downLoadflag) {
				importRegularFile(regularFile);
			}
		} catch (final Exception ignored) {
		} finally {
			if (regularFile != null && regularFile.exists()) {
				regularFile.delete();
			}
		}
	}

	/**
	 * 根据url下载regularFile文件
	 * 
	 * @return true 下载文件成功,false 下载文件失败
	 */
	@WorkerThread
	private boolean writeRegularFile(final File regularFile) {
		InputStream in = null;
		OutputStream out = null;
		boolean b = false;
		// A blank hostUrl skips the download and returns false, so nothing is imported.
		if (hostUrl != null && !hostUrl.trim().equals("")) {
			try {
				final byte[] fromNet = HttpClient2.fetchUrl(hostUrl);
				in = new ByteArrayInputStream(fromNet);
				out = new FileOutputStream(regularFile);
				final byte[] buffer = new byte[1024];
				int readLength = 0;
				while ((readLength = in.read(buffer)) != -1) {
					out.write(buffer, 0, readLength);
				}
				out.flush();
				b = true;
			} catch (Exception ignored) {
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception ignored) {
				}
			}
		}
		return b;
	}

	/**
	 * 导入下载回来的regularFile文件(插入数据库中)
	 */
	@WorkerThread
	private void importRegularFile(final File regularFile) {
		// For an update, the rows go into the file not currently in use: with the flag false, the
		// live file is regular.db and the new data goes into regular_backup.db. On a first load,
		// fresh is true and the rows go into the live instance.
		RegularDatabase dbOper = null;
		useBackup = false;
		if (!fresh) {
			final SharedPreferences share = PreferenceManager
					.getDefaultSharedPreferences(contextRef.get());
			useBackup = share.getBoolean("cn.cydatix.online.smsapi.pref_regular_use_backup", false);
			if (!useBackup) {
				dbOper = new RegularDatabase(contextRef.get(),
						"cn_cydatix_online_smsapi_regular_backup.db");
			} else {
				dbOper = new RegularDatabase(contextRef.get(),
						"cn_cydatix_online_smsapi_regular.db");
			}
		} else {
			dbOper = instance;
		}
		// An empty file inserts nothing and reaches no swap, so no version is recorded and a later
		// check retries.
		if (regularFile != null && regularFile.exists()
				&& regularFile.length() > 0) {
			insertRegulars(regularFile, dbOper);
		}
	}

	/**
	 * 将txt解析插入数据库
	 */
	private void insertRegulars(final File regularFile,
			final RegularDatabase dbOper) {
		// Each line is parsed as "type|regular", and the rows are inserted in multi-row INSERTs of
		// up to 10 rows, all inside one transaction.
		try {
			final FileInputStream fis = new FileInputStream(regularFile);
			final InputStreamReader isr = new InputStreamReader(fis, "utf-8");
			final BufferedReader br = new BufferedReader(isr);
			final SQLiteDatabase db = dbOper.getWritableDatabase();
			db.beginTransaction();
			final String tableName = TABLE_REGULAR;
			final String field0 = "type";
			final String field1 = "regular";
			final StringBuffer insertSb = new StringBuffer();
			insertSb.append("insert into ");
			insertSb.append(tableName);
			insertSb.append('(');
			insertSb.append(field0);
			insertSb.append(',');
			insertSb.append(field1);
			insertSb.append(')');
			insertSb.append(" values ");
			final String s = insertSb.toString();
			final StringBuilder sb = new StringBuilder(s);
			final List<String> bindArgs = new ArrayList<String>();
			// len is the prefix length. Each row appends ",(?,?)" and deleteCharAt(len) drops the
			// leading comma, for example "... values ,(?,?),(?,?)" becomes "... values
			// (?,?),(?,?)".
			final int len = s.length();
			int index = 0;
			while (true) {
				final String line = br.readLine();
				if (line != null) {
					try {
						// A line without "|" makes indexOf -1, so substring throws and the line is
						// skipped. Text after the first "|" is stored unchanged.
						final String fn_v_s = line
								.substring(0, line.indexOf("|"));
						final String regular = line.substring(line
								.indexOf("|") + 1);
						sb.append(",(?,?)");
						bindArgs.add(fn_v_s);
						bindArgs.add(regular);
						index++;
						// 每 10 行批量插入一次
						if (index == 10) {
							sb.deleteCharAt(len);
							// If any row in the batch breaks the primary key, execSQL throws and
							// the inner catch drops the whole batch.
							db.execSQL(sb.toString(), bindArgs.toArray());
							// Cuts the builder back to the bare prefix for the next batch.
							sb.delete(len, sb.length());
							bindArgs.clear();
							index = 0;
						}
					} catch (final Exception ignored) {
					}
				} else {
					break;
				}
			}
			// Flushes the last batch when the line count is not a multiple of 10.
			if (index != 0) {
				try {
					sb.deleteCharAt(len);
					db.execSQL(sb.toString(), bindArgs.toArray());
				} catch (final Exception ignored) {
				}
			}
			// swapDatabase runs only after the transaction has committed and the reader has
			// closed.
			db.setTransactionSuccessful();
			db.endTransaction();
			br.close();
			swapDatabase(dbOper);
		} catch (Exception ignored) {
		}
	}

	/**
	 * 用新库替换当前实例, 并记录新的文件版本
	 */
	private void swapDatabase(RegularDatabase dbOper) {
		// The instance swap, the emptying of the old table and the flag flip are done under the
		// class lock that getInstance also uses. The flag then names the new file, so a later
		// process start opens the same data.
		if (!fresh) {
			synchronized (RegularDatabase.class) {
				final RegularDatabase oldDb = instance;
				instance = dbOper;
				oldDb.getWritableDatabase().delete(RegularDatabase.TABLE_REGULAR,
						null, null);
				final SharedPreferences share = PreferenceManager
						.getDefaultSharedPreferences(contextRef.get());
				share.edit()
						.putBoolean("cn.cydatix.online.smsapi.pref_regular_use_backup", !useBackup)
						.commit();
				oldDb.close();
				System.gc();
			}
		} else {
			// On a first load the data already sits in the live instance, so only the flag is
			// cleared.
			fresh = false;
		}
		available = true;
		final SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(contextRef.get());
		// The stored version becomes the baseline for later checks and makes new instances
		// available.
		share.edit().putLong("cn.cydatix.online.smsapi.pref_regular_version", version)
				.commit();
		Log.d("RegularDatabase", "update regular database");
	}

	/**
	 * 检查远端版本, 有新版本时下载更新
	 */
	private class VersionChecker extends Thread {
		/**
		 * Needs network. It downloads when the remote version is greater than the local one: local
		 * -1 and remote 3 gives a fresh load, local 3 and remote 3 does nothing, and a failed
		 * fetch (-1) does nothing.
		 */
		@Override
		public void run() {
			try {
				final boolean netAvailable = NetworkChecker.isNetworkAvailable(contextRef
						.get());
				if (netAvailable) {
					final SharedPreferences share = PreferenceManager
							.getDefaultSharedPreferences(contextRef.get());
					final long localVersion = share.getLong(
							"cn.cydatix.online.smsapi.pref_regular_version", -1L);
					version = fetchRemoteVersion();
					if ((localVersion == -1L && version > -1L)
							|| (version > localVersion)) {
						if (localVersion == -1L) {
							fresh = true;
						}
						downloadRegular();
					}
				}
			} catch (Exception ignored) {
			}
		}
	}
}
