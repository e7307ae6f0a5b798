/*
 * Makes two JSON-RPC calls that send the same parameter set: syncOffline posts the
 * isNeedUpdatePath method and returns a boolean, and fetchOfflineData posts updateCachePath and
 * returns a CategoryInfo. Both read the stored offline version and saved coordinates from
 * SettingsStore, pick postString (SecureHttpClient) or postJson (PlainHttpClient) by
 * ServerConfig.useHttps, and pass a non-null reply to ResponseParser. A request that gets no JSON
 * reply yields false or null.
 */
package com.zentezo.strangecallssdk.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.config.SdkInfo;
import com.zentezo.strangecallssdk.config.ServerConfig;
import com.zentezo.strangecallssdk.parser.ResponseParser;
import com.zentezo.strangecallssdk.net.PlainHttpClient;
import com.zentezo.strangecallssdk.net.SecureHttpClient;
import com.zentezo.strangecallssdk.model.CategoryInfo;
import com.zentezo.strangecallssdk.util.DeviceUtils;
import com.zentezo.strangecallssdk.util.Logger;
import com.zentezo.strangecallssdk.util.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDataApi {

	private Context context;

	public OfflineDataApi(Context context) {
		this.context = context;
	}

	/**
	 * Returns false when no JSON reply arrives, otherwise whatever ResponseParser.parseSyncResult
	 * decides. A JSONException while filling params is only printed, so the request is still sent
	 * with the fields put before it.
	 */
	public boolean syncOffline(){
		JSONObject request = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject response = null;
		try {
			SettingsStore prefs = new SettingsStore(context);
			// The value stored under offLine_version goes out as version_id; neither method here
			// writes it back.
			String old_Version = prefs.getString("offLine_version");
			params.put("client_id", SdkInfo.channelId);
			params.put("version_id", old_Version);
			params.put("from", SdkInfo.clientId);
			params.put("phoneNum", "");
			params.put("imei", DeviceUtils.getDeviceId2(context));
			// Coordinates are the strings last saved in settings, not a fresh location reading.
			params.put("longitude", prefs.getString("longitude"));
			params.put("latitude",  prefs.getString("latitude"));
			params.put("version", SdkInfo.versionName);
			params.put("device_id", DeviceUtils.getAppIdentifier(context));

			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", SdkInfo.jsonRpcVersion);
			request.put("params", params);
			request.put("method", ServerConfig.isNeedUpdatePath);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both transports return null on any failure, so the null check below covers either path.
		if(ServerConfig.useHttps) {
			response = postString(request.toString());
		}else{
			response = postJson(request);
		}
		if (response != null) {
			return ResponseParser.parseSyncResult(response);
		}
		return false;
	}

	/**
	 * Same params and error handling as syncOffline; returns the parsed CategoryInfo, or null when
	 * no JSON reply arrives.
	 */
	public CategoryInfo fetchOfflineData() {
		JSONObject request = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject response = null;

		SettingsStore prefs = new SettingsStore(context);
		String old_Version = prefs.getString("offLine_version");
		try {
			params.put("client_id", SdkInfo.channelId);
			params.put("version_id", old_Version);
			params.put("from", SdkInfo.clientId);
			params.put("phoneNum", "");
			params.put("imei", DeviceUtils.getDeviceId2(context));
			params.put("longitude", prefs.getString("longitude"));
			params.put("latitude",  prefs.getString("latitude"));
			params.put("version", SdkInfo.versionName);
			params.put("device_id", DeviceUtils.getAppIdentifier(context));

			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", SdkInfo.jsonRpcVersion);
			request.put("params", params);
			request.put("method", ServerConfig.updateCachePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(ServerConfig.useHttps) {
			response = postString(request.toString());
		}else{
			response = postJson(request);
		}
		if (response != null) {
			return ResponseParser.parseOfflineData(response);
		}
		return null;
	}

	/**
	 * Sends the raw JSON text through SecureHttpClient, passing true as given. The body is parsed
	 * before any logging, so a reply that is not JSON skips both log lines and yields null.
	 */
	private JSONObject postString(String param){
		JSONObject jsonObject = null;
		try {
			SecureHttpClient client = new SecureHttpClient();
			String result = client.request(context, ServerConfig.URL_API, param, true);
			jsonObject = new JSONObject(result);
			Logger.info("callsdk", "传参" + ServerConfig.URL_API + "?" +param);
			if(!TextUtils.isEmpty(result)){
				Logger.error("返回参数", result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Plain-HTTP path; it logs nothing and returns null on any exception.
	 */
	private JSONObject postJson(JSONObject request) {
		JSONObject jsonObject = null;
		try {
			PlainHttpClient client = new PlainHttpClient();
			String result = client.postJson(ServerConfig.URL_API, request.toString());
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
