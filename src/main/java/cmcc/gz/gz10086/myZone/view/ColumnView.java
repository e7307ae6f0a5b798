package cmcc.gz.gz10086.myZone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Star-level bar chart: one column per level (1..7), columns up to the user's level are lit. */
public class ColumnView extends View {
	public static final int LEVELS = 7;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int starNum;

	public ColumnView(Context context) {
		super(context);
	}

	public ColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStarNum(int starNum) {
		this.starNum = Math.max(0, Math.min(LEVELS, starNum));
		invalidate();
	}

	public int getStarNum() {
		return starNum;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float slot = getWidth() / (float) LEVELS;
		for (int i = 0; i < LEVELS; i++) {
			paint.setColor(i < starNum ? Color.rgb(0xF0, 0xA0, 0x20) : Color.LTGRAY);
			// Column i rises to (i+1)/7 of the height, e.g. the third column is 3/7 tall.
			float top = getHeight() * (LEVELS - 1 - i) / (float) LEVELS;
			// Each column takes the middle half of its slot.
			canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, getHeight(), paint);
		}
	}
}
