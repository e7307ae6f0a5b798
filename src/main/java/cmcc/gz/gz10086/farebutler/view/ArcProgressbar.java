package cmcc.gz.gz10086.farebutler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/** A 270-degree arc filled to the given percentage (0-100). */
public class ArcProgressbar extends horProgressBar {

	public ArcProgressbar(Context context) {
		super(context);
	}

	public ArcProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A sixteenth of the width, never thinner than 4px.
		float stroke = Math.max(4, getWidth() / 16f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		// Inset by the stroke so the stroke, centred on the oval, stays inside the view.
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(bgColor);
		// From 135 to 405 degrees, leaving the bottom quarter open.
		canvas.drawArc(oval, 135, 270, false, paint);
		paint.setColor(fgColor);
		// Progress 50 gives a 135-degree sweep.
		canvas.drawArc(oval, 135, 270 * progress / 100f, false, paint);
	}
}
