/*
 * Shows a list of services fetched from /app/getServiceList.app with servicetype 1, by filling in
 * the hooks of BaseListActivity: initParams, handleItemView, itemClick, pullDown and pullUp. Each
 * row loads its icon from a remote path. Tapping a row opens ServiceInfoActivity with that row's
 * name and service code. The lifecycle methods keep the shared float window attached to whichever
 * screen is in front.
 */
package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseListActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import java.util.Map;

public class Main4GIndex extends BaseListActivity {
	@Override
	public void onBackPressed() {
		// Back goes to the inherited exit() instead of the default back handling.
		exit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadView(0, "", "4G专区", 0,"", false,null, null, null);
		do_Calnenix_log("4G专区");
	}

	protected void onResume() {
		super.onResume();
		// FloatWindowManager.activity is static shared state, so the screen that resumes last
		// becomes the float window's owner.
		FloatWindowManager.activity = Main4GIndex.this;
	}

	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// The float window is rebuilt only when focus is gained; when focus is lost nothing
			// runs, not even the super call.
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	public void refreshActivity() {
		// Refresh reruns onCreate with a null bundle, so the header setup and the log call are
		// repeated.
		onCreate(null);
	}

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View view,
			ViewGroup parent) {
		// Concatenating with "" turns a missing listiconurl into the text "null" instead of
		// throwing; the value is a relative path appended to UrlManager.appRemoteFileUrl.
		String iconURL = "" + datalist.get(position).get("listiconurl");
		ImageView Image = (ImageView) view.findViewById(R.id.itemImageView);
		String imgUrl = UrlManager.appRemoteFileUrl + iconURL;
		ImageLoader.display(imgUrl, Image, Main4GIndex.this);
	}

	@Override
	public void initParams() {
		// BaseListActivity reads these fields. Each key in from is bound to the view id at the
		// same index in ids, so the two arrays must keep the same length and order.
		listItemResId = R.layout.layout_topic_list_item;
		from = new String[] { "servicename",
				"servicedesc" };
		ids = new int[] { R.id.serviceNameLabel, R.id.serviceDescLabel };
		url = "/app/getServiceList.app";
		map.put("servicetype", 1);

	}

	@Override
	protected void pullDown() {
		super.pullDown();
		// The dialog flag is turned off after the base handling of a pull.
		setShowDialog(false);
	}

	@Override
	protected void pullUp() {
		super.pullUp();
		setShowDialog(false);
	}

	@Override
	public void itemClick(AdapterView av, View v, int pos, long id) {
		Intent intent = new Intent(Main4GIndex.this, ServiceInfoActivity.class);
		// ServiceInfoActivity reads both extras: the name becomes its header title and the code
		// becomes its request parameter.
		intent.putExtra("_4G_C_NAME_", "" + datalist.get(pos).get("servicename"));
		intent.putExtra("servicecode", "" + datalist.get(pos).get("servicecode"));
		startActivity(intent);
	}


}
