/*
 * Feeds a ViewPager one ImageView per drawable resource id in the array it is given. Each page is
 * built when the pager asks for its position and removed when the pager discards it, and no state
 * is saved or restored.
 */
package cmcc.gz.gz10086.welcome.pager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 欢迎页ViewPagerAdapter
 */
public class GuidePagerAdapter extends PagerAdapter {
    private Context context;//上下文对象
    private int[] imageResIds = null;

    /**
     * 欢迎页ViewPagerAdapter构造函数
     *
     * @param context     上下文对象
     * @param imageResIds 图片资源数组
     */
    public GuidePagerAdapter(Context context, int[] imageResIds) {
        this.context = context;
        this.imageResIds = imageResIds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null array is treated as having no pages.
        return imageResIds == null ? 0 : imageResIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is created for every request, with the image set as its background. The
        // pager adds it at child index 0, and the view itself is returned as the page key.
        ImageView view = new ImageView(context);
        view.setBackgroundResource(imageResIds[position]);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
