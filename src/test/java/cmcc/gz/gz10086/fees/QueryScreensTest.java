package cmcc.gz.gz10086.fees;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.businesssearch.ui.activity.BillFragment;
import cmcc.gz.gz10086.businesssearch.ui.activity.BusinessFragment;
import cmcc.gz.gz10086.businesssearch.ui.activity.BusinessSearchActivity;
import cmcc.gz.gz10086.businesssearch.ui.activity.IntegralQueryFragment;
import cmcc.gz.gz10086.businesssearch.ui.activity.PersonInfoFragment;
import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.consume.ConsumeAnalysActivity;
import cmcc.gz.gz10086.consume.ConsumeRecommendActivity;
import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeBillActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivity;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;
import cmcc.gz.gz10086.query.ui.activity.QueryMainActivity;
import cmcc.gz.gz10086.start.Screens;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The query home, the services it lists, the query page's tabs, and points spent on fees from the exchange page. */
@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {
    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        server = StubServer.start();
        server.reset();
        signIn();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void queryHomeShowsFeesAndOpensTheServiceList() throws Exception {
        final QueryMainActivity home = (QueryMainActivity) Screens.fromBusinessTab(5);
        TrafficScreensTest.waitUntil(() -> text(home, R.id.sshf).contains("23.40"));
        assertEquals(true, text(home, R.id.hfye).contains("88.50"));
        Screens.tap(home.findViewById(R.id.ywcx_lay));
        Intent next = shadowOf(home).getNextStartedActivity();
        final BusinessQueryActivity offers = Robolectric.buildActivity(BusinessQueryActivity.class, next).setup().get();
        final ListView vas = (ListView) offers.findViewById(R.id.vasOffer_list);
        TrafficScreensTest.waitUntil(() -> vas.getAdapter() != null && vas.getAdapter().getCount() == 2);
        Screens.tap(home.findViewById(R.id.hfgg_lay));
        assertEquals(FareHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static View tab(BusinessSearchActivity a, Class<?> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static boolean shows(View tab, int id, String text) {
        return tab != null && text.equals(((TextView) tab.findViewById(id)).getText().toString());
    }

    private static int count(View tab, int id) {
        return ((GridView) tab.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void queryTabsShowTheBillsOffersPointsAndProfile() throws Exception {
        final BusinessSearchActivity a = (BusinessSearchActivity) Screens.fromBusinessTab(6);
        TrafficScreensTest.waitUntil(() -> shows(tab(a, BillFragment.class), R.id.tv_balance, "88.50元"));
        View bill = tab(a, BillFragment.class);
        assertEquals("1897.5M", ((TextView) bill.findViewById(R.id.tv_dataflow)).getText().toString());
        assertEquals(6, count(bill, R.id.monthbill_gridView));
        assertEquals(2, count(bill, R.id.recommondhot_gridView));
        Screens.tap(bill.findViewById(R.id.billbalance_btn));
        final android.app.Activity balance = Screens.next(a);
        TrafficScreensTest.waitUntil(() -> text(balance, R.id.tv_balance_value).equals("88.50元"));
        assertEquals("23.40元", text(balance, R.id.tv_realtime_fee));
        Screens.tap(a.findViewById(R.id.rb_business));
        TrafficScreensTest.waitUntil(() -> shows(tab(a, BusinessFragment.class), R.id.tv_existpackage, "4G飞享套餐38元"));
        assertEquals(1, count(tab(a, BusinessFragment.class), R.id.valueadd_gridView));
        Screens.tap(a.findViewById(R.id.rb_integral));
        TrafficScreensTest.waitUntil(() -> shows(tab(a, IntegralQueryFragment.class), R.id.bs_iq_grade, "2500"));
        Screens.tap(a.findViewById(R.id.rb_star));
        TrafficScreensTest.waitUntil(() -> tab(a, PersonInfoFragment.class) != null
                && ((RatingBar) tab(a, PersonInfoFragment.class).findViewById(R.id.bs_pi_startbar)).getNumStars() == 3);
        assertEquals(2, count(tab(a, PersonInfoFragment.class), R.id.recommondhot_gridView));
    }

    private static void exchange(ExchangeBillActivity a, String fee) {
        ((EditText) a.findViewById(R.id.fee_exchange_et)).setText(fee);
        Screens.tap(a.findViewById(R.id.exchange_btn));
    }

    @Test
    public void pointsBuyFeeWithinWhatTheyCover() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "exchangeBill", null);
        final ExchangeBillActivity a = Robolectric.buildActivity(ExchangeBillActivity.class, in).setup().get();
        TrafficScreensTest.waitUntil(() -> text(a, R.id.exchange_used_fee_tv).equals("可换话费：25元"));
        assertEquals("兑换规则：100分=1元", text(a, R.id.exchange_rule_tv));
        exchange(a, "0");
        assertEquals("话费兑换最低起兑点为1元！", ShadowToast.getTextOfLatestToast());
        exchange(a, "26");
        assertEquals("输入的兑换话费不能超过可兑换话费，请重新输入！", ShadowToast.getTextOfLatestToast());
        exchange(a, "5");
        Screens.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TrafficScreensTest.waitUntil(() -> text(a, R.id.exchange_used_balance_tv).equals("可用积分：2000分"));
        assertEquals("成功兑换5元话费", ShadowToast.getTextOfLatestToast());
        assertEquals("93.50", server.account().getProperty("balance"));
    }

    @Test
    public void consumptionAnalysisAndItsPlanRecommendations() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "consumeAnalys", null);
        final ConsumeAnalysActivity a = Robolectric.buildActivity(ConsumeAnalysActivity.class, in).setup().get();
        TrafficScreensTest.waitUntil(() -> text(a, R.id.text_offer_fee).equals("月均套餐和固定费用：18.00"));
        assertEquals("月均套餐外费用：35.12", text(a, R.id.text_offer_out_fee));
        assertEquals("月均套餐外通话费用：23.30", text(a, R.id.text_offer_out_call_fee));
        Screens.tap(a.findViewById(R.id.but_check_charge));
        final ConsumeRecommendActivity r = Robolectric.buildActivity(ConsumeRecommendActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView offers = (ListView) r.findViewById(R.id.consume_list);
        TrafficScreensTest.waitUntil(() -> offers.getAdapter().getCount() == 2);
    }

    @Test
    public void planRecommendationsShowAgainAfterACustomBudget() throws Exception {
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "consumeAnalys", null);
        final ConsumeAnalysActivity a = Robolectric.buildActivity(ConsumeAnalysActivity.class, in).setup().get();
        TrafficScreensTest.waitUntil(() -> text(a, R.id.text_offer_fee).equals("月均套餐和固定费用：18.00"));
        Screens.tap(a.findViewById(R.id.but_check_charge));
        final ConsumeRecommendActivity r = Robolectric.buildActivity(ConsumeRecommendActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView offers = (ListView) r.findViewById(R.id.consume_list);
        TrafficScreensTest.waitUntil(() -> offers.getAdapter().getCount() == 2);
        ((EditText) r.findViewById(R.id.consume_charge_count)).setText("50");
        Screens.tap(r.findViewById(R.id.text_custom_option));
        Screens.tap(r.findViewById(R.id.leftImage));
        assertEquals(2, offers.getAdapter().getCount());
    }

}
