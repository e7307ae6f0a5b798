package cmcc.gz.gz10086.message.ui.activity;

import android.os.Bundle;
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
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

/** 优惠活动: the region's current activities; an item opens the activity it names. */
public class DiscountActivity extends BaseListActivity {
	private String pageTitle = "优惠活动";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadView(R.drawable.common_return_button, "", pageTitle, 0, "", true, null, null, null);
		do_Calnenix_log(pageTitle, null);
	}

	@Override
	public void initParams() {
		parentResId = R.layout.activity_discount;
		listItemResId = R.layout.discount_all_item;
		from = new String[]{"acname", "acdesc"};
		ids = new int[]{cmcc.app.library.R.id.title, R.id.desc};
		// Filters by the user's current region, read each time the parameters are rebuilt.
		map.put("acareacode", RegionUtil.getRegionId());
		url = UrlManager.getDiscountListNew;
	}

	@Override
	public void refreshActivity() {
		// Parameters are rebuilt before every reload so a changed region is picked up.
		initParams();
		request(1098);
	}

	@Override
	protected void pullDown() {
		super.pullDown();
		// Pull-to-refresh loads run without the progress dialog.
		setShowDialog(false);
	}

	@Override
	protected void pullUp() {
		super.pullUp();
		setShowDialog(false);
	}

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View view, ViewGroup parent) {
		String imageUrl = "" + datalist.get(position).get("imageurl");
		if (!"".equals(imageUrl)) {
			ImageView imgView = (ImageView) view.findViewById(R.id.image_discount);
			// Image paths are relative and get the remote file base prefixed; rows with an empty
			// path load nothing.
			ImageLoader.loadDiscountImage(UrlManager.appRemoteFileUrl + imageUrl, imgView, this);
		}
	}

	@Override
	public void itemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Opening an activity needs the network, so an offline tap only shows a toast and is not
		// tracked.
		if (!AndroidUtils.networkStatusOK()) {
			Toast.makeText(this, "无法连接网络", Toast.LENGTH_SHORT).show();
		} else {
			// The whole row map goes to the helper, which decides what to open; the click is then
			// tracked with the row's name and position.
			ActivityHelper.openActivity(this.context, datalist.get(position));
			ActivityHelper.trackClick(pageTitle, "" + datalist.get(position).get("acname"), position + "");
		}
	}
}
