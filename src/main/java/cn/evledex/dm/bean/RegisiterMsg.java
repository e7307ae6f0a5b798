/*
 * A snapshot of device and SIM identity for a registration report. getRegisiterMsg fills each
 * field once from TelephonyInfo, Build, MobileUtil and the context. asJsonObject turns the
 * snapshot into the request body. getReportMsg builds a plain string that the reporter hashes to
 * decide whether anything changed since the last successful report. The two outputs use different
 * field sets: the string leaves out mac, sendTime, netWorkType and channel, so changes in those
 * alone do not change the hash.
 */
package cn.evledex.dm.bean;

import android.content.Context;
import android.os.Build;

import cn.evledex.dm.util.DMLog;
import cn.evledex.dm.util.MobileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisiterMsg {

    public static String TAG = "RegisiterMsg";

    /**
     * String fields hold whatever their sources return; a null value here makes Android's
     * JSONObject.put drop that key from the body.
     */
    private String packageName, sdkVersion,imei1, imei2, Mac, brand, model, imsi1,imsi2, sendTime,systemVer, channel,proVersion;

    private int SimState1, SimState2;
    private int SimCount,netWorkType,dataState;

    /**
     * Reads every source on the calling thread; sendTime is the current epoch milliseconds written
     * as decimal text.
     */
    public static RegisiterMsg getRegisiterMsg(Context activity) {
        RegisiterMsg msg = new RegisiterMsg();
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(activity);
        msg.setPackageName(activity.getPackageName());
        // sdkVersion and proVersion are fixed literals, so they change the report hash only when
        // these literals are edited.
        msg.setSdkVersion("1.0.0");
        msg.setBrand(android.os.Build.BRAND);
        msg.setModel(android.os.Build.MODEL);
        msg.setSendTime("" + System.currentTimeMillis());
        msg.setImei1(telephonyInfo.getImeiSIM1());
        msg.setImei2(telephonyInfo.getImeiSIM2());
        msg.setImsi1(telephonyInfo.getImsiSIM1());
        msg.setImsi2(telephonyInfo.getImsiSIM2());
        msg.setMac(telephonyInfo.getMac());
        msg.setNetWorkType(telephonyInfo.getNetWorkType());
        msg.setSimState1(telephonyInfo.getSimState1());
        msg.setSimState2(telephonyInfo.getSimState2());
        msg.setSimCount(telephonyInfo.getSimCount());
        msg.setSystemVer(Build.VERSION.RELEASE);
        // channel takes MobileUtil.getMobileNetType's result, while netWorkType above comes from
        // TelephonyInfo; both are kept.
        msg.setChannel(MobileUtil.getMobileNetType(activity));
        msg.setDataState(telephonyInfo.getDataState());
        msg.setProVersion("v1");
        return msg;
    }

    /**
     * The key names here form the request body, and some differ from the field names: Mac goes out
     * as "mac" and SimCount as "soltQuantity", so renaming a key changes what is sent.
     */
    public JSONObject asJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sdkVersion", sdkVersion);
        json.put("imei1", imei1);
        json.put("imei2", imei2);
        json.put("brand", brand);
        json.put("model", model);
        json.put("imsi1", imsi1);
        json.put("imsi2", imsi2);
        json.put("sendTime", sendTime);
        json.put("packageName", packageName);
        json.put("mac", Mac);
        json.put("simState1", SimState1);
        json.put("simState2", SimState2);
        json.put("soltQuantity", SimCount);
        json.put("netWorkType", netWorkType);
        json.put("systemVer", systemVer);
        json.put("channel", channel);
        json.put("dataState", dataState);
        json.put("proVersion",proVersion);
        DMLog.d(TAG,json.toString());
        return json;
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public int getDataState() {
        return dataState;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getImsi1() {
        return imsi1;
    }

    public String getImsi2() {
        return imsi2;
    }

    public String getMac() {
        return Mac;
    }

    public String getModel() {
        return model;
    }

    public int getNetWorkType() {
        return netWorkType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProVersion() {
        return proVersion;
    }

    /**
     * Fields are appended in a fixed order, most of them without labels or separators, and a null
     * value appears as the text null; reordering or relabelling changes every hash and so forces
     * one new report.
     */
    public String getReportMsg(){
        StringBuffer sb = new StringBuffer();
        sb.append(sdkVersion).append(imei1)
                .append(imei2).append(brand).append(model)
                .append("imsi1:" + imsi1).append("imsi2:" + imsi2)
                .append(packageName).append("simState1:" + SimState1).append("simState2:" + SimState2)
                .append("soltQuantity:" + SimCount).append("systemVer:" + systemVer).append("dataState:" + dataState)
                .append("proVersion:" + proVersion);
        return sb.toString();
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getSimCount() {
        return SimCount;
    }

    public int getSimState1() {
        return SimState1;
    }

    public int getSimState2() {
        return SimState2;
    }

    public String getSystemVer() {
        return systemVer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setImsi1(String imsi1) {
        this.imsi1 = imsi1;
    }

    public void setImsi2(String imsi2) {
        this.imsi2 = imsi2;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetWorkType(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProVersion(String proVersion) {
        this.proVersion = proVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSimCount(int simCount) {
        SimCount = simCount;
    }

    public void setSimState1(int simState1) {
        SimState1 = simState1;
    }

    public void setSimState2(int simState2) {
        SimState2 = simState2;
    }

    public void setSystemVer(String systemVer) {
        this.systemVer = systemVer;
    }
}
