package cmcc.gz.gz10086.welcome.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The guide's pages: the go-on button and the agreement line show on the last page only. */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    private final WelcomeGuideActivity activity;
    private final int[] pages;

    public GuidePageChangeListener(WelcomeGuideActivity activity, int[] pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void onPageSelected(int position) {
        activity.guideLayout.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
