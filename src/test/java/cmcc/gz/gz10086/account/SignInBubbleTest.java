package cmcc.gz.gz10086.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.common.parent.util.FxService;

import com.lx100.personal.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The floating bubble a failed sign-in shows takes the data left from the server once the right password signs in. */
@RunWith(RobolectricTestRunner.class)
public class SignInBubbleTest {

    @Test
    public void aWrongThenTheRightPasswordShowsTheDataLeftInTheBubble() throws Exception {
        StubServer.start().reset();
        Activity login = Robolectric.buildActivity(AccountLoginMainActivity.class).setup().get();
        Screens.type(login, R.id.et_userlogin_phone, Screens.PHONE);
        Screens.type(login, R.id.et_userlogin_password, "654321");
        Screens.tap(login, R.id.bt_userlogin_submit);
        Screens.waitUntil(() -> Screens.shows("手机号码或服务密码错误"));
        // The failed sign-in may start the bubble service several times; this skips to the start
        // with isShow "true".
        Intent bubble = shadowOf(login.getApplication()).getNextStartedService();
        while (!"true".equals(bubble.getStringExtra("isShow"))) {
            bubble = shadowOf(login.getApplication()).getNextStartedService();
        }
        // Robolectric does not run started services, so the service is built and started here with
        // that intent.
        Robolectric.buildService(FxService.class, bubble).create().startCommand(0, 1);
        Screens.type(login, R.id.et_userlogin_password, StubServer.start().account().getProperty("password"));
        Screens.tap(login, R.id.bt_userlogin_submit);
        // The service keeps its layout in a static field, read here by reflection.
        TextView left = (TextView) ((View) ReflectionHelpers.getStaticField(FxService.class, "mFloatLayout")).findViewById(R.id.tv);
        // The bubble shows the server's remaining-data figure only after the right password;
        // getText is a CharSequence, hence contentEquals.
        Screens.waitUntil(() -> "58%".contentEquals(left.getText()));
    }
}
