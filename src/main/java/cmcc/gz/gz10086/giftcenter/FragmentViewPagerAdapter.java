/*
 * Supplies the three pages of the gift center pager. Every page fragment gets the type passed to
 * the constructor, together with a status constant chosen by the page position.
 */
package cmcc.gz.gz10086.giftcenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private static final int GET_TAG = 0;        //待领取
    private static final int RECEIVE_TAG = 1;
    private static final int INVALID_TAG = 2;
    private static final int RANK_TAG = 3;
    private int type = 0;

    private Context mContext;


    public FragmentViewPagerAdapter(Context c,FragmentManager fm, int type) {
        super(fm);
        this.type = type;
        this.mContext = c;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 builds GiftStatus1Fragment with GET_TAG, 1 builds GiftStatus2Fragment with
        // INVALID_TAG, and 2 builds GiftStatus3Fragment with RANK_TAG. The GiftStatus0Fragment
        // branch only applies to positions above 2, which getCount's value of three keeps the
        // pager from asking for.
        return position == 0 ? GiftStatus1Fragment.newInstance(GET_TAG, type) :
                position == 1 ? GiftStatus2Fragment.newInstance(INVALID_TAG, type) :
                        position == 2 ? GiftStatus3Fragment.newInstance(RANK_TAG, type) :
                                GiftStatus0Fragment.newInstance(GET_TAG, type) ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title[] = {"待领取", "已使用", "已作废"};
        // The array has three entries, matching getCount; any other position throws
        // ArrayIndexOutOfBoundsException.
        return title[position];
    }

    @Override
    public int getCount() {
        return 3;
    }
}
