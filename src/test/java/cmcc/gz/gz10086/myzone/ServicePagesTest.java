package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.myZone.multiterminal.MultiTerminalShareActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetBmfwActivity;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Convenience services and 4G multi-terminal sharing. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {
    Properties account;

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        account = StubServer.start().account();
        signIn();
    }

    @Test
    public void convenienceServicesOpenTheirPage() throws Exception {
        SetBmfwActivity page = Robolectric.buildActivity(SetBmfwActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.lv_function);
        // lv_function holds row groups. Wait for two.
        waitFor(() -> rows.getChildCount() == 2);
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        // The first entry is child 1 of the group, not child 0.
        assertEquals("违章查询", ((TextView) first.getChildAt(1).findViewById(R.id.functionName)).getText().toString());
        tap(first.getChildAt(1));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ParticipateActWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8086/wap/car.html", next.getStringExtra("url"));
    }

    @Test
    public void sharingGroupIsCreatedWithAMemberAndTheOwnNumberIsRefused() throws Exception {
        MultiTerminalShareActivity share = Robolectric.buildActivity(MultiTerminalShareActivity.class).setup().get();
        // With no sharing group yet, the page toasts as it loads.
        waitFor(() -> "您还没有多终端共享群".equals(ShadowToast.getTextOfLatestToast()));
        EditText phone = (EditText) share.findViewById(R.id.multiterminal_share_phone_et);
        phone.setText(account.getProperty("phone"));
        tap(share.findViewById(R.id.do_handle_btn));
        // The account's own number is refused, so the share entry stays empty.
        assertEquals("", account.getProperty("myzone.share"));

        phone.setText("13900001111");
        tap(share.findViewById(R.id.do_handle_btn));
        // Adding a member takes the confirm dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        ListView list = (ListView) share.findViewById(R.id.multiterminal_share_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Members are stored in myzone.share as the number followed by '|'.
        assertTrue(account.getProperty("myzone.share").contains("13900001111|"));
    }
}
