/*
 * Callback that CommonDialog calls with the clicked view before it dismisses itself.
 */
package cmcc.gz.gz10086.common.parent;

import android.view.View;

/**
 * 弹框点击事件
 */
public interface CommonDialogClick {
	public void dialogClick(View view);
}
