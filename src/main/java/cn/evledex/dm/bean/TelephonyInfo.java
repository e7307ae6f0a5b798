/*
 * Collects one snapshot of telephony details the first time getInstance is called: slot count, MAC
 * address, network type, data state, and IMEI, IMSI and SIM state for up to two slots. Per-slot
 * values come from TelephonyManager methods called by name through reflection. Each helper tries a
 * list of method names and moves to the next one when GeminiMethodNotFoundException is thrown.
 * After both slots are read, infoCheck fills empty values from the default-subscription calls and
 * clears slot-2 values that equal slot 1. Later calls return the same stored object, and the
 * getters only log and return its fields.
 */
package cn.evledex.dm.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.evledex.dm.util.BrandUtil;
import cn.evledex.dm.util.DMLog;
import cn.evledex.dm.util.MobileUtil;

import java.lang.reflect.Method;

public class TelephonyInfo{

	private static final String TAG = "TelephonyInfo";
	/**
	 * Slot count from getPhoneCount, which gives 1 when the count cannot be read.
	 */
	private int phoneCount ;
	/**
	 * SIM states stay 0 when no state method answers; infoCheck may then fill SimState1.
	 */
	private int SimState1 ;
	private int SimState2 ;
	private int dataState ;
	private int netWorkType ;
	private String imeiSIM1;
	private String imsiSIM1;
	private String imeiSIM2;
	private String imsiSIM2;
	private String Mac;
	
	private TelephonyInfo(){}
	
	/**
	 * Checked exception carrying the method name that failed. Callers catch it to fall back to the
	 * next candidate name.
	 */
	private static class GeminiMethodNotFoundException extends Exception
	{
		private static final long serialVersionUID = -996812356902545308L;

		public GeminiMethodNotFoundException(String info)
	    {
	        super(info);
	    }
	}
	
