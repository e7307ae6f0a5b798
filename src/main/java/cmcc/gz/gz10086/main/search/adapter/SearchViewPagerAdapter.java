/*
 * Supplies search tab pages, one per title. Each page is a SearchFragment whose tag depends on its
 * position.
 */
package cmcc.gz.gz10086.main.search.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SearchViewPagerAdapter extends FragmentPagerAdapter {

	private String mTitleItems[];
	private Context mContext;  
	 
	public SearchViewPagerAdapter(Context context, String[] titleItems, FragmentManager fm) {
		super(fm);
		this.mContext = context;
		this.mTitleItems = titleItems;
	}

	@Override
	public Fragment getItem(int position) { 
		// Position 0 gets tag 2 and every other position gets tag 3, so with two titles the second
		// tab uses mode 3.
		int tag;
		if(position==0){
			tag = 2;
		}else{
			tag = 3;
		}  
		return SearchFragment.newInstance(tag);
	}    

	@Override    
	public CharSequence getPageTitle(int position) {
		// An out-of-range position or a null array yields an empty title.
		return mTitleItems != null && mTitleItems.length>position ? mTitleItems[position] : "";
	}
	
	@Override
	public int getCount() {  
		return mTitleItems != null ? mTitleItems.length : 0;
	}
	
}
