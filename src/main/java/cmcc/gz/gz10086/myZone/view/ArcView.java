package cmcc.gz.gz10086.myZone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Usage gauge: a grey 240-degree track with the used part (setRange, in degrees) drawn over it. */
public class ArcView extends View {
	public static final int MAX_RANGE = 240;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int range;

	public ArcView(Context context) {
		this(context, null);
	}

	public ArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setRange(int range) {
		// Clamped to 0..240 degrees, e.g. 300 draws the full track and -5 draws nothing.
		this.range = Math.max(0, Math.min(MAX_RANGE, range));
		invalidate();
	}

	public int getRange() {
		return range;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is inset by a full stroke width so the stroke stays inside the view.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		// Starting at 150 degrees, clockwise from three o'clock, the 240-degree track ends at 30,
		// leaving the gap at the bottom.
		canvas.drawArc(oval, 150, MAX_RANGE, false, paint);
		paint.setColor(Color.rgb(0x3F, 0x9F, 0xE0));
		canvas.drawArc(oval, 150, range, false, paint);
	}
}
