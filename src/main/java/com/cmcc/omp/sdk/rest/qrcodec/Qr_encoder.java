/*
 * Generates QR code images through a server. Each public method packs its fields into a body of
 * KEY:value; pairs and passes it, with a type constant, to qr_getbmp. qr_getbmp wraps the body in
 * XML from API.getCodeMakeXML and posts it with the url, appid and key given at construction. It
 * then parses the CodeMakeAndSendRes reply and, only when StatusCode is 10000, converts PicData to
 * a Bitmap with QrBitmapCodec; otherwise the result is null.
 */
package com.cmcc.omp.sdk.rest.qrcodec;

import android.content.Context;
import android.graphics.Bitmap;

import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.net.API;
import com.cmcc.omp.sdk.rest.qrcodec.net.Status;
import com.cmcc.omp.security.CmccOmpSecurityInterface;
import com.veltato.decoder.QrBitmapCodec;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class Qr_encoder {

	private Context context;
	private String urlUtf;
	private String appid;
	private String key;
	private int state;
	private Hashtable ht;
	private static final String ROOT_NODE="CodeMakeAndSendRes";
	private static final String RESDATA_NODE="ResData";
	private QrBitmapCodec qr;//辅助类
	
	public Qr_encoder(Context context, String urlUtf, String appid, String key) {
		this.context = context;
		this.urlUtf = urlUtf;
		this.appid = appid;
		this.key = key;
		
		qr=new QrBitmapCodec(context);
	}

	/**
	 * Never returns null. Short input, or a reply that cannot be converted or lacks the Status
	 * node, gives the Status prepared above with empty strings.
	 */
	private  Status  getStatus(String xml)
	   {
		   Status st =new Status();
		   st.StatusText = "";
		   st.TransactionID="";
		   st.PicData="";
		   st.AssistNumber="";
		   
		   if(xml.length()>5)
		   {
			   
			   JSONObject jsobj;
			   JSONObject statusJson;
				try {
					jsobj =   org.json.XML.toJSONObject(xml);
					if(jsobj==null)
					{
						return st;
					}
					statusJson = jsobj.getJSONObject(ROOT_NODE).getJSONObject("Status");
					if(statusJson==null)
					{
						return st;
					}
					st=new Status();
					try {
							// StatusText is read only when StatusCode parses, because both share
							// one try.
							st.StatusCode =  Integer.parseInt(statusJson.getString("StatusCode")); 
							st.StatusText=statusJson.getString("StatusText");
					} catch (Exception e) {
						e.printStackTrace();
					}     
					
					if(st.StatusCode==10000)
					{
						// PicData and AssistNumber are read only for StatusCode 10000; a missing
						// ResData node throws and is caught below.
						JSONObject jDS = jsobj.getJSONObject(ROOT_NODE).getJSONObject(RESDATA_NODE);
						if(jDS!=null)
						{
							try {
								
								st.PicData = jDS.getString("PicData");
								st.AssistNumber=jDS.getString("AssistNumber");
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}
					
					} catch (JSONException e) {
							e.printStackTrace();
					}
					         
		   } 
		   return st;
	   }
	
	private Bitmap qr_getbmp(String body,String TP)
	{

        Bitmap bmp=null;
        // 发送二维码生成请求
        try {
        	
			byte[] bodybyte =API.getCodeMakeXML(body,TP,context).getBytes();
			
			// The request is made on the calling thread; a null reply gives null.
			ht = CmccOmpSecurityInterface.EnablerCalling(urlUtf,appid, key, "POST", null, bodybyte);
			
			if(ht!=null)
			{
				 // 返回中缺少errorCode时抛出异常
				 ht.get("errorCode").toString();
				 if(ht.containsKey("respBody"))
	              {
					byte[] bytes = (byte[]) ht.get("respBody");
					String str=new String(bytes).trim();
					Status status = getStatus(str);
					
					// Only StatusCode decides whether a bitmap is built; the errorCode value is
					// read but not compared.
					if(status.StatusCode==10000)
					{
						bmp = qr.toBitmap(status.PicData);
					}
	              }
			}
			
        } catch (Exception e) {
			e.printStackTrace();
		}
        return bmp;
	}
	
	
	public  Bitmap qr_encode_card( String FN, 
			   String TIL,
			   String DIV, 
			   String COR,
			   String ADR,
			   String ZIP,
			   String M, 
			   String FAX,
			   String EM)
	{
		// 发送数据
		String body= "";
		        // Values are inserted as given, and a null argument becomes the text null. With FN
		        // A and TIL B, the body starts N:A;TIL:B;.
		        body = "N:"+FN+";";
		        
				body = body + "TIL:"+TIL+";";
				
				body = body + "DIV:"+DIV+";";
				
				body = body + "COR:"+COR+";";
				
				body = body + "ADR:"+ADR+";";
				
				body = body + "ZIP:"+ZIP+";";
		        
				body = body + "M:"+M+";";
				
				body = body + "FAX:"+FAX+";";
				
				body = body + "EM:"+EM+";";
				// Each method passes its own type constant alongside its body.
				return qr_getbmp(body, Function.TYPE_02_CODE);  //二维码生成
		
	}
    //二维码生成DIAL
    public Bitmap qr_encode_dial(String TEL,String TXT) {
        // For TEL 123 and TXT hi, the body is TEL:123;TXT:hi;.
        String body = "TEL:"+TEL+";"; //电话号码
        body = body + "TXT:"+TXT+";"; //内容
        return qr_getbmp(body, Function.TYPE_06_CODE);  //二维码生成
    }
    //二维码生成EMAIL
    public Bitmap qr_encode_email(String TO,String SUB,String TXT) {
        String body = "TO:"+TO+";";
        body = body + "SUB:"+SUB+";";//主题
        body = body + "TXT:"+TXT+";"; //内容
        // 发送二维码生成请求
        return qr_getbmp(body, Function.TYPE_04_CODE);  //二维码生成
    }
    //二维码生成MSG
    public Bitmap qr_encode_sms(String SM,String TXT) {
        String body = "SM:"+SM+";";
        body = body + "TXT:"+TXT+";";
        return qr_getbmp(body, Function.TYPE_03_CODE);  //二维码生成
    }
    //二维码生成TEXT
    public Bitmap qr_encode_text(String SUB,String TXT) {
        String body = "SUB:"+SUB+";";
        body = body + "TXT:"+TXT+";";
        return qr_getbmp(body, Function.TYPE_05_CODE);
    }
    //二维码生成URL
    public Bitmap qr_encode_url(String URL) {
        // The whole URL is one value after URL:, with its characters left unchanged.
        String body = "URL:"+URL+";";
       
        return qr_getbmp(body, Function.TYPE_07_CODE);

    }
}
