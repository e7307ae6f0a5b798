package com.cmcc.sso.sdk.util;

import android.content.Context;

import com.cmcc.sso.sdk.common.Config;

import java.io.File;
import java.io.InputStream;

public class FileUtil {
	private static final String HASH_ASSET = "cmcc_sso.hash";

	/** Keeps the hash shipped in the assets (if any) where the loaded implementation reads it. */
	public static void copyHashToSp(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(HASH_ASSET);
			byte[] buf = new byte[in.available()];
			in.read(buf);
			// The text is trimmed, so a trailing newline in the asset is not stored.
			SpUtils.save2Sp(context, "hash", new String(buf, "UTF-8").trim());
		} catch (Exception e) {
			// A missing asset only logs, and any hash saved before stays.
			LogUtil.debug("no " + HASH_ASSET);
		} finally {
			CommonUtil.closeItem(in);
		}
	}

	public static void clearAllLogFile(Context context) {
		File[] files = context.getFilesDir().listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().startsWith("sso_log_")) {
					f.delete();
				}
			}
		}
		// Sets the index back to 0, so the next path is sso_log_0.txt again.
		SpUtils.save2Sp(context, "logIndex", "0");
	}

	/** Moves on to the next log file and returns its path. */
	public static String changeLogFile(Context context) {
		// For example, a stored "2" becomes 3 and the path ends with sso_log_3.txt. A non-numeric
		// stored index throws NumberFormatException.
		int next = Integer.parseInt(SpUtils.get4Sp(context, "logIndex", "0")) + 1;
		SpUtils.save2Sp(context, "logIndex", String.valueOf(next));
		return Config.getLogFilePath(context);
	}
}
