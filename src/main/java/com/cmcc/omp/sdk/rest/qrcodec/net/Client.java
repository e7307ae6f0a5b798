/*
 * Sends XML requests to a fixed server over HTTP and turns the XML replies into Status results.
 * Each public method builds its body with API and posts it through Http. The clientServer calls
 * retry once without WAP when a WAP request returns empty. Every reply goes through getStatus,
 * which converts the XML to JSON and reads cmcc/body/status.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 *类功能描述 在进行业务处理时用到的管理器
 */
public class Client {

	/**
	 * Node names for walking the JSON made from the reply XML; the root node holds both body and
	 * ResData.
	 */
	private static final String ROOT_NODE = "cmcc";
	private static final String BODY_NODE = "body";
	private static final String RESDATA_NODE = "ResData";
	private static final String BODY_NODE_INTENET = "cmcc";



	/**
	 * 方法名称: getStatus
	 * 功能: 解析服务器返回的状态
	 * 输入参数说明: content是服务器返回的XML
	 * 输出参数说明: 状态信息
	 */
	private Status getStatus(String content) {
		JSONObject json;
		Status status = new Status();
		status.StatusText = "";
		status.TransactionID ="";
		status.PicData = "";
		status.AssistNumber = "";

		// Replies of five characters or fewer, such as an empty reply, skip parsing and return the
		// defaults set above.
		if (content.length() > 5) {

			try {
				json = XML.toJSONObject(content);

				if (json == null) return status;

				// org.json throws JSONException when a node is missing, and the outer catch then
				// returns the status built so far.
				JSONObject Status = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject("status");
				if (Status == null) return status;

				status = new Status();
				//成功了在去解析，我们需要的内容：
				try
				{
					// A non-numeric code or missing text is logged, keeping whatever was set
					// before the failure.
					status.StatusCode = Integer.parseInt(Status.getString("code"));
					status.StatusText = Status.getString("text");
				}catch (Exception e){
					e.printStackTrace();
				  }

				//如果是10000，再去解析ResData
				if(status.StatusCode == 10000)
				{
					// Only a code of 10000 reads ResData, which sits beside body under the root
					// node rather than inside it.
					JSONObject ResDataNode = json.getJSONObject(ROOT_NODE).getJSONObject(RESDATA_NODE);
					if(ResDataNode == null)
					{return status;}
					else{
						   try {
								status.PicData =ResDataNode.getString("PicData");
								status.AssistNumber = ResDataNode.getString("AssistNumber");
							}catch (Exception e)
							{
								e.printStackTrace();
							   }
						}
			}
		} catch (JSONException e1) {
					e1.printStackTrace();
				}
		}
				return status;
	}

	/**
	 * 方法名称: sendAction
	 * 功能: 发送行动信息
	 * 输入参数说明:  发送XML的时候需要的字句
	 * 输出参数说明: 返回这个请求的状态
	 */
	public Status sendAction(boolean iswap,Activity ctx) {
		String xmlpost = API.getActionXML(ctx);
		String ret = Http.doPost("http://203.0.113.1:80/clientServer",xmlpost,iswap);
		// An empty reply over WAP triggers one retry with the same body and the WAP flag off.
		if(iswap && ret.length() == 0){
			ret = Http.doPost("http://203.0.113.1:80/clientServer",xmlpost,false);
		}
		return getStatus(ret);
	}
	/**
	 * 方法名称: getKey
	 * 功能: 获取密钥匹配
	 * 输入参数说明:  匹配的条件
	 * 输出参数说明: 返回key，如果没有密钥，则不返回值
	 */
	public String getKey(boolean iswap,Activity ctx){
		String xmlpost = API.getKeyXML(ctx);
		String ret = Http.doPost("http://203.0.113.1:80/clientServer",xmlpost,iswap);
		if(iswap && ret.length() == 0){
			ret = Http.doPost("http://203.0.113.1:80/clientServer",xmlpost,false);
		}
		Status status = getStatus(ret);
		// The reply is parsed twice: getStatus checks the code, then the XML is converted again to
		// read cmcc/body/encrypt/key. Any other code or a missing node gives null.
		if(status != null && status.code == 0){
			try
			{
				JSONObject json = XML.toJSONObject(ret);
				if(json != null)
				{
					JSONObject encrypt = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject("encrypt");
					return encrypt.getString("key");
				}
			}
			catch(JSONException e1)
			{e1.printStackTrace();}
		}
		return null  ;

	}

	/**
	 * 方法名称: sendAction
	 * 功能: 生成条码并发送
	 * 输入参数说明:  生成条码所需的参数和上下文
	 * 输出参数说明: 返回这个请求的状态
	 */
	public Status sendAction(boolean iswap,String url,String xmlPost,Context ctx) {
		String xmlpost = API.getCodeMakeXML(url,xmlPost,ctx);
		// This call uses a separate endpoint, trims the reply and has no WAP fallback.
		String ret = Http.doPost("http://203.0.113.1:17000/barcci/CodeMakeAndSend",xmlpost,iswap).trim();
		return getStatus(ret);
	}

	/**
	 * 方法名称: sendBarcodeLog
	 * 功能: 上传条码扫描日志
	 * 输入参数说明:  日志列表，是否wap和上下文
	 * 输出参数说明: 返回这个请求的状态
	 */
	public Status sendBarcodeLog(List list, boolean iswap, Activity ctx) {
		String xmlpost = API.getBarcodeLog(list, ctx);
		String ret = Http.doPost("http://203.0.113.1:80/clientServer", xmlpost, iswap);
		if(iswap && ret.length() == 0){
			ret = Http.doPost("http://203.0.113.1:80/clientServer",xmlpost,false);
		}

		return getStatus(ret);
	}
	}
