package cmcc.gz.gz10086.fees;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.farebutler.ui.activity.FareMonthActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHistoryActivity20170411;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHistoryActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.CarefreeCardActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareComboActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeGatherActivityNewNow;
import cmcc.gz.gz10086.farebutler.ui.activity.FareDetailBillFragmentActivity;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.farebutler.ui.activity.PaymentHistoryActivityNew;
import cmcc.gz.gz10086.farebutler.ui.activity.FareDetailBillActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivityNew;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeGatherActivityNew;
import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.start.Screens;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Balance, past bills, a month's fees, payments and the carefree card as the fee screens show them. */
@RunWith(RobolectricTestRunner.class)
public class FeeScreensTest {

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        signIn();
    }

    @Test
    public void feeHomeShowsBalanceAndThisMonthsFees() throws Exception {
        final FareHomeActivity a = Robolectric.buildActivity(FareHomeActivity.class).setup().get();
        final TextView remain = (TextView) a.findViewById(R.id.textViewRemain);
        TrafficScreensTest.waitUntil(() -> remain.getText().length() > 0);
        assertEquals("88.5", remain.getText().toString());
        assertEquals("23.4", ((TextView) a.findViewById(R.id.textViewUsed)).getText().toString());
        assertEquals("111.9", ((TextView) a.findViewById(R.id.textViewTotal)).getText().toString());
    }

    @Test
    public void billHistoryListsPastMonthsAndTheirSumAndOpensAMonth() throws Exception {
        FareHomeActivity home = Robolectric.buildActivity(FareHomeActivity.class).setup().get();
        Screens.tap(home.findViewById(R.id.ll_his));
        final android.app.Activity a = Screens.next(home);
        final LinearLayout months = (LinearLayout) a.findViewById(R.id.ll_his_detail);
        TrafficScreensTest.waitUntil(() -> months.getChildCount() == 6);
        assertEquals("356.7", ((TextView) a.findViewById(R.id.tv_his)).getText().toString());
        assertEquals("消费 58.00元", ((TextView) months.getChildAt(0).findViewById(R.id.tv_mouth_doller)).getText().toString());
        Screens.tap(months.getChildAt(5));
        assertEquals(FareMonthActivity.class, Screens.next(a).getClass());
    }

    @Test
    public void billHistorySumStaysTheSameAfterAPullToRefresh() throws Exception {
        FareHomeActivity home = Robolectric.buildActivity(FareHomeActivity.class).setup().get();
        Screens.tap(home.findViewById(R.id.ll_his));
        final FareHistoryActivity a = (FareHistoryActivity) Screens.next(home);
        TrafficScreensTest.waitUntil(() -> ((LinearLayout) a.findViewById(R.id.ll_his_detail)).getChildCount() == 6);
        a.refreshActivity(); // what a pull on the page calls
        TrafficScreensTest.waitUntil(() -> ((LinearLayout) a.findViewById(R.id.ll_his_detail)).getChildCount() == 6);
        assertEquals("356.7", ((TextView) a.findViewById(R.id.tv_his)).getText().toString());
    }

    @Test
    public void monthFeesWithItemsAndDataLeft() throws Exception {
        Intent last = new Intent(RuntimeEnvironment.getApplication(), FareHistoryActivity20170411.class).putExtra("month", 5);
        final FareHistoryActivity20170411 a = Robolectric.buildActivity(FareHistoryActivity20170411.class, last).setup().get();
        final TextView total = (TextView) a.findViewById(R.id.tv_tm_used);
        TrafficScreensTest.waitUntil(() -> total.getText().length() > 0);
        assertEquals("60.20", total.getText().toString());
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_meal_detail)).getAdapter().getCount());
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_meal_remain)).getAdapter().getCount());
        // the arrow turns the figure to the special fees
        Screens.tap(a.findViewById(R.id.iv_btn_change));
        assertEquals(true, a.findViewById(R.id.ll_special).isShown());
    }

    @Test
    public void billKeeperShowsThisMonthsFeesByGroup() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "billKeeper", null);
        final FareHomeGatherActivityNew a = Robolectric.buildActivity(FareHomeGatherActivityNew.class, in).setup().get();
        TrafficScreensTest.waitUntil(() -> "23.40元".contentEquals(((TextView) a.findViewById(R.id.tv_totalfee)).getText()));
        assertEquals(2, ((ListView) a.findViewById(R.id.phone_detail_list)).getAdapter().getCount());
        Screens.tap(a.findViewById(R.id.rb_callBill));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.mpager)).getCurrentItem());
    }

    @Test
    public void feeHomeShowsThisMonthsTotalThenAPickedMonthsAndTheCallDetails() throws Exception {
        final FareHomeActivityNew a = Robolectric.buildActivity(FareHomeActivityNew.class).setup().get();
        final TextView total = (TextView) a.findViewById(R.id.tv_totalfee);
        TrafficScreensTest.waitUntil(() -> "23.40元".contentEquals(total.getText()));
        // the month bar holds the six months up to this one: the fifth is last month
        Screens.tap(((android.view.ViewGroup) a.findViewById(R.id.rg_bar)).getChildAt(4));
        TrafficScreensTest.waitUntil(() -> "60.20元".contentEquals(total.getText()));
        Screens.tap(a.findViewById(R.id.rb_callBill));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.mpager)).getCurrentItem());
    }

    @Test
    public void feeHomeStillPicksAMonthAfterTheScreenIsRecreated() throws Exception {
        org.robolectric.android.controller.ActivityController<FareHomeActivityNew> c = Robolectric.buildActivity(FareHomeActivityNew.class).setup();
        TrafficScreensTest.waitUntil(() -> "23.40元".contentEquals(((TextView) c.get().findViewById(R.id.tv_totalfee)).getText()));
        c.recreate(); // as a turn of the phone does
        final FareHomeActivityNew a = c.get();
        final TextView total = (TextView) a.findViewById(R.id.tv_totalfee);
        TrafficScreensTest.waitUntil(() -> "23.40元".contentEquals(total.getText()));
        Screens.tap(((android.view.ViewGroup) a.findViewById(R.id.rg_bar)).getChildAt(4));
        TrafficScreensTest.waitUntil(() -> "60.20元".contentEquals(total.getText()));
    }

    @Test
    public void paymentHistoryListsEveryPayment() throws Exception {
        final FareDetailBillActivity a = Robolectric.buildActivity(FareDetailBillActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.payment_history_list);
        TrafficScreensTest.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rv_null).getVisibility());
    }

    @Test
    public void carefreeCardShowsEachCardsBill() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "freecard", null);
        final CarefreeCardActivity a = Robolectric.buildActivity(CarefreeCardActivity.class, in).setup().get();
        final ListView bill = (ListView) a.findViewById(R.id.carefree_lv_meal_detail);
        TrafficScreensTest.waitUntil(() -> bill.getAdapter() != null && bill.getAdapter().getCount() == 2);
        assertEquals(true, ((TextView) a.findViewById(R.id.carefreecard_tv_fu_card)).getText().toString().startsWith("副卡"));
        Screens.tap(a.findViewById(R.id.carefree_ll_whatmonth_bt));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView months = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String lastMonth = ((TextView) months.getChildAt(1).findViewById(R.id.mypopview_tv)).getText().toString();
        Screens.tap(months.getChildAt(1));
        assertEquals(lastMonth, ((TextView) a.findViewById(R.id.carefree_tv_month)).getText().toString());
        Screens.tap(a.findViewById(R.id.carefree_rl_fu_btn));
        Screens.tap(a.findViewById(R.id.carefree_tv_search_btn));
        TrafficScreensTest.waitUntil(() -> bill.getAdapter().getCount() == 1);
    }
    @Test
    public void planTileShowsWhatIsLeftAndOrdersAnOffer() throws Exception {
        FareHomeActivity home = Robolectric.buildActivity(FareHomeActivity.class).setup().get();
        Screens.tap(home.findViewById(R.id.ll_combo));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FareComboActivity.class.getName(), next.getComponent().getClassName());
        final FareComboActivity a = Robolectric.buildActivity(FareComboActivity.class, next).setup().get();
        final LinearLayout items = (LinearLayout) a.findViewById(R.id.ll_combo_detail);
        final ListView offers = (ListView) a.findViewById(R.id.recommend_lay).findViewById(R.id.listview);
        TrafficScreensTest.waitUntil(() -> items.getChildCount() == 3 && offers.getAdapter().getCount() == 2);
        assertEquals("4G飞享套餐38元", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("剩余 723.5M", ((TextView) items.getChildAt(0).findViewById(R.id.tv_sy)).getText().toString());
        Screens.tap(offers.getChildAt(0).findViewById(R.id.handle_btn));
        TrafficScreensTest.waitUntil(() -> "业务办理成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("|OF1001|", StubServer.start().account().getProperty("fees.ordered"));
    }

    @Test
    public void planOffersOrderedAllGoAfterAPullToRefresh() throws Exception {
        FareMonthTest.orderEveryOfferThenRefresh(R.id.ll_combo, FareComboActivity.class);
    }

    @Test
    public void feeHomeOpensThePaymentHistoryWithTheServersMonths() throws Exception {
        PaymentHistoryActivityNew.historyData = new java.util.ArrayList<>(); // as right after a start
        android.app.Activity query = Screens.fromBusinessTab(5);
        Screens.tap(query.findViewById(R.id.hfgg_lay));
        FareHomeActivity home = (FareHomeActivity) Screens.next(query);
        Screens.tap(home.findViewById(R.id.ll_payment_history));
        TrafficScreensTest.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        android.app.Activity history = Screens.next(home);
        ViewPager pager = (ViewPager) history.findViewById(R.id.mpager);
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(5).getView().findViewById(R.id.payment_history_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("100.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_payment_amount)).getText().toString());
        assertEquals(new java.text.SimpleDateFormat("yyyyMM01").format(new java.util.Date()), ((TextView) list.getChildAt(0).findViewById(R.id.tv_payment_date)).getText().toString());
        Screens.tap(history.findViewById(R.id.rb_lastMonth));
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void itemisedCallsOfThisMonthBehindPasswordAndCode() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "billDetail", null);
        FareDetailBillFragmentActivity a = Robolectric.buildActivity(FareDetailBillFragmentActivity.class, in).setup().get();
        Screens.tap(a.findViewById(R.id.rv_callBill));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screens.tap(d.findViewById(R.id.get_validate));
        TrafficScreensTest.waitUntil(() -> "验证码已下发".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((TextView) d.findViewById(R.id.get_prize_post_input_validate)).setText(StubServer.start().account().getProperty("business.smsCode"));
        ((TextView) d.findViewById(R.id.get_prize_post_input_service)).setText("654321");
        Screens.tap(d.findViewById(R.id.app_notice_dialog_layout_sure));
        TrafficScreensTest.waitUntil(() -> "服务密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((TextView) d.findViewById(R.id.get_prize_post_input_service)).setText("123456");
        Screens.tap(d.findViewById(R.id.app_notice_dialog_layout_sure));
        TrafficScreensTest.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(0.15d, shadowOf(a).getNextStartedActivity().getDoubleExtra("totalCharge", 0), 0.001);
        assertEquals(1, ((java.util.List<?>) Gz10086Application.itemMap.get("listMap")).size());
    }
    @Test
    public void planTileKeepsItsOffersAfterAnOrder() throws Exception {
        FareHomeActivity home = Robolectric.buildActivity(FareHomeActivity.class).setup().get();
        Screens.tap(home.findViewById(R.id.ll_combo));
        final FareComboActivity a = Robolectric.buildActivity(FareComboActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView offers = (ListView) a.findViewById(R.id.recommend_lay).findViewById(R.id.listview);
        TrafficScreensTest.waitUntil(() -> offers.getAdapter().getCount() == 2);
        Screens.tap(offers.getChildAt(0).findViewById(R.id.handle_btn));
        TrafficScreensTest.waitUntil(() -> "业务办理成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(2, offers.getAdapter().getCount());
    }

    @Test
    public void planLeftShowsTheDataPackages() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "packageSurplus", null);
        final FareHomeGatherActivityNewNow a = Robolectric.buildActivity(FareHomeGatherActivityNewNow.class, in).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.v_lv_tcmx);
        TrafficScreensTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("3272M", ((TextView) a.findViewById(R.id.tv_tcyl_mzl)).getText().toString());
        assertEquals("1897.5M", ((TextView) a.findViewById(R.id.tv_tcyl_myl)).getText().toString());
    }
}
