/*
 * Registers the device in one JSON-RPC call that carries app and device identifiers, brand, model
 * and SDK version, sent over SecureHttpClient or PlainHttpClient according to
 * ServerConfig.useHttps. register builds the request, posts it, logs the reply and returns
 * ResponseParser.parseRegisterResult, or false when no JSON reply came back.
 */
package com.zentezo.strangecallssdk.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.config.SdkInfo;
import com.zentezo.strangecallssdk.config.ServerConfig;
import com.zentezo.strangecallssdk.parser.ResponseParser;
import com.zentezo.strangecallssdk.net.PlainHttpClient;
import com.zentezo.strangecallssdk.net.SecureHttpClient;
import com.zentezo.strangecallssdk.util.DeviceUtils;
import com.zentezo.strangecallssdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApi {

	private Context context;

	public RegisterApi(Context context) {
		this.context = context;
	}

	/**
	 * The send happens inside the try here, unlike the other request builders, so a JSONException
	 * while filling params skips the request entirely and the method returns false.
	 */
	public boolean register() {
		
		JSONObject request = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject response = null;
		try {
			// Request id is the current time in milliseconds.
			String id = String.valueOf(System.currentTimeMillis());
			
			params.put("endpointId", DeviceUtils.getAppIdentifier(context));
			params.put("endpointType", "modian");
			params.put("mac", DeviceUtils.getMacAddress2(context));
			params.put("channelId", SdkInfo.clientId);
			params.put("imei", DeviceUtils.getDeviceId2(context));
			params.put("imsi", DeviceUtils.getSubscriberId2(context));
			params.put("producer", DeviceUtils.getBrand());
			params.put("model", DeviceUtils.getModel());
			params.put("version", SdkInfo.versionName);
			// client_id is a fixed literal here rather than SdkInfo.channelId, which other calls
			// send under that key.
			params.put("client_id", "4");

			request.put("id",id);
			request.put("jsonrpc", SdkInfo.jsonRpcVersion);
			request.put("params", params);
			request.put("method",ServerConfig.deviceGeneralRegPath);

			if(ServerConfig.useHttps) {
				response = postString(request.toString());
			}else{
				response = postJson(request);
			}
			if (response != null) {
				Logger.error("registerGeneral返回参数", response.toString());
				return ResponseParser.parseRegisterResult(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Plain-HTTP send; returns null on any exception and logs no part of the body.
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

	/**
	 * Parses first and then logs a non-empty body, so a reply that is not JSON is never logged and
	 * yields null.
	 */
	private JSONObject postString(String param){
		JSONObject jsonObject = null;
		try {
			SecureHttpClient client = new SecureHttpClient();
			String result = client.request(context,ServerConfig.URL_API, param, true);
			jsonObject = new JSONObject(result);
			if(!TextUtils.isEmpty(result)){
				Logger.error("返回参数",result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
