/*
 * Client for per-number mark calls: upload a mark, a second mark call in checkPhone, and look up
 * one number or a batch. Each public method fills the same device and location params into a
 * JSON-RPC envelope, sends it through postString or postJson according to ServerConfig.useHttps,
 * and hands a non-null reply to the matching ResponseParser method. The SettingsStore built in the
 * constructor supplies saved longitude and latitude to every call.
 */
package com.zentezo.strangecallssdk.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.config.SdkInfo;
import com.zentezo.strangecallssdk.config.ServerConfig;
import com.zentezo.strangecallssdk.parser.ResponseParser;
import com.zentezo.strangecallssdk.net.PlainHttpClient;
import com.zentezo.strangecallssdk.net.SecureHttpClient;
import com.zentezo.strangecallssdk.model.CallerInfo;
import com.zentezo.strangecallssdk.util.DeviceUtils;
import com.zentezo.strangecallssdk.util.Logger;
import com.zentezo.strangecallssdk.util.SettingsStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneApi {

	/**
	 * Values for the type argument of queryPhone; queryPhones always sends TYPE_DEFAULT.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_EXTENDED = 1;

	private Context context;
	/**
	 * Created once per PhoneApi and shared by every call to read the saved coordinates.
	 */
	private SettingsStore prefs;

	public PhoneApi(Context context) {
		this.context = context;
		this.prefs = new SettingsStore(this.context);
	}

	/**
	 * 上传来电号码的标注信息
	 * @param phone 上传的号码
	 * @param category 审核的类型
	 */
	public boolean markPhone(String phone, String category) {
		JSONObject request = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject response = null;

		try {
			// Strips a leading 86 or +86, all whitespace and all hyphens: "+86 10-1234 5678"
			// becomes "1012345678". The prefix is removed only at the very start, and any number
			// starting with 86 loses those two digits.
			phone = phone.replaceAll("(^(\\+)?86)|\\s|-", "");

			params.put("client_id", SdkInfo.channelId);
			params.put("from", SdkInfo.clientId);
			params.put("version", SdkInfo.versionName);
			params.put("phone", phone);
			params.put("mark", category);
			params.put("phoneNum", "");
			params.put("imei", DeviceUtils.getDeviceId2(context));
			params.put("longitude", prefs.getString("longitude"));
			params.put("latitude", prefs.getString("latitude"));
			params.put("device_id", DeviceUtils.getAppIdentifier(context));

			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", SdkInfo.jsonRpcVersion);
			request.put("params", params);
			request.put("method", ServerConfig.updateNumberMarkPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(ServerConfig.useHttps){
			response = postString(request.toString());
		}else{
			response = postJson(request);
		}
		// Returns false when no JSON reply was obtained, otherwise the parser's verdict.
		if (response != null) {
			return ResponseParser.parseMarkResult(response);
		}
		return false;
	}

	/**
	 * Parses the body before logging it, so only a reply that parsed as JSON is logged; any
	 * exception yields null.
	 */
	private JSONObject postString(String param){
		JSONObject jsonObject = null;
		try {
			SecureHttpClient client = new SecureHttpClient();
			String result = client.request(context,ServerConfig.URL_API, param, true);
			jsonObject = new JSONObject(result);
			if(!TextUtils.isEmpty(result)){
				Logger.info("callsdk", "返回参数"+result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;

	}

	/**
	 * Unlike the other postJson methods, this one logs both the request and the raw result.
	 */
	private JSONObject postJson(JSONObject request) {
		JSONObject jsonObject = null;
		try {
			PlainHttpClient client = new PlainHttpClient();
			String result = client.postJson(ServerConfig.URL_API, request.toString());
			// This log runs before parsing, so a body that fails to parse is still recorded; the
			// error-level log below runs only after a successful parse.
			Logger.info("callsdk","传参" + ServerConfig.URL_API + "?" + request.toString()+"---"+result);
			jsonObject = new JSONObject(result);
			if(!TextUtils.isEmpty(result)){
				Logger.error("callsdk", "返回参数"+result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Sends the number as given, without the prefix and separator cleanup markPhone applies, under
	 * cancelNumberMarkPath; returns ResponseParser.parseCheckResult on a JSON reply and false
	 * otherwise.
	 */
	public boolean checkPhone(String phone){
		JSONObject request = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject response = null;

		try {
			params.put("client_id", SdkInfo.channelId);
			params.put("from", SdkInfo.clientId);
			params.put("phoneNum", "");
			params.put("imei", DeviceUtils.getDeviceId2(context));
			params.put("version", SdkInfo.versionName);
			params.put("longitude", prefs.getString("longitude"));
			params.put("latitude", prefs.getString("latitude"));
			params.put("phone",phone);
			params.put("device_id", DeviceUtils.getAppIdentifier(context));


			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", SdkInfo.jsonRpcVersion);
			request.put("params", params);
			request.put("method", ServerConfig.cancelNumberMarkPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(ServerConfig.useHttps) {
			response = postString(request.toString());
		}else{
			response = postJson(request);
		}
		if (response != null) {
			return ResponseParser.parseCheckResult(response);
		}
		return false;
	}

	/**
	 * 查询号码标注信息
	 * @param phone
	 * @param type TYPE_DEFAULT 或 TYPE_EXTENDED
	 * @param source 渠道标注，为 null 时按空串上传
	 */
	public CallerInfo queryPhone(String phone, String phoneNum, int type, String source) {

		JSONObject request = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject response = null;

		try {
			// JSONObject.put with a null value removes the key instead of storing it, so a null
			// source is replaced first to keep the field in the request.
			if (source == null) {
				source = "";
			}
			params.put("client_id", SdkInfo.channelId);
			params.put("from", SdkInfo.clientId);
			params.put("version", SdkInfo.versionName);
			params.put("phone", phone);
			// phoneNum is passed through as the caller gives it, while the other calls here send
			// it empty.
			params.put("phoneNum", phoneNum);
			params.put("imei", DeviceUtils.getDeviceId2(context));
			params.put("longitude", prefs.getString("longitude"));
			params.put("latitude", prefs.getString("latitude"));
			// Sent as the given number; nothing checks that it is TYPE_DEFAULT or TYPE_EXTENDED.
			params.put("type", type);
			params.put("source", source);
			params.put("device_id", DeviceUtils.getAppIdentifier(context));

			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", SdkInfo.jsonRpcVersion);
			request.put("params", params);
			request.put("method", ServerConfig.getNumberMarkPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(ServerConfig.useHttps){
			response = postString(request.toString());
		}else{
			response = postJson(request);
		}

		if (response != null) {
			// Returns null when no JSON reply arrived, otherwise the parsed CallerInfo.
			return ResponseParser.parseCallerInfo(response);
		}
		return null;
	}


	/**
	 * Looks up several numbers in one request: each id goes into phoneList in list order without
	 * cleanup, and type and source are fixed to TYPE_DEFAULT and an empty value. An empty list
	 * still sends a request; a null list throws NullPointerException out of the method before
	 * anything is sent.
	 */
	public List<CallerInfo> queryPhones(List<String> callerIds) {

		JSONObject request = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject response = null;

		try {
			JSONArray phoneList = new JSONArray();
			for (String callerId : callerIds) {
				phoneList.put(callerId);
			}
			params.put("client_id", SdkInfo.channelId);
			params.put("from", SdkInfo.clientId);
			params.put("version", SdkInfo.versionName);
			params.put("phoneList", phoneList);
			params.put("phoneNum", "");
			params.put("imei", DeviceUtils.getDeviceId2(context));
			params.put("longitude", prefs.getString("longitude"));
			params.put("latitude", prefs.getString("latitude"));
			params.put("type", TYPE_DEFAULT);
			params.put("source", "");
			params.put("device_id", DeviceUtils.getAppIdentifier(context));

			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", SdkInfo.jsonRpcVersion);
			request.put("params", params);

			request.put("method", ServerConfig.batchGetNumberMarkPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(ServerConfig.useHttps){
			response = postString(request.toString());
		}else{
			response = postJson(request);
		}

		if (response != null) {
			// Null when no JSON reply came back, otherwise the parser's list.
			return ResponseParser.parseCallerInfoList(response);
		}
		return null;
	}

}
