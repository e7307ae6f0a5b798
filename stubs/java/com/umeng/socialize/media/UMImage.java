package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the share SDK's image holder, which can't be had here. */
public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public Object getSource() {
        return source;
    }
}
