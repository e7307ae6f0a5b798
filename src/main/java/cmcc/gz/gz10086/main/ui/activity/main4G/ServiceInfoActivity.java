/*
 * Shows one service's icon, name, description and a grid of its levels. onCreate binds the views
 * and the header, then loadServiceInfo reads the servicecode extra and requests
 * /app/getServiceInfo.app as request type 1. onExecuteSuccess receives the reply and fills the
 * three views. For type 1 it also passes the level list to ServiceLevelListAdapter and installs a
 * ServiceItemClickListener that holds the whole reply. Webtrends click events are sent on entry
 * with code 20 and from the head back button with code -20.
 */
package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.main4G.adapter.ServiceLevelListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceInfoActivity extends BaseActivity {

	ServiceLevelListAdapter adapter;
	private ImageView iconView;
	private TextView nameView;
	private TextView descView;
	private GridView gridView;
	String serviceCode;
	private String webtrendName = "";

	private void loadServiceInfo() {
		Intent it = getIntent();
		serviceCode = it.getStringExtra("servicecode");
		Map map = new HashMap();
		map.put("servicecode", serviceCode);
		doRequest(1, "/app/getServiceInfo.app", map);
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_4g_info_main);
		iconView = (ImageView) findViewById(R.id.info4GIcon);
		nameView = (TextView) findViewById(R.id.infoNameLabel);
		descView = (TextView) findViewById(R.id.infoDescLabel);
		gridView = (GridView) findViewById(R.id.infoGridView);
		adapter = new ServiceLevelListAdapter(this);

		setHeadView(R.drawable.ic_webtrnads_back, "",
				getIntent().getStringExtra("_4G_C_NAME_"), 0, "", true,
				null, null, null);
		// loadServiceInfo must run before the tracking call below, because it is what assigns
		// serviceCode.
		loadServiceInfo();
		
		super.doWebtrend_do_onButtonClick(getIntent().getStringExtra("_4G_C_NAME_"), serviceCode, "20", "/dclb", "dclb", "click");
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_head_back:
			super.doWebtrend_do_onButtonClick(webtrendName, serviceCode, "-20", "/dclb", "dclb", "click");
			break;	
		default:
			break;
		}

	}

	protected void onExecuteSuccess(int httpType, ResultObject result) {
		// The icon, name and description are set before the httpType check, so any successful
		// reply updates them. The casts require those values to be strings.
		Map res = result.getDataMap();
		String UP = UrlManager.appRemoteFileUrl;
		String iconPath = (String) res.get("contenticonurl");
		String iconURL = UP + iconPath;
		ImageLoader.display(iconURL, iconView, ServiceInfoActivity.this);

		nameView.setText((String) res.get("servicename"));
		descView.setText((String) res.get("servicedesc"));

		switch (httpType) {
		case 1:
			// The reply's level entry is cast unchecked to a list of maps. It is given to the
			// adapter before the adapter is attached to the grid.
			List<Map<String, Object>> info = (List<Map<String, Object>>) res
					.get("level");
			adapter.setData(info);
			gridView.setAdapter(adapter);
			// The listener receives the full reply map, not only the level list.
			ServiceItemClickListener listener = new ServiceItemClickListener(
					ServiceInfoActivity.this, res);
			gridView.setOnItemClickListener(listener);
			break;
		default:
			break;
		}
	}

	
	protected void onResume() {
		super.onResume();
		// This screen registers itself as the float window's owner in static shared state. onPause
		// then saves the float position and removes the view, and regaining focus recreates it.
		FloatWindowManager.activity = ServiceInfoActivity.this;
	}

	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	public void refreshActivity() {
		// Refresh only re-requests the data; the views and the adapter created in onCreate are
		// reused.
		loadServiceInfo();
	}

}
