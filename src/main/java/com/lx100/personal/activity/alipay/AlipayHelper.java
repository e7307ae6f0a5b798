package com.lx100.personal.activity.alipay;

import android.app.Activity;
import android.os.Handler;

import com.lx100.personal.activity.alipays.AlipayDao;

/** AlipayDao under the name its callers use: the result string reaches the handler as message 1. */
public class AlipayHelper extends AlipayDao {

	public AlipayHelper(Activity activity, Handler handler) {
		super(activity, handler);
	}

	/**
	 * Only forwards to payS. Nothing is returned here; the answer comes through the handler given
	 * at construction.
	 */
	public void pay(String payInfo) {
		payS(payInfo);
	}
}
