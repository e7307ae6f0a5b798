/*
 * A GridView that, instead of scrolling itself, measures tall enough to show every row at once,
 * for use inside another scrolling container.
 */
package cmcc.gz.gz10086.businesshandle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 高度不受限制，让GridView展开显示全部内容，不再自行滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		// Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits a MeasureSpec
		// keeps beside its 2 mode bits, and AT_MOST lets the grid settle on the total height of
		// its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
