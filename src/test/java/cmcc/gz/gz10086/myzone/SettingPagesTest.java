package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.text;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.setting.ui.activity.SetFaqActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetRecInfoActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeStoreActivity;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Scan-to-order, the FAQ page and the receive-info settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {
    Properties account;

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        account = StubServer.start().account();
        signIn();
    }

    /**
     * Builds the store page as if code had just been scanned. The code travels in the qr_code
     * extra.
     */
    static SettingQRCodeStoreActivity scanned(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingQRCodeStoreActivity.class).putExtra("qr_code", code);
        return Robolectric.buildActivity(SettingQRCodeStoreActivity.class, intent).setup().get();
    }

    @Test
    public void scannedOfferIsOrderedForTheNumber() throws Exception {
        SettingQRCodeStoreActivity store = scanned("STORE-851-0042");
        waitFor(() -> "4G流量包10元".equals(text(store, R.id.title)));
        assertEquals(account.getProperty("phone"), text(store, R.id.phone));
        tap(store.findViewById(R.id.btn_bus));
        waitFor(() -> "办理成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order for this code is stored as phone|B01|R851.
        assertEquals(account.getProperty("phone") + "|B01|R851", account.getProperty("myzone.qrOrders"));
    }

    @Test
    public void unknownCodeOrEmptyNumberOrdersNothing() throws Exception {
        SettingQRCodeStoreActivity store = scanned("NOPE");
        // An unknown code only toasts. The phone field is then cleared to reach the empty-number
        // check.
        waitFor(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) store.findViewById(R.id.phone)).setText("");
        tap(store.findViewById(R.id.btn_bus));
        // The empty number is refused before any order, so qrOrders stays empty.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", account.getProperty("myzone.qrOrders"));
    }

    @Test
    public void faqPageLoadsTheFaqAddress() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.setting_ly_help)); // the 常见问题 row is hidden; 帮助 opens the page
        Intent next = shadowOf(settings).getNextStartedActivity();
        SetFaqActivity faq = Robolectric.buildActivity(SetFaqActivity.class, next).setup().get();
        String url = shadowOf((WebView) faq.findViewById(R.id.setting_faq_webview)).getLastLoadedUrl();
        // Only the prefix is checked. The appName value is not.
        assertTrue(url, url.startsWith("http://127.0.0.1:8086/10086/wap/faq_wap.jsp?appName="));
    }

    @Test
    public void chosenInfoTypesAreSaved() throws Exception {
        SetRecInfoActivity rec = Robolectric.buildActivity(SetRecInfoActivity.class).setup().get();
        ListView types = (ListView) rec.findViewById(R.id.infolist);
        // Rows tapped are 1, 2, 0, 0. Row 0 is switched on and back off, so only rows 1 and 2 are
        // saved, as "11,12".
        tap(types.getChildAt(1));
        tap(types.getChildAt(2));
        tap(types.getChildAt(0));
        tap(types.getChildAt(0));
        tap(rec.findViewById(R.id.btn_back));
        // The choice is saved when back is tapped.
        assertEquals("11,12", SharedPreferencesUtils.getStringValue("recTypeStr", ""));
        assertTrue(rec.isFinishing());
    }
}
