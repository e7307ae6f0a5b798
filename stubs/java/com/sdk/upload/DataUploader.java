package com.sdk.upload;

import android.content.Context;

/** Stand-in for an outside data-upload SDK, which can't be had here; there is nowhere to upload to. */
public class DataUploader {
    private static DataUploader instance;

    public static synchronized DataUploader getInstance(Context context) {
        if (instance == null) {
            instance = new DataUploader();
        }
        return instance;
    }

    public void upload() {
    }
}
