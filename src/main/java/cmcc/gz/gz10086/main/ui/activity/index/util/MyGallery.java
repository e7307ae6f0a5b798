package cmcc.gz.gz10086.main.ui.activity.index.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/** Banner gallery: a fling moves one picture, never several. */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right means the previous picture, like the left arrow key.
		boolean left = e1 != null && e2 != null && e2.getX() > e1.getX();
		// Replaces the speed-dependent fling with a single key step, so one fling moves exactly
		// one picture.
		onKeyDown(left ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
