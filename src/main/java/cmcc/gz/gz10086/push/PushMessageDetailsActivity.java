package cmcc.gz.gz10086.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A near-real-time push notice, fetched by its id (extra cmccPushNoticeId) the way the message
 * lists fetch type "2" rows; a notice that carries a web link opens that page instead.
 */
public class PushMessageDetailsActivity extends BaseActivity {
	private final Map<String, Object> params = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		setHeadView(R.drawable.common_return_button, "", "消息详情", 0, "", false, null, null, null);
		// The id goes to the server as oid. A missing extra sends null.
		params.put("oid", getIntent().getStringExtra("cmccPushNoticeId"));
		refreshActivity();
	}

	@Override
	protected void onExecuteSuccess(int requestCode, ResultObject data) {
		super.onExecuteSuccess(requestCode, data);
		Map<String, Object> map = data.getDataMap();
		// An answer without success TRUE closes the screen, as a failed request does in
		// onExecuteFail.
		if (!Boolean.TRUE.equals(map.get("success"))) {
			finish();
			return;
		}
		// Missing fields become empty strings, so a notice without a link is shown on this screen.
		String link = map.get("linkUrl") == null ? "" : map.get("linkUrl").toString();
		String title = map.get("msgTitle") == null ? "" : map.get("msgTitle").toString();
		// Any link starting with http, https included, opens the web screen named by the title.
		// This screen then closes, so back does not return to unfilled views.
		if (link.startsWith("http")) {
			Intent intent = new Intent(this, ParticipateActWebActivity.class);
			intent.putExtra("name", title);
			intent.putExtra("url", link);
			startActivity(intent);
			finish();
			return;
		}
		((TextView) findViewById(cmcc.app.library.R.id.title)).setText(title);
		((TextView) findViewById(R.id.date)).setText(map.get("createTime") == null ? "" : map.get("createTime").toString());
		((TextView) findViewById(R.id.content)).setText(Html.fromHtml(map.get("msgContent") == null ? "" : map.get("msgContent").toString()));
	}

	@Override
	protected void onExecuteFail(int requestCode, ResultObject data) {
		super.onExecuteFail(requestCode, data);
		finish();
	}

	@Override
	public void refreshActivity() {
		// The id stays in params, so a refresh asks for the same notice.
		doRequest(1, "/app/queryMessageByOid.app", params);
	}
}
