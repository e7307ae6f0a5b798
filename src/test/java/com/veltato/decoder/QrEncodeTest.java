package com.veltato.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorraro.barcode.generator.qrcode.QRCoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrEncodeTest {

    @Test
    public void encodedBitmapDecodesToTheText() throws Exception {
        // Chinese characters in the query check that non-ASCII text comes back intact.
        String text = "http://gz.10086.cn/app?号码=13800000000";
        Bitmap bmp = new QrEncode(RuntimeEnvironment.getApplication()).AndroidQREncode(text);
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // ZXing reads the ARGB pixels copied above. Only NATIVE graphics mode gives this bitmap
        // real pixel data.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void badInputGivesNoCode() {
        QRCoder coder = new QRCoder();
        assertNull(coder.CreateQrCode("", 0, "M", 4));
        assertNull(coder.CreateQrCode("abc", 0, "X", 4));
        assertNull(new QrEncode(RuntimeEnvironment.getApplication()).AndroidQREncode(null));
        // Version 2 is 25 modules wide, and 4 on each side gives 25 + 2·4 = 33. A lowercase "m" is
        // accepted here.
        assertEquals(25 + 8, coder.CreateQrCode("abc", 2, "m", 4).length);
        assertEquals(1, coder.calcVersion("abc", "H"));
        // calcVersion refuses the lowercase "q" with -1, even though CreateQrCode accepts a
        // lowercase level.
        assertEquals(-1, coder.calcVersion("abc", "q"));
    }
}
