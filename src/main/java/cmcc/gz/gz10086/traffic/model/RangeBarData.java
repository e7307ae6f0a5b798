package cmcc.gz.gz10086.traffic.model;

import cmcc.gz.gz10086.traffic.bean.RangeBarDataSet;

/**
 * The bars of the monthly chart: each bar spans from its low to its top value (0..100).
 */
public class RangeBarData extends RangeBarDataSet {

	/**
	 * Top comes first, then low, the same order the base call takes.
	 */
	public void addValue(int top, int low) {
		addRangeBarData(top, low);
	}
}
