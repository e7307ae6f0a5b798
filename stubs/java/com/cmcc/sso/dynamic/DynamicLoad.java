/*
 * Stand-in for the single sign-on SDK's dynamically loaded implementation, which can't be had here.
 * Each call of the app's SsoAuthManager is posted to the stand-in server's /sso/<call> path, and
 * the server's bare JSON answer (resultCode, resultString, token) goes to the TokenListener.
 * Calls the app does not make answer refused.
 */
package com.cmcc.sso.dynamic;

import android.content.Context;

import cmcc.gz.app.common.base.util.PropertyUtil;

import com.cmcc.sso.sdk.auth.IAuthHelper;
import com.cmcc.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DynamicLoad {
	/** The parameter names of the calls SsoAuthManager makes, in the order it passes them. */
	private static final Map<String, String[]> CALLS = new HashMap<String, String[]>();

	static {
		CALLS.put("getSmsCode", new String[]{"appId", "appKey", "phoneNum", "interfaceCode"});
		CALLS.put("getAccessTokenByCondition", new String[]{"appId", "appKey", "loginType", "phoneNum", "password"});
		CALLS.put("getAccessToken", new String[]{"appId", "appKey", "encryptNumber", "signMethod"});
		CALLS.put("registerUser", new String[]{"appId", "appKey", "phoneNum", "password", "smsCode"});
		CALLS.put("resetPassword", new String[]{"appId", "appKey", "phoneNum", "password", "smsCode"});
	}

	public static IAuthHelper initInterface(Context context) {
		return (IAuthHelper) Proxy.newProxyInstance(IAuthHelper.class.getClassLoader(),
				new Class<?>[]{IAuthHelper.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (args != null && args[args.length - 1] instanceof TokenListener) {
							call(method.getName(), args, (TokenListener) args[args.length - 1]);
						}
						return null;
					}
				});
	}

	private static void call(final String name, final Object[] args, final TokenListener listener) {
		new Thread(new Runnable() {
			public void run() {
				String[] names = CALLS.get(name);
				JSONObject answer;
				if (names == null) {
					answer = result(102101, "不支持的操作");
				} else {
					try {
						StringBuilder form = new StringBuilder();
						for (int i = 0; i < names.length; i++) {
							form.append(i == 0 ? "" : "&").append(names[i]).append('=')
									.append(URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
						}
						answer = new JSONObject(post("/sso/" + name, form.toString()));
					} catch (Exception e) {
						answer = result(102102, "网络异常");
					}
				}
				listener.onGetTokenComplete(answer);
			}
		}).start();
	}

	private static String post(String path, String form) throws Exception {
		String base = PropertyUtil.getPropertyValue("app.properties", "appRemoteUrl", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		conn.setDoOutput(true);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}

	private static JSONObject result(int code, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("resultCode", code).put("resultString", msg);
		} catch (Exception ignored) {
		}
		return json;
	}
}
