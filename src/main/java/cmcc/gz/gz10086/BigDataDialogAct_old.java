/*
 * Shows a popup of promotional items as an auto-scrolling gallery, or as a single image when only
 * one item is present. onCreate sorts the entries of appManager.itemList into queues by their
 * "type" value, then fills the displayed list with the head of each queue. When an item is opened,
 * its slot is refilled from the queue of the same type. A Timer advances the shared position every
 * three seconds and posts to the main-thread handler, which moves the gallery; pausing stops it
 * and resuming restarts it. Ids of shown items are collected and merged with ids kept in
 * SharedPreferences, and ids found at least twice are reported to the server when the popup is
 * closed.
 */
package cmcc.gz.gz10086;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.app.library.R;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 大数据弹窗
 */
public class BigDataDialogAct_old extends BaseActivity {
	/**
	 * Slots currently shown. onCreate fills it with at most one entry from each type queue, in the
	 * order one/four, six, two, three, five; gallery positions are mapped into it with position %
	 * items.size().
	 */
	public List<Map> items = new ArrayList<Map>();
	/**
	 * Items not yet displayed, one queue per type, with types 1 and 4 sharing typeOneItems.
	 * replenishSlot takes copies from the head of these queues and dequeues them.
	 */
	public List<Map> typeTwoItems = new ArrayList<Map>();
	public List<Map> typeOneItems = new ArrayList<Map>();
	public List<Map> typeThreeItems = new ArrayList<Map>();
	public List<Map> typeFiveItems = new ArrayList<Map>();
	public List<Map> typeSixItems = new ArrayList<Map>();
	/**
	 * The Timer and its task are recreated after each stopTimer, because a cancelled Timer or
	 * TimerTask cannot be scheduled again.
	 */
	public Timer timer;
	public TimerTask timerTask;

	/**
	 * Label per type code. In this class it is only checked for whether a label exists for an
	 * item's type before that item is loaded or recorded.
	 */
	public Map<String, Object> typeLabels = new HashMap<String, Object>() {
		{
			put("1", "最新优惠");
			put("2", "惠生活");
			put("3", "集团服务");
			put("4", "最新优惠");
			put("5", "猜你喜欢");
			put("6", "达人必备");
		}
	};

