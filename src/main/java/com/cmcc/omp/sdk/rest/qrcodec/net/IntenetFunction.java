/*
 * Sends one query and returns the URL from the reply. API.getInternetXML builds the request XML,
 * and CmccOmpSecurityInterface.EnablerCalling POSTs it. The XML in respBody is converted to JSON.
 * getStatus reads cmcc/body/status from it. Only when the status code is 0 is
 * cmcc/body/internet/content Base64-decoded into the result URL.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;

import android.util.Base64;
import com.cmcc.omp.sdk.rest.qrcodec.common.InternetData;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class IntenetFunction {

	private static final String HEAD_NODE = "head";
	private static final String BODY_NODE = "body";
	private static final String ROOT_NODE = "cmcc";

	/**
	 * Response table from the most recent Internet call; each call overwrites it.
	 */
	private Hashtable ht;

	
	/*
	 * 方法名称: getStatus
	 * 功能: 判断返回的请求是否正确
	 * 输入参数说明: 返回信息的字符串
	 * 输出参数说明: 查询的状态
	 */
	private Status getStatus(String content) {
		JSONObject json;
		// Replies of five characters or fewer are treated as having no status.
		if (content.length() > 5) {
			Status status = null;
			try {
				json = XML.toJSONObject(content);

				if (json == null) return null;

				JSONObject head = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject("status");
				if (head == null) return null;

				status = new Status();

				try {
					// A non-numeric code is printed and leaves status.code unset, while the text
					// is still read.
					status.code = Integer.parseInt(head.getString("code"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				status.text = head.getString("text");
				return status;
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Returns null if parsing failed before the Status was created, or a partly filled
				// Status if a later field failed.
				return status;
			}
		}

		return null;
	}

	/*
	 * 方法名称: Internet
	 * 功能:   获取内容方法
	 * 输入参数说明: 网址，用户名，密码，类型，文本，内容XML，是否CMWAP和上下文
	 * 输出参数说明: 第三方返回的条形码信息
	 */
	public InternetData Internet(String requesturl,String username,
			String passwd,int type,String TextStr,String
			 ContentXML,boolean isCMWAP,Activity context){
		InternetData result = new InternetData() ;

		
		String posts = API.getInternetXML(type,TextStr,ContentXML,context);
		
		// The request body is sent as the default-charset bytes of the generated XML.
		ht=CmccOmpSecurityInterface.EnablerCalling(requesturl, username, passwd, "POST", null, posts.getBytes()); 
	//ht.get("respBody")是byte[] 
		
		ht.get("errorCode").toString() ;
		
		// Without respBody the result is returned with status and url left unset.
		if(ht.containsKey("respBody")){
			String  respBody = new String((byte[])ht.get("respBody")).trim();
			Status status = getStatus(respBody);
			// 验证
			if(status != null){
				result.status = status ;

				if(status == null || status.code!=0){
				}else{
					// The reply is parsed a second time to reach the internet node, which is
					// present only on a successful reply.
					try
					{
						JSONObject json = XML.toJSONObject(respBody);
						if(json != null)
						{
							//解析消息体
							JSONObject internet = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject("internet");
							//返回的是网址
							result.url = new String(Base64.decode(internet.getString("content"),Base64.DEFAULT));
						}
					}
					catch(JSONException e1)
					{e1.printStackTrace();}
				}
			}
		}
		// Callers must check result.status: it is null on transport or parse failure, and url is
		// set only when code is 0.
		return result;
	}
}
