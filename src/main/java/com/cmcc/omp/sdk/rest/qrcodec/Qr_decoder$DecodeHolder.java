package com.cmcc.omp.sdk.rest.qrcodec;

import android.graphics.Bitmap;

class Qr_decoder$DecodeHolder {
    /**
     * The RGB_565 copy, kept along with its pixels and size for the decode calls.
     */
    public Bitmap bitmap;
    public int height;
    public byte[] pixels;
    public int width;
    final Qr_decoder owner;

    Qr_decoder$DecodeHolder(Qr_decoder qr_decoder) {
        this.owner = qr_decoder;
    }
}
