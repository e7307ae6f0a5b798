package cmcc.gz.gz10086.farebutler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import cmcc.gz.gz10086.farebutler.util.DateUtils;

/** A month grid (7 columns, Sunday first): a tap selects a day; onLeftClick/onRightClick turn the month. */
public class MonthDateView extends View {

	public interface DateClickListener {
		void onDateClick();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mSelYear, mSelMonth, mSelDay;
	private TextView dateText, weekText;
	private DateClickListener dateClick;

	public MonthDateView(Context context) {
		this(context, null);
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar c = Calendar.getInstance();
		mSelYear = c.get(Calendar.YEAR);
		mSelMonth = c.get(Calendar.MONTH);
		mSelDay = c.get(Calendar.DAY_OF_MONTH);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public int getmSelYear() {
		return mSelYear;
	}

	/** Zero-based, as in Calendar. */
	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	public void setTextView(TextView dateText, TextView weekText) {
		this.dateText = dateText;
		this.weekText = weekText;
		showTitle();
	}

	public void setDateClick(DateClickListener dateClick) {
		this.dateClick = dateClick;
	}

	public void onLeftClick() {
		// January goes back to December of the year before: (0 + 11) % 12 is 11.
		setMonth(mSelMonth == 0 ? mSelYear - 1 : mSelYear, (mSelMonth + 11) % 12);
	}

	public void onRightClick() {
		setMonth(mSelMonth == 11 ? mSelYear + 1 : mSelYear, (mSelMonth + 1) % 12);
	}

	private void setMonth(int year, int month) {
		mSelYear = year;
		mSelMonth = month;
		// Keeps the selected day inside the new month, so a 31st becomes the month's last day.
		mSelDay = Math.min(mSelDay, DateUtils.daysInMonth(year, month));
		showTitle();
		invalidate();
	}

	private void showTitle() {
		// Both title views are optional until setTextView is called.
		if (dateText != null) {
			dateText.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
		}
		if (weekText != null) {
			weekText.setText("");
		}
	}

	/** The day at a cell (row, column), or 0 where the cell is outside the month. */
	int dayAt(int row, int column) {
		// Day 1 lands in row 0, column start - 1; with a start of 4, cell (1, 0) is day 5.
		int day = row * 7 + column + 2 - DateUtils.getWeekdayOfMonthStart(mSelYear, mSelMonth);
		// Cells before day 1 or after the last day give 0 and stay blank.
		return day >= 1 && day <= DateUtils.daysInMonth(mSelYear, mSelMonth) ? day : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Six rows hold any month, even 31 days beginning in the last column.
		float cw = getWidth() / 7f, ch = getHeight() / 6f;
		paint.setTextSize(ch / 2.5f);
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				int day = dayAt(row, col);
				if (day == 0) {
					continue;
				}
				paint.setColor(day == mSelDay ? 0xFF0085D0 : 0xFF333333);
				canvas.drawText(String.valueOf(day), cw * col + cw / 2, ch * row + ch * 0.65f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A size check keeps the divisions below from dividing by zero before layout.
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			// Touch position scaled to a cell: on a 700px-wide view, x 350 is column 3.
			int day = dayAt((int) (event.getY() * 6 / getHeight()), (int) (event.getX() * 7 / getWidth()));
			if (day > 0) {
				mSelDay = day;
				invalidate();
				if (dateClick != null) {
					dateClick.onDateClick();
				}
			}
		}
		// Every event is consumed, including ACTION_DOWN, so that ACTION_UP still arrives.
		return true;
	}
}
