/*
 * Wraps QR code work for an Activity: local decoding through Qr_decoder followed by an upload of
 * the decoded text, online validation of a code, and image generation through a fresh Qr_encoder
 * per call. Init must be called first, because every server request made here or by the encoder
 * uses the url, appId and key it stores. Construction may start a one-time activation in the
 * background, throttled across all instances by the static LASTNTTIME. qr_CodeValidate fills the
 * caller's output buffer the same way Qr_decoder does: a zero-padded decimal byte count, then the
 * result bytes.
 */
package com.cmcc.omp.sdk.rest.qrcodec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import android.util.Base64;
import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.common.InternetData;
import com.cmcc.omp.sdk.rest.qrcodec.common.PushSharePreference;
import com.cmcc.omp.sdk.rest.qrcodec.net.API;
import com.cmcc.omp.sdk.rest.qrcodec.net.Client;
import com.cmcc.omp.sdk.rest.qrcodec.net.IntenetFunction;
import com.cmcc.omp.sdk.rest.qrcodec.net.Status;
import com.cmcc.omp.sdk.rest.qrcodec.net.UploadScanCode;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class Qr_codec {
	Hashtable hash;
	int state;
	String urlUtf;
	String key;
	String appId;
	String appPid;
	int  productSubCode=-1;
	Activity context;
	public IntenetFunction intenetfuntion;
	PushSharePreference preference;
	private static final String ROOT_NODE="cmcc";
	private static final String HEAD_NODE="head";
	private static final String  BODY_NODE="body";
	private Hashtable ht;
    
	
	public  Qr_codec(Activity cont)
	{
		context=cont;
		// Action runs only if more than ACTIONTIME ms have passed since the last run by any
		// instance. With a run at t, an instance created at t+10 s skips it and one at t+31 s runs
		// it. The first instance always runs it, because LASTNTTIME starts at 0.
		long ntTime =System.currentTimeMillis();
		if((ntTime-LASTNTTIME)>ACTIONTIME)
		{
			LASTNTTIME  = ntTime;
			Action();
		}
	}
   // 激活功能并发送激活包
   static int ACTIONTIME =  30*1000;
   /**
    * Time of the last activation run, shared by every instance; the gap it is compared against is
    * ACTIONTIME, 30 000 ms.
    */
   static long LASTNTTIME  = 0;
   private void Action()
   {
		// preference is assigned only here, and ActionAsync is started only after this line, so
		// the field is set whenever that task reads it.
		preference = new PushSharePreference(context);
		if(preference.isFirstRun())  //判断是否激活过
	    {
			// The activation request runs in the background; the constructor does not wait for it.
			new ActionAsync(this).execute();  //激活功能并发送激活包
	    }  
   }
   private String Byte2String(byte[] bys)
   {
	   // The first four bytes are a decimal length read in the platform charset, and four zero
	   // bytes leave the result empty. For 0005hello the length is 5, and hello is read as UTF-8
	   // from offset 4. A non-numeric header or a length past the array end gives null.
	   String hestr=new String(bys, 0, 4);
	   byte[] by1={0,0,0,0};
	   String checkstr=new String(by1, 0, 4);
	   String codstr="";
	   try {
		   if(!checkstr.equals(hestr))
		   {
			   int codelen=Integer.parseInt(hestr);
			   codstr=new String(bys, 4, codelen,"utf-8"); 
		   }
	  } catch (Exception e) {
		  e.printStackTrace();
		  codstr=null;
	}
		  
		  
		  return codstr;	   
   }
   private void UploadCode(byte[]bys)
   {
	   try {
		   
		   String codstr=Byte2String(bys);
		   
		   // codstr may be empty or null here and is passed on unchanged.
		   UploadScanCode uploadScan=new UploadScanCode(context);
			uploadScan.execute(codstr);
		  } catch (Exception e) {
			  e.printStackTrace();
		}   
   }
	// 整理返回结果
   private Status getStatus(String xml)
   {
	   // Strings of five characters or fewer give null without parsing.
	   if(xml.length()>5)
	   {
		   Status st =  null;
		   JSONObject jsobj;
		   JSONObject statusJson;
			try {
				// The status is read from the cmcc/body/status path. If a node on that path is
				// missing, the JSONException is printed and null is returned; if only text is
				// missing, a Status without text is returned.
				jsobj =   org.json.XML.toJSONObject(xml);
				if(jsobj==null)
				{
					return null;
				}
				statusJson = jsobj.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject("status");
				if(statusJson==null)
				{
					return null;
				}
				st=new Status();
				// code is parsed in its own try, so a non-numeric code keeps its default while
				// text is still read.
				try {
						st.code =  Integer.parseInt(statusJson.getString("code"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				st.text=statusJson.getString("text");
				} catch (JSONException e) {
						e.printStackTrace();
				}
				return st;   
				} 
		   return null;
   }
	//初始化环境
		public int Init(String url,String appid,String key) {
			// Always returns 0; the values are only stored here and are read when qr_CodeValidate
			// runs or an encoder is built.
			this.urlUtf = url;
			this.appId=appid;
			this.key=key;
			return 0;
		}

		/***
		 * 在线验证二维码。
		 * @param type，输入参数，只接受0或1，其他返回0。
		 * @param inbuf，待验证的内容。
		 * @param buf，输出，正确时开头为结果长度，后面跟着二维码网址地址串。
		 * @return =1，正确。其他为出错或错误码。
		 */
		public  int qr_CodeValidate(int type,String inbuf,byte[] buf)
	    {
	        
			int staptus=0;
			// Any other type returns 0 without sending a request.
			if((type==0)||(type==1))
			{
				InternetData inter;
				String status; 
				try {
					 inter = new InternetData();
					intenetfuntion = new IntenetFunction();
					// 发送解析二维码信息
					String xmlstr=API.getInternetXML(type, inbuf, "", context).trim();
					System.out.println("在线验码发送的xml===="+"》"+xmlstr);
					byte body[] = xmlstr.getBytes();
					// The body is the XML from API.getInternetXML, posted with the values saved by
					// Init; a null reply leaves the result 0.
					ht = CmccOmpSecurityInterface.EnablerCalling(urlUtf,appId, key, "POST", null, body);
					if(ht!=null)
					{
	                      status=ht.get("errorCode").toString();
	                        System.out.println("ht===errorCode"+"===>"+ht.get("errorCode").toString());
	                     
	                      // The result becomes the server errorCode, so a nonzero error is
	                      // returned unchanged. The cast needs errorCode to be an Integer;
	                      // otherwise the exception is caught below and 0 is returned.
	                      staptus = (Integer) ht.get("errorCode");
	                    if(status.equals("0"))
	                    {
	                            // With errorCode 0 but no respBody, the method returns 0.
	                            if(ht.containsKey("respBody"))
	                            {
	                                    byte[] bytes = (byte[]) ht.get("respBody");
	                                    String str=new String(bytes).trim();
	                                    System.out.println("ht===respBody"+"===>"+str);
	                                    Status stastus = getStatus(str);
	         							JSONObject jsondata;
	        							JSONObject internet;
	        							try {
	        								jsondata=  org.json.XML.toJSONObject(str);   
	        								if(jsondata!=null)
	        								{
	        									internet =  jsondata.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject("internet");
	        									// The content node holds Base64, decoded here into
	        									// the result text; a missing internet or content
	        									// node returns 0 from the JSONException handler.
	        									inter.url = new String(Base64.decode(internet.getString("content"), Base64.DEFAULT));//内容
	        										String resurl= inter.url;
	        										//返回结果    
	        										String bufsize = String.valueOf(buf.length);    //缓冲区长度
	        										int codsize   = resurl.getBytes().length;        //返回结果长度                
	        										// The output is written only when the text's byte
	        										// count is at most buf.length; the prefix width is
	        										// the number of digits in buf.length.
	        										if(codsize<=Integer.parseInt(bufsize))           //判断返回结果长度是否大于缓冲区长度,不大于则执行                                          
	        										{   
	        										        // For a 1024-byte buf and a 23-byte result, the
	        										        // prefix is 0023 (four digits) and the result starts
	        										        // at index 4.
	        										        String resstr="";
	        										        //将结果长度填入缓冲区
	        										        for (int i = 0; i <bufsize.getBytes().length-String.valueOf(codsize).getBytes().length; i++) {
	        													
	        																											resstr+=String.valueOf("0");
	        										    } 
	        										        resstr=resstr+String.valueOf(codsize);
	        										      // 将结果长度填入返回结果缓冲区
	        										    for (int i = 0; i <resstr.getBytes().length; i++) {
	        													
	        																											buf[i]=resstr.getBytes()[i];
	        										   }     
	        										   // 将二维码网址填入缓冲区
	        										     byte[] bytes1=resurl.getBytes();
	        										   
	        										     // The copy stops at the end of buf because the
	        										     // prefix takes space too: a 30-byte buf and a
	        										     // 29-byte result give the prefix 29 and only 28
	        										     // result bytes.
	        										     for (int i = 0; i <bytes1.length; i++) {
	        														 if(buf.length>(resstr.getBytes().length+i))
	        														{
	        																												buf[resstr.getBytes().length+i]=bytes1[i];
	        														}
	        														else
	        										     {
	        																												break;
	        										     }                                                
	        										   } 
	        										}                               
	        										staptus=1;//返回结果正确
	        								}
	        							} catch (JSONException e) {
	        								e.printStackTrace();
	        								return 0;
	        							}
	                                    
	                            }
	                          
	                    }                                
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}   
				return staptus;
			}
	        return  0;
	    }
	    
	    //本地智能解码
	    /**
	    	 * 本地智能扫描，并获得扫描来的信息。
	    	 * 
	    	 * @param width, 输入， 图片宽度。
	    	 * @param height，输入，图片高度。
	    	 * @param bits， 输入，图片格式。
	    	 * @param bitmapbuf，输入，图像缓冲区。
	    	 * @param buf，  输出, 运算结果, 开始4个byte数字表示文字大小,后面跟着文字。
	    	 * @return       结果0表示成功，其他表示错误码。
	    	 */
	  
	    public  int qr_decode( int   width,
				int   height, 
				int   bits,
				byte[] bitmapbuf, 
				byte[] buf)
		{
	        
			// This raw-buffer path uploads only when the decoder returns 0. Byte2String then reads
			// a four-digit prefix, which the decoder writes when buf.length has four digits.
			Qr_decoder qrDecoder=new Qr_decoder(context);
			int res = qrDecoder.qr_decode(width, height, bits, bitmapbuf, buf);
			if(res==0)
			{
				//将文字到服务器进行验码处理
				UploadCode(buf);
			}
			
	        return res;
		}
	    public  int  qr_decode(Bitmap bmp, byte[] buf)
		{	       
			
			   // The Bitmap path uploads on 1, the value Qr_decoder returns when text was written
			   // into buf.
			   Qr_decoder qrDecoder=new Qr_decoder(context);
			   int ret = qrDecoder.qr_decode(bmp, buf);
				if(ret==1)
				{
					//将文字到服务器进行验码处理
					UploadCode(buf);
				}
		   return ret;
		}   

	    //二维码生成 SMS
	    /**
	    	 * 根据规则生成二维码图文件,bmp.。
	    	 * @param number，电话号码过内容。
	    	 * @param conten，文字内容。
	    	 * @return bmp 二维码图片。
	    	 */
	    public  Bitmap qr_encode_sms(String number, String conten)
	    {
	    	// Each encode call builds a new Qr_encoder from the current Init values and returns
	    	// its bitmap, or null when the request or parsing fails; the request runs on the
	    	// calling thread. Here number is sent as SM and conten as TXT.
	    	Qr_encoder encoder=new Qr_encoder(context, urlUtf, appId, key);
	    	return encoder.qr_encode_sms(number, conten);
		}
		
		
	    //二维码生成 DIAL
	    /**
	    	 * 根据规则生成二维码图文件,bmp.。
	    	 * @param number，电话号码过内容。
	    	 * @param content，文字内容。
	    	 * @return bmp 二维码图片。
	    	 */
	    public   Bitmap qr_encode_dial(String number, String content)
	    {
	    	// number is sent as TEL and content as TXT.
	    	Qr_encoder encoder=new Qr_encoder(context, urlUtf, appId, key);
	    	return encoder.qr_encode_dial(number, content);
		}
	    
	    //二维码生成 CARD
	    /**
	    	 * 根据规则生成二维码图文件。
	    	 * @param FN，名字。
	    	 * @param TIL，title/职位。
	    	 * @param DIV，部门。
	    	 * @param COR，公司。
	    	 * @param ADR，地址。
	    	 * @param ZIP，邮政编码。
	    	 * @param M，手机号码。
	    	 * @param FAX，传真。
	    	 * @param EM，邮箱。
	    	 * @return bmp   二维码图片。
	    	 */
	    public  Bitmap qr_encode_card(String FN, 
									String TIL,
									String DIV, 
									String COR,
									String ADR,
									String ZIP,
									String M, 
									String FAX,
									String EM)
	    {
	    	// FN is sent under the field name N.
	    	Qr_encoder encoder=new Qr_encoder(context, urlUtf, appId, key);
	    	return encoder.qr_encode_card(FN, TIL, DIV, COR, ADR, ZIP, M, FAX, EM);
		}
		
	    //二维码生成 EMAIL
	    /**
	    	 * 根据规则生成二维码图文件。
	    	 * @param TO，接受邮箱地址。
	    	 * @param SUB，主题。
	    	 * @param TXT，文本内容。
	    	 * @return  二维码图片。
	    	 */
	    public Bitmap qr_encode_email(String TO, String SUB, String TXT)
	    {
	    	Qr_encoder encoder=new Qr_encoder(context, urlUtf, appId, key);
	    	return encoder.qr_encode_email(TO, SUB, TXT);
		}
		
	    //二维码生成 ETXT
	    /**
	    	 * 根据规则生成二维码图文件。
	    	 * @param SUB，主题。
	    	 * @param TXT，文本内容。
	    	 * @return bmp   二维码图片。
	    	 */
	    public   Bitmap qr_encode_text(String SUB, String TXT)
	    {
	    	Qr_encoder encoder=new Qr_encoder(context, urlUtf, appId, key);
	    	
	    	return encoder.qr_encode_text(SUB, TXT);	    	 		
	    }
		
	    //二维码生成 URL
	    /**
	    	 * 根据规则生成二维码图文件。
	    	 * @param url  地址URL。
	    	 * @return bmp  二维码图片。
	    	 */

	    public   Bitmap qr_encode_url(String url)
	    {
	    	Qr_encoder encoder=new Qr_encoder(context, urlUtf, appId, key);
	    	return encoder.qr_encode_url(url);
		}
	    

	/**
	 * Static nested task that keeps its Qr_codec in outer. It sends the activation and, when the
	 * reply has code 0, stores true through setFirstRun.
	 */
	static class ActionAsync extends AsyncTask<Void, Void, Void> {
	    final Qr_codec outer;

	    ActionAsync( Qr_codec qr_codec ) {
	        super();
	        this.outer = qr_codec;
	    }

	    @Override
	    protected Void doInBackground( Void... params ) {
	        // The CMWAP check result is passed to sendAction with the context; a null reply or a
	        // nonzero code leaves the preference unchanged.
	        boolean isCMWAP = Function.isCMWAP( this.outer.context );
	        com.cmcc.omp.sdk.rest.qrcodec.net.Status responStatus = new Client().sendAction( isCMWAP, this.outer.context );
	        if ( responStatus != null && responStatus.code == 0 ) {
	            this.outer.preference.setFirstRun( true );
	            System.out.println( "\u6fc0\u6d3b\u6210\u529f!!" );
	        }
	        return null;
	    }
	}
}
