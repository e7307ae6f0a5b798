/*
 * Presents a wrapped PagerAdapter as if it had Integer.MAX_VALUE pages, so a ViewPager can keep
 * paging forward over the same few real pages. Creating and removing an item maps the large
 * position back to a real index with a modulo before delegating. Every other callback passes
 * straight through to the wrapped adapter.
 */
package cmcc.gz.gz10086.farebutler.view.calendar.infiniteviewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可循环的ViewPager Adapter，通过包装子Adapter实现
 *
 */

public class InfinitePagerAdapter extends PagerAdapter {

    /**
     * 子Adapter
     */
    private PagerAdapter wrappedAdapter;

    public InfinitePagerAdapter(PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public int getCount() {
        // 返回足够大的数作为总数，这里我们用int的最大值
        return Integer.MAX_VALUE;
    }

    /**
     * 真正的个数，通过子Adapter获得
     */
    public int getRealCount() {
        return wrappedAdapter.getCount();
    }

    /**
     * With 3 real pages, position 7 maps to index 1 (7 % 3). The wrapped adapter must report at
     * least one page, because a count of zero makes the modulo throw ArithmeticException.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 得到每页的实际index,position就是最终返回给instantiateItem的index，所以需要除去position实际的总数，
        // 这样才能确保loop
        int index = position % getRealCount();
        return wrappedAdapter.instantiateItem(container, index);
    }

    /**
     * Uses the same modulo as instantiateItem, so the wrapped adapter removes the page it created
     * for that position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 得到每页的实际index
        int index = position % getRealCount();
        wrappedAdapter.destroyItem(container, index, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return wrappedAdapter.isViewFromObject(view, o);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        wrappedAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrappedAdapter.startUpdate(container);
    }
}
