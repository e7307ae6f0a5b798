package cmcc.gz.gz10086.traffic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cmcc.gz.gz10086.traffic.model.RangeBarData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of the monthly traffic: one bar a month from its low to its top value (percent of the
 * chart height), the month number under it.
 */
public class RangeBarChart extends View {

	private RangeBarData data = new RangeBarData();
	private List<Integer> months = new ArrayList<Integer>();
	private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RangeBarChart(Context context) {
		this(context, null);
	}

	public RangeBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		bar.setColor(Color.parseColor("#06C9AB"));
		label.setColor(Color.GRAY);
		label.setTextAlign(Paint.Align.CENTER);
		label.setTextSize(12 * context.getResources().getDisplayMetrics().density);
	}

	public void setYueData(List<Integer> months) {
		this.months = months;
		invalidate();
	}

	public void setData(RangeBarData data) {
		this.data = data;
		invalidate();
	}

	public RangeBarData getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = data.getSize();
		// With no bars nothing is drawn, labels included, and the slot width never divides by
		// zero.
		if (count == 0) {
			return;
		}
		// One and a half text sizes are kept free at the bottom for the month labels.
		float labelHeight = label.getTextSize() * 1.5f;
		float chartHeight = getHeight() - labelHeight;
		// Each bar gets an equal slot and fills its middle half, slot/4 to either side of the
		// centre.
		float slot = (float) getWidth() / count;
		for (int i = 0; i < count; i++) {
			float center = slot * i + slot / 2;
			// Values are percent of chartHeight measured from the bottom: 80 on a 200px chart
			// gives y 40.
			float top = chartHeight * (1 - data.getIndexTopTemperature(i) / 100f);
			float bottom = chartHeight * (1 - data.getIndexLowTemperature(i) / 100f);
			canvas.drawRect(center - slot / 4, top, center + slot / 4, bottom, bar);
			// There may be fewer months than bars; the extra bars get no label.
			if (i < months.size()) {
				canvas.drawText(months.get(i) + "月", center, getHeight() - label.descent(), label);
			}
		}
	}
}
