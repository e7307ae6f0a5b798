/*
 * Builds request URLs for the payment component's server and opens progress dialogs for it.
 * getRequestUrl picks the base address. getNewVerRequestUrl and getSSOLoginRequestUrl each append
 * a fixed path to that address, and the version query also carries the PLAT and UA constants. Both
 * showProgress overloads create, show and return a dialog, and the caller must dismiss it. The
 * other constants are shared text: package and file names, an XML declaration and dialog messages.
 */
package com.brinofen.b2c.api.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brinofen.view.dialog.LoadingDialog;

public final class IPOSHelper {
	
	private final static String ptcRequestUrl = "https://mca.cmpay.com/ccaweb";//正式服务器
	private final static String requestUrl = "http://172.16.49.232:28700/ccaweb";//模拟服务器
	private final static String prePtcRequestUrl = "http://203.0.113.11/ccaweb/";//预生产服务器
	private final static String sitRequestUrl = "http://172.16.49.232:28700/ccaweb";//SIT测试服务器
	private final static String uatRequestUrl = "http://203.0.113.12:28700/ccaweb";//UAT测试服务器
	
	private final static String BASE_URL = "http://203.0.113.10:28700/ccaweb/";
	private final static String getVer = "/OCLIIPS3/702000.dow?plat="+IPOSHelper.PLAT+"&ua="+IPOSHelper.UA+"&ver=";
	private final static String sso = "/CCLIIPS1/801201.dor";
	public static final String UA = "TEMP_UA01";
	public static final String PLAT = "3";
	
	public static final String XMLHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
	
	/**
	 * 和包包的packageName相同,Constant 
	 */ 
	public static final String IPOS_FULL_PACK_NAME = "com.brinofen.ipos2";
	
	/**
	 * ipos版本文件名
	 */
	public static final String IPOS_RELEASE_FILE_NAME = "ipos_ii";
	
	/**
	 * 支付组件ProgressDialog标题
	 */
	public static final String PROGRESS_DIALOG_TITLE = "提示";
	/**
	 * 支付组件ProgressDialog内容(初始化)
	 */
	public static final String PROGRESS_DIALOG_INIT_CONTENT = "正在初始化安全支付组件, 如果是第一次使用,该过程可能比较长,请耐心等待...";
	/**
	 * 支付组件ProgressDialog内容(支付中)
	 */
	public static final String PROGRESS_DIALOG_PAY_CONTENT = "正在发送支付请求,请稍侯...";
	/**
	 * 支付组件ProgressDialog内容(单点登录中)
	 */
	public static final String PROGRESS_DIALOG_SSOLOGIN_CONTENT = "正在进行单点登录,请耐心等待...";
	
	
	/**
	 * 获取请求服务器地址 
	 * @return 服务器地址
	 */
	private static String getRequestUrl(){
		// Both URL builders start from this value, so changing the constant returned here moves
		// version checks and single sign-on to another server together.
		return ptcRequestUrl;//生产
	}
	
	
	
	/**
	 * 获得版本更新Url 
	 * @return 版本更新Url
	 */
	public static String getNewVerRequestUrl(String version){
		
		// The version is appended as given, without URL encoding. For version 1.2.0 the query
		// reads plat=3&ua=TEMP_UA01&ver=1.2.0, and string concatenation turns a null version into
		// ver=null.
		return getRequestUrl()+
				 "/OCLIIPS3/702000.dow?plat="+IPOSHelper.PLAT+
				 "&ua="+IPOSHelper.UA+
				 "&ver="+version;	  
	}
	/**
	 * 获得单点登录Url 
	 * @return 单点登录Url
	 */
	public static String getSSOLoginRequestUrl(){

		// The path starts with a slash and the base address returned above has none at its end, so
		// the joined URL has exactly one slash between them.
		return getRequestUrl()+sso;	  

	}
	
	/**
	 * 生成自定义进度框Dialog 
	 * @param context
	 * @param title
	 * @param message
	 * @param indeterminate
	 * @param cancelable
	 * @return 已显示的Dialog
	 */
	public static Dialog showProgress(Context context, CharSequence title,  
            CharSequence message, boolean indeterminate, boolean cancelable){  
        //自定义style  
        Dialog dialog = new LoadingDialog(context, MResource.getIdByName(context, "style", "cmpayIposdialog")); 
        // The dialog's look comes from the style resource looked up at run time by the name
        // cmpayIposdialog. The dialog is shown before it is returned, so the caller is responsible
        // for dismissing it.
        dialog.show();  
        return dialog;  
  
    }	
	
	/**
	 * 进度框Dialog 
	 * @param context
	 * @param title
	 * @param message
	 * @param indeterminate
	 * @param cancelable
	 * @param cancelListener
	 * @return 已显示的ProgressDialog
	 */
	public static ProgressDialog showProgress(Context context, CharSequence title,  
            CharSequence message, boolean indeterminate, boolean cancelable,  
            DialogInterface.OnCancelListener cancelListener){  
        ProgressDialog dialog = new ProgressDialog(context);  
        dialog.setTitle(title);
        dialog.setMessage(message);
        
        dialog.setIndeterminate(indeterminate);  
        dialog.setCancelable(true);  
        // The listener runs when the user cancels the dialog, for instance with the back key. A
        // null listener just means nothing runs.
        dialog.setOnCancelListener(cancelListener);  
        dialog.show();  
        return dialog;  
  
    }
}
