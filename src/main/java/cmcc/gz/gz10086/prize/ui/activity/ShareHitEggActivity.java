/*
 * Hosts a three-page tab screen: a ViewPager holds a rules page, a discount-share page and a
 * lucky-draw page, and three radio buttons act as the tabs. A click on a tab moves the pager
 * through onClick, and every page change comes back through onPageSelected, which checks the
 * matching button and redraws all three tab backgrounds. On creation the screen sends a page-view
 * event to the analytics collector, adding the user id when one is known. Touches that no view
 * consumes go to TouchDispatcher, which is given this activity in onResume.
 */
package cmcc.gz.gz10086.prize.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.main.ui.activity.TouchDispatcher;

import com.lx100.personal.activity.R;
import com.calnenix.mobile.analytics.IllegalCalnenixParameterValueException;
import com.calnenix.mobile.analytics.CalnenixConfigurator;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享砸金蛋页面
 *
 */
public class ShareHitEggActivity extends FragmentActivity implements OnPageChangeListener{

    
    private ViewPager pager;
    private RadioButton rb_rules,rb_discountshare,rb_luckydraw;
    /**
     * Maps each tab button id to its page index (0 rules, 1 discount share, 2 lucky draw) and
     * scrolls there with animation. The pager then calls onPageSelected, which updates the tabs.
     * Any other id is ignored.
     */
    public void onClick(View v){
        switch (v.getId()) {
        case R.id.rb_rules:
            pager.setCurrentItem(0,true);
            break;
        case R.id.rb_discountshare:
            pager.setCurrentItem(1,true);
            break;
        case R.id.rb_luckydraw:
            pager.setCurrentItem(2, true);
            break;
        }
    }

    /**
     * Passes every touch that no child view consumed to TouchDispatcher, and returns its result as
     * the consumed flag.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        return TouchDispatcher.dispatchTouchEvent(ev);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiteggshare);
        
        // Configures the analytics collector with this context before the event below is sent
        // through its shared instance.
        CalnenixConfigurator.ConfigureDC(this);
    //calnenix 统计
		Map<String,String> wtMap= new HashMap<String,String>();
		wtMap.put("wt.es", "砸金蛋");
		// The mobile field is added only when a user is logged in with a non-empty id; otherwise
		// the event is sent without it.
		if(UserUtil.getUserInfo()!=null&&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){
			wtMap.put("wt.mobile", UserUtil.getUserInfo().getUserId());
		}
		// A rejected parameter value is swallowed, so a failed analytics call does not stop the
		// page from loading.
		try{
		CalnenixDataCollector.getInstance().onButtonClick("/page", "pagename", "click", wtMap);
		} catch (IllegalCalnenixParameterValueException e) {
        }
        pager = (ViewPager) this.findViewById(R.id.mpager);
        this.findViewById(R.id.rg_bar);
        rb_rules = (RadioButton) this.findViewById(R.id.rb_rules);
        rb_discountshare = (RadioButton) this.findViewById(R.id.rb_discountshare);
        rb_luckydraw = (RadioButton) this.findViewById(R.id.rb_luckydraw);
        //初始化fragment
        List<Fragment> mViews = new ArrayList<Fragment>();
        RulesFragment rulesFragment = new RulesFragment();
        DiscountShareFragment discountShareFragment = new DiscountShareFragment();
        LuckyDrawFragment luckyDrawFragment =  new LuckyDrawFragment();
        // The order of these adds fixes the page indices used by onClick and onPageSelected: rules
        // 0, discount share 1, lucky draw 2.
        mViews.add(rulesFragment);
        mViews.add(discountShareFragment);
        mViews.add(luckyDrawFragment);
        SharePagerAdapter pagerAdapter = new SharePagerAdapter(this.getSupportFragmentManager(), mViews);
        pager.setAdapter(pagerAdapter);
        // Registering this activity as the listener ties swipes to the tab updates in
        // onPageSelected.
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(0);
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Each case checks the selected tab and resets all three backgrounds, so only that tab
        // uses its _on drawable. Positions outside 0 to 2 change nothing.
        switch (position) {
        case 0:
            rb_rules.setChecked(true);
            rb_rules.setBackgroundResource(R.drawable.activity_tab_left_on);
            rb_discountshare.setBackgroundResource(R.drawable.activity_tab_middle);
            rb_luckydraw.setBackgroundResource(R.drawable.activity_tab_right);
            
            break;
        case 1:
            rb_discountshare.setChecked(true);
            rb_rules.setBackgroundResource(R.drawable.activity_tab_left);
            rb_discountshare.setBackgroundResource(R.drawable.activity_tab_middle_on);
            rb_luckydraw.setBackgroundResource(R.drawable.activity_tab_right);
            break;
        case 2:
            rb_luckydraw.setChecked(true);
            rb_rules.setBackgroundResource(R.drawable.activity_tab_left);
            rb_discountshare.setBackgroundResource(R.drawable.activity_tab_middle);
            rb_luckydraw.setBackgroundResource(R.drawable.activity_tab_right_on);
            break;
        }
    }   

    protected void onResume() {
        super.onResume();
        // Records this activity as TouchDispatcher's current one each time it returns to the
        // foreground.
        TouchDispatcher.currentActivity=this;
    }
}
