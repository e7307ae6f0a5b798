/*
 * Reads, writes and locates files by name in the app's private internal storage through the
 * Context file APIs. writeFile replaces any existing content and reports success as a boolean, and
 * readFile returns the whole file, or null on any failure. fileExists and getFile resolve the same
 * location without opening the file.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件存储工具
 * File storage helper
 * 内部类，不对外公开
 */
class FileStore {
    /**
     * 写文件
     *
     * @param context
     * @param filename
     * @param buffer
     * @return
     */
    protected static boolean writeFile(Context context, String filename, byte[] buffer) {
        boolean ret = false;

        FileOutputStream fos = null;

        try {
            // MODE_PRIVATE truncates an existing file and limits access to this app.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(buffer);
            // ret becomes true only after the write returns without throwing.
            ret = true;
        } catch (Exception e) {
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * 读文件
     *
     * @param context
     * @param filename
     * @return
     */
    protected static byte[] readFile(Context context, String filename) {
        byte[] buffer = null;

        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;

        int len = 0;
        byte[] cache = new byte[1 * 1024];

        try {
            fis = context.openFileInput(filename);
            baos = new ByteArrayOutputStream();
            // Reads in 1 KB chunks until read returns -1 at end of file.
            while ((len = fis.read(cache)) > 0) {
                baos.write(cache, 0, len);
            }
            // buffer stays null if opening or reading throws, e.g. when the file does not exist.
            buffer = baos.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                baos.close();
                fis.close();
            } catch (Exception e) {
            }
        }

        return buffer;
    }

    /**
     * 文件是否存在
     *
     * @param context
     * @param filename
     * @return
     */
    protected static boolean fileExists(Context context, String filename) {
        File file = context.getFileStreamPath(filename);
        // getFileStreamPath only builds the path, and exists checks the filesystem.
        return file.exists();
    }

    /**
     * 获取文件的绝对路径信息
     *
     * @param context
     * @param filename
     * @return
     */
    protected static File getFile(Context context, String filename) {
        return context.getFileStreamPath(filename);
    }
}
