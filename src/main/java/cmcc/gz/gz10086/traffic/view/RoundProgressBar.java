package cmcc.gz.gz10086.traffic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring filled clockwise from the top to a percentage, with a caption in the middle.
 */
public class RoundProgressBar extends View {

	private int progress;
	private String textcontent = "";
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(6 * density);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(14 * density);
		text.setColor(Color.DKGRAY);
	}

	/** Values over 100 are drawn as a full ring, negative ones as empty. */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setTextcontent(String textcontent) {
		this.textcontent = textcontent;
		invalidate();
	}

	public String getTextcontent() {
		return textcontent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke so the ring is not clipped at the edges.
		float half = ring.getStrokeWidth() / 2;
		// The ring fits the smaller side and sits at the top left when the view is not square.
		float size = Math.min(getWidth(), getHeight());
		RectF oval = new RectF(half, half, size - half, size - half);
		ring.setColor(Color.parseColor("#DBF4DD"));
		canvas.drawArc(oval, 0, 360, false, ring);
		ring.setColor(Color.parseColor("#06C9AB"));
		// The arc starts at -90 (twelve o'clock) and runs clockwise; 25 gives a 90-degree arc.
		canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(100, progress)) / 100, false, ring);
		// Shifting by half of ascent plus descent centres the text vertically on the ring's
		// middle.
		canvas.drawText(textcontent == null ? "" : textcontent, size / 2, size / 2 - (text.ascent() + text.descent()) / 2, text);
	}
}
