package com.chinamobile.contacts.sdk.merge;

import android.content.Context;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;

/** Sets the contacts SDK up once: which SIM accounts the scans leave out. */
public class ContactSdkHelper {

	private static Context appContext;

	public static synchronized void init(Context context) {
		// Only the first call counts; later contexts are ignored.
		if (appContext == null) {
			appContext = context.getApplicationContext();
			ContactAccessor.getFilterArgs(appContext);
		}
	}
}
