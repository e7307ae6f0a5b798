package cmcc.gz.gz10086.farebutler.util;

import android.content.Context;

public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		// In pixels; DensityUtil converts dp sizes to compare.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
