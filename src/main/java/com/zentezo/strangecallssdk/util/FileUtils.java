package com.zentezo.strangecallssdk.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * Read once, when the class loads.
	 */
	public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** The file's bytes, or null when it can't be read. */
	public static byte[] readBytes(String path) {
		File file = new File(path);
		// Directories and missing paths give null before any read.
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean writeBytes(byte[] data, String path) {
		try {
			File file = new File(path);
			// Parent folders are made first. A path without a parent throws and gives false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
