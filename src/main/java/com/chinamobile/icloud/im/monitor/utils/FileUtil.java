package com.chinamobile.icloud.im.monitor.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

    /** The file's text, or null when it can't be read. */
    public static String readFromFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at the end of the file, and it never returns 0 with this non-empty
            // buffer.
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8, the same charset writeToFile writes.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean writeToFile(String path, String content) {
        try {
            File file = new File(path);
            // A bare file name has no parent, so getParentFile is null. The exception that follows
            // is caught and the method returns false.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Replaces whatever the file held before.
            out.write(content.getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
