/*
 * Copies a named asset from the app package into a directory once, skipping the copy when that
 * file already exists, and returns the target path either way.
 */
package com.cmcc.sso.dynamic;

import android.content.Context;
import android.content.res.AssetManager;

import com.cmcc.sso.sdk.util.CommonUtil;
import com.cmcc.sso.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * copy assets
 */
public class AssetUtils {
	
	public static String copyAsset(Context context, String name, File dir) {
        File file = new File(dir, name);
        InputStream input = null;
        FileOutputStream output = null;
        // Any existing file is reused as is, even a partial one left by an earlier failed copy.
        if (!file.exists()) {
        	AssetManager manager = context.getAssets();
        	try {
        		input = manager.open(name);
        		output = new FileOutputStream(file);
        		copyFile(input, output);
        	} catch (Exception e) {
        		// Failures are only logged, so callers still receive the path and cannot tell
        		// whether the file is complete.
        		LogUtil.error("copy " + name + " failed");
        		e.printStackTrace();
        	} finally {
        		CommonUtil.closeItem(input);
        		CommonUtil.closeItem(output);
        	}
        }
        return file.getPath();
    }
	
	private static void copyFile(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int length = -1;
		// Each read may fill less than the 1024-byte buffer, so only length bytes are written; -1
		// marks end of stream.
		while ((length = input.read(buffer)) != -1) {
			output.write(buffer, 0, length);
		}
	}
}
