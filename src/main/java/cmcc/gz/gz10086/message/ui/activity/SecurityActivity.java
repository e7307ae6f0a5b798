/*
 * Information-security list screen. BaseListActivity requests /app/getCommonImgInfo.app with the
 * user's region and theme id 30, binds acname and acdesc into each row, and a banner image is
 * loaded per row. The title comes from the launching intent's name extra when extras exist. Taps
 * open the row through ActivityHelper and are tracked, but only while the network is reachable.
 * The lifecycle methods attach and detach the floating window like the other list screens.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.parent.BaseListActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SecurityActivity extends BaseListActivity {
	private String pageTitle = "信息安全";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With any extras present, the title is taken from name; a missing name yields the text
		// null.
		if (this.getIntent() != null && this.getIntent().getExtras() != null)
			pageTitle = "" + this.getIntent().getExtras().get("name");

		setHeadView(R.drawable.common_return_button,
				"",
				"" + pageTitle,
				0,
				"",
				true,
				null,
				null, null);

		super.do_Calnenix_log(pageTitle, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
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
		parentResId = R.layout.activity_discount;
		listItemResId = R.layout.discount_all_item;
		from = new String[]{"acname", "acdesc"};
		// The title id comes from the library's R class, the description id from the app's.
		ids = new int[]{cmcc.app.library.R.id.title, R.id.desc};
		map.put("acareacode", RegionUtil.getRegionId());
		map.put("themeid", 30);// 信息安全
		url = "/app/getCommonImgInfo.app";
	}

	@Override
	public void initFistList() {
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新优惠列表");
		// Parameters are rebuilt before the new request is sent.
		initParams();
		request(1098);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View view, ViewGroup parent) {
		String imageUrl = "" + datalist.get(position).get("imageurl");
		if (!"".equals(imageUrl)) {
			ImageView imgView = (ImageView) view.findViewById(R.id.image_discount);
			// Uses the discount image loader and the image_discount view.
			ImageLoader.loadDiscountImage(UrlManager.appRemoteFileUrl + imageUrl, imgView, this);
		}
	}

	@Override
	protected void pullDown() {
		super.pullDown();
		// Turns off the loading dialog after the base pull handling runs.
		setShowDialog(false);
	}

	@Override
	protected void pullUp() {
		super.pullUp();
		setShowDialog(false);
	}

	/**
	 * Returns true only when both strings parse with the pattern and both moments are strictly
	 * after now. A parse failure prints the stack trace and yields false.
	 */
	public boolean areDatesInFuture(String startDateStr, String endDateStr) {
		boolean bothInFuture = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date startDate;
		Date endDate;
		try {
			startDate = dateFormat.parse(startDateStr);
			endDate = dateFormat.parse(endDateStr);
			Date nowTime = new Date();
			if (startDate.after(nowTime) && endDate.after(nowTime)) {
				bothInFuture = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return bothInFuture;
	}

	@Override
	public void itemClick(AdapterView<?> adapter, View view, int position,
	                      long id) {
		// Without a network, the tap only shows a toast and is not tracked.
		if (!AndroidUtils.networkStatusOK()) {

			Toast.makeText(SecurityActivity.this, "无法连接网络",
					Toast.LENGTH_SHORT).show();

		} else {
			ActivityHelper.openActivity(this.context, datalist.get(position));

			String acname = "" + datalist.get(position).get("acname");

			// Click tracking records the page title, the item name and the position as text.
			ActivityHelper.trackClick(pageTitle, acname, (position+""));

		}
	}
}
