package cmcc.gz.gz10086.farebutler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A flat bar filled to the given percentage (0-100). */
public class horProgressBar extends View {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int progress;
	/**
	 * ArcProgressbar draws with the same colours and paint.
	 */
	protected int bgColor = 0xFFE5E5E5, fgColor = 0xFF0085D0;

	public horProgressBar(Context context) {
		super(context);
	}

	public horProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamped to 0-100: 150 is kept as 100, -5 as 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 0 gives square corners; subclasses return a radius to round them.
	 */
	protected float radius() {
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = radius();
		paint.setColor(bgColor);
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(fgColor);
		// The fill's width follows progress: 40 on a 200px bar is 80px.
		canvas.drawRoundRect(new RectF(0, 0, w * progress / 100f, h), r, r, paint);
	}
}
