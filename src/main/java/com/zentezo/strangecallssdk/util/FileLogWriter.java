package com.zentezo.strangecallssdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** Log lines kept in the app's files folder until they are uploaded. */
public class FileLogWriter {

	public static final String HIT_LOG_FILE_NAME = "hit_log.txt";
	public static final String USE_AMOUNT_LOG_FILE_NAME = "use_amount_log.txt";

	/**
	 * Each call adds one line ending in a newline. A write error is only printed, and that line is
	 * lost.
	 */
	public static synchronized void appendLine(Context context, String line, String fileName) {
		try {
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), fileName), true);
			writer.write(line + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The lines of the file, or null when there is none. */
	public static synchronized List<String> readLines(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			for (String line; (line = reader.readLine()) != null;) {
				// Blank lines are skipped, so a file holding only blank lines also gives null.
				if (line.length() > 0) {
					lines.add(line);
				}
			}
			reader.close();
		} catch (Exception e) {
			// A read error keeps the lines read so far.
			e.printStackTrace();
		}
		return lines.isEmpty() ? null : lines;
	}

	/**
	 * The result of delete is ignored. A failed delete leaves the lines to be read again.
	 */
	public static synchronized void deleteFile(Context context, String fileName) {
		new File(context.getFilesDir(), fileName).delete();
	}
}
