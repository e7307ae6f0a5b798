package cmcc.gz.gz10086.fees;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeActivity;
import cmcc.gz.gz10086.farebutler.integralexchange.IntegralExchangeHomeActivity;
import cmcc.gz.gz10086.farebutler.integralexchange.TransferActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralNewActivity;
import cmcc.gz.gz10086.myZone.MyPointActivity;
import com.define.DetailTable;
import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The points home from the points zone's menu, points transfer, its refusals, and the itemised bill table. */
@RunWith(RobolectricTestRunner.class)
public class PointsScreensTest {

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        signIn();
    }

    /** The points home, from the points zone's fee tile that the server's menu (functional area 5) fills. */
    private static IntegralExchangeHomeActivity pointsHome() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "pointZone", null);
        final FareIntegralNewActivity zone = Robolectric.buildActivity(FareIntegralNewActivity.class, in).setup().get();
        TrafficScreensTest.waitUntil(() -> "积分兑话费".contentEquals(((TextView) zone.findViewById(R.id.my_points_fee_tv)).getText()));
        tap(zone.findViewById(R.id.my_points_fee_layout));
        return Robolectric.buildActivity(IntegralExchangeHomeActivity.class, shadowOf(zone).getNextStartedActivity()).setup().get();
    }

    private static TransferActivity transferFromPointsHome() throws Exception {
        IntegralExchangeHomeActivity home = pointsHome();
        tap(home.findViewById(R.id.tv_jfzz));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), next.getComponent().getClassName());
        final TransferActivity t = Robolectric.buildActivity(TransferActivity.class, next).setup().get();
        TrafficScreensTest.waitUntil(() -> "2500".contentEquals(((TextView) t.findViewById(R.id.tv_transfer_points)).getText()));
        return t;
    }

    private static void give(TransferActivity t, String phone, String score) {
        ((EditText) t.findViewById(R.id.et_transfer_phone)).setText(phone);
        ((EditText) t.findViewById(R.id.et_transfer_score)).setText(score);
        tap(t.findViewById(R.id.btn_transfer));
    }

    @Test
    public void givePointsToAnotherNumber() throws Exception {
        final TransferActivity t = transferFromPointsHome();
        give(t, "13900000001", "500");
        TrafficScreensTest.waitUntil(() -> "2000".contentEquals(((TextView) t.findViewById(R.id.tv_transfer_points)).getText()));
        assertEquals("成功转赠500积分", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferRefusals() throws Exception {
        final TransferActivity t = transferFromPointsHome();
        give(t, "123", "5");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        give(t, "13900000001", "0");
        assertEquals("请输入转赠积分", ShadowToast.getTextOfLatestToast());
        give(t, "13900000001", "9000");
        TrafficScreensTest.waitUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2500", ((TextView) t.findViewById(R.id.tv_transfer_points)).getText().toString());
    }

    @Test
    public void pointsBuyFeeFromThePointsHome() throws Exception {
        IntegralExchangeHomeActivity home = pointsHome();
        final GridView kinds = (GridView) home.findViewById(R.id.jfdh_gridView);
        final TextView points = (TextView) home.findViewById(R.id.tv_my_integral);
        TrafficScreensTest.waitUntil(() -> kinds.getAdapter().getCount() == 3 && "2500".contentEquals(points.getText()));
        tapRow(kinds, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("int_type"));
        final ExchangeActivity e = Robolectric.buildActivity(ExchangeActivity.class, next).setup().get();
        final TextView convertible = (TextView) e.findViewById(R.id.tv_convertible_bill);
        TrafficScreensTest.waitUntil(() -> "25 元".contentEquals(convertible.getText()));
        assertEquals("可用积分：2500分", ((TextView) e.findViewById(R.id.flow_used_balance_tv)).getText().toString());
        ((EditText) e.findViewById(R.id.et_fee_exchange)).setText("26");
        tap(e.findViewById(R.id.exchange_btn));
        assertEquals("输入的兑换话费不能超过可兑换话费，请重新输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.et_fee_exchange)).setText("5");
        tap(e.findViewById(R.id.exchange_btn));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TrafficScreensTest.waitUntil(() -> "2000".contentEquals(((TextView) e.findViewById(R.id.tv_my_integral)).getText()));
        assertEquals("成功兑换5元话费", ShadowToast.getTextOfLatestToast());
        assertEquals("93.50", StubServer.start().account().getProperty("balance"));
    }

    @Test
    public void feeExchangeOpensWithNoPointsSavedYet() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class).putExtra("int_type", "3");
        final ExchangeActivity e = Robolectric.buildActivity(ExchangeActivity.class, in).setup().get();
        final TextView convertible = (TextView) e.findViewById(R.id.tv_convertible_bill);
        TrafficScreensTest.waitUntil(() -> "0 元".contentEquals(convertible.getText()));
        tap(e.findViewById(R.id.exchange_btn));
        assertEquals("您暂无可兑换话费！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsBuyADataPackage() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "exchangeFlow", null);
        final ExchangeActivity e = Robolectric.buildActivity(ExchangeActivity.class, in).setup().get();
        final GridView offers = (GridView) e.findViewById(R.id.flow_gridView);
        TrafficScreensTest.waitUntil(() -> offers.getAdapter().getCount() == 2);
        tapRow(offers, 1);
        tap(e.findViewById(R.id.flow_exchange_btn));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TrafficScreensTest.waitUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        tapRow(offers, 0);
        tap(e.findViewById(R.id.flow_exchange_btn));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TrafficScreensTest.waitUntil(() -> "1500".contentEquals(((TextView) e.findViewById(R.id.tv_my_integral)).getText()));
        assertEquals("成功兑换100M", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsTileShowsThePoints() throws Exception {
        FareHomeActivity home = Robolectric.buildActivity(FareHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_integral));
        final FareIntegralActivity a = Robolectric.buildActivity(FareIntegralActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TrafficScreensTest.waitUntil(() -> "2500分".contentEquals(((TextView) a.findViewById(R.id.tv_integral)).getText()));
        final LinearLayout months = (LinearLayout) a.findViewById(R.id.ll_integral_detail);
        TrafficScreensTest.waitUntil(() -> months.getChildCount() == 7);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -6);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(first.getTime()),
                ((TextView) months.getChildAt(0).findViewById(R.id.tv_EndMonthScore)).getText().toString());
    }

    @Test
    public void pointsZoneFromMyPointsShowsThePointsAndOpensTheDataExchange() throws Exception {
        MyPointActivity mine = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        tap(mine.findViewById(R.id.mypoint_exchange));
        final FareIntegralNewActivity a = Robolectric.buildActivity(FareIntegralNewActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        TrafficScreensTest.waitUntil(() -> "2500".contentEquals(((TextView) a.findViewById(R.id.my_points)).getText())
                && "积分专区".contentEquals(((TextView) a.findViewById(R.id.centerTitle)).getText()));
        tap(a.findViewById(R.id.my_points_traffic_layout));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("int_type"));
        assertEquals("2500", next.getStringExtra("TotalBalance"));
    }

    /** Taps the i-th row of a grid or list once it has laid its rows out. */
    private static void tapRow(AdapterView<?> rows, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(rows.getChildAt(i - rows.getFirstVisiblePosition()));
    }

    @Test
    public void itemisedBillTable() {
        List<Object> rows = new ArrayList<Object>();
        Map<Integer, Object> row = new java.util.HashMap<Integer, Object>();
        row.put(0, "2024-03-01 10:00");
        row.put(4, "0.15");
        rows.add(row);
        Gz10086Application.itemMap.put("arrayid", R.array.sms_detail);
        Gz10086Application.itemMap.put("listMap", rows);
        Intent i = new Intent().putExtra("mStartTimeStr", "20240301").putExtra("mEndTimeStr", "20240331")
                .putExtra("totalCharge", 0.15d);
        DetailTable d = Robolectric.buildActivity(DetailTable.class, i).setup().get();
        TableLayout table = d.table;
        assertEquals(2, table.getChildCount());
        assertEquals("0.15", ((TextView) ((android.view.ViewGroup) table.getChildAt(1)).getChildAt(4)).getText().toString());
        assertEquals("20240301 - 20240331\n共1条，合计0.15元", d.summary.getText().toString());
    }
}
