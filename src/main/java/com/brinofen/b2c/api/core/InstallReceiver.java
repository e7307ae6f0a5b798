package com.brinofen.b2c.api.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinofen.b2c.api.util.IPOSHelper;

/** Tells the listener when the pay plug-in's package is installed or removed. */
public class InstallReceiver extends BroadcastReceiver {
	private InstallReceiverListener listener;

	public void setIPOSUtilsListener(InstallReceiverListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data of a package broadcast is a package: URI, and its scheme-specific part is the
		// package name.
		String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
		if (listener != null && IPOSHelper.IPOS_FULL_PACK_NAME.equals(pkg)) {
			// Any action other than PACKAGE_ADDED, removal included, reports not installed.
			listener.notifyInstallState(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
		}
	}
}
