package cmcc.gz.gz10086.deputyphone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** An on/off switch: a CompoundButton toggled by a tap. */
public class SwitchButton extends CompoundButton {

	/**
	 * Three constructors so the switch can be built in code or inflated from layout XML.
	 */
	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
