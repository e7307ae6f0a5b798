/*
 * Supplies the pages of a gift tab pager, each a gift list fragment built with a page-specific
 * first value and, as the second value, the tabStatus given to the constructor; getPageTitle and
 * getCount both describe three pages.
 */
package cmcc.gz.gz10086.giftcenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GiftPagerAdapter extends FragmentPagerAdapter {

    private static final int TAB_PENDING = 0;
    private static final int TAB_USED = 1;
    private static final int TAB_DISCARDED = 2;
    private static final int TAB_ALL = 3;

    private int tabStatus = TAB_PENDING;
    private Context context;

    public GiftPagerAdapter(Context context, FragmentManager fm, int tabStatus) {
        super(fm);
        this.tabStatus = tabStatus;
        this.context = context;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to GiftListAltFragment, GiftListFragment3 and
        // GiftPagedListFragment with first values 0, 2 and 3; any other position falls through to
        // GiftListFragment2 with 0.
        return (position == TAB_PENDING) ? GiftListAltFragment.newInstance(0, tabStatus) : (position == TAB_USED) ? GiftListFragment3.newInstance(2, tabStatus) : (position == TAB_DISCARDED) ? GiftPagedListFragment
                .newInstance(3, tabStatus) : GiftListFragment2.newInstance(0, tabStatus);
    }

    /**
     * Return the page title for the given position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String[] tabNames = new String[] { "待领取", "已使用", "已作废" };
        return tabNames[position];
    }

    @Override
    public int getCount() {
        return 3;
    }

}
