package cmcc.gz.gz10086.consume.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cmcc.gz.gz10086.consume.model.ProgressData;

/** A pie: one slice per item, its share from getPercentText() (percent), its colour from getTotal(). */
public class PieChartView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<ProgressData> pieDataList = new ArrayList<ProgressData>();

	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPieDataList(List<ProgressData> pieDataList) {
		this.pieDataList = pieDataList != null ? pieDataList : new ArrayList<ProgressData>();
		invalidate();
	}

	public List<ProgressData> getPieDataList() {
		return pieDataList;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// A centred square, so the pie stays circular in a view that is not square.
		RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		// Starts at 12 o'clock and runs clockwise.
		float start = -90;
		for (ProgressData data : pieDataList) {
			float sweep;
			try {
				// Converts percent to degrees, so 25 becomes 90. A null or non-numeric text is
				// skipped, which leaves a gap in the pie.
				sweep = Float.parseFloat(data.getPercentText()) * 3.6f;
			} catch (RuntimeException e) {
				continue;
			}
			paint.setColor(data.getTotal());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
