package data.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ring chart: one arc per colour, each with its sweep angle in degrees, starting at the top.
 */
public class DataCircle extends DxxParentView {

	/**
	 * Iteration order is drawing order, so arcs follow the order of the map passed in.
	 */
	private Map<Integer, Integer> colorAngles = new LinkedHashMap<Integer, Integer>();
	private int ringWidth;

	public DataCircle(Context context) {
		super(context);
		init(context);
	}

	public DataCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** colorAngles: colour to sweep angle; width: ring width in dp. */
	public void setColorAttr(Map<Integer, Integer> colorAngles, int width) {
		// Copied, so later changes to the caller's map don't change the chart.
		this.colorAngles = new LinkedHashMap<Integer, Integer>(colorAngles);
		this.ringWidth = dip2px(width);
		invalidate();
	}

	public void setData(Map<Integer, Integer> colorAngles, int width) {
		setColorAttr(colorAngles, width);
	}

	public void setAngles(Map<Integer, Integer> colorAngles, int width) {
		setColorAttr(colorAngles, width);
	}

	public Map<Integer, Integer> getColorAngles() {
		return colorAngles;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(layout_width, layout_height);
		if (size <= 0 || colorAngles.isEmpty()) {
			return;
		}
		// The stroke is centred on the oval, so the oval is inset by half the ring width to keep
		// the ring inside the view.
		float half = ringWidth / 2f;
		float left = (layout_width - size) / 2f + half;
		float top = (layout_height - size) / 2f + half;
		// Example: a 200 px square view with a 20 px ring gives an oval from 10 to 190.
		RectF oval = new RectF(left, top, left + size - ringWidth, top + size - ringWidth);
		// -90 degrees is 12 o'clock, and positive sweeps go clockwise.
		float start = -90;
		for (Map.Entry<Integer, Integer> e : colorAngles.entrySet()) {
			Paint p = getPaint(e.getKey(), Paint.Style.STROKE, ringWidth, true);
			canvas.drawArc(oval, start, e.getValue(), false, p);
			// Each arc starts where the previous one ended; sweeps aren't checked, so totals over
			// 360 overlap.
			start += e.getValue();
		}
	}
}
