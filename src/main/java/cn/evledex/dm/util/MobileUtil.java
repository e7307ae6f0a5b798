/*
 * Collects device and environment facts for the rest of the SDK: hex encoding, permission checks,
 * a manifest meta-data key, telephony identifiers and cell location, CPU hardware name, IP and MAC
 * address, network class, and storage and RAM sizes. Every method is static and keeps no state,
 * reading system services, Build constants or /proc and /sys files on each call. Many methods
 * catch exceptions and return a fallback such as "", 0, null or a default string, so callers must
 * handle those values. isWifi is the shared check behind both network-type methods.
 */
package cn.evledex.dm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.apache.http.conn.util.InetAddressUtils;

public class MobileUtil {

	private static final String TAG = "MobileUtils";

	/**
	 * Encodes each byte as two lowercase hex digits, so {0x0A, (byte) 0xFF} gives "0aff" and the
	 * result is always twice the input length; the & 0xFF keeps negative bytes from becoming
	 * "ffffff.." strings.
	 */
	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length);
		String tmp = "";
		for (int n = 0; n < b.length; n++) {
			// 整数转成十六进制表示
			tmp = Integer.toHexString(b[n] & 0XFF);
			// toHexString drops the leading zero for values below 0x10, so the "0" pad keeps every
			// byte at a fixed width of two characters.
			if (tmp.length() == 1) {
				sb = sb.append("0").append(tmp);
			} else {
				sb = sb.append(tmp);
			}
		}
		return String.valueOf(sb);
	}

	/**
	 * Maps both null and "" to "", so callers can concatenate the result without null checks.
	 */
	protected static String changeNull(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}

	/**
	 * Checks the permission against this app's own package name; any exception during the lookup
	 * leaves the result false.
	 */
	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		try {
			PackageManager localPackageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			result = false;
			int i = localPackageManager.checkPermission(permission, packageName);
			if (i == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the "dmkey" string from the application meta-data; a failed lookup or a missing
	 * meta-data bundle keeps the literal "appkey", while a bundle without that key makes getString
	 * return null.
	 */
	public static String getAppkey(Context context) {
		String appkey = "appkey";
		try {
			appkey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("dmkey");
		} catch (Exception e) {
		}
		return appkey;
	}
	/**
	 * A null location or a non-GSM location (the cast fails) lands in the catch, as does a missing
	 * permission, so 0 is returned for every unknown case as well as when there is no telephony
	 * service.
	 */
	@SuppressLint("MissingPermission")
	public static int getCellId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			int cellid = 0;
			try {
				telephonyManager.getCellLocation();
				CellLocation cellLocation = telephonyManager.getCellLocation();
				GsmCellLocation gsm = (GsmCellLocation) cellLocation;
				cellid = gsm.getCid();
				return cellid;
			} catch (Exception e) {
				DMLog.e("MobileUtil", "" + e.getMessage());
			}
		}
		return 0;
	}

	/**
	 * Prefers the "Hardware" entry of /proc/cpuinfo and falls back to Build.HARDWARE when that
	 * entry is missing, empty or unreadable.
	 */
	public static String getCpuName(){
		String cpuName;
		try {
			cpuName = getCpuHardwareByFile();
			if(TextUtils.isEmpty(cpuName)){
				cpuName = Build.HARDWARE;
			}

		} catch (Exception e) {
			cpuName = Build.HARDWARE;
		}
		return cpuName;
	}

	/**
	 * Builds a key-to-value map of every "key: value" line; lines without ": " are skipped, and a
	 * repeated key overwrites the earlier value, so the last "Hardware" line wins. Returns null
	 * when the key is absent or the file can't be read.
	 */
	private static String getCpuHardwareByFile(){
		Map<String, String> map = new HashMap<String, String>();
		Scanner s = null;
		try {
			s = new Scanner(new File("/proc/cpuinfo"));
			while (s.hasNextLine()) {
				String[] vals = s.nextLine().split(": ");
				if (vals.length > 1) map.put(vals[0].trim(), vals[1].trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null){
				s.close();
			}
		}
		return map.get("Hardware");
	}

	public static int getCurrentHour() {
		// The range is 0 to 23.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour;
	}

	/**
	 * A SecurityException or missing telephony service is caught and leaves ""; getDeviceId itself
	 * may still return null.
	 */
	public static String getDeviceID(Context context) {
		String deviceId = "";
		try {
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {

		}
		return deviceId;
	}

	@SuppressLint("MissingPermission")
	public static String getIMSI(Context context) {
		String imsi = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			try {
				// A null subscriber ID becomes "" and any other value is trimmed; on exception
				// imsi keeps its initial "".
				imsi = telephonyManager.getSubscriberId();
				if (imsi != null) {
					imsi = imsi.trim();
				} else {
					imsi = "";
				}
			} catch (Exception e) {
				Log.i(TAG, "can't not read imsi");
			}
		}
		return imsi;
	}

	/**
	 * Uses the same GsmCellLocation cast as getCellId, so non-GSM, null or failed lookups all
	 * return 0.
	 */
	@SuppressLint("MissingPermission")
	public static int getLac(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			int lac = 0;
			try {
				CellLocation cellLocation = telephonyManager.getCellLocation();
				GsmCellLocation gsm = (GsmCellLocation) cellLocation;
				lac = gsm.getLac();
				return lac;
			} catch (Exception e) {
				DMLog.e("MobileUtil", "" + e.getMessage());
			}
		}
		return 0;
	}
	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6
	 * addresses; null when none is found or the interfaces can't be listed.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();)  {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr =intf.getInetAddresses();
					 enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ipaddress = inetAddress.getHostAddress();
						// 如果是IPV4的地址，直接返回
						if (InetAddressUtils.isIPv4Address(ipaddress)) {
							return ipaddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取手机Mac
	 *
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		String macSerial = null;
		String str = "";
		try {
			// Reads the wlan0 hardware address through a shell cat; the loop stops at the first
			// line, so the result is that line trimmed, or null when there is no output or the
			// command fails.
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			while (str != null) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}

	/**
	 * On Wi-Fi returns the fixed string "18"; otherwise the TelephonyManager network type integer
	 * in decimal, so LTE gives "13".
	 */
	public static String getMobileNetType(Context context) {
		String netType;
		if (isWifi(context)) {
			netType = "18";
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			netType = telephonyManager.getNetworkType() + "";
		}
		return netType;
	}

	/**
	 * Groups radio types into "2g", "3g" and "4g"; any type not listed in the switch keeps the
	 * initial "unknow", the same value NETWORK_TYPE_UNKNOWN sets.
	 */
	public static String getMobileNetType2(Context context) {
		String netType = "unknow";
		if (isWifi(context)) {
			netType = "wifi";
		} else {

			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int networkType = mTelephonyManager.getNetworkType();
			switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netType = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					netType = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					netType = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					netType = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = "4g";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					netType = "unknow";
					break;
			}
		}
		return netType;
	}

	/**
	 * 获取手机rom总空间
	 *
	 * @param context
	 * @return
	 */
	public static String getRomSpace(Context context) {
		// 获取手机内存
		String path = Environment.getDataDirectory().getPath();
		// Total size of the data partition is block count times block size, turned into a
		// human-readable size string by Formatter.formatFileSize.
		StatFs statFs = new StatFs(path);
		long blockCount = statFs.getBlockCount();
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();

		return Formatter.formatFileSize(context, blockCount * blockSize);
	}

	/**
	 * Reads MemTotal (in kB) from /proc/meminfo and rounds it up to whole GB: 3884324 kB / 1048576
	 * is about 3.70, giving "4GB".
	 */
	public static String getTotalRam() {
		String path = "/proc/meminfo";// 系统内存信息文件
		String totalram = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;

		try {
			fileReader = new FileReader(path);
			bufferedReader = new BufferedReader(fileReader, 8192);
			String line = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			// The first line splits on whitespace into "MemTotal:", the number and "kB", so index
			// 1 holds the size.
			String[] str = line.split("\\s+");
			totalram = str[1];// 获得系统总内存大小

			bufferedReader.close();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// 将字符串换位成内存大小数值，转换成GB
		int i = 0;
		if (totalram != null) {
			double totalramDouble = Float.valueOf(Float.valueOf(totalram) / (1024 * 1024));
			Double totalRam = new Double(Math.ceil(totalramDouble));// 显示的是大于或者等于指定表达式的最小整数。
			i = totalRam.intValue();
		}
		// i stays 0 when the first read failed or gave 0; the fallback then tries Properties
		// parsing, and if that also fails "unkown" is returned.
		if (i <= 0) {
			totalram = "unkown";
			try {
				Properties props = new Properties();
				props.load(new FileInputStream(path));
				// Properties treats ':' as a separator, so "MemTotal: 3884324 kB" yields "3884324
				// kB"; lowercasing and stripping "kb" leaves the number.
				String memTotal = props.getProperty("MemTotal").toLowerCase().replace("kb", "").trim();
				double totalramDouble = Float.valueOf(Float.valueOf(memTotal) / (1024 * 1024));
				Double totalRam = new Double(Math.ceil(totalramDouble));// 显示的是大于或者等于指定表达式的最小整数。
				String totalRamGB = totalRam.intValue() + "GB";
				return totalRamGB;
			} catch (Exception e1) {
			}
		} else {
			String totalRamGB = i + "GB";
			return totalRamGB;
		}
		return totalram;
	}

	public static String getTotalRom(Context context) {
		String path = Environment.getDataDirectory().getPath();
		StatFs statFs = new StatFs(path);
		long blockCount = statFs.getBlockCount();
		long blockSize = statFs.getBlockSize();
		long rom = blockCount * blockSize;
		int i = 2;
		// The value compared below is the long stored in Settings.System under this key; the
		// computed partition size rom is only its default.
		long externalRom = android.provider.Settings.System.getLong(context.getContentResolver(), "/porp/storage_mmc_size", rom);
		while (true) {
			// 1024*1024*1024 still fits in an int, and multiplying by the long power of two moves
			// to long arithmetic, so 2^i GiB does not overflow for the first sizes.
			long tempTotal = 1024 * 1024 * 1024 * ((long) Math.pow(2.0D, i));
			// Rounds up to the next power of two in GB: 10 GB gives "16G", and 0 gives "4G". The
			// computed rom value is used when the setting is absent.
			if (externalRom <= tempTotal) {
				String totalRam = (int) (tempTotal / 1024 / 1024 / 1024) + "";
				return totalRam + "G";
			}
			i++;
		}
	}

	/**
	 * 网络是否可用
	 *
	 * @param context
	 * @return
	 */

	public static boolean isNetworkAvailable(Context context) {
		DMLog.i(TAG, "isNetworkAvailable");
		if (DMNetworkUtil.isWifiAvailable(context)) {
		}
		DMLog.i(TAG, "isNetworkAvailable false");
		return false;
	}

	public static boolean isWiFiNetworkAvailable(Context context) {
		return DMNetworkUtil.isWifiAvailable(context);
	}

	/**
	 * True only when there is an active network and its type is Wi-Fi; with no active network it
	 * is false, so callers take the telephony path.
	 */
	private static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activity = connectivityManager.getActiveNetworkInfo();
		return activity != null && activity.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
