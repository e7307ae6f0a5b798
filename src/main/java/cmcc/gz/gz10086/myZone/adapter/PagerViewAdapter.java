/*
 * Pages a fixed list of prebuilt views in a ViewPager: instantiateItem adds the page's view to the
 * container and returns that view as the page key, so isViewFromObject is an identity check, and
 * destroyItem removes the same view again.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagerViewAdapter extends PagerAdapter {
    private ArrayList<View> pages;
    
    public PagerViewAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list, so the page can be added back when it is instantiated again.
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