	@Override
	public void refreshActivity() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the activity are handed to FloatWindowManager, whose result decides whether
		// the event counts as consumed.
		return FloatWindowManager.handleTouch(event);
	}

	private MyGallery gallery;
	private View leftButton;
	private View rightButton;
	private View multiLayout;
	private ImageView singleImageView;
	private TextView titleView;

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public void startTimer() {
		// Does nothing while a timer exists, so repeated resumes or button restarts don't stack
		// several schedules.
		if (timer == null) {
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask == null) {
				timerTask = new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer thread. It only bumps the shared index without
						// reducing it; the message hands the actual gallery move to the handler on
						// the main thread.
						position++;
						handler.obtainMessage(1).sendToTarget();
					}
				};
			}
			// First step after 3000 ms, then one step every 3000 ms.
			timer.schedule(timerTask, 3000, 3000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing all messages also drops the delayed startTimer runnables posted by the arrow
		// buttons, so the timer stays off until onResume.
		handler.removeCallbacksAndMessages(null);
		stopTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		FloatWindowManager.current = null;
	}

	/**
	 * Back does nothing, so the popup is left through the close button, which reports the
	 * collected ids before finishing.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(com.lx100.personal.activity.R.layout.big_data_act, null);

		Display display = getWindowManager().getDefaultDisplay();
		int width = 1 * display.getWidth();
		int height = 1 * display.getHeight();
		setContentView(layout, new ViewGroup.LayoutParams(width, height));
		titleView = (TextView) findViewById(R.id.title);

		leftButton = findViewById(com.lx100.personal.activity.R.id.btn_left);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Left stops at position 0, while right has no upper limit. Either arrow pauses
				// auto-scrolling and restarts it 3 s later.
				if (position > 0) {
					stopTimer();
					gallery.setSelection(--position);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							startTimer();
						}
					}, 3000);
				}

			}
		});
		rightButton = findViewById(com.lx100.personal.activity.R.id.btn_right);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				stopTimer();
				gallery.setSelection(++position);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						startTimer();
					}
				}, 3000);

			}
		});
		findViewById(com.lx100.personal.activity.R.id.btn_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reporting runs before finish so that the shown ids are merged with the saved
				// ones and written back.
				reportClickedIds();
				finish();
			}
		});

		/**
		 * 按类型合并滑块
		 */
		if (appManager.itemList.size() == 0) {
			finish();
		}

		for (Map itemMap : appManager.itemList) {
			// The type is compared as a string, so Integer and String values both match. Types 1
			// and 4 go to the same queue, and entries of any other type are dropped.
			if (("" + itemMap.get("type")).equals("1") || ("" + itemMap.get("type")).equals("4")) {
				typeOneItems.add(itemMap);
			} else if (("" + itemMap.get("type")).equals("5")) {
				typeFiveItems.add(itemMap);
			} else if (("" + itemMap.get("type")).equals("2")) {
				typeTwoItems.add(itemMap);
			} else if (("" + itemMap.get("type")).equals("3")) {
				typeThreeItems.add(itemMap);
			} else if (("" + itemMap.get("type")).equals("6")) {
				typeSixItems.add(itemMap);
			}
		}
		// Passing -1 appends the head of each queue. Example: two type-1 items and one type-5 item
		// give items = [first type-1, type-5], with the second type-1 item left queued.
		replenishSlot(typeOneItems, -1);
		replenishSlot(typeSixItems, -1);
		replenishSlot(typeTwoItems, -1);
		replenishSlot(typeThreeItems, -1);
		replenishSlot(typeFiveItems, -1);

		if (items.size() == 0) {
			finish();
		}

		gallery = (MyGallery) findViewById(com.lx100.personal.activity.R.id.gallery);
		GalleryAdapter adapter = new GalleryAdapter(this);
		adapterWrapper = new BaseAdapterWrapper(adapter, itemViewHandler);
		gallery.setAdapter(adapterWrapper);

		gallery.setSelection(0);

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.e("dev", "position:" + position);
				if (items.size() != 0) {
					// shownFlags is keyed by slot index, so each slot is recorded once per
					// activity even as auto-scroll cycles past it. Example: with 3 slots,
					// positions 1, 4 and 7 all map to key "1".
					if (AndroidUtils.isNotEmpty(shownFlags.get(position % items.size() + ""))
							&& shownFlags.get(position % items.size() + "").equals("true")) {

					} else {
						shownFlags.put(position % items.size() + "", "true");
						// Items of type 5, or with show_type 2, are not recorded. Other items
						// append their id to clickedIds (for example "_12_" becomes "_12_34_") and
						// store their int_order and type under id-keyed preferences for
						// reportClickedIds.
						if (AndroidUtils.isNotEmpty("" + typeLabels.get("" + items.get(position % items.size()).get("type"))) && !("" + items.get(position % items.size()).get("type")).equals("5")
								&& !("" + items.get(position % items.size()).get("show_type")).equals("2")) {
							clickedIds += (items.get(position % items.size()).get("id")) + "_";
							SharedPreferencesUtils.setValue(items.get(position % items.size()).get("id") + "_order", items.get(position % items.size()).get("int_order") + "");
							SharedPreferencesUtils.setValue(items.get(position % items.size()).get("id") + "_type", items.get(position % items.size()).get("type") + "");
						}
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The lookup reduces the position modulo the slot count, and the raw position is
				// passed on so openItem can refill the same slot.
				if (items.size() > 0) {
					Map itemMap = items.get(position % items.size());
					openItem(itemMap, position);
				}

			}

		});

		multiLayout = findViewById(com.lx100.personal.activity.R.id.mutil_layout);
		singleImageView = (ImageView) findViewById(com.lx100.personal.activity.R.id.single_iv);
		singleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (items != null && items.size() == 1) {
					openItem(items.get(0), 0);
				}
			}
		});
		// Single-item mode hides the gallery and arrows and shows the icon in a plain ImageView.
		// Icon paths not starting with "http" are prefixed with appRemoteFileUrl.
		if (items != null && items.size() == 1) {
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			singleImageView.setVisibility(View.VISIBLE);
			String imageUrl = "" + items.get(0).get("icon_url");

			if (imageUrl.indexOf("http") != 0) {
				imageUrl = UrlManager.appRemoteFileUrl + imageUrl;
			}
			if (AndroidUtils.isNotEmpty("" + typeLabels.get("" + items.get(0).get("type")))) {
				ImageLoader.loadImage(imageUrl, singleImageView, this);
			}
			Log.e("dev", "imageUrldev:" + imageUrl);
			gallery.setVisibility(View.GONE);
			// Records the single item with the same exclusions and preference keys as
			// onItemSelected.
			if (!("" + items.get(0).get("type")).equals("5") && !("" + items.get(0).get("show_type")).equals("2")) {
				clickedIds += (items.get(0).get("id")) + "_";
				SharedPreferencesUtils.setValue(items.get(0).get("id") + "_order", items.get(0).get("int_order") + "");
				SharedPreferencesUtils.setValue(items.get(0).get("id") + "_type", items.get(0).get("type") + "");
			}
		}
	}

	/**
	 * Accumulates the ids of shown items, each followed by "_", after a leading "_".
	 */
	private String clickedIds = "_";

	// 出现两次以上的id上报，其余的保存到下次
	private void reportClickedIds() {
		// Ids saved by earlier runs are appended, so an id shown now and in an earlier unreported
		// run occurs twice in the combined string.
		clickedIds += SharedPreferencesUtils.getStringValue("ids", "");
		String[] idArray = clickedIds.split("_");
		// Nothing was collected: "_" splits into an empty array, because Java's split drops
		// trailing empty strings.
		if (idArray.length == 0) {
			return;
		}
		String removeRepeatIdsString = "_";
		String clearedIds = "_";
		String clearedRequestTypes = "";
		String clearedOrders = "";
		// Example: "_12_34_" plus saved "_12_" splits into ["", "12", "34", "", "12"]. Because 12
		// appears again later, it goes to the report list with its stored order and type; 34
		// occurs once and is kept, giving clearedIds = "_34_".
		for (int i = 0; i < idArray.length; i++) {
			// Empty pieces come from adjacent separators and from the leading "_".
			if (idArray[i].equals("")) {
				continue;
			}
			for (int j = i + 1; j < idArray.length; j++) {
				if (idArray[i].equals(idArray[j])) {
					if (!removeRepeatIdsString.contains("_" + idArray[i] + "_")) {
						removeRepeatIdsString += idArray[i] + "_";
						clearedOrders += SharedPreferencesUtils.getStringValue(idArray[i] + "_order") + "_";
						clearedRequestTypes += SharedPreferencesUtils.getStringValue(idArray[i] + "_type") + "_";
					}
				}
			}
			// Later copies of a repeated id skip this step too, because the id is already in
			// removeRepeatIdsString.
			if (!removeRepeatIdsString.contains("_" + idArray[i] + "_")) {
				clearedIds += idArray[i] + "_";
			}
		}
		// The saved list is overwritten with only the ids seen once, so reported ids start
		// counting again from zero.
		SharedPreferencesUtils.setValue("ids", clearedIds);
		if (removeRepeatIdsString != null && removeRepeatIdsString.length() > 1) {
			Map params = new HashMap();
			params.put("phoneNum", UserUtil.getUserInfo().getUserId());

			params.put("int_order", clearedOrders);
			params.put("type", clearedRequestTypes);
			// substring(1) drops the leading "_", so ids, orders and types are all sent as
			// "_"-terminated lists in matching order.
			params.put("id", removeRepeatIdsString.substring(1));
			params.put("areacode", SharedPreferencesUtils.getStringValue("areacode", RegionUtil.getRegionId() + ""));
			startAsyncThread("/app/popupsInfoClick.app", params);
		}
	}

	private void openItem(Map itemMap, int position) {

		int typeId = 0;
		if (AndroidUtils.isNotEmpty("" + itemMap.get("type"))) {
			// The cast needs "type" to hold an Integer; a String value there would throw
			// ClassCastException.
			typeId = (Integer) itemMap.get("type");
		} else {
			typeId = 0;
		}
		String gotoUrl = "" + itemMap.get("goto_href");
		String actName = "" + itemMap.get("title");
		Intent intent = null;
		// Only type 1 uses the share page, built with gotoUrl as the activity id. Other types open
		// gotoUrl directly, and only when it starts with "http".
		if (typeId == 1) {
			intent = new Intent(context, WebShareActivity.class);
			String acUrl = UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + gotoUrl;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("handleurl", gotoUrl);
			intent.putExtra("name", actName);
			intent.putExtra("url", acUrl);

		} else {
			intent = new Intent(context, ParticipateActWebActivity.class);
			if (!AndroidUtils.isEmpty(gotoUrl) && gotoUrl.startsWith("http")) {
				intent.putExtra("name", actName);
				intent.putExtra("url", gotoUrl);
			}
		}
		String wtMenuName = null;
		// Each handled type refills the clicked slot from its own queue. Type 4 gets the acid
		// extra but keeps the direct-URL page. Type 6 ignores the prepared intent and opens the
		// level screen with '#' removed from gotoUrl. Any other type value starts nothing and logs
		// with a null menu name.
		switch (typeId) {
		case 1:
		case 4:
			wtMenuName = "营销活动";
			intent.putExtra("acid", "" + gotoUrl);
			// position % items.size() is computed before the slot is removed. Example: with 3
			// slots, gallery position 7 gives slot 1. That slot is replaced by the queue head, or
			// dropped if the queue is empty, leaving 2 slots.
			replenishSlot(typeOneItems, position % items.size());
			startActivity(intent);
			break;
		case 2:
			wtMenuName = "惠生活";
			replenishSlot(typeTwoItems, position % items.size());
			startActivity(intent);
			break;
		case 3:
			wtMenuName = "政企推广";
			replenishSlot(typeThreeItems, position % items.size());
			startActivity(intent);
			break;
		case 5:
			wtMenuName = "终端营销";
			replenishSlot(typeFiveItems, position % items.size());
			startActivity(intent);
			break;

		case 6:
			ActivityHelper.trackCustom("弹窗_" + actName);
			wtMenuName = "一体化推荐";
			replenishSlot(typeSixItems, position % items.size());
			Intent levelintent = new Intent(BigDataDialogAct_old.this, BusinessHandelLevelData.class);
			levelintent.putExtra("levelcode", gotoUrl.replace("#", ""));
			startActivity(levelintent);
			break;

		}
		do_Calnenix_log("首页", "大数据弹窗_" + wtMenuName + "_" + actName);
		// Opening is reported at once, with the same type 5 and show_type 2 exclusions as the
		// shown-id recording.
		if (!("" + itemMap.get("type")).equals("5") && !("" + itemMap.get("show_type")).equals("2")) {
			Map params = new HashMap();
			params.put("phoneNum", UserUtil.getUserInfo().getUserId());

			params.put("int_order", itemMap.get("int_order") + "");
			params.put("type", itemMap.get("type") + "");
			params.put("id", itemMap.get("id") + "");
			params.put("areacode", SharedPreferencesUtils.getStringValue("areacode", RegionUtil.getRegionId() + ""));
			startAsyncThread("/app/popupsInfoClick.app", params);
		}

		// The last slot was opened and its queue was empty, so there is nothing left to show.
		if (items.size() == 0) {

			finish();
		} else {
			adapterWrapper.notifyDataSetChanged();
			// After a click leaves one slot, the view switches to single-image mode, as onCreate
			// does for a single item.
			if (AndroidUtils.isNotEmpty("" + typeLabels.get("" + items.get(0).get("type"))) && items != null && items.size() == 1) {
				gallery.setEnabled(false);
				gallery.setVisibility(View.GONE);
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				singleImageView.setVisibility(View.VISIBLE);
				String imageUrl = "" + items.get(0).get("icon_url");

				if (imageUrl.indexOf("http") != 0) {
					imageUrl = UrlManager.appRemoteFileUrl + imageUrl;
				}
				ImageLoader.loadImage(imageUrl, singleImageView, this);
			}
		}
	}

	/**
	 * Created on the main thread, so messages sent from the Timer thread are handled there.
	 * Message 1 moves the gallery to the shared position.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				gallery.setSelection(position);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Gallery position shared by the timer, the arrow buttons and the handler. It is reduced
	 * modulo items.size() wherever an item is looked up.
	 */
	private int position = 0;
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

		@Override
		public void handleItemView(BaseAdapter adapter, int position, View gallery_item, ViewGroup parent) {
			// Binds each item view to the slot at position % items.size(). Icon paths not starting
			// with "http" are treated as relative to appRemoteFileUrl.
			if (items.size() != 0) {
				String src = items.get(position % items.size()).get("icon_url") + "";
				src = src.indexOf("http") != 0 ? UrlManager.appRemoteFileUrl + src : src;
				ImageView iv = (ImageView) gallery_item.findViewById(R.id.image);
				if (gallery_item != null) {
					// Each item fills the whole gallery, so one promotion is visible at a time.
					gallery_item.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
				}
				Glide.with(BigDataDialogAct_old.this).load(src).into(iv);
			}
		}
	};
	public BaseAdapterWrapper adapterWrapper = null;

	/**
	 * Only inflates or reuses the item layout. Images are set in itemViewHandler, which is passed
	 * to BaseAdapterWrapper together with this adapter.
	 */
	class GalleryAdapter extends BaseAdapter {
		private Context context;

		public GalleryAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			if (view == null) {
				view = View.inflate(BigDataDialogAct_old.this, com.lx100.personal.activity.R.layout.dialog_img_item, null);
			}
			return view;
		}

	}

	public int index = 0;

	/**
	 * 添补空缺位置
	 * 
	 * @param equalItems
	 * @param position
	 */
	public void replenishSlot(List<Map> equalItems, int position) {
		// -1 means append without removing anything. Any other value is a slot index: its item is
		// removed and, if the queue is not empty, replaced in place by a copy of the queue head,
		// which is then dequeued.
		if (position != -1) {
			items.remove(items.get(position % items.size()));
		}
		if (equalItems.size() > 0) {
			if (position == -1) {
				items.add(new HashMap(equalItems.get(0)));
			} else {

				// position must be at most items.size() after the removal. Callers pass an index
				// already reduced modulo the old size, which meets this.
				items.add(position, new HashMap(equalItems.get(0)));
			}
			equalItems.remove(0);
		}

	}

	@Override
	public void onExcute(Map<String, Object> reqMap, RequestBean reqBean) {

		super.onExcute(reqMap, reqBean);
		// Both success flags are unboxed from the maps, so they must be present Booleans. A failed
		// request maps its status code to a message shown to the user.
		if ((Boolean) reqMap.get("success")) {
			Map<String, Object> data = (Map<String, Object>) reqMap.get("responseData");
			if ((Boolean) data.get("success")) {

			}
		} else {
			String code = "" + reqMap.get("status");
			showInfo(ErrorMessageUtil.getMessage(code));
		}
	}

	/**
	 * Pages come from a fixed list of views. instantiateItem returns the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;

		ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Slot indices, as strings, already recorded by onItemSelected, each mapped to "true".
	 */
	private Map<String, String> shownFlags = new HashMap<String, String>();
}
