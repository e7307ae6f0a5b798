package cmcc.gz.gz10086.gesture.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** A 3 x 3 grid of dots; a finger joins them into a pattern (cells numbered 0..8, row by row). */
public class LockPatternView extends View {

	/**
	 * Called on finger up, only for a non-empty pattern, with a copy of the cells in drawing
	 * order.
	 */
	public interface OnPatternListener {
		void onPatternDetected(List<Integer> pattern);
	}

	private final List<Integer> pattern = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private boolean wrong;
	/**
	 * -1 means no finger is down. onDraw then leaves out the line from the last dot to the finger.
	 */
	private float fingerX = -1, fingerY = -1;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		wrong = false;
		invalidate();
	}

	/** Shows the drawn pattern in red until the next touch. */
	public void setWrong() {
		wrong = true;
		invalidate();
	}

	/** What is kept for a pattern: a digest of its cells, not the cells themselves. */
	public static String encode(List<Integer> cells) {
		try {
			// Hashes the list's toString form, such as "[0, 1, 2, 5]". The same cells in another
			// order give another key. Changing this format makes every stored key stop matching.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(cells.toString().getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private float cellSize() {
		// The grid is square on the shorter side. For example, a 300 x 450 view gives 100 px
		// cells, and cell 0's centre is (50, 50).
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int cell) {
		return (cell % 3 + 0.5f) * cellSize();
	}

	private float centerY(int cell) {
		return (cell / 3 + 0.5f) * cellSize();
	}

	private int cellAt(float x, float y) {
		float size = cellSize();
		for (int cell = 0; cell < 9; cell++) {
			// The hit radius is 30% of a cell, wider than the 12% dot that is drawn.
			if (Math.hypot(x - centerX(cell), y - centerY(cell)) < size * 0.3f) {
				return cell;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Falls through to ACTION_MOVE, so the cell under the first press is counted too.
				clearPattern();
			case MotionEvent.ACTION_MOVE:
				int cell = cellAt(event.getX(), event.getY());
				// Each cell joins at most once. Passing over it again adds nothing.
				if (cell >= 0 && !pattern.contains(cell)) {
					pattern.add(cell);
				}
				fingerX = event.getX();
				fingerY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				fingerX = fingerY = -1;
				if (!pattern.isEmpty() && listener != null) {
					// Passes a copy, since the next press clears this list.
					listener.onPatternDetected(new ArrayList<Integer>(pattern));
				}
				break;
		}
		invalidate();
		// Returning true keeps move and up events coming after the press.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int on = wrong ? Color.RED : Color.rgb(0x3F, 0x7F, 0xBF);
		paint.setStrokeWidth(size * 0.06f);
		for (int cell = 0; cell < 9; cell++) {
			paint.setColor(pattern.contains(cell) ? on : Color.LTGRAY);
			canvas.drawCircle(centerX(cell), centerY(cell), size * 0.12f, paint);
		}
		paint.setColor(on);
		for (int i = 1; i < pattern.size(); i++) {
			canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
					centerX(pattern.get(i)), centerY(pattern.get(i)), paint);
		}
		if (fingerX >= 0 && !pattern.isEmpty()) {
			int last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
		}
	}
}
