package com.calnenix.mobile.analytics.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calnenix.mobile.analytics.CalnenixMonitorCheck;

/** Holds sending back while there is no connected network. */
public class CalnenixAndroidConnectivityCheck implements CalnenixMonitorCheck {
	private final Context context;

	public CalnenixAndroidConnectivityCheck(Context context) {
		// The application context is kept, so no activity stays referenced by this check.
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean canSend() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No manager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
