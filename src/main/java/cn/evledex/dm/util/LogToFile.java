package cn.evledex.dm.util;

import android.os.Environment;

import cn.evledex.dm.DMSDK;

import java.io.File;

/** In log mode the SDK keeps its log in a file on external storage; init makes its folder. */
public class LogToFile {

    private static File logDir;

    /**
     * Does nothing unless log mode is on. A folder that already exists or can't be made is not
     * reported.
     */
    public static void init() {
        if (DMSDK.isWriteLog()) {
            logDir = new File(Environment.getExternalStorageDirectory(), DMSDK.TAG);
            logDir.mkdirs();
        }
    }
}
