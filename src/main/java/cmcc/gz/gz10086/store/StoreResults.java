package cmcc.gz.gz10086.store;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

/** Reads a store answer: its responseData when both the call and the business went through, else toasts why and gives null. */
final class StoreResults {
	private StoreResults() {
	}

	static Map data(Context context, Object answer) {
		Map result = (Map) answer;
		Map data = result == null ? null : (Map) result.get("responseData");
		// Both success flags have to be Boolean true; a string "true" does not pass.
		if (result != null && Boolean.TRUE.equals(result.get("success")) && data != null && Boolean.TRUE.equals(data.get("success"))) {
			return data;
		}
		// The business message is preferred over the call's; with neither, a generic retry text is
		// shown.
		Object msg = data != null ? data.get("msg") : result != null ? result.get("msg") : null;
		Toast.makeText(context, msg == null || "".equals(msg) ? "请求失败，请稍后再试" : "" + msg, Toast.LENGTH_SHORT).show();
		return null;
	}
}
