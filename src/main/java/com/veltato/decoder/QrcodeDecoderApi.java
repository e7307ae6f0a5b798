package com.veltato.decoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR decoding of raw images (zxing). The text goes to out as a 4-digit length header followed by
 * its UTF-8 bytes.
 */
public class QrcodeDecoderApi {

    /**
     * RGB_565 pixels (2 bytes each, little-endian, stride in pixels). flag 1 is the quick pass,
     * 0 the thorough one. Returns the text's length, or -1 when no code was read.
     */
    public int decoderRgb565(int width, int height, int stride, int flag, byte[] pixels, byte[] out) {
        // flag 0 turns on TRY_HARDER; any other value gives the quick pass.
        return decode(new RGBLuminanceSource(width, height, rgb565(width, height, stride, pixels)), flag == 0, out);
    }

    /**
     * An image of 8 (grey or the Y plane of a camera frame), 16 (RGB_565) or 32 (ARGB) bits a
     * pixel. Returns 0 when a code was read, else -1.
     */
    public int decoder(int width, int height, int bits, byte[] image, byte[] buf) {
        LuminanceSource src;
        if (bits == 8) {
            // Only the first width*height bytes are read as luminance, so a camera frame's Y plane
            // works as it is and the chroma that follows is ignored.
            src = new PlanarYUVLuminanceSource(image, width, height, 0, 0, width, height, false);
        } else if (bits == 16) {
            src = new RGBLuminanceSource(width, height, rgb565(width, height, width, image));
        } else if (bits == 32) {
            // Each pixel's four bytes are taken as A, R, G, B in that order, e.g. ff 10 20 30
            // gives 0xff102030.
            int[] argb = new int[width * height];
            for (int i = 0; i < argb.length; i++) {
                argb[i] = (image[i * 4] & 0xff) << 24 | (image[i * 4 + 1] & 0xff) << 16 | (image[i * 4 + 2] & 0xff) << 8 | (image[i * 4 + 3] & 0xff);
            }
            src = new RGBLuminanceSource(width, height, argb);
        } else {
            return -1;
        }
        // Always the thorough pass. The text length is dropped, so callers get only 0 or -1.
        return decode(src, true, buf) >= 0 ? 0 : -1;
    }

    private static int[] rgb565(int width, int height, int stride, byte[] pixels) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // stride counts pixels, not bytes, so the row offset is y*stride and each pixel
                // spans two bytes.
                int i = (y * stride + x) * 2;
                // Little-endian, so bytes 0x1f, 0xf8 give p = 0xf81f.
                int p = (pixels[i] & 0xff) | (pixels[i + 1] & 0xff) << 8;
                // Each channel is scaled to 0..255, and alpha is forced opaque. Red 31 gives 255;
                // green 32 gives 32*255/63 = 129.
                argb[y * width + x] = 0xff000000 | ((p >> 11) & 0x1f) * 255 / 31 << 16 | ((p >> 5) & 0x3f) * 255 / 63 << 8 | (p & 0x1f) * 255 / 31;
            }
        }
        return argb;
    }

    private static int decode(LuminanceSource src, boolean tryHarder, byte[] out) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (tryHarder) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            byte[] text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src)), hints).getText().getBytes("UTF-8");
            // The length as four ASCII digits, e.g. 37 bytes gives "0037". Anything over 9999
            // would need five digits, hence the check below.
            byte[] header = String.format("%04d", text.length).getBytes("US-ASCII");
            // out must hold the 4 header bytes plus the text. A text that is too long or an out
            // that is too small returns -1 and leaves out untouched.
            if (text.length > 9999 || header.length + text.length > out.length) return -1;
            System.arraycopy(header, 0, out, 0, 4);
            System.arraycopy(text, 0, out, 4, text.length);
            // The count is in UTF-8 bytes, not characters, so "é" counts as 2.
            return text.length;
        } catch (Exception e) {
            // No code found, a checksum error and a format error all map to -1.
            return -1;
        }
    }
}
