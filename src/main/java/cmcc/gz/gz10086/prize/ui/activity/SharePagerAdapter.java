package cmcc.gz.gz10086.prize.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of the egg screen, in the order given. */
public class SharePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    /**
     * The list is kept as given, not copied. Page i is fragments.get(i), and the count is its
     * size.
     */
    public SharePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
