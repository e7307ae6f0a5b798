package cmcc.gz.gz10086.account;

import static cmcc.gz.gz10086.account.Screens.PHONE;
import static cmcc.gz.gz10086.account.Screens.codeSentTo;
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

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.LoginUserAgreementActivity;
import cmcc.gz.gz10086.account.ui.activity.PassAccountLoginMainActivity;
import cmcc.gz.gz10086.account.ui.activity.RegisterActivity;
import cmcc.gz.gz10086.common.LogoutHelper;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The sign-on login screen: SMS code sign-in, and registering a number there. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeSignInTest {
    private PassAccountLoginMainActivity screen;

    @Before
    public void open() throws Exception {
        StubServer.start().reset();
        LogoutHelper.logoutDefault();
        screen = Robolectric.buildActivity(PassAccountLoginMainActivity.class).setup().get();
        // Switches to the code tab, which holds the fields used below.
        tap(screen, R.id.rb_login_dynamiclogin);
    }

    private void signInWithCode(String phone, String code) {
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_dynamic_password, code);
        tap(screen, R.id.bt_dynamic_submit);
    }

    @Test
    public void signsInWithNumberAndSmsCode() throws Exception {
        type(screen, R.id.et_phone, PHONE);
        // Asks the server to send a code; codeSentTo waits until it has.
        tap(screen, R.id.bt_dynamic_password);
        signInWithCode(PHONE, codeSentTo(PHONE));
        waitUntil(() -> signedIn());
        assertEquals(PHONE, UserUtil.getUserInfo().getUserMobile());
        // the day's sign-in gold is answered before the next test starts
        waitUntil(() -> !"false".equals(SharedPreferencesUtils.getStringValue(
                cmcc.gz.app.common.base.util.AndroidUtils.getCurDate("yyyy-MM-dd") + "_login_" + UserUtil.getUserInfo().getUserId(), "false")));
    }

    @Test
    public void refusesEmptyNumberAndWrongCode() throws Exception {
        type(screen, R.id.et_dynamic_password, "123456");
        assertFalse(screen.findViewById(R.id.bt_dynamic_submit).isEnabled()); // no number: a user can't submit
        type(screen, R.id.et_phone, PHONE);
        tap(screen, R.id.bt_dynamic_password);
        // Waits until a code exists, so the wrong code is refused against a real one.
        codeSentTo(PHONE);
        signInWithCode(PHONE, "000000x");
        waitUntil(() -> shows("验证码错误或已失效"));
        assertFalse(signedIn());
    }

    @Test
    public void registersANumberAfterReadingTheAgreement() throws Exception {
        tap(screen, R.id.tv_register);
        Intent next = shadowOf(screen).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

        tap(register, R.id.user_agreement_tv);
        LoginUserAgreementActivity agreement = Robolectric.buildActivity(LoginUserAgreementActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        tap(agreement, R.id.btn_yes);
        // Agreeing stores the flag under agreeKey and closes the page.
        assertTrue(SharedPreferencesUtils.getBooleanValue(LoginUserAgreementActivity.agreeKey, false));
        assertTrue(agreement.isFinishing());

        String phone = "13900000001";
        assertFalse(register.findViewById(R.id.bt_register).isEnabled()); // until number, code and password are typed
        type(register, R.id.et_phone, phone);
        tap(register, R.id.bt_dynamic_password);
        waitUntil(() -> shows("获取验证码成功"));
        type(register, R.id.et_dynamic_password, codeSentTo(phone));
        type(register, R.id.et_pwd, "abc123");
        tap(register, R.id.bt_register);
        // Agreeing on the agreement page does not tick this checkbox; without the tick registering
        // is refused at once.
        assertTrue(shows("请阅读并同意用户协议！"));
        tap(register, R.id.is_agree_checkbox);
        tap(register, R.id.bt_register);
        // Registering needs the server's answer; the screen closes once it succeeds.
        waitUntil(() -> register.isFinishing());
        assertTrue(shows("注册成功"));

        // Back on the login screen, the new number signs in with the password chosen when
        // registering.
        tap(screen, R.id.rb_login_userlogin);
        type(screen, R.id.et_userlogin_phone, phone);
        type(screen, R.id.et_userlogin_password, "abc123");
        tap(screen, R.id.bt_userlogin_submit);
        waitUntil(() -> signedIn());
        assertEquals(phone, UserUtil.getUserInfo().getUserMobile());
    }
}
