package com.lx100.personal.activity.wxapi;

import android.app.Activity;
import android.widget.Toast;

import cmcc.gz.gz10086.payment.PayCallback;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/** Hands a server-signed WeChat order (JSON) to WeChat; the result comes back as a broadcast. */
public class WxPayHelper {
	private final Activity activity;

	public WxPayHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Progress is shown first. payFail is called here only when the request never reached WeChat;
	 * every other outcome comes back through the broadcast.
	 */
	public void pay(String order, PayCallback callback) {
		callback.showPayProgress();
		boolean sent = false;
		try {
			// Invalid JSON throws here and ends in payFail. A missing field becomes an empty
			// string and is still sent.
			JSONObject json = new JSONObject(order);
			IWXAPI api = WXAPIFactory.createWXAPI(activity, json.optString("appid"));
			api.registerApp(json.optString("appid"));
			PayReq req = new PayReq();
			req.appId = json.optString("appid");
			req.partnerId = json.optString("partnerid");
			req.prepayId = json.optString("prepayid");
			req.packageValue = json.optString("package");
			req.nonceStr = json.optString("noncestr");
			req.timeStamp = json.optString("timestamp");
			req.sign = json.optString("sign");
			sent = api.sendReq(req);
		} catch (Exception e) {
			sent = false;
		}
		// Reached when sendReq returned false or anything above threw.
		if (!sent) {
			Toast.makeText(activity, "无法调起微信支付", Toast.LENGTH_SHORT).show();
			callback.payFail();
		}
	}
}
