package data.graph;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart views: view size, dp conversion and paint helpers.
 */
public class DxxParentView extends View {

	protected int layout_width;
	protected int layout_height;
	/**
	 * Stays 1 until init is called, so dip2px returns dp unscaled in a subclass that skips init.
	 */
	private float density = 1f;

	public DxxParentView(Context context) {
		super(context);
	}

	public DxxParentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Cached for onDraw; both stay 0 until the view is first laid out.
		layout_width = w;
		layout_height = h;
	}

	public int dip2px(float dp) {
		// Rounds to the nearest pixel: 11 dp at density 1.5 is 16.5, plus 0.5 is 17.
		return (int) (dp * density + 0.5f);
	}

	protected Paint getPaint(int color, boolean antiAlias) {
		Paint p = new Paint();
		p.setColor(color);
		p.setAntiAlias(antiAlias);
		return p;
	}

	protected Paint getPaint(int color, double strokeWidth) {
		// Paints made with a stroke width are never anti-aliased.
		Paint p = getPaint(color, false);
		p.setStrokeWidth((float) strokeWidth);
		return p;
	}

	protected Paint getPaint(int color, Paint.Style style, boolean antiAlias) {
		Paint p = getPaint(color, antiAlias);
		p.setStyle(style);
		return p;
	}

	protected Paint getPaint(int color, Paint.Style style, int strokeWidth, boolean antiAlias) {
		Paint p = getPaint(color, style, antiAlias);
		p.setStrokeWidth(strokeWidth);
		return p;
	}

	protected int getStringWidth(String text, Paint paint) {
		// Rounded up, so text placed by this width is not clipped by a fraction of a pixel.
		return (int) Math.ceil(paint.measureText(text));
	}

	protected int getStringHeight(String text, Paint paint) {
		Rect bounds = new Rect();
		// Tight glyph bounds, so the height depends on the characters; a null text throws.
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}
}
