package cmcc.gz.gz10086.account;

import static cmcc.gz.gz10086.account.Screens.PHONE;
import static cmcc.gz.gz10086.account.Screens.codeSentTo;
import static cmcc.gz.gz10086.account.Screens.shows;
import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.account.Screens.signedIn;
import static cmcc.gz.gz10086.account.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.type;
import static cmcc.gz.gz10086.account.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;

import com.lx100.personal.activity.R;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The code SMS filling the sign-in screen's code field, and the automatic sign-in at the next start. */
@RunWith(RobolectricTestRunner.class)
public class CodeSmsAndAutoSignInTest {

    @Before
    public void server() throws Exception {
        // Each test begins from a reset server, with no code or counter left from an earlier test.
        StubServer.start().reset();
    }

    /** Delivers an SMS from 10086 as Android does: an SMS-DELIVER PDU (UCS-2 text) in SMS_RECEIVED. */
    private static void smsArrives(String text) {
        // UTF-16BE matches the UCS-2 coding the PDU declares, so the Chinese text arrives intact.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // 17 header bytes; the last one carries the body's length in bytes, so the count passed to
        // write must stay 17.
        pdu.write(new byte[] {0, 4, 5, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0, 8, 0x62, 0x21, 0x41, 0x21, 0, 0, 0, (byte) body.length}, 0, 17);
        pdu.write(body, 0, body.length);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Receivers run on the main looper; idling delivers the broadcast before the caller checks
        // the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCodeSmsFillsTheCodeAndSignsIn() throws Exception {
        Activity login = Robolectric.buildActivity(AccountLoginMainActivity.class).setup().get();
        tap(login, R.id.rb_login_dynamiclogin);
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.bt_dynamic_password);
        String code = codeSentTo(PHONE);
        // Waits until the screen confirms the code was sent, and only then delivers the SMS.
        waitUntil(() -> shows("动态密码已发送，请注意查收"));
        smsArrives("您的动态密码为" + code + "，5分钟内有效，请勿告诉他人。");
        // The test never types the code; the field must be filled from the SMS text alone.
        assertEquals(code, ((TextView) login.findViewById(R.id.et_dynamic_password)).getText().toString());
        tap(login, R.id.bt_dynamic_submit);
        waitUntil(() -> signedIn());
        // the day's sign-in gold is answered before the next test starts
        waitUntil(() -> !"false".equals(SharedPreferencesUtils.getStringValue(AndroidUtils.getCurDate("yyyy-MM-dd") + "_login_" + PHONE, "false")));
    }

    @Test
    public void automaticSignInKeepsTheUserSignedInAtTheNextStart() throws Exception {
        signIn();
        // the welcome screen signs in again with what the sign-in screen stored; a refused sign-in signs the user out
        cmcc.gz.gz10086.start.Screens.launch();
        cmcc.gz.gz10086.start.Screens.settle();
        assertTrue(signedIn());
    }
}
