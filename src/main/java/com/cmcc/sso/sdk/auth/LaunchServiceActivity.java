/*
 * A short-lived activity that, when created, starts the current service through ServiceUtils, logs
 * it and finishes at once without setting any content view.
 */
package com.cmcc.sso.sdk.auth;

import android.app.Activity;
import android.os.Bundle;

import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.ServiceUtils;

public class LaunchServiceActivity extends Activity {
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debug( "onCreate...");
		new ServiceUtils(this).startCurrentService();
		LogUtil.debug( this.getPackageName() + "launch activity started...");
		finish();
	}
}
