package data.graph;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The curve as the bill and housekeeper screens use it.
 */
public class DataCurveSeo extends DataCurve {

	public DataCurveSeo(Context context) {
		super(context);
	}

	public DataCurveSeo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Marks the point labelled appointCircle. */
	public void setCurveAttr(LinkedHashMap<String, Float> map, String appointCircle) {
		// Passes false for point, so only the label named appointCircle is marked.
		setCurveAttr(map, appointCircle, false);
	}

	public void setCurveAttr(LinkedHashMap<String, Float> map, boolean point) {
		// No label is named here; only the point flag is passed on.
		setCurveAttr(map, null, point);
	}

	public void setCurveData(LinkedHashMap<String, Float> map, String appointCircle) {
		setCurveAttr(map, appointCircle);
	}

	/**
	 * Copies the values to floats in the same key order (LinkedHashMap); a null value becomes 0.
	 */
	public void setData(LinkedHashMap<String, Integer> map, boolean point) {
		LinkedHashMap<String, Float> values = new LinkedHashMap<String, Float>();
		for (Map.Entry<String, Integer> e : map.entrySet()) {
			values.put(e.getKey(), e.getValue() == null ? 0f : e.getValue().floatValue());
		}
		setCurveAttr(values, point);
	}
}