	/**
	 * Finds a public one-int method named predictedMethodName on the runtime class of the system
	 * TelephonyManager and invokes it with slotID. Returns the result's toString, or null when the
	 * call returns null. Any failure, including a missing method, denied access or an exception
	 * inside the call, is rethrown as GeminiMethodNotFoundException.
	 */
	private static String getDeviceIdBySlot(Context context,String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
	    String imsi = null;
	    TelephonyManager telephonyClass = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    try{
	        Class<?> telephonyClassName = Class.forName(telephonyClass.getClass().getName());
	        Method getSimID = telephonyClassName.getMethod(predictedMethodName,int.class);
	        Object ob_phone = getSimID.invoke(telephonyClass,slotID);
	        if(ob_phone != null){
	            imsi = ob_phone.toString();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new GeminiMethodNotFoundException(predictedMethodName);
	    }
	    return imsi;
	}
	
	/**
	 * Maps the slot to a subscription id, then tries getSubscriberId, getDeviceIdDs and
	 * getSimSerialNumberGemini in that order, moving on only when the previous name threw. HUAWEI
	 * passes the id straight to TelephonyManager; other brands first map it through the siminfo
	 * provider. That mapping returns "" instead of throwing when the lookup fails, which ends the
	 * chain with an empty string. If all three names throw, the result is null.
	 */
	private static String getIMSI(Context context, int slotId){
	    DMLog.i("TelephonyInfo","getIMSI" + slotId);
	    int simId = getSubIdBySlotId(slotId,context);
		String imsi = null;
		BrandUtil.Brand brand = BrandUtil.getBrand();
		try {
			switch (brand) {
			case HUAWEI:
				imsi = getDeviceIdBySlot(context, "getSubscriberId", simId);
				break;
			default:
				imsi = getSubscriberBySubId(context, "getSubscriberId", simId);
				break;
			}
		} catch (GeminiMethodNotFoundException e1) {
			e1.printStackTrace();
			try {
				switch (brand) {
				case HUAWEI:
					imsi = getDeviceIdBySlot(context, "getDeviceIdDs", simId);
					break;
				default:
					imsi = getSubscriberBySubId(context, "getDeviceIdDs", simId);
					break;
				}
			} catch (GeminiMethodNotFoundException e) {
				e.printStackTrace();
				try {					
					switch (brand) {
					case HUAWEI:
						imsi = getDeviceIdBySlot(context, "getSimSerialNumberGemini", simId);
						break;
					default:
						imsi = getSubscriberBySubId(context, "getSimSerialNumberGemini", simId);
						break;
					}
				} catch (GeminiMethodNotFoundException e2) {
					e2.printStackTrace();					
				}

			}
		}
		return imsi;
	}

	/**
	 * Below Lollipop this always returns null. Otherwise it uses getDeclaredMethod, so only
	 * methods declared on the runtime class itself are found, not inherited ones. Any failure
	 * yields null.
	 */
	private static String getImsi(Context context,TelephonyManager tm, int slotId){
		DMLog.d("TelephonyInfo","getImsi" + slotId);
		int simId = getSubIdBySlotId(slotId,context);
		Object ob_phone;
		String imsi = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				Method method=Class.forName(tm.getClass().getName()).getDeclaredMethod("getSubscriberId", int.class);
				ob_phone = method.invoke(tm, simId);
				if(ob_phone != null){
					imsi = ob_phone.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return imsi;
	}

	/**
	 * 取得实例
	 */
	public static TelephonyInfo getInstance(Context context) {
		DMLog.d(  "TelephonyInfo","TelephonyInfo-->getInstance");
		// The fields are filled once; later calls skip all reads and return the stored values even
		// if the SIMs have changed since.
		if (TelephonyInfo.telephonyInfo == null) {
			TelephonyInfo.telephonyInfo = new TelephonyInfo();

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			DMLog.d( "TelephonyInfo","TelephonyInfo-->init");
			TelephonyInfo.telephonyInfo.phoneCount = getPhoneCount(tm);

			//get Mac
			try {
				// Failure is ignored and Mac stays null.
				telephonyInfo.Mac = MobileUtil.getMacAddress(context);
			} catch (Exception e) {
			}
			
			//get NetworkType
			telephonyInfo.netWorkType = tm.getNetworkType();
			telephonyInfo.dataState = tm.getDataState();

			//get SIM1
			telephonyInfo.imeiSIM1 = getSimIMEI(context, 0);
			telephonyInfo.imsiSIM1 = getImsi(context, tm, 0);
			DMLog.i("TelephonyInfo","telephonyInfo.imsiSIM1: "+telephonyInfo.imsiSIM1);
			telephonyInfo.SimState1 = getSimState(context, 0);
			
			//get SIM2
			try {
				telephonyInfo.imeiSIM2 = getSimIMEI(context, 1);
				telephonyInfo.imsiSIM2 = getImsi(context, tm, 1);
				DMLog.i("TelephonyInfo","telephonyInfo.imsiSIM2: "+telephonyInfo.imsiSIM2);
				telephonyInfo.SimState2 = getSimState(context, 1);
			} catch (Exception e) {
				DMLog.i("TelephonyInfo","Exception SIM2: "+ e.getMessage());
			}

			// Must run after both slots are read, because it compares them.
			infoCheck(tm);
		}

		return telephonyInfo;
	}

	/**
	 * 获取手机sim卡个数
	 *
	 * @param tm TelephonyManager
	 * @return sim卡个数
	 */
	private static int getPhoneCount(TelephonyManager tm) {
		DMLog.d( "TelephonyInfo","getPhoneCount");
		// Stays 1 below Lollipop or when the reflective call fails.
		int phoneCount = 1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				Method method=Class.forName(tm.getClass().getName()).getDeclaredMethod("getPhoneCount");
				method.setAccessible(true);
				// The cast unboxes the Integer returned by invoke.
				phoneCount = (int) method.invoke(tm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return phoneCount;
	}

    /**
     * Looks up the _id of the siminfo row whose sim_id equals sendId, using only the first row,
     * and passes that _id to getDeviceIdBySlot. A null cursor, no rows or a query exception
     * returns "" without any reflective call; for example, sendId 3 with no matching row yields
     * "".
     */
    private static String getSubscriberBySubId(Context context,String predictedMethodName, int sendId) throws GeminiMethodNotFoundException {
        Cursor cursor = null;
        int id_index = 0;
        Uri uri = Uri.parse("content://telephony/siminfo");
        ContentResolver cr = context.getApplicationContext().getContentResolver();
        try {
            cursor = cr.query(uri, new String[]{"_id"}, "sim_id=?", new String[]{Integer.valueOf(sendId).toString()}, null);
            if(cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                id_index = cursor.getInt(cursor.getColumnIndex("_id"));
            } else {
                return "";
            }
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if(cursor != null) {
                cursor.close();
            }
	    }
	    // cursor is closed before the lookup; a missing method propagates to the caller
	    return getDeviceIdBySlot(context,predictedMethodName, id_index);
	}
	
	// get SIM IMEI
	private static String getSimIMEI(Context context,int i) {
		DMLog.d( "TelephonyInfo","getSimIMEI" + i);
		String imei = null;
		try {
			imei = getDeviceIdBySlot(context, "getDeviceId", i);
		} catch (GeminiMethodNotFoundException e) {
			e.printStackTrace();
			try {
				imei = getDeviceIdBySlot(context, "getDeviceIdGemini", i);
			} catch (GeminiMethodNotFoundException e1) {
				e1.printStackTrace();
			}
		}		
		return imei;
	}

	// get SIM state
	private static int getSimState(Context context, int i) {
		DMLog.i("TelephonyInfo", "getSimState " + i );
		// Stays 0 when both method names fail.
		int simState = 0;
		try {
			simState = getSIMStateBySlot(context, "getSimState", i);
		} catch (GeminiMethodNotFoundException e) {
			e.printStackTrace();

			try {
				simState = getSIMStateBySlot(context, "getSimStateGemini", i);
			} catch (GeminiMethodNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		return simState;
	}

	private static int getSIMStateBySlot(Context context,String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
	    int simState = 0;
	    TelephonyManager telephonyClass = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    try{
	        Class<?> telephonyClassName = Class.forName(telephonyClass.getClass().getName());
	        Method getSimID = telephonyClassName.getMethod(predictedMethodName,int.class);
	        Object ob_phone = getSimID.invoke(telephonyClass,slotID);
	        if(ob_phone != null){
	            // The result's string form is parsed, so a non-numeric result throws inside the
	            // try and surfaces as GeminiMethodNotFoundException.
	            simState = Integer.parseInt(ob_phone.toString());
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new GeminiMethodNotFoundException(predictedMethodName);
	    }
	    return simState;
	}
	
	/**
	 * On API 22 and later, asks SubscriptionManager for the active subscription in this slot. If
	 * the slot has no active subscription, or any error occurs, the slot index itself is returned;
	 * for example, an empty slot 1 gives 1.
	 */
	private static int getSubIdBySlotId(int slotId,Context context) {
		int subId = slotId;
		DMLog.i("TelephonyInfo","getSubIdBySlotId " +slotId );
		try {
			if(Build.VERSION.SDK_INT > 21){
				subId =  SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slotId).getSubscriptionId();
			}					
		} catch (Exception e) {
		}
		return subId;
	}

	/**
	 * 用默认卡的资料补全缺失的值，并去掉与SIM1重复的SIM2值
	 * @param tm
	 */
	private static void infoCheck(TelephonyManager tm) {
		DMLog.d( "TelephonyInfo","infoCheck");

		// Fallbacks read the default subscription and run only when both slots are missing a
		// value. IMSI uses isEmpty, so "" counts as missing; IMEI uses == null, so an empty IMEI
		// does not trigger the fallback.
		if(TextUtils.isEmpty(telephonyInfo.imsiSIM1) && TextUtils.isEmpty(telephonyInfo.imsiSIM2)){
			DMLog.d( "TelephonyInfo","imsi all null");
			telephonyInfo.imsiSIM1 = tm.getSubscriberId();
		}
		if(telephonyInfo.imeiSIM1 == null && telephonyInfo.imeiSIM2 == null ){
			telephonyInfo.imeiSIM1 = tm.getDeviceId();
		}
		// A state of 0 here means neither slot produced a state.
		if(telephonyInfo.SimState1 == 0 && telephonyInfo.SimState2 == 0 ){
			telephonyInfo.SimState1 = tm.getSimState();
		}
		// A slot-2 value equal to slot 1 is cleared. For example, an IMSI "X" read for both slots
		// leaves imsiSIM2 null.
		if(telephonyInfo.imsiSIM2 != null && telephonyInfo.imsiSIM2.equals(telephonyInfo.imsiSIM1)){
			DMLog.d( "TelephonyInfo","imsiSIM2:" + telephonyInfo.imsiSIM2 + "--> null");
			telephonyInfo.imsiSIM2 = null;
		}
		if(telephonyInfo.imeiSIM2 != null && telephonyInfo.imeiSIM2.equals(telephonyInfo.imeiSIM1)){
			DMLog.d( "TelephonyInfo","imeiSIM2:" + telephonyInfo.imeiSIM2 + "--> null");
			telephonyInfo.imeiSIM2 = null;
		}
	}

	/**
	 * 获取双卡或单卡信息获取网络状态
	 */
	public int getDataState(){
		DMLog.d( "TelephonyInfo", "dataState :" + dataState);
		return dataState;
	}
	/**
	 * 获取双卡或单卡信息获取imei值
	 */
	public String getImeiSIM1(){
		DMLog.d( "TelephonyInfo","imeiSIM1 :" + imeiSIM1);
		return imeiSIM1;
	}
	/**
	 * 获取双卡或单卡信息获取imei值
	 */
	public String getImeiSIM2(){
		DMLog.d( "TelephonyInfo","imeiSIM2  :" + imeiSIM2);
		return imeiSIM2;
	}
	/**
	 * 获取双卡或单卡信息获取imsi值
	 */
	public String getImsiSIM1(){
		DMLog.d( "TelephonyInfo","imsiSIM1 :" + imsiSIM1);
		return imsiSIM1;
	}
	/**
	 * 获取双卡或单卡信息获取imsi值
	 */
	public String getImsiSIM2(){
		DMLog.d( "TelephonyInfo","imsiSIM2 :" + imsiSIM2);
		return imsiSIM2;
	}
	
	/**
	 *获取双卡或单卡信息获取Mac
	 */
	public String getMac(){
		DMLog.d( "TelephonyInfo","Mac :" + Mac);
		return Mac;
	}
	
	/**
	 *获取双卡或单卡信息获取NetWorkType
	 */
	public int getNetWorkType(){
		DMLog.d( "TelephonyInfo","netWorkType :" + netWorkType);
		return netWorkType;
	}


	/**
	 * 获取双卡或单卡信息getSimState
	 */

	public int getSimState1(){
		DMLog.d(  "TelephonyInfo","SimState1 :" + SimState1);
		return SimState1;
	}

	/**
	 * 获取双卡或单卡信息getSimState
	 */

	public int getSimState2(){
		DMLog.d( "TelephonyInfo","SimState2 :" + SimState2);
		return SimState2;
	}

	/**
	 * 获取手机sim卡个数
	 */
	public int getSimCount(){
		DMLog.d( "TelephonyInfo","simCount :" + phoneCount);
		return phoneCount;
	}

	/**
	 * The single stored instance, created by getInstance and not reset anywhere in this class.
	 */
	private static TelephonyInfo telephonyInfo;

}
