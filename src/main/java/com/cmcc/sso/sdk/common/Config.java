package com.cmcc.sso.sdk.common;

import android.content.Context;

import com.cmcc.sso.sdk.util.SpUtils;

import java.io.File;

public class Config {
	public static final String CMCC_SSO_SDK_VERION = "1.0";

	/** The log file in use: sso_log_N.txt in the app's files, N moving on when one fills up. */
	public static String getLogFilePath(Context context) {
		// The index comes from the SDK preferences with default "0", so the first file is
		// sso_log_0.txt.
		return new File(context.getFilesDir(), "sso_log_" + SpUtils.get4Sp(context, "logIndex", "0") + ".txt").getPath();
	}
}
