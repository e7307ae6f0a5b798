package cmcc.gz.gz10086.common.core;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lx100.personal.activity.R;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import cmcc.gz.gz10086.push.PushMessageDetailsActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeStoreActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeWebActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;
import stubserver.StubServer;

/** The scan screen reading a picked picture, and a push notice opened by its id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAndPushTest {

    private static Intent scan(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + text.hashCode());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        Activity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        tap(a.findViewById(R.id.capture_pick));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void scannedCodesOpenTheirPage() throws Exception {
        Intent web = scan("http://127.0.0.1:8086/wap/act.html");
        assertEquals(SettingQRCodeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8086/wap/act.html", web.getStringExtra("url"));
        Intent store = scan("STORE-851-0042");
        assertEquals(SettingQRCodeStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("STORE-851-0042", store.getStringExtra("qr_code"));
    }

    @Test
    public void onlyTheShopsOwnHostOpensInTheShop() throws Exception {
        assertEquals(ShopWebViewActivity.class.getName(), scan("http://203.0.113.21/shop").getComponent().getClassName());
        assertEquals(SettingQRCodeWebActivity.class.getName(), scan("http://203.0.113.210/shop").getComponent().getClassName());
    }

    @Test
    public void pushNoticeShowsItsTextOrClosesWhenUnknown() throws Exception {
        StubServer.start().reset();
        Activity a = Robolectric.buildActivity(PushMessageDetailsActivity.class,
                new Intent().putExtra("cmccPushNoticeId", "p2001")).setup().get();
        for (int i = 0; i < 30 && ((TextView) a.findViewById(R.id.content)).length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((TextView) a.findViewById(R.id.content)).getText().toString().contains("流量已用90%"));
        Activity gone = Robolectric.buildActivity(PushMessageDetailsActivity.class,
                new Intent().putExtra("cmccPushNoticeId", "none")).setup().get();
        for (int i = 0; i < 30 && !gone.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(gone.isFinishing());
    }
}
