/*
 * Hosts a two-page fee screen: page 0 shows a bill for a chosen month and page 1 shows call
 * details, and both fragments receive a yyyyMM month string. onCreate labels the children of the
 * month bar so that child i shows currentMonth - 5 + i, wrapped into 1..12; with six buttons they
 * run from five months back to the current month. It then builds the pager through initPager, and
 * switchTab opens the page named by the "Flag" extra that launch puts in the Intent. Tab clicks,
 * swipes and switchTab keep the pager page, the checked tab and the month bar's visibility in
 * step, and the bar shows only on page 0. While resumed, the activity is registered with
 * FloatWindowManager and hands it unconsumed touches.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FareHomeActivityNew extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    public Context context;
    /**
     * Month selector bar; its RadioButton children are the month buttons, and it is visible only
     * while page 0 is shown.
     */
    private RadioGroup rb_bar;
    private ViewPager mpager;
    /**
     * Page set when the pager is first attached; it stays 0, and switchTab later moves to the
     * requested page.
     */
    private int currentPage = 0;
    /**
     * Page 0 fragment; a month click passes it the new yyyyMM string through setQueryMonth while
     * showFareDetail is true.
     */
    private FareBillDetailFragment feeBillFragment;
    /**
     * Page 1 fragment; a month click passes it the yyyyMM string through setStatusText while
     * showFareDetail is false.
     */
    private FareDetailFragment callBillFragment;
    private RadioButton rb_feeBill;
    private RadioButton rb_callBill;
    /**
     * 当前月份
     */
    private int currentMonth;
    /**
     * 当前月份的年份
     */
    private int currentYear;

    /**
     * 当前选择的月份
     */
    private String yearMonth = "";

    private TextView centerTitle;

    /**
     * Tab index taken from the "Flag" extra, 0 when the extra is absent; 0 selects the bill page
     * and 1 the call-detail page.
     */
    private int flag;
    /**
     * 真:显示 账单详情
     * 假:显示通话详单
     */
    private boolean showFareDetail = true;
    @Override
    protected void refreshActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = FareHomeActivityNew.this;
        setContentView(R.layout.activity_fare_home_new);
        this.mpager = (ViewPager) findViewById(R.id.mpager);
        this.rb_feeBill = (RadioButton) findViewById(R.id.rb_feeBill);
        this.rb_callBill = (RadioButton) findViewById(R.id.rb_callBill);
        this.rb_bar = (RadioGroup) findViewById(R.id.rg_bar);

        Calendar calendar=Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1..12.
        currentMonth =calendar.get(Calendar.MONTH)+1;
        currentYear = calendar.get(Calendar.YEAR);
        int childCount = rb_bar.getChildCount();
        // A non-positive month is lifted by 12, so with currentMonth 3 six buttons read 10, 11,
        // 12, 1, 2, 3. A child that is not a RadioButton is skipped but still advances the index.
        for (int loopCount = 0; loopCount < childCount; loopCount ++) {
            if(rb_bar.getChildAt(loopCount) instanceof RadioButton){
                RadioButton radioButton =  (RadioButton) rb_bar.getChildAt(loopCount);
                int monthValue = currentMonth - 5 + loopCount;
                if(monthValue <=0){
                    monthValue += 12;
                }
                currentYear = monthValue>0?currentYear:currentYear-1;
                radioButton.setText(monthValue + "");
                // Copied into a final local so that each click listener captures its own button's
                // month.
                final int selectedMonth = monthValue;
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 大于当前月份的属于上一年
                        int queryYear = selectedMonth > currentMonth ? currentYear - 1 : currentYear;
                        // Pads a single-digit month with 0 so yearMonth is always six characters,
                        // e.g. year N and month 7 give N followed by 07.
                        if (selectedMonth < 10) {
                            yearMonth = "" + queryYear + 0 +
                                    selectedMonth;
                        } else {
                            yearMonth = "" + queryYear +
                                    selectedMonth;
                        }
                        // Sends the month to the fragment selected by the flag; the fragment
                        // itself is kept and only told the new month.
                        if(showFareDetail){
                            feeBillFragment.setQueryMonth(yearMonth);
                        }else{
                            callBillFragment.setStatusText(yearMonth);
                        }

                    }
                });
            }
        }

        // Starting month in the same padded yyyyMM form; it must be set before initPager, which
        // passes it to both fragment constructors.
        if (currentMonth >= 10) {
            yearMonth = "" + (currentYear) + (currentMonth);
        } else {
            yearMonth = "" + (currentYear) + 0 + (currentMonth);
        }

        initPager();
        // Registered before any page change, so later moves, including switchTab's, update the tab
        // buttons and the month bar.
        mpager.setOnPageChangeListener(this);
        mpager.setCurrentItem(currentPage);

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FareHomeActivityNew.this.finish();
            }
        });
        do_Calnenix_log("");

        // The title view must be found before switchTab, which writes the title.
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        flag = getIntent().getIntExtra("Flag", 0);
        switchTab(flag);

    }

    /**
     * 切换tab
     * @param pos 0表示账单，1表示通话详单
     */
    private void switchTab(int pos){
        // A pos other than 0 or 1 matches no case: the pager stays on page 0, but the title is
        // still set and the tab is still logged.
        String id = "";
        switch (pos){
            case 0:
                rb_bar.setVisibility(View.VISIBLE);
                mpager.setCurrentItem(0, true);
                id = "";
                break;
            case 1:
                // Page 1 has no month choice, so the month bar is hidden.
                rb_bar.setVisibility(View.GONE);
                mpager.setCurrentItem(1, true);
                id = "";
                break;
        }
        centerTitle.setText(id);
        do_Calnenix_log("", id);
    }
    /**
     * Starts this screen; index becomes the "Flag" extra that onCreate passes to switchTab, with 0
     * for bills and 1 for call details.
     */
    public static void launch(Context context, int index) {
        Intent intent = new Intent(context, FareHomeActivityNew.class);
        intent.putExtra("Flag", index);
        context.startActivity(intent);
    }

    private void initPager()
    {
        List<Fragment> fragments = new ArrayList<Fragment>();

        FragmentManager fm = getSupportFragmentManager();
        // 重建后沿用 FragmentManager 已恢复的页面（按 FragmentPagerAdapter 的标签查找）
        feeBillFragment = (FareBillDetailFragment) fm.findFragmentByTag("android:switcher:" + R.id.mpager + ":0");
        callBillFragment = (FareDetailFragment) fm.findFragmentByTag("android:switcher:" + R.id.mpager + ":1");
        // Only pages that are not found are created, and they get the current yearMonth; reused
        // pages keep their restored state.
        if (feeBillFragment == null) {
            feeBillFragment = new FareBillDetailFragment(yearMonth);
        }
        if (callBillFragment == null) {
            callBillFragment = new FareDetailFragment(yearMonth);
        }
        fragments.add(feeBillFragment);
        fragments.add(callBillFragment);
        // FragmentPagerAdapter calls getItem only for positions that have no tagged fragment, so
        // the list order must match the indices 0 and 1 in the tags above.
        FareHomeTabAdapter adapter = new FareHomeTabAdapter(getSupportFragmentManager(), fragments);
        mpager.setAdapter(adapter);
    }
    /**
     * Handles the two tab buttons by view id in the same way as switchTab; any other id only logs.
     */
    @Override
    public void onClick(View v) {
        String id = "";
        switch(v.getId()) {


            case R.id.rb_callBill:
                rb_bar.setVisibility(View.GONE);
                mpager.setCurrentItem(1,true);
                id = "";
                break;
            case R.id.rb_feeBill:
                rb_bar.setVisibility(View.VISIBLE);
                mpager.setCurrentItem(0,true);
                id = "";
                break;
        }
        do_Calnenix_log("", id);
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    @Override
    public void onPageSelected(int position) {
        // Keeps the checked tab and the month bar in step when the user swipes between pages.
        switch (position) {
            case 0:
                rb_bar.setVisibility(View.VISIBLE);
                rb_feeBill.setChecked(true);
                break;
            case 1:

                rb_bar.setVisibility(View.GONE);
                rb_callBill.setChecked(true);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered while in front; onDestroy clears the reference.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed go to FloatWindowManager, and its result is returned
        // as the handled flag.
        return FloatWindowManager.dispatchTouch(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference set in onResume, so FloatWindowManager no longer points at this
        // activity.
        FloatWindowManager.currentActivity = null;
    }

    /**
     * Serves the list's fragments by position; the count is 0 when the list is null.
     */
    public class FareHomeTabAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public FareHomeTabAdapter(FragmentManager fm, List<Fragment> fs) {
            super(fm);
            fragments = fs;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

    }

}
