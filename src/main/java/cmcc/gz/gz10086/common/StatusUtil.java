/*
 * Turns the numeric status codes from server calls into display text, picking a detailed table or
 * a shorter user-facing one by the app's beta flag. In both tables, codes 1104, 1110, 1111 and
 * 1112 also clear the stored user info and call LoginUtil.IsLogin, so looking up a message has
 * that side effect. A separate instance method checks whether a class name matches the top
 * activity of the first running task.
 */
package cmcc.gz.gz10086.common;

import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import cmcc.gz.app.common.base.util.AndroidUtils;

public class StatusUtil {
	
	// Beta builds get the detailed developer message, release builds the user-facing one
	public static String getStatusInfo(final String status) {
		// The literal text "null" counts as a missing status, and these cases return the generic
		// error without reaching Integer.parseInt; any other non-numeric string throws
		// NumberFormatException in the table methods.
		if (status == null || status.equals("") || status.equals("null")) {
			return "系统异常，请稍后再试~";
		} else {
			if("1".equals(AndroidUtils.getAppBetaFlag())){
				return getDevInfo(status);
			}else{
				return getUserInfo(status);
			}
		}
	}
	
	/**
	 * Any code not listed here, such as 1200, falls to the default network message.
	 */
	private static String getUserInfo(final String status) {
		String statusInfo = "";
		switch (Integer.parseInt(status)) {
		case 1300: {
			statusInfo = "当前网络不稳定，连接超时，请稍后再试！";
			break;
		}
		case 1400: {
			statusInfo = "登陆账号错误";
			break;
		}
		case 1401: {
			statusInfo = "登陆密码错误";
			break;
		}
		// These four codes share one branch that clears the stored user info and calls
		// LoginUtil.IsLogin with the application instance before the message is returned.
		case 1104:
		case 1110:
		case 1111:
		case 1112: {
			ClearUserInfo.clear();
			LoginUtil.IsLogin(Gz10086Application.getInstance());
			statusInfo = "您尚未登陆客户端！";
			break;
		}
		case 1119:
			statusInfo = "您所访问的资源已失效，请更新版本！";
			break;
		case 1307:
			statusInfo = "手机无法连接网络，请检查数据流量及WIFI状态!";
			break;
		case 1309:
			statusInfo = "请确认文件是否存在！";
			break;
		default: {
			statusInfo = "当前网络不稳定，连接服务器超时，请检查你的网络设置，稍后再试！";
			break;
		}
		}
		return statusInfo;
	}


	/**
	 * Covers more codes than the user table, and among the login-related codes only 1104, 1110,
	 * 1111 and 1112 trigger the clear-and-login step.
	 */
	private static String getDevInfo(final String status) {
		String statusInfo = "";
		switch (Integer.parseInt(status)) {
		case 1200:
			statusInfo = "调用服务器成功";
			break;
		case 1300:
			statusInfo = "网络超时";
			break;
		case 1307:
			statusInfo = "无法连接网络";
			break;
		case 1301:
			statusInfo = "请求编码异常";
			break;
		case 1302:
			statusInfo = "客户端链接服务器网络超时";
			break;
		case 1303:
			statusInfo = "服务器端接口未返回任何数据";
			break;
		case 1304:
			statusInfo = "解析数据出现异常";
			break;
		case 1305:
			statusInfo = "requestBean对象不能为空";
			break;
		case 1306:
			statusInfo = "请求路径不能为空";
			break;
		case 1400:
			statusInfo = "登陆账号错误";
			break;
		case 1401:
			statusInfo = "登陆密码错误";
			break;

		case 1100:
			statusInfo = "后台服务异常";
			break;
		case 1101:
			statusInfo = "接口未定义或者数据未同步";
			break;
		case 1102:
			statusInfo = "接口未定义";
			break;
		case 1103:
			statusInfo = "接口已被停用";
			break;
		case 1104: {
			statusInfo = "无权访问";
			ClearUserInfo.clear();
			LoginUtil.IsLogin(Gz10086Application.getInstance());
			break;
		}
		case 1105:
			statusInfo = "Spring容器中未定义服务";
			break;
		case 1106:
			statusInfo = "Spring容器中未定义方法";
			break;
		case 1107:
			statusInfo = "接口访问超时";
			break;
		case 1108:
			statusInfo = "参数Base64解码错误";
			break;
		case 1109:
			statusInfo = "接口调试模式已关闭，不能使用get方法请求调用";
			break;
		case 1110: {
			statusInfo = "参数非法，用户签名不一致";
			ClearUserInfo.clear();
			LoginUtil.IsLogin(Gz10086Application.getInstance());
			break;
		}
		case 1111: {
			statusInfo = "登陆已超时";
			ClearUserInfo.clear();
			LoginUtil.IsLogin(Gz10086Application.getInstance());
			break;
		}
		case 1112: {
			statusInfo = "参数非法，用户签名错误";
			ClearUserInfo.clear();
			LoginUtil.IsLogin(Gz10086Application.getInstance());
			break;
		}
		case 1119:
			statusInfo = "您所访问的资源已失效，请更新版本";
			break;
		case 1308:
			statusInfo = "文件上传路径未定义";
			break;
		case 1309:
			statusInfo = "上传文件不存在";
			break;
		case 1310:
			statusInfo = "请求参数中包含特定的关键字";
			break;
		default:
			// Unlisted codes keep the number in the text, so "1500" yields
			// "1500服务器端接口出现异常（404,500....）".
			statusInfo = status + "服务器端接口出现异常（404,500....）";
			break;
		}
		return statusInfo;
	}

	/**
	 * Matching is by substring, so "MainActivity" also matches a top class named "MainActivityB";
	 * list.get(0) expects getRunningTasks to return at least one task.
	 */
	public boolean isTopActivity(Activity context, String clssName) {
		boolean isTopActivity = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(1);
		ComponentName cName = list.get(0).topActivity;
		if (cName.getClassName().contains(clssName)) {
			isTopActivity = true;
		}
		return isTopActivity;
	}

}
