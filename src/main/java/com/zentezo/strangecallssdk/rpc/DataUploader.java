/*
 * Sends log records to the JSON-RPC server at ServerConfig.URL_MAIN. Each upload wraps a content
 * string in a params object with device identifiers and a SHA-1 signature. It then posts the
 * request over the HTTPS client or the plain HTTP client, depending on ServerConfig.useHttps, and
 * judges the reply with ResponseParser. uploadLog builds its content as a pipe-separated record
 * chosen by the log name. When that upload fails, it appends the record to the matching local log
 * file.
 */
package com.zentezo.strangecallssdk.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.net.PlainHttpClient;
import com.zentezo.strangecallssdk.net.SecureHttpClient;
import com.zentezo.strangecallssdk.config.SdkInfo;
import com.zentezo.strangecallssdk.config.ServerConfig;
import com.zentezo.strangecallssdk.parser.ResponseParser;
import com.zentezo.strangecallssdk.model.CallerInfo;
import com.zentezo.strangecallssdk.util.DeviceUtils;
import com.zentezo.strangecallssdk.util.FileLogWriter;
import com.zentezo.strangecallssdk.util.Logger;
import com.zentezo.strangecallssdk.util.SettingsStore;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUploader {

	public static final String FLAG_OFF = "0";
	public static final String FLAG_ON = "1";

	/**
	 * Appended after the type field in the string that both upload methods hash with sha1Hex.
	 */
	private String signSalt = "YOUR_SIGN_SALT";
	private Context context;
	/**
	 * Supplies buildLocalLog with the stored longitude and latitude.
	 */
	private SettingsStore deviceHelper;

	public DataUploader(Context context) {
		super();
		this.context = context;
		deviceHelper = new SettingsStore(context);
	}

	/**
	 * 发送所有数据
	 * @param strBuffer 日志内容
	 * @return 是否上传成功
	 */
	public boolean uploadContent(String strBuffer) {
		JSONObject jsonBody = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject strLog = new JSONObject();
		// The same timestamp serves as the JSON-RPC id and goes into the signed string, so the two
		// always agree.
		long id = System.currentTimeMillis();
		String sign = "";
		String deviceId = "";
		try {
			deviceId = DeviceUtils.getAppIdentifier(context);
			// If SHA-1 is unavailable, the signature stays empty and the request is still sent.
			sign = DeviceUtils.sha1Hex("device_id=" + deviceId + "id=" + id
					+ "type=modian" + signSalt);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			strLog.put("content", strBuffer);
			params.put("from", SdkInfo.clientId);
			params.put("device_id", deviceId);
			params.put("version", SdkInfo.versionName);
			params.put("mobile_num", "");
			params.put("imei", DeviceUtils.getDeviceId2(context));
			params.put("imsi", DeviceUtils.getSubscriberId2(context));
			params.put("client_id", "4");
			params.put("type", "modian");
			// Tells the server that fields in log.content are split by |, which is how
			// buildLocalLog and buildUserLog write them.
			params.put("fieldSeperatorChar", "|");
			params.put("signature", sign);
			params.put("log", strLog);
			jsonBody.put("id", String.valueOf(id));
			jsonBody.put("jsonrpc", SdkInfo.jsonRpcVersion);
			jsonBody.put("params", params);
			jsonBody.put("method", ServerConfig.sendLogPath);
			JSONObject response = null;
			// Both transports post to URL_MAIN and return null on any failure, which makes this
			// method return false.
			if (ServerConfig.useHttps) {
				response =  postJson(jsonBody.toString());
			} else {
				response = postRpc(jsonBody);
			}
			if (response != null) {
				Logger.error("上传全部数据，返回参数",
						response.toString());
				
				return ResponseParser.isSuccess(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike uploadLog, a failed upload here writes nothing to a local file.
		return false;
	}
	

	/**
	 * 
	 * @param info
	 *            号码的标记信息，可为空
	 * @param log
	 *            日志文件名称，具体参考FileLogWriter中定义的值
	 * @param phone
	 *            电话号码
	 * @param type
	 *            无标记信息时写入日志的值
	 * @return 是否上传成功
	 */
	public boolean uploadLog(CallerInfo info, String log, String phone, String type) {
		JSONObject jsonBody = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject strLog = new JSONObject();
		boolean uploadSuccess = false;
		long id = System.currentTimeMillis();
		String sign = "";
		String deviceId = "";
		try {
			deviceId = DeviceUtils.getAppIdentifier(context);
			sign = DeviceUtils.sha1Hex("device_id=" + deviceId + "id=" + id
					+ "type=modian" + signSalt);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		String strBuffer = "";
		// log selects the record: the hit log gets a lookup record, the use-amount log gets a
		// usage record, and any other name sends empty content.
		if (log.equals(FileLogWriter.HIT_LOG_FILE_NAME)) {
			strBuffer = buildLocalLog(info, deviceId, phone, type);
			if (!TextUtils.isEmpty(strBuffer)) {
				Logger.error("日志", strBuffer);
			}
		} else if (log.equals(FileLogWriter.USE_AMOUNT_LOG_FILE_NAME)) {
			strBuffer = buildUserLog(deviceId);
		}
		try {
			strLog.put("content", strBuffer);
			params.put("from", SdkInfo.clientId);
			params.put("device_id", deviceId);
			params.put("version", SdkInfo.versionName);
			params.put("mobile_num", "");
			params.put("imei", DeviceUtils.getDeviceId2(context));
			params.put("imsi", DeviceUtils.getSubscriberId2(context));
			params.put("client_id", "4");
			params.put("type", "modian");
			params.put("fieldSeperatorChar", "|");
			params.put("signature", sign);
			params.put("log", strLog);
			jsonBody.put("id", String.valueOf(id));
			jsonBody.put("jsonrpc", SdkInfo.jsonRpcVersion);
			jsonBody.put("params", params);
			jsonBody.put("method", ServerConfig.sendLogPath);
			JSONObject response = null;
			if (ServerConfig.useHttps) {
				response =  postJson(jsonBody.toString());
			} else {
				response = postRpc(jsonBody);
			}
			if (response != null) {
				Logger.error("上传日志，返回参数",
						response.toString());
				uploadSuccess = ResponseParser.isSuccess(response);
			} else {
				uploadSuccess = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			uploadSuccess = false;
		} catch (Exception e) {
		}
		if (uploadSuccess == false) {
			// 保存一条日志到文件当中
			FileLogWriter.appendLine(context,strBuffer, log);
		}
		return uploadSuccess;
	}

	/**
	 * 构造核心的日志记录行
	 */
	private String buildLocalLog(CallerInfo info, String deviceId, String phone,
			String type) {
		// When info is null, the caller's type is written as given and tag and source stay empty.
		// Otherwise info.phone becomes the tag and info.name replaces type. Example: phone 123, no
		// info and type x give label|123||x||lon|lat|time.
		String tag = "";
		String source = "";
		if (info != null) {
			tag = info.phone;
			type = info.name;
			if (info.tag != null) {
				source = info.tag;
			}
		}
		String lon = deviceHelper.getString("longitude");
		String lat = deviceHelper.getString("latitude");

		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append("本地缓存查询").append("|").append(phone)
				.append("|").append(tag).append("|").append(type)
				.append("|").append(source).append("|").append(lon)
				.append("|").append(lat).append("|")
				.append(DeviceUtils.currentTimestamp());
		return strBuffer.toString();
	}

	/**
	 * 构造用户调用sdk时产生的记录
	 * @param deviceId
	 */
	private String buildUserLog(String deviceId) {
		// Fields are the fixed label, device id, client id, SDK version and current timestamp,
		// separated by |.
		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append("SDK用户数").append("|").append(deviceId).append("|")
				.append(SdkInfo.clientId).append("|").append(SdkInfo.versionName)
				.append("|").append(DeviceUtils.currentTimestamp());

		return strBuffer.toString();
	}
	
	private JSONObject postJson(String jsonStr) {
		Logger.error("su", "postHttps--jsonStr-->" + jsonStr);
		JSONObject jsonObject = null;
		try {
			// A null or non-JSON reply makes the JSONObject constructor throw, which is caught and
			// returned as null.
			String strResp = new SecureHttpClient().request(context, ServerConfig.URL_MAIN, jsonStr, true);

			jsonObject = new JSONObject(strResp);
			// The reply is logged only after it has parsed, since a parse failure jumps straight
			// to the catch.
			if (!TextUtils.isEmpty(strResp)) {
				Logger.error("返回参数", strResp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	private JSONObject postRpc(JSONObject jsonObj) {
		PlainHttpClient httpClient = new PlainHttpClient();
		JSONObject jsonObject = null;
		try {
			// Unlike postJson, this path does not log the request or the reply.
			String strResp = httpClient.postJson(ServerConfig.URL_MAIN, jsonObj.toString());
			jsonObject = new JSONObject(strResp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}


}
