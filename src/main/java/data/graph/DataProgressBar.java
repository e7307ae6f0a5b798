package data.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Horizontal bar filled to a percentage, with a label (the amount used) over the filled end.
 */
public class DataProgressBar extends DxxParentView {

	private String text = "";
	private int percent;
	private final Paint track;
	private final Paint bar;
	private final Paint label;

	public DataProgressBar(Context context) {
		this(context, null);
	}

	public DataProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run before the dip2px call below; until then density is 1, and the text size
		// would come out in raw pixels.
		init(context);
		track = getPaint(Color.parseColor("#E5E5E5"), true);
		bar = getPaint(Color.parseColor("#06C9AB"), true);
		label = getPaint(Color.DKGRAY, true);
		label.setTextSize(dip2px(11));
	}

	/** percent is clamped to 0..100. */
	public void setProcessAttr(String text, int percent) {
		this.text = text == null ? "" : text;
		// Out-of-range values are clamped: 150 shows as 100 and -5 as 0.
		this.percent = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	public void showProgress(String text, int percent) {
		setProcessAttr(text, percent);
	}

	public int getPercent() {
		return percent;
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width is 0 until the first onSizeChanged, so nothing is drawn before layout.
		if (layout_width <= 0) {
			return;
		}
		float barHeight = dip2px(8);
		// The bar sits along the bottom edge, and the label is drawn just above it.
		float top = layout_height - barHeight;
		float r = barHeight / 2;
		canvas.drawRoundRect(new RectF(0, top, layout_width, layout_height), r, r, track);
		float end = layout_width * percent / 100f;
		canvas.drawRoundRect(new RectF(0, top, end, layout_height), r, r, bar);
		// The label's right edge follows the filled end but stays inside the view: width 300 at
		// 50% gives end 150, and a 40 px text starts at 110.
		float textX = Math.max(0, Math.min(end - getStringWidth(text, label), layout_width - getStringWidth(text, label)));
		canvas.drawText(text, textX, top - dip2px(2), label);
	}
}
