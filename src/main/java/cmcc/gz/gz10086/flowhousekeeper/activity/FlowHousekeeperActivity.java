/*
 * Hosts a two-page ViewPager for data usage: a FlowBillFragment and a FareDetailFragment built
 * with 1. Tapping either radio button moves the pager, and each page change checks the matching
 * radio, so the two stay in step. The screen logs its visit and closes at once for a user who is
 * not logged in. While resumed, it registers itself with FloatWindowManager, which also receives
 * its touch events.
 */
package cmcc.gz.gz10086.flowhousekeeper.activity;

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

import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.OnlineActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareDetailFragment;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量管家
 */
public class FlowHousekeeperActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager pager; //viewPager
    private int pageIndex = 0; //当前viewPage的位置，几就是第几个View
    private RadioButton flowRadio;
    private RadioButton specificationsRadio;

    private FlowBillFragment flowFragment;
    private FareDetailFragment fareDetailFragment;

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The business log is sent before the login check, so it is recorded even when the screen
        // then closes.
        do_Business_log("IQ_LLCX", "", "20");

        context = this;
        setContentView(R.layout.activity_flowhousekeeper);

        do_Calnenix_log("流量管家");	//WebTrends上报

        // When the user is not logged in, the sign-in screen opens and this one closes, as
        // TrafficWaterActivity does.
        if (!SsoAuthManager.checkLoginOrRedirect(context)) {
            finish();
            return;
        }

        pager = (ViewPager) findViewById(R.id.mpager);
        flowRadio = (RadioButton) findViewById(R.id.rb_flow);
        specificationsRadio = (RadioButton) findViewById(R.id.rb_specifications);
        initPager();
        pager.setOnPageChangeListener(this);

        // The starting page comes from the "pageindex" extra and defaults to 0. ViewPager clamps a
        // value outside 0..1 to the nearest page.
        pageIndex = getIntent().getIntExtra("pageindex", 0);
        pager.setCurrentItem(pageIndex);
        findViewById(R.id.online).setVisibility(View.VISIBLE);
        findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, OnlineActivity.class));
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void refreshActivity() {

    }

    @Override
    protected String getShareAct() {
        return "2";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared again in onDestroy, which also runs after the early
        // finish in onCreate.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch that no child view consumes goes to FloatWindowManager, and its result is
        // returned unchanged.
        return FloatWindowManager.handleTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.currentActivity = null;
    }

    @Override
    public void onClick(View v) {

        // An id other than the two radios leaves the pager alone and logs an empty event name.
        String eventName = "";
        switch (v.getId()) {
            case R.id.rb_flow:
                pager.setCurrentItem(0,true);
                eventName = "流量账单";
                break;
            case R.id.rb_specifications:
                pager.setCurrentItem(1,true);
                eventName = "详单查询";
                break;
        }
        do_Calnenix_log("流量管家", eventName);
    }

    private void initPager() {


        // The order of this list sets the page numbers that onClick and onPageSelected use: 0 is
        // the bill and 1 is the detail.
        List<Fragment> fg = new ArrayList<Fragment>();
        flowFragment = new FlowBillFragment();
        fareDetailFragment = new FareDetailFragment(1);
        fg.add(flowFragment);
        fg.add(fareDetailFragment);
        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), fg);
        pager.setAdapter(mAdapter);
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page whose fragment the FragmentManager does
     * not already hold. The count is 0 when the list is null.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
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

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist. Checking the radio here mirrors a swipe in the tab
        // buttons.
        switch (position) {
            case 0:
                flowRadio.setChecked(true);
                break;
            case 1:
                specificationsRadio.setChecked(true);
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // The float view's position is saved before the view is removed for the pause.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();

    }


}
