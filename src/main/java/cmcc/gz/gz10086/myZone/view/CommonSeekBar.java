package cmcc.gz.gz10086.myZone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal bar showing a used amount (progress) against a total (max); not draggable. */
public class CommonSeekBar extends ProgressBar {

	public CommonSeekBar(Context context) {
		this(context, null);
	}

	public CommonSeekBar(Context context, AttributeSet attrs) {
		// The horizontal style attribute gives a flat bar; the default style would be a spinner.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
