package cmcc.gz.gz10086.traffic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled up to waterLevel (0..1 of the height) with a moving wave on top.
 */
public class WaveView extends View {

	public double waterLevel;
	private float phase;
	/**
	 * startWave does nothing while this is set, so the step is never posted twice.
	 */
	private boolean waving;
	private final Paint water = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			phase += 0.2f;
			invalidate();
			if (waving) {
				// Posts about 20 frames a second, each moving the wave on by 0.2 radians.
				postDelayed(this, 50);
			}
		}
	};

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		water.setColor(Color.parseColor("#7806C9AB"));
	}

	public void startWave() {
		if (!waving) {
			waving = true;
			post(step);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop so a detached view no longer reposts itself.
		waving = false;
		removeCallbacks(step);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// NaN and out-of-range levels are clamped to 0..1.
		double level = Double.isNaN(waterLevel) ? 0 : Math.max(0, Math.min(1, waterLevel));
		int w = getWidth();
		int h = getHeight();
		// Level 0.25 on a 400px view puts the surface at y 300.
		float surface = (float) (h * (1 - level));
		float amplitude = h / 30f;
		Path path = new Path();
		path.moveTo(0, h);
		// One point every 4px; the wave spans one full sine period across the width.
		for (int x = 0; x <= w; x += 4) {
			path.lineTo(x, surface + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(1, w) + phase));
		}
		path.lineTo(w, h);
		path.close();
		canvas.drawPath(path, water);
	}
}
