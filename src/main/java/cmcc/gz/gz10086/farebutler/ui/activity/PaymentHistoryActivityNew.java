/*
 * Shows six months of payment history as swipeable pages with a matching row of month radio
 * buttons, and fills a promotional banner above them from server calls. onCreate labels the tabs,
 * builds the pager from the static historyData and opens the page named in the intent. It then
 * reports the promotion remembered in the per-user store and asks for the integrated banner.
 * onExcute handles each response by its URL and falls back to the type-6 banner request when the
 * integrated call returns a failed inner result or an empty list. The ids of the promotion shown
 * are written to the per-user store, and onDestroy clears that store.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.PrefsStore;
import cmcc.gz.gz10086.common.RecommendUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.operating.OperatingBannerBinder;
import cmcc.gz.gz10086.main.operating.OperatingJumper;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentHistoryActivityNew extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    /**
     * Static, shared list with one inner list of row maps per page: index 0 is five months ago and
     * index 5 is this month. It is filled outside this class before the activity starts.
     */
    public static List<List<Map<String, Object>>> historyData = new ArrayList<List<Map<String, Object>>>();
    private PaymentHistoryFragment monthFragment;
    public Context context;
    /**
     * Pager page index, where 0 is five months ago and 5 is the current month.
     */
    private int historyIndex = 5;
    private LinearLayout payHistoryLayout;
    private TextView contentText, promoText;
    private RadioButton rbLast5Month, rbLast4Month, rbLast3Month, rbLast2Month, rbLastMonth, rbThisMonth;
    private String compInstId;
    private String recomId;
    private String offerId;
    /**
     * Source type passed to OperatingJumper when the integrated banner is clicked.
     */
    private String sourceType = "1";
    private int currentMonth;
    /**
     * Per-user preference store, set only in requestMarketingFeedback when the user is logged in.
     */
    private PrefsStore userStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = PaymentHistoryActivityNew.this;
        setContentView(R.layout.activity_payment_history_new);
        // 设置标题
        setHeadView(R.drawable.common_return_button, "", "历史交费", 0, "", true, null, null, null);
        mViewPager = (ViewPager) findViewById(R.id.mpager);
        rbThisMonth = (RadioButton) findViewById(R.id.rb_thisMonth);
        rbLastMonth = (RadioButton) findViewById(R.id.rb_lastMonth);
        rbLast2Month = (RadioButton) findViewById(R.id.rb_last2Month);
        rbLast3Month = (RadioButton) findViewById(R.id.rb_last3Month);
        rbLast4Month = (RadioButton) findViewById(R.id.rb_last4Month);
        rbLast5Month = (RadioButton) findViewById(R.id.rb_last5Month);
        // Sets the adapter before setCurrentItem below, so the requested page can actually be
        // selected.
        initMonthTabs();
        // Registered before the page is chosen, so a page change made here checks the matching
        // radio button through onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        // Page requested by the caller; the default of 5 opens the current month.
        historyIndex = getIntent().getIntExtra("historyIndex", 5);
        mViewPager.setCurrentItem(historyIndex);
        do_Calnenix_log("历史交费");
        payHistoryLayout = (LinearLayout) findViewById(R.id.payhistory_ll_yyw);
        contentText = (TextView) findViewById(R.id.content);
        promoText = (TextView) findViewById(R.id.content);

        // Must run before the banner query: it copies the stored ids into fields and sends them,
        // and the banner response later overwrites both the fields and the stored ids.
        requestMarketingFeedback();
        // 查询历史缴费上端一体化运营位
        requestIntegratedOperating();
    }

    /**
     * Reports the promotion whose ids are left in the user store, using code "12". Nothing is sent
     * unless the user is logged in and all three ids are non-empty.
     */
    private void requestMarketingFeedback() {
        if (SsoAuthManager.isLoggedIn()) {
            userStore = PrefsStore.getInstance(context,
                    UserUtil.getUserInfo().getUserId());
            if (AndroidUtils.isNotEmpty(userStore.getString("offerId")) &&
                    AndroidUtils.isNotEmpty(userStore.getString("recomId")) &&
                    AndroidUtils.isNotEmpty(userStore.getString("compInstId"))) {
                compInstId = userStore.getString("compInstId");
                recomId = userStore.getString("recomId");
                offerId = userStore.getString("offerId");
                //反馈上一个营销内容
                startAsyncThread("/app/marketingFreeBack.app", RecommendUtil.buildRecomMap(recomId, "12", offerId, compInstId));
            }
        }
    }

    /**
     * 通过app触点查询历史缴费-上端一体化运营位
     */
    private void requestIntegratedOperating() {
        Map<String, Object> param = new HashMap<>();
        // Operating type code for the integrated banner above the payment history.
        param.put("operatingType", "0403010700");//历史缴费一体化上端运营位
        startAsyncThread("/app/getIntMakets.app", param);
    }

    /**
     * 通过app触点查询历史缴费-(类型6)运营位
     */
    private void requestOperatingByType() {
        Map<String, Object> param = new HashMap<>();
        param.put("operatingType", "6");//历史缴费运营位
        startAsyncThread("/app/getOperatingByType.app", param);
    }

    /**
     * Dispatches each finished request by its URL; more than one branch is checked for every
     * response.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onExcute(Map<String, Object> resultMap, RequestBean requestBean) {
        super.onExcute(resultMap, requestBean);
        if ("/app/getIntMakets.app".equals(requestBean.getReqUrl())) {
            Log.i("cx", "历史缴费一体化运营位：" + resultMap.toString());
            // These casts unbox the success flags directly. If the outer success flag is false,
            // nothing is shown and no fallback is requested; an inner failure or an empty list
            // falls back to requestOperatingByType.
            if ((boolean) resultMap.get("success")) {
                Map<String, Object> result = (Map<String, Object>) resultMap.get("responseData");
                if ((boolean) result.get("success")) {
                    List<Map<String, Object>> resultList = (List<Map<String, Object>>) result.get
                            ("resultList");
                    if (resultList != null && resultList.size() > 0) {
                        payHistoryLayout.setVisibility(View.VISIBLE);
                        String content = null;
                        try {
                            // Only the first entry of resultList is used.
                            content = (String) resultList.get(0).get("oprPosDiction");
                            final String offerName = (String) resultList.get(0).get("offerName");
                            recomId = (String) resultList.get(0).get("recomId");
                            offerId = (String) resultList.get(0).get("offerId");
                            compInstId = (String) resultList.get(0).get("compInstId");
                            // Saved so that the next launch's requestMarketingFeedback reports
                            // this promotion.
                            userStore.putString("recomId", recomId);
                            userStore.putString("offerId", offerId);
                            userStore.putString("compInstId", compInstId);

                            contentText.setText(content);
                            // offerName is captured when the listener is set, while offerId,
                            // recomId and compInstId are read from the fields at click time.
                            promoText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OperatingJumper.jump(PaymentHistoryActivityNew.this, offerName,
                                            1000, offerId, sourceType, recomId, compInstId);
                                }
                            });
                        } catch (Exception e) {
                            // Any failure while reading or casting the first entry only shows a
                            // toast, and the layout made visible above stays visible.
                            ToastUtil.showShortToast(this, "数据解析异常");
                        }
                    } else {
                        requestOperatingByType();
                    }
                } else {
                    requestOperatingByType();
                }
            }
        }
        // The feedback response is only logged.
        if (requestBean.getReqUrl().equals("/app/marketingFreeBack.app")) {
            Log.i("cx", "反馈信息:" + resultMap.toString());
        }
        if (requestBean.getReqUrl().equals("/app/getOperatingByType.app")) {
            Log.i("cx", "执行到我了历史交费普通运营位~~~~~~~~" + resultMap.toString());
            Map<String, Object> result = (Map<String, Object>) resultMap.get("responseData");
            // Boolean.TRUE.equals treats a missing or null success value as false instead of
            // failing the cast.
            if (result != null && Boolean.TRUE.equals(result.get("success"))) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("operatingList");
                if (list != null && list.size() > 0) {
                    payHistoryLayout.setVisibility(View.VISIBLE);
                    // Binds only the first operating entry into the content and promo views,
                    // passing the same 1000 code used by the jump above.
                    OperatingBannerBinder.bind(PaymentHistoryActivityNew.this, list.get(0), null, contentText, promoText, 1000);
                }
            }
        }
    }

    @Override
    protected void refreshActivity() {

    }

    /**
     * Serves a prebuilt fragment list, so a page position is simply an index into that list.
     */
    private class HistoryPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList;

        public HistoryPagerAdapter(FragmentManager fm, List<Fragment> layouts) {
            super(fm);

            fragmentList = layouts;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return fragmentList != null ? fragmentList.size() : 0;
        }

    }

    /**
     * 设置下方radiobtn的text
     */
    private void initMonthTabs() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        currentMonth = (calendar.get(Calendar.MONTH) + 1);
        int currentyear = calendar.get(Calendar.YEAR);
        // Months wrap into the previous year: with currentMonth 3, 3 - 5 is not above 0, so the
        // label becomes 3 + 7 = "10月". Each line below uses the same rule with 12 minus its
        // offset.
        rbLast5Month.setText(currentMonth - 5 > 0 ? (currentMonth - 5) + "月" : (currentMonth + 7) + "月");
        rbLast4Month.setText(currentMonth - 4 > 0 ? (currentMonth - 4) + "月" : (currentMonth + 8) + "月");
        rbLast3Month.setText(currentMonth - 3 > 0 ? (currentMonth - 3) + "月" : (currentMonth + 9) + "月");
        rbLast2Month.setText(currentMonth - 2 > 0 ? (currentMonth - 2) + "月" : (currentMonth + 10) + "月");
        rbLastMonth.setText(currentMonth - 1 > 0 ? (currentMonth - 1) + "月" : (currentMonth + 11) + "月");
        rbThisMonth.setText(currentMonth + "月");
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Reads indices 0 to 5, so a non-empty historyData needs six entries. When it is empty or
        // null, no fragments are added and the pager has no pages.
        for (int i = 0; i < 6; i++) {
            if (historyData != null && historyData.size() > 0) {
                monthFragment = new PaymentHistoryFragment(historyData.get(i));
                fragmentList.add(monthFragment);
            }
        }
        FragmentPagerAdapter fragmentPagerAdapter = new HistoryPagerAdapter(PaymentHistoryActivityNew.this.getSupportFragmentManager(),
                fragmentList);
        mViewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the page position to its tab, from 0 (five months ago) to 5 (this month).
        switch (position) {
            case 0:
                rbLast5Month.setChecked(true);
                break;
            case 1:
                rbLast4Month.setChecked(true);
                break;
            case 2:
                rbLast3Month.setChecked(true);
                break;
            case 3:
                rbLast2Month.setChecked(true);
                break;
            case 4:
                rbLastMonth.setChecked(true);
                break;
            case 5:
                rbThisMonth.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The reverse of the onPageSelected mapping, with a smooth scroll to the chosen page.
        switch (v.getId()) {
            case R.id.rb_last2Month:
                mViewPager.setCurrentItem(3, true);
                break;
            case R.id.rb_last3Month:
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.rb_last4Month:
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.rb_last5Month:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.rb_lastMonth:
                mViewPager.setCurrentItem(4, true);
                break;
            case R.id.rb_thisMonth:
                mViewPager.setCurrentItem(5, true);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The floating view's position is saved before the view is removed.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the floating window manager; onDestroy clears it again.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is handed to the floating window manager, and its result is returned.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.currentActivity = null;
        if (userStore!=null){
            // Clears the entire per-user store, including the promotion ids saved in onExcute.
            userStore.clearAll();
        }
    }

    /**
     * Holds the four text views of one payment history row.
     */
    static class PaymentHistoryListViewObject {
        TextView tv_payment_date, tv_payment_channel, tv_payment_amount, tv_remark;
    }
}
