package com.cmcc.omp.sdk.rest.qrcodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import cmcc.gz.app.common.base.util.AndroidUtils;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * NATIVE graphics mode makes bitmaps hold real pixels, so the code drawn by qr_encode_text can be
 * read back by qr_decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodecTest {

    @Test
    public void madeCodeDecodesAndTheScanIsLogged() throws Exception {
        StubServer server = StubServer.start();
        // The counts asserted below are read after this reset.
        server.reset();
        Properties account = server.account();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Qr_codec codec = new Qr_codec(activity);
        codec.Init(AndroidUtils.getRemoteUrl() + "/barcci/CodeMakeAndSend", "app", "key");

        Bitmap bmp = codec.qr_encode_text("话费", "余额12.50元");
        assertEquals("1", account.getProperty("sdk2.qr.made"));
        byte[] buf = new byte[1024];
        // A return of 1 means a code was found; the blank bitmap further down gives 0.
        assertEquals(1, codec.qr_decode(bmp, buf));
        String text = "SUB:话费;TXT:余额12.50元;";
        // The buffer holds the text's byte length as four zero-padded digits, then the text. With
        // UTF-8 the text is 30 bytes, so it starts "0030SUB:".
        assertEquals(String.format("%04d", text.getBytes().length) + text, new String(buf, 0, 4 + text.getBytes().length));

        // The scan is logged in the background: this waits up to 100 × 50 ms, idling the main
        // looper. sdk2.qr.scans must already be set, even to empty, or isEmpty() throws.
        for (int i = 0; i < 100 && account.getProperty("sdk2.qr.scans").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, account.getProperty("sdk2.qr.scans"));
        assertTrue(account.getProperty("sdk2.qr.activated") != null);

        assertEquals(0, codec.qr_decode(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), new byte[1024]));
        // With a path the server doesn't answer, encoding gives null and the made count stays at
        // 1.
        codec.Init(AndroidUtils.getRemoteUrl() + "/barcci/none", "app", "key");
        assertNull(codec.qr_encode_url("http://gz.10086.cn"));
        assertEquals("1", account.getProperty("sdk2.qr.made"));
    }
}
