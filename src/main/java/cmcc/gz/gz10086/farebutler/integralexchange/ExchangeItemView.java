package cmcc.gz.gz10086.farebutler.integralexchange;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** One exchange offer in the grid; the checked one is shown highlighted. */
public class ExchangeItemView extends TextView {
	private boolean checked;

	public ExchangeItemView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 10dp turned into pixels and truncated: at density 1.5 that is 15px.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		// Sets the unchecked colours now, so the item never draws with TextView's defaults.
		setChecked(false);
	}

	public void setItemText(String text) {
		setText(text);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		// Background and text colour change together, so checked text stays readable.
		setBackgroundColor(checked ? Color.parseColor("#0085D0") : Color.parseColor("#F2F2F2"));
		setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
	}

	public boolean isChecked() {
		return checked;
	}
}
