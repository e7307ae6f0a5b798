/*
 * Utility methods for the QR codec: UTF-8 detection, DES encryption with a Base64 key, date
 * formatting and parsing, telephony and network lookups, and building the Base64 publish-info
 * string. Every method is static and keeps no state between calls. getKey and getTransactionID
 * build on the other helpers: getKey passes isCMWAP's result to Client, and getTransactionID
 * embeds getIMEI's result. Date methods fall back to the pattern yyyy-MM-dd HH:mm:ss when no
 * format is given.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.app.Activity;
import android.util.Base64;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cmcc.omp.sdk.rest.qrcodec.net.Client;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Function {
	/**
	 * Each TYPE_0n name pairs with the TYPE_0n_CODE of the same n; getPubInfo uses that pairing to
	 * turn a code into its name.
	 */
	public static String TYPE_01 = "ZHUDU" ;
	public static String TYPE_02 = "CARD" ;
	public static String TYPE_03 = "SMS" ;
	public static String TYPE_04 = "EMAIL" ;
	public static String TYPE_05 = "TEXT" ;
	public static String TYPE_06 = "DIAL" ;
	public static String TYPE_07 = "URL" ;
	public static String TYPE_01_CODE = "01";
	public static String TYPE_02_CODE = "02" ;
	public static String TYPE_03_CODE = "03" ;
	public static String TYPE_04_CODE = "04" ;
	public static String TYPE_05_CODE = "05" ;
	public static String TYPE_06_CODE = "06" ;
	public static String TYPE_07_CODE = "07" ;
	
	
	/**
	 * 方法名称: BytesIsUTF8
	 * 功能:   判断是否UTF8
	 * 输入参数说明: 字节
	 * 输出参数说明: 是否UTF8
	 */
	public static Boolean BytesIsUTF8(byte[] btData)
	{
		// Number of continuation bytes still expected for the current multi-byte character; zero
		// means the next byte must start a new character.
		int iCurBytes = 0;
		Boolean bAllAscii = true; //如果全部都是ASCII, 说明不是UTF-8
		for (int i = 0; i < btData.length; i++) 
		{
			byte btCur = btData[i];
			if ((btCur & (byte)0x80) == (byte)0x80) //最高位是1时, 
				bAllAscii = false;
			if (iCurBytes == 0) 
			{
				if ((btCur & 0x80) == 0) //最高位是0, 兼容ASCII
					iCurBytes = 0;
				else if((btCur & (byte)0xC0) == (byte)0xC0) 
				{
					// Counts the leading 1 bits after the first two to get the continuation count,
					// e.g. 0xE4 (1110 0100) shifted left 2 gives 1001 0000, so iCurBytes becomes 2
					// and two 10xxxxxx bytes must follow.
					for (iCurBytes = 1, btCur = (byte)(btCur<<2); (btCur & 0x80) == 0x80; iCurBytes++, btCur = (byte)(btCur<<1));
				} 
				else 
				{ //首宇节最高是为1010 1011这样的值, 不合法
					// A lead byte of the form 10xxxxxx cannot start a character, so the data is
					// rejected at once.
					return false;
				}
			} 
			else if((btCur & 0xC0) == 0x80)
			{ //不是第一个宇节(如果是第一个, 最高需为11xxxxxx), 需要为0x80-BF
				iCurBytes--;
			} 
			else 
			{
				// A byte that is not 10xxxxxx arrived while continuation bytes were still owed.
				return false;
			}
		}
		// The data ended in the middle of a multi-byte character.
		if (iCurBytes != 0)
			return false;
		// Valid but pure-ASCII input, including an empty array, returns false because it gives no
		// proof of UTF-8.
		return !bAllAscii;
	}
	
	/**
	 * 方法名称: Encrypt
	 * 功能:   用密钥进行DES加密
	 * 输入参数说明: 明文和Base64编码的密钥
	 * 输出参数说明: Base64编码后的密文，失败时为null
	 */
	public static String encrypt(String count, String key) {
		String counts;
		counts = null;
		try {
			// Base64-decodes the key, encrypts the plaintext's default-charset bytes with
			// DESUtil.encryptMode, then Base64-encodes the result; any exception is printed and
			// null is returned.
			counts = new String(Base64.encode(DESUtil.encryptMode(Base64
					.decode(key, 0), count.getBytes()), 0));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return counts;

	}
	
	/**
	 * 方法名称: formatDate
	 * 功能: 输出格式化后的字符
	 * 输入参数说明: 日期和格式化类型
	 * 输出参数说明: 格式化后的字符
	 */
	public static String formatDate(Date date,String formatStr){
		
        // A null or empty pattern falls back to the default; a new SimpleDateFormat is built on
        // each call.
        if(formatStr == null || formatStr == "")
        	formatStr = "yyyy-MM-dd HH:mm:ss";
        DateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(date);
	}

	/**
	 * 方法名称: getCurrDate
	 * 功能: 显示当前的时间
	 * 输入参数说明: 格式化的类型
	 * 输出参数说明:  转换后的时间
	 */
	public static String getCurrDate(String formatStr) {

		Date date = new Date();
		if(formatStr == null || formatStr == "")
        	formatStr = "yyyy-MM-dd HH:mm:ss";
		DateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(date);
	}
	
	/**
	 * 方法名称: getIMEI
	 * 功能:  调用服务方法
	 * 输入参数说明: Context上下文
	 * 输出参数说明: 调用服务方法的结果字符串
	 * 方法调用关系: 调用服务方法
	 */
	public static String getIMEI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService( Context.TELEPHONY_SERVICE);
		// Returns the literal text "null" when no telephony service exists, so callers such as
		// getTransactionID embed that text.
		return tm != null ? tm.getDeviceId() : "null" ;
	}

	/**
	 * 方法名称: getIMSI
	 * 功能: 调用服务方法
	 * 输入参数说明: Context上下文
	 * 输出参数说明: 调用服务方法的结果字符串
	 * 方法调用关系: 调用服务方法
	 */
	public static String getIMSI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService( Context.TELEPHONY_SERVICE);
		
		// Despite the method name, the value returned is the SIM serial number from
		// getSimSerialNumber.
		return tm != null ? tm.getSimSerialNumber() : "null" ;
	}
	/**
	 * 方法名称: getKey
	 * 功能:  返回匹配的Key
	 * 输入参数说明: 上下文
	 * 输出参数说明: 匹配后的Key
	 */
	public static String getKey(Activity ctx) {
		String key;
		GlobalData Cache = new GlobalData(ctx);
		Client client = new Client();
		key = client.getKey(isCMWAP(ctx),ctx);
		// The raw key from Client, possibly null or empty, is stored in the GlobalData instance
		// before being normalised below.
		Cache.key = key;
		// Normalises a null or empty key to "".
		return key == null || key.length()<=0 ? "" : key;

	}

	/**
	 * 方法名称: getPubInfo
	 * 功能:   返回的类型设置
	 * 输入参数说明: 输入的类型
	 * 输出参数说明: Base64编码后的发布信息
	 */
	public static String getPubInfo(String pubtime){
		String ncode = "040" ;
		String ncodetitle = "";
		if (pubtime.equals(TYPE_01_CODE)) {
			ncode = "041" ;
			ncodetitle = TYPE_01;
		}else if(pubtime.equals(TYPE_02_CODE)){
			ncode = "040" ;
			ncodetitle = TYPE_02;
		}else if(pubtime.equals(TYPE_03_CODE)){
			ncode = "039" ;
			ncodetitle = TYPE_03;
		}else if(pubtime.equals(TYPE_04_CODE)){
			ncode = "041" ;
			ncodetitle = TYPE_04;
		}else if(pubtime.equals(TYPE_05_CODE)){
			ncode = "040" ;
			ncodetitle = TYPE_05;
		}else if(pubtime.equals(TYPE_06_CODE)){
			ncode = "040" ;
			ncodetitle = TYPE_06;
		}else if(pubtime.equals(TYPE_07_CODE)){
			ncode = "039" ;
			ncodetitle = TYPE_07;
		}else{
			ncode = "040" ;
			ncodetitle = TYPE_05;
		}
		// For input "03" this gives "0" + "03" + "039" + the fixed middle digits + "SMS", which is
		// then Base64-encoded with the platform default charset.
		String code = "0"+pubtime+ncode+"030061900001000004920100000492"+ncodetitle;
		return new String(Base64.encode(code.getBytes(), Base64.DEFAULT));
	}

	/**
	 * 方法名称: getTransactionID
	 * 功能:  创建ID
	 * 输入参数说明: 上下文
	 * 输出参数说明: 创建后的ID
	 */
	public static String getTransactionID(Context ctx) {
		Date date = new Date();
		// The ID is "06", then the IMEI (or "null"), then the current epoch milliseconds.
		return "06" + getIMEI(ctx) + date.getTime();
	}
	
	
	
	/*
	 * 判断是否包含http，如果是则返回以http开头、到分号为止的字符串，否则返回空
	 */
	/**
	 * 方法名称: getUrl
	 * 功能:  返回正确的URL
	 * 输入参数说明: 输入URL
	 * 输出参数说明: 返回匹配后正确的URL
	 */
	public static String getUrl(String Input){
		String result="" ;
		// Input that is null or has four characters or fewer gives "".
		if(Input!=null && Input.length()>4){
			if(!Input.substring(Input.length()-1).equals(";")){
				// A ';' is appended when missing, so indexOf(";") below always finds a terminator.
				Input += ";" ;
			}
			// The search is case-insensitive, but the substring is cut from the original text at
			// the same index.
			int urlindex = Input.toLowerCase().indexOf("http");
			//如如果>=0,则包含，否则不包含
			if(urlindex >=0){
				String tmpstr = Input.substring(urlindex);
				int split = tmpstr.indexOf(";");
				result = tmpstr.substring(0,split);
			}
		}
		return result ;
	}
	
	/**
	 * 方法名称: isCMWAP
	 * 功能:  判断当前是否为cmwap、3gwap或uniwap接入点（WiFi时为否）
	 * 输入参数说明: 上下文
	 * 输出参数说明: 是/否
	 */
	public static boolean isCMWAP(Context ctx) {
		boolean flag = false;
		try {
			boolean iswifi = isWifi(ctx);
			// On WiFi the method never checks the APN and returns false.
			if (!iswifi) {
				ConnectivityManager cm = (ConnectivityManager) ctx
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Type 0 is ConnectivityManager.TYPE_MOBILE; its extra info holds the APN name
				// compared below.
				NetworkInfo net = cm.getNetworkInfo(0);
				String netType = net.getExtraInfo();
				if (netType != null && netType != "") {
					if (netType.equalsIgnoreCase("cmwap")
							|| netType.equalsIgnoreCase("3gwap")
							|| netType.equalsIgnoreCase("uniwap")) {
						// 是CMWap
						flag = true;
					}
				}
			}
		} catch (Exception ex) {
			// Any failure, such as a null manager or network info, is printed and leaves the
			// result false.
			ex.printStackTrace();
		}
		return flag;
	}
	/**
	 * 方法名称: isNetAvailable
	 * 功能:  判断网络状况是否正常
	 * 输入参数说明: 上下文
	 * 输出参数说明: 网络的情况，true为正常，false为不正常
	 */
	public static boolean isNetAvailable(Context ctx) {
		ConnectivityManager con = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = con.getActiveNetworkInfo();
		// True if an active network exists and reports itself either available or connected.
		return networkInfo != null
				&& (networkInfo.isAvailable() || networkInfo.isConnected());
	}
	
	/**
	 * 方法名称: isWifi
	 * 功能:  判断当前网络是否为WiFi
	 * 输入参数说明: 上下文
	 * 输出参数说明: true为WiFi，false不是
	 */
	public static boolean isWifi(Context ctx){
		ConnectivityManager con = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = con.getActiveNetworkInfo();
		return networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI ?
						true : false ;
	}
	 
	   // 不声明即可抛出受检异常
	   private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
			// T is inferred as RuntimeException at the call site, so a checked exception can leave
			// a method that does not declare it; returning a type lets callers write throw
			// rethrow(...).
			throw (T)e;
		}
	/**
	 * 将调用后获得的的String型的日期转换成Date型的日期
	 * @throws Exception
	 */
	 public static Date stringToDate(String dateStr, String formatStr){   
		 try {
			 if(formatStr == null || formatStr == "")
	        	 formatStr = "yyyy-MM-dd HH:mm:ss";
		        	 DateFormat sdf = new SimpleDateFormat(formatStr);  
		          // A parse failure, or a null dateStr, is replaced by an undeclared checked
		          // Exception with the message "Date String Error!".
		          return sdf.parse(dateStr);
		 } catch (Exception e) {
			 throw rethrow(new Exception("Date String Error!"));
		 }	         
	 }
}
