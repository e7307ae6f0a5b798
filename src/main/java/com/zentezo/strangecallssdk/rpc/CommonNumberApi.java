/*
 * Fetches the common-number directory as one JSON-RPC call over the plain HTTP client and parses
 * the reply into NumberEntity objects. getCommonNumbers builds the params and the envelope, hands
 * them to postJson, and passes a non-null reply to ResponseParser. Failures along the way come
 * back as a null list rather than as exceptions.
 */
package com.zentezo.strangecallssdk.rpc;

import android.content.Context;

import com.zentezo.strangecallssdk.config.SdkInfo;
import com.zentezo.strangecallssdk.config.ServerConfig;
import com.zentezo.strangecallssdk.parser.ResponseParser;
import com.zentezo.strangecallssdk.net.PlainHttpClient;
import com.zentezo.strangecallssdk.model.NumberEntity;
import com.zentezo.strangecallssdk.util.DeviceUtils;
import com.zentezo.strangecallssdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonNumberApi {
	private Context context;
	public CommonNumberApi(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when building the request fails, the post fails or the reply is not JSON;
	 * otherwise the parser's list.
	 */
	public List<NumberEntity> getCommonNumbers() {
		List<NumberEntity> numberEntities = null;
		JSONObject request = new JSONObject();
		JSONObject params = new JSONObject();
		new ArrayList<NumberEntity>();
		JSONObject response = null;
		try {
			// Client id, source, version and region ids are fixed literals here, where the other
			// request builders read most of these from SdkInfo.
			params.put("client_id", "4");
			params.put("from", "mcontact_hy_htxl_sdk_android");
			params.put("version", "1.0.7");
			params.put("loadType", "1");
			params.put("device_id", DeviceUtils.getAppIdentifier(context));
			params.put("provinceId", "200");
			params.put("cityId", "1131");

			// The request id is the current time in milliseconds, so two calls in the same
			// millisecond share an id.
			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", SdkInfo.jsonRpcVersion);
			request.put("params", params);
			request.put("method", ServerConfig.yellowPagePath);
			response = postJson(request);
			if (response != null) {
				if(SdkInfo.uploadEnabled){
					Logger.info("常用号码请求参数：", request.toString());
					Logger.info("常用号码：",response.toString());
				}
				
				numberEntities = ResponseParser.parseNumberEntities(response,true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return numberEntities;
	}

	/**
	 * Posts the JSON text to ServerConfig.URL_API and parses the body; any exception while sending
	 * or parsing is printed and turns into a null result.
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
