package cmcc.gz.gz10086.account;

import static cmcc.gz.gz10086.account.Screens.PHONE;
import static cmcc.gz.gz10086.account.Screens.signedIn;
import static cmcc.gz.gz10086.account.Screens.shows;
import static cmcc.gz.gz10086.account.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.type;
import static cmcc.gz.gz10086.account.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.StartActFromWap;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.account.ui.activity.SmsVerificationActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.welcome.ui.activity.LoginAgreementActivity;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Signing in on the login screen with the service password, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest {
    private AccountLoginMainActivity screen;

    @Before
    public void open() throws Exception {
        StubServer.start().reset();
        LogoutHelper.logoutDefault();
        screen = Robolectric.buildActivity(AccountLoginMainActivity.class).setup().get();
    }

    private void submit(String phone, String password) {
        type(screen, R.id.et_userlogin_phone, phone);
        type(screen, R.id.et_userlogin_password, password);
        tap(screen, R.id.bt_userlogin_submit);
    }

    @Test
    public void signsInWithNumberAndServicePassword() throws Exception {
        submit(PHONE, "123456");
        waitUntil(() -> screen.isFinishing());
        assertTrue(signedIn());
        assertEquals(PHONE, UserUtil.getUserInfo().getUserMobile());
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() throws Exception {
        submit("", "123456");
        assertTrue(shows("请输入正确的手机号码！"));
        submit(PHONE, "");
        assertTrue(shows("密码不能为空！"));
        submit(PHONE, "654321");
        waitUntil(() -> shows("手机号码或服务密码错误"));
        assertFalse(signedIn());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void afterThreeWrongPasswordsAnSmsCodeSignsIn() throws Exception {
        for (int i = 1; i <= 3; i++) {
            submit(PHONE, "000000");
            String failures = String.valueOf(i);
            waitUntil(() -> failures.equals(StubServer.start().account().getProperty("account.failures." + PHONE)));
        }
        submit(PHONE, "123456");
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmsVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(signedIn());

        SmsVerificationActivity verify = Robolectric.buildActivity(SmsVerificationActivity.class, next).setup().get();
        type(verify, R.id.pwd_et, "999999x");
        tap(verify, R.id.bt_userlogin_submit);
        waitUntil(() -> shows("动态密码错误或已失效"));
        type(verify, R.id.pwd_et, Screens.codeSentTo(PHONE));
        tap(verify, R.id.bt_userlogin_submit);
        waitUntil(() -> signedIn());
    }

    @Test
    public void userAgreementOpensTheClientServiceAgreement() {
        tap(screen, R.id.user_protocol2);
        LoginAgreementActivity page = Robolectric.buildActivity(LoginAgreementActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("示例通信和聚汇客户端服务协议", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void failedServerAnswerShowsTheStatusMessage() {
        Map<String, Object> failed = new HashMap<String, Object>();
        failed.put("success", false);
        failed.put("status", "1302");
        RequestBean request = new RequestBean();
        request.setReqUrl(screen.getString(R.string.http_url_Login_new));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginSort", "01");
        request.setReqParamMap(params);
        screen.onExcute(failed, request);
        assertTrue(shows(ErrorMessageUtil.getErrorMessage("1302")));
        assertFalse(signedIn());
    }

    @Test
    public void backClosesTheLoginAWapLinkAskedFor() {
        Intent link = new Intent(screen, StartActFromWap.class).setData(Uri.parse("com.cmcc.gz10086://flowKeeper?logintype=1"));
        StartActFromWap wap = Robolectric.buildActivity(StartActFromWap.class, link).setup().get();
        AccountLoginMainActivity login = Robolectric.buildActivity(AccountLoginMainActivity.class,
                shadowOf(wap).getNextStartedActivityForResult().intent).setup().get();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    /** A sign-in's day gold is answered before the next test starts (its answer needs the signed-in user). */
    @org.junit.After
    public void goldAnswered() throws Exception {
        if (signedIn()) {
            waitUntil(() -> !"false".equals(cmcc.gz.app.common.base.util.SharedPreferencesUtils.getStringValue(
                    cmcc.gz.app.common.base.util.AndroidUtils.getCurDate("yyyy-MM-dd") + "_login_" + PHONE, "false")));
        }
    }
}
