package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.text;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.farebutler.ui.activity.PaymentHistoryActivityNew;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMain;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMainNew;
import cmcc.gz.gz10086.myZone.MoreActivity;
import cmcc.gz.gz10086.myZone.MyDataActivity;
import cmcc.gz.gz10086.myZone.MyNewMobileActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingActivity;
import cmcc.gz.gz10086.start.Screens;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The personal centre screens: number, sign-in state, the fee notification, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class CentreScreensTest {
    Properties account;
    String masked;

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        account = StubServer.start().account();
        signIn();
        // Keeps the first three and last four digits, so 13900001111 gives 139****1111. The phone
        // must have at least 7 characters.
        masked = account.getProperty("phone").substring(0, 3) + "****" + account.getProperty("phone").substring(7);
    }

    /**
     * Signed out means no user info, or user info with an empty user id.
     */
    static boolean signedOut() {
        return UserUtil.getUserInfo() == null || "".equals(UserUtil.getUserInfo().getUserId());
    }

    static void confirmDialog() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
    }

    @Test
    public void myDataShowsTheNumberAndPostsTheFeeNotification() throws Exception {
        // A static flag, so it carries over between tests. Each test that depends on it sets it
        // before building the screen.
        MainUITabMain.isFirstLaunch = false;
        ActivityController<MyDataActivity> c = Robolectric.buildActivity(MyDataActivity.class).setup();
        MyDataActivity data = c.get();
        assertEquals(masked, text(data, R.id.my_data_phone));
        assertEquals("退出", text(data, R.id.my_data_login));
        String fee = account.getProperty("balance") + "元";
        waitFor(() -> fee.equals(SharedPreferencesUtils.getStringValue("commFee", "")));
        // Pause and resume re-run the screen's resume step after the fee is cached, so the
        // notification it posts carries the fee.
        c.pause().resume();
        NotificationManager nm = (NotificationManager) data.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's remote views are inflated here to read the text actually shown.
        View shown = shadowOf(nm).getNotification(0).contentView.apply(data, null);
        assertEquals(fee, ((TextView) shown.findViewById(R.id.notification_view_totle_balance)).getText().toString());
        assertEquals("刷新", ((TextView) shown.findViewById(R.id.notification_view_refresh_button)).getText().toString());

        tap(data.findViewById(R.id.my_data_login));
        // The positive button confirms signing out.
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> signedOut());
        // Signing out reopens the data screen. It is built from that intent to see the signed-out
        // state and the notification's 快速登录 button.
        MyDataActivity again = Robolectric.buildActivity(MyDataActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
        assertEquals("登录", text(again, R.id.my_data_login));
        shown = shadowOf(nm).getNotification(0).contentView.apply(again, null);
        assertEquals("快速登录", ((TextView) shown.findViewById(R.id.notification_view_refresh_button)).getText().toString());
    }

    @Test
    public void settingsStatusBarSwitchShowsTheFeeThenCancelsItForMyDataToo() throws Exception {
        MainUITabMain.isFirstLaunch = false;
        // A static, cleared so the notification views are built anew in this test.
        MainUITabMainNew.remoteViews = null;
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        String fee = account.getProperty("balance") + "元";
        waitFor(() -> fee.equals(SharedPreferencesUtils.getStringValue("commFee", "")));
        c.pause().resume();
        NotificationManager nm = (NotificationManager) c.get().getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = shadowOf(nm).getNotification(0).contentView.apply(c.get(), null);
        assertEquals(fee, ((TextView) shown.findViewById(R.id.tv_bill)).getText().toString());
        assertEquals("1897.5M", ((TextView) shown.findViewById(R.id.tv_flow)).getText().toString()); // data left

        tap(c.get().findViewById(R.id.setting_btn_ztltx)); // 状态栏提醒 off
        assertEquals(false, ((CompoundButton) c.get().findViewById(R.id.setting_btn_ztltx)).isChecked());
        assertNull(shadowOf(nm).getNotification(0));
        // Opening the data screen afterwards must not bring the cancelled notification back.
        Robolectric.buildActivity(MyDataActivity.class).setup();
        assertNull(shadowOf(nm).getNotification(0));
    }

    @Test
    public void myMobileShowsPlanDataAndUnreadCounts() throws Exception {
        MyNewMobileActivity mobile = Robolectric.buildActivity(MyNewMobileActivity.class).setup().get();
        assertEquals(masked, text(mobile, R.id.mobile_phone_number1));
        waitFor(() -> account.getProperty("business.mainOffer").equals(text(mobile, R.id.mobile_phone_package_tv)));
        // Both unread counts come from separate requests, so the test waits until both have
        // arrived.
        waitFor(() -> "2".equals(text(mobile, R.id.tv_lp_num)) && "3".equals(text(mobile, R.id.tv_no_read_email)));
        assertEquals("1898M", text(mobile, R.id.flow_tv));
        assertEquals("465分钟", text(mobile, R.id.phone_time));
        assertEquals(account.getProperty("fees.points"), text(mobile, R.id.mobile_phone_integral));
        assertEquals("话费余额", text(mobile, R.id.my_mobile_common_fee_title)); // no arrears
        assertEquals("88.5元", text(mobile, R.id.mobile_common_fee));
    }

    @Test
    public void paymentHistoryShowsTheSixMonthsTheServerAnswers() throws Exception {
        MyNewMobileActivity mobile = Robolectric.buildActivity(MyNewMobileActivity.class).setup().get();
        // Clears screens started while loading, so the peek below sees only the history screen.
        shadowOf(mobile).clearNextStartedActivities();
        View row = mobile.findViewById(R.id.history_submit_fee_layout);
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true); // scrolled to, as a user does
        tap(row);
        // The history screen is started after the tap answers, not during it.
        waitFor(() -> shadowOf(mobile).peekNextStartedActivity() != null);
        Activity history = Screens.next(mobile);
        assertEquals(PaymentHistoryActivityNew.class, history.getClass());
        // One pager page for each of the six months the server answers.
        assertEquals(6, ((ViewPager) history.findViewById(R.id.mpager)).getAdapter().getCount());
    }

    @Test
    public void moreScreenSignsOut() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("退出账号", text(more, R.id.tv_more_log));
        tap(more.findViewById(R.id.tv_more_log));
        confirmDialog();
        assertTrue(signedOut());
        // The label flips to 登录 on the same screen, without reopening it.
        assertEquals("登录", text(more, R.id.tv_more_log));
    }

    @Test
    public void settingsSignOut() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("退出账号", text(settings, R.id.bt_logout));
        tap(settings.findViewById(R.id.bt_logout));
        confirmDialog();
        assertTrue(signedOut());
        assertEquals("登录", text(settings, R.id.bt_logout));
    }
}
