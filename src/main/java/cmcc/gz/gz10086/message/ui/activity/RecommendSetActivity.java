/*
 * Lists per-app recommendation counts that BaseListActivity fetches from /app/appCount.app for the
 * current user. initParams supplies the layouts, the key-to-view mapping and the request
 * parameters. handleItemView loads each row's icon and hides one block for rows whose appcode is
 * not 1. The lifecycle methods tie the floating window to this activity while it is visible.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseListActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

public class RecommendSetActivity extends BaseListActivity {

	private Context activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setHeadView(R.drawable.common_return_button,
				"",
				"推荐量查询",
				0,
				"",
				true,
				null,
				null, null);
		this.activityContext = this;
		super.do_Calnenix_log("推荐量查询", null);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the floating window's current activity; onDestroy clears it
		// again.
		FloatWindowManager.currentActivity = RecommendSetActivity.this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The floating window is rebuilt each time focus returns, since onPause removed it.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition(); // 保存最后位置
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void initParams() {
		parentResId = R.layout.activity_recommend_set;

		listItemResId = R.layout.recommend_set_item_list;
		// Each key in from fills the view at the same index in ids, so both arrays must keep the
		// same length and order.
		from = new String[]{"appname", "islogincount", "sharecount", "downcount"};
		ids = new int[]{R.id.tv_title, R.id.dls, R.id.tjs, R.id.azs};

		url = "/app/appCount.app";
		// Without a logged-in user, the query is sent with an empty sendphone.
		String userId = UserUtil.getUserInfo() != null ? UserUtil
                .getUserInfo().getUserId() : "";
		map.put("sendphone", userId);
	}

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View view, ViewGroup parent) {
		String imageUrl = "" + datalist.get(position).get("imageurl");
		String appcode1 = "" + datalist.get(position).get("appcode");
		if (!"".equals(imageUrl)) {
			ImageView imgView = (ImageView) view.findViewById(R.id.iv_icon);
			ImageLoader.loadImage(UrlManager.appRemoteFileUrl+imageUrl, imgView, this);
		}
		
		// Only rows with appcode 1 keep the lay_dll block visible; INVISIBLE still keeps its space
		// in the layout.
		if(appcode1!=null&&!"1".equals(appcode1.trim())){
			view.findViewById(R.id.lay_dll).setVisibility(View.INVISIBLE);
			
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新推荐量查询");
		// Refresh reruns onCreate with no saved state, repeating the header setup and the log
		// call.
		this.onCreate(null);
	}

}
