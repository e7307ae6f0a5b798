/*
 * Wraps another drawable so it can be replaced after creation while callers keep holding this one
 * object; drawing is forwarded to the wrapped drawable.
 */
package cmcc.gz.gz10086.message.util;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BoundedDrawable extends BitmapDrawable {

	private Drawable drawable;

	public BoundedDrawable(Drawable drawable) {
		setDrawable(drawable);
	}

	/**
	 * Both this object and the wrapped drawable are sized to the wrapped drawable's intrinsic
	 * size. A drawable with no intrinsic size reports -1, which gives empty bounds, and a null
	 * argument throws NullPointerException.
	 */
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(),
				this.drawable.getIntrinsicHeight());
		this.setBounds(0, 0, this.drawable.getIntrinsicWidth(),
				this.drawable.getIntrinsicHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		drawable.draw(canvas);
	}
}
