package com.veltato.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** Turns a code server's PicData (Base64) into a Bitmap: an image as sent, or else the code's text drawn as a QR code. */
public class QrBitmapCodec {
    private final Context context;

    public QrBitmapCodec(Context context) {
        this.context = context;
    }

    public Bitmap toBitmap(String picData) {
        // Null or empty data gives null, with no QR fallback.
        if (picData == null || picData.length() == 0) return null;
        byte[] bytes = Base64.decode(picData, Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Bytes that aren't a decodable image are read as the code's text in the platform default
        // charset and drawn as a QR code.
        return image != null ? image : new QrEncode(context).AndroidQREncode(new String(bytes));
    }
}
