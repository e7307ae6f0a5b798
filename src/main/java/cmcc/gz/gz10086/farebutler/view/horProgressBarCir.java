package cmcc.gz.gz10086.farebutler.view;

import android.content.Context;
import android.util.AttributeSet;

/** The horizontal bar with round ends. */
public class horProgressBarCir extends horProgressBar {

	public horProgressBarCir(Context context) {
		super(context);
	}

	public horProgressBarCir(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float radius() {
		// Half the height makes each end a semicircle: on a bar 20px high, radius 10.
		return getHeight() / 2f;
	}
}
