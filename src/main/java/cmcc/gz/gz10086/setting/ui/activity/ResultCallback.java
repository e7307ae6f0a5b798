package cmcc.gz.gz10086.setting.ui.activity;

import android.os.Handler;
import android.os.Message;

import cmcc.app.library.ToastUtil;

import java.util.Map;

/**
 * Answers of the scan-to-order screen's requests: 1 the scanned offer (its name goes to the
 * title), 2 the sign-in to the ordering system (gives the recommender id), 3 the order itself.
 */
class ResultCallback implements Handler.Callback {
	private final SettingQRCodeStoreActivity activity;

	ResultCallback(SettingQRCodeStoreActivity activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		Map result = (Map) msg.obj;
		// There are two success flags. The outer one is the request's, the inner one is in
		// responseData.
		Map data = result != null && Boolean.TRUE.equals(result.get("success")) ? (Map) result.get("responseData") : null;
		boolean ok = data != null && Boolean.TRUE.equals(data.get("success"));
		// Without responseData the network message is used. Otherwise it is the server's msg.
		String text = data == null ? "网络异常，请稍后再试" : "" + data.get("msg");
		switch (msg.what) {
		case 1:
			if (ok) {
				activity.titleView.setText("" + data.get("busiName"));
			} else {
				ToastUtil.showShortToast(activity, text);
			}
			break;
		case 2:
			if (ok) {
				// The id is kept only on success; a failed sign-in leaves the earlier id.
				activity.recommendedId = "" + data.get("recommended_id");
			}
			break;
		case 3:
			ToastUtil.showShortToast(activity, ok ? "办理成功" : text);
			break;
		}
		// Every message counts as handled, including what values other than 1 to 3, which do
		// nothing.
		return true;
	}
}
