/*
 * Holds two parallel integer series, a top and a low value per index, in matching ArrayLists;
 * addRangeBarData appends to both so index i pairs them.
 */
package cmcc.gz.gz10086.traffic.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RangeBarDataSet implements Serializable {

	private static final long serialVersionUID = 380994267342970983L;

	private ArrayList<Integer> mTopTemperature = null;

	private ArrayList<Integer> mLowTemperature = null;

	public RangeBarDataSet() {

		mTopTemperature = new ArrayList<Integer>();
		mLowTemperature = new ArrayList<Integer>();
	}
	
	/**
	 * Copies value by value into fresh lists, so later changes to either set do not touch the
	 * other; the loop runs over the source's top-list size.
	 */
	public RangeBarDataSet(RangeBarDataSet data) {
		this();
		
		for(int i = 0; i < data.getSize(); i++) {
			mTopTemperature.add(data.getIndexTopTemperature(i));
			mLowTemperature.add(data.getIndexLowTemperature(i));
		}
	}
	
	public void addRangeBarData(Integer topTemperature, Integer lowTemperature){
		mTopTemperature.add(topTemperature);
		mLowTemperature.add(lowTemperature);
	}

	public int getSize(){
		return mTopTemperature.size();
	}

	/**
	 * Positions past the end return 0 instead of throwing; a negative position still reaches
	 * ArrayList.get and throws.
	 */
	public int  getIndexTopTemperature(int pos) {
		if(pos < mTopTemperature.size())
			return mTopTemperature.get(pos);
		
		return 0;
	}
	
	public int getIndexLowTemperature(int pos) {
		if(pos < mLowTemperature.size())
			return mLowTemperature.get(pos);

		return 0;
	}
	
	/**
	 * Clearing only one list leaves the pair out of step, and getSize follows the top list.
	 */
	public void clearTopTemperature(){
		mTopTemperature.clear();
		
	}
	
	public void clearLowTemperature(){
		mLowTemperature.clear();
		
	}
}
