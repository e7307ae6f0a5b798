package com.brinofen.b2c.api.core;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the binding to the pay plug-in's own service, which can't be had here. The
 * service answers every order unpaid (the user gave up), so the caller never takes it as paid.
 */
public class IPOSBinder {
	private IPOSUtils iposUtils;

	public IPOSBinder(Context context) {
	}

	public void setMyIposUtils(IPOSUtils iposUtils) {
		this.iposUtils = iposUtils;
	}

	/**
	 * The progress dialog is closed before the answer goes out. what is the message code the
	 * caller's handler waits for.
	 */
	public void bindAndPay(String order, int what, Handler handler) {
		if (iposUtils != null) {
			iposUtils.closeFirstProgress();
		}
		if (handler != null) {
			handler.obtainMessage(what, "用户放弃支付，订单未支付").sendToTarget();
		}
	}

	public void onDestroy() {
		iposUtils = null;
	}
}
