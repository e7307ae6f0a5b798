package cmcc.gz.gz10086.common.packageorheyo.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import java.util.Map;

/** Adds a received offer (obj) to the list of its kind: 1050 voice, 1051 data, 1052 business, 1053 WLAN. */
class HeYueMessageHandler extends Handler {
	private final HeYueCmccAcitvity activity;

	HeYueMessageHandler(HeYueCmccAcitvity activity) {
		// Tied to the main looper, so the lists change on the UI thread whichever thread sends.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LinearLayout list;
		switch (msg.what) {
		case 1050:
			list = activity.yuyinList;
			break;
		case 1051:
			list = activity.liuliangList;
			break;
		case 1052:
			list = activity.yewuList;
			break;
		case 1053:
			list = activity.wanlanList;
			break;
		// Other what codes are dropped. For the four known codes, obj must be a Map.
		default:
			return;
		}
		activity.addTaocanView(list, (Map) msg.obj);
	}
}
