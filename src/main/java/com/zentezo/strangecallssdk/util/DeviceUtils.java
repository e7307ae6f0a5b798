/*
 * Static helpers that read device identifiers from Android system services, build and persist a
 * device UUID, store a device id in preferences or a file, read a stored data file, hash strings
 * to SHA-1 hex, and pass caller records to the local mark store. The UUID is kept in two copies,
 * one under the app cache directory and one under FileUtils.rootPath; getDeviceUuid reads the
 * cache copy first and rewrites both. The shared static state is deviceIdCache, used as a
 * preferences file name, and the external-storage path dataDir.
 */
package com.zentezo.strangecallssdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.zentezo.strangecallssdk.db.LocalMarkDao;
import com.zentezo.strangecallssdk.model.CallerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DeviceUtils {
	/**
	 * SHA-1 gives 20 bytes at two hex digits each, which is 40 characters, the length sha1Hex
	 * produces.
	 */
	public static final int SHA1_HEX_LENGTH = 40;
	public static final String DEVICE_ID_KEY = "device_id";
	/**
	 * Used by saveDeviceId as the SharedPreferences file name.
	 */
	public static String deviceIdCache = "";
	/**
	 * Built once when the class loads: a data/ folder at the external storage root.
	 */
	public static final String dataDir = Environment
			.getExternalStorageDirectory().toString() + "/" + "data/";

	/**
	 * Returns an empty string if the package manager cannot find this app's own package.
	 */
	public static String getPackageName(Context context) {
		String pkgName = "";
		try {
			pkgName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pkgName;
	}

	public static String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns whatever the telephony service reports, with no null replacement, unlike
		// getSubscriberId2.
		return tm.getDeviceId();
	}

	public static String getSubscriberId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmSerial = tm.getSubscriberId();
		if (tmSerial == null) {
			tmSerial = "";
		}
		return tmSerial;
	}

	public static String getModel() {
		return Build.MODEL;
	}
	
	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getMacAddress2(Context context) {
		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();

		String macAddr = wifiInfo.getMacAddress();
		return macAddr;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	// Reuses a stored UUID if present, otherwise derives one from device identifiers and stores it
	public static String getDeviceUuid(Context context) {
		String mPath = context.getCacheDir().getAbsolutePath();
		// The cache-dir copy is tried first; the rootPath copy is read only when the first read
		// gives null or no bytes.
		byte[] saltByte = FileUtils.readBytes(mPath + "/NOSTRANGER/UUID");
		if (null == saltByte || saltByte.length <= 0)
			saltByte = FileUtils.readBytes(FileUtils.rootPath + "/NOSTRANGER/UUID");
		String uuid = "";
		if (saltByte != null && saltByte.length > 0) {
			byte[] mBuffer = saltByte;
			// Content that is only whitespace counts as absent and falls through to deriving a new
			// UUID.
			if ((mBuffer != null) && mBuffer.length > 0
					&& !TextUtils.isEmpty((new String(mBuffer)).trim())) {
				// Rewriting both copies restores whichever one was missing.
				saveUuid(context, mBuffer);
				uuid = new String(saltByte);
				return uuid;
			}

		}

		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// String concatenation turns a null identifier into the text null, so the hashCode calls
		// below never see null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// The high 64 bits are the ANDROID_ID hash; the low 64 bits put the device id hash in the
		// top 32 bits, OR-ed with the serial hash. Example: hashes 5, 1 and 2 give
		// 00000000-0000-0005-0000-000100000002, and the same identifiers always yield the same
		// UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		uuid = deviceUuid.toString();
		saveUuid(context, uuid.getBytes());
		return uuid;

	}

	/**
	 * Writes identical bytes to both locations that getDeviceUuid reads from.
	 */
	public static void saveUuid(Context context, byte[] uuid) {
		String mPath1 = context.getCacheDir().getAbsolutePath();
		FileUtils.writeBytes(uuid, FileUtils.rootPath + "/NOSTRANGER/UUID");
		FileUtils.writeBytes(uuid, mPath1 + "/NOSTRANGER/UUID");
	}

	public static SharedPreferences getPreferences(Context context,
			String preferencesName, int mode) {
		// Above API level 10, MODE_MULTI_PROCESS is used; the mode argument is ignored in both
		// branches.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			return context.getSharedPreferences(preferencesName,
					Context.MODE_MULTI_PROCESS);
		} else {
			return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		}
	}

	public static String getAppIdentifier(Context context) {
		String appIdentifer = AppNameProvider.getAppIdentifier(context);

		return appIdentifer;
	}

	@SuppressLint("SimpleDateFormat")
	public static String currentTimestamp() {
		// Local time in 24-hour form with seconds, date first.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currTime = sdf.format(new Date(System.currentTimeMillis()));
		return currTime;
	}

	/**
	 * The preference write is synchronous through commit(), while the file write runs on
	 * StrangeCallsManager.executor and may finish after this method returns.
	 */
	private static void saveDeviceId(final boolean saveInPreference,
			final boolean saveInFile, final String savedDeviceId,
			final File savedDeviceIdFile, final Context context) {
		Logger.debug("aspire", saveInPreference + "");
		if (saveInPreference) {
			Logger.debug("aspire", "saveDevice_id = device_id" + savedDeviceId);
			SharedPreferences pref = DeviceUtils.getPreferences(context,
					DeviceUtils.deviceIdCache, Context.MODE_PRIVATE);
			pref.edit().putString(DeviceUtils.DEVICE_ID_KEY, savedDeviceId)
					.commit();
		}

		if (saveInFile) {
			StrangeCallsManager.executor.execute(new Runnable() {

				@Override
				public void run() {
					FileOutputStream fos = null;
					try {
						// Creates any missing parent directories and the file; FileOutputStream
						// then overwrites existing content.
						if (!savedDeviceIdFile.exists()) {
							savedDeviceIdFile.getParentFile().mkdirs();
							savedDeviceIdFile.createNewFile();
						}

						fos = new FileOutputStream(savedDeviceIdFile);
						fos.write(savedDeviceId.getBytes());

					} catch (Exception e) {
						e.printStackTrace();
						return;
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The file name comes from getDeviceId2, so a null device id produces a file named null.
	 */
	public static File getDataFile(Context context) {
		File testFile = new File(dataDir + "com.zentezo.strangecallssdk" + "/"
				+ getDeviceId2(context));
		return testFile;
	}

	public static String readStoredData(Context context) {
		File file = null;
		FileInputStream fis = null;
		// Reads in 128-byte chunks, decoding each chunk separately with the default charset; any
		// error, such as a missing file, yields an empty string.
		byte[] b = new byte[128];
		StringBuffer str = new StringBuffer();
		int count = 0;
		try {
			file = getDataFile(context);
			fis = new FileInputStream(file);
			while ((count = fis.read(b)) != -1) {
				str.append(new String(b, 0, count));
			}
			return str.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public static String sha1Hex(String data)
			throws NoSuchAlgorithmException {
		String algorithm = "SHA1";
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		digest.update(data.getBytes());
		StringBuffer hex = new StringBuffer();
		byte[] hash = digest.digest();
		int i = 0;
		int j;
		int k;
		String tmp;
		// Each byte is shifted into 0..255 and padded to two hex digits; for example, -1 becomes
		// 255, giving ff, and 10 gives a, padded to 0a.
		for (; i < hash.length;) {
			j = hash[i];
			if (j < 0)
				k = j + 256;
			else
				k = j;
			tmp = Integer.toHexString(k);
			if (k < 16)
				hex.append("0");
			hex.append(tmp);
			i++;
		}
		return hex.toString();
	}

	/**
	 * A null or empty list returns false without touching the store; otherwise it returns the
	 * result of replaceAll.
	 */
	public static boolean uploadRecords(Context context, List<CallerInfo> userMarks) {
		if (userMarks != null && userMarks.size() > 0) {
			LocalMarkDao dao = LocalMarkDao.getInstance(context);
			return dao.replaceAll(userMarks);
		} else {
			return false;
		}
	}

}
