/*
 * Shows a paged list of business halls and WLAN hotspots, filtered by city, region (county) and
 * hall type chosen from one shared popup grid. The filter lists come from ItemListStore. When any
 * of them is empty, loadHeadInfo fetches them, and parseHeadInfo fills the store, picks defaults
 * and requests page 1. Both server calls return through onExcute, which dispatches on the request
 * URL to parseHeadInfo or parseItemList. The selected* strings, currentPage and refreshType are
 * shared state: picker clicks and pull gestures set them before requestItems, and parseItemList
 * reads them to decide whether to append, prepend or stop paging.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.myZone.adapter.BusinessHallAdapter;
import cmcc.gz.gz10086.myZone.bean.FlowShareBean;
import cmcc.gz.gz10086.myZone.bean.ShareDetailBean;
import cmcc.gz.gz10086.myZone.store.ItemListStore;
import cmcc.gz.gz10086.myZone.view.MyGridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessHallAndWlanActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Tab identifiers understood only by setTabSelected; any other value leaves the tab highlights
	 * untouched.
	 */
	private static final int TYPE_CITY = 1;
	private static final int TYPE_REGION = 2;
	private static final int TYPE_HALL = 3;

	private RelativeLayout cityLayout, regionLayout, hallLayout;

	private MyGridView gridView;
	private TextView cityText, regionText, hallText , wlanPrompt , cityChooseBg;
	private List<FlowShareBean> shareBeans;

	private View popupView;
	private PopupWindow popupWindow;
	private ChooseAdapter chooseAdapter;
	private BusinessHallAdapter hallAdapter;
	private PullToRefreshListView listView;

	/**
	 * Picker data: city items carry the name in title and the city id in total. Region items carry
	 * the name in subtitle, the county id in offset and the owning city id in total. Hall items
	 * carry typeName and typeId.
	 */
	private List<ShareDetailBean> cityItems = new ArrayList<ShareDetailBean>();
	private List<ShareDetailBean> regionItems = new ArrayList<ShareDetailBean>();
	private List<ShareDetailBean> hallItems = new ArrayList<ShareDetailBean>();

	/**
	 * Rows asked for per request; parseItemList also compares each page's size against it to
	 * detect the last page.
	 */
	private int pageSize = 10;

	private String title = "附近营业厅及WALN热点";

	// 当前选中的城市、区域、网点
	private String selectedCity;
	private String selectedRegion;
	private String selectedHall;

	/**
	 * Last page successfully loaded by a pull-up; -1 means no more pages, and pull-up is then
	 * ignored.
	 */
	private int currentPage = 1;
	private int refreshType = 0; // 0: first load, 1: load more, 2: refresh

	/**
	 * Display height in pixels, read in initData and used to size the full region popup.
	 */
	private int screenHeight;

	public static void start(Context packageContext) {
		Intent intent = new Intent(packageContext,
				BusinessHallAndWlanActivity.class);
		packageContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_business_hall_wlan, false);
		// String concatenation turns the extra into text, so a missing "name" reaches the
		// emptiness check as the text "null".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (!AndroidUtils.isEmpty("" + bundle.get("name"))) {
				title = "" + bundle.get("name");
			}
		}
		// Order matters: initPopup hands the grid the adapter built in initViews, and initData
		// writes to the views found there.
		initViews();
		initPopup();
		initData();
		super.do_Calnenix_log(title);
	}

	private void initViews() {
		setHeadView(R.drawable.common_return_button, "", title, 0, "", true,
				null, null, null);

		cityLayout = (RelativeLayout) findViewById(R.id.city_layout);
		regionLayout = (RelativeLayout) findViewById(R.id.region_layout);
		hallLayout = (RelativeLayout) findViewById(R.id.hall_layout);
		cityText = (TextView) findViewById(R.id.text_city);
		regionText = (TextView) findViewById(R.id.text_region);
		hallText = (TextView) findViewById(R.id.text_hall_and_wlan);
		wlanPrompt = (TextView) findViewById(R.id.tv_wlan_pmpt);
		cityChooseBg = (TextView) findViewById(R.id.text_city_choose_bg);
		
		findViewById(R.id.leftImage).setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		regionLayout.setOnClickListener(this);
		hallLayout.setOnClickListener(this);

		chooseAdapter = new ChooseAdapter(BusinessHallAndWlanActivity.this,
				null);
		// Both adapters start empty; chooseAdapter gets a list on each tab click, and hallAdapter
		// is filled by parseItemList.
		hallAdapter = new BusinessHallAdapter(BusinessHallAndWlanActivity.this,
				null);
		
		cityChooseBg.setVisibility(View.GONE);
		

		shareBeans = new ArrayList<FlowShareBean>();
		listView = (PullToRefreshListView) findViewById(R.id.lv_waln_listView);
		// Pull-down reloads page 1 and prepends the result; pull-up asks for the page after
		// currentPage and appends it.
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshType = 2;
				requestItems(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Paging has stopped (-1) or no page is known (0), so no request is made.
				if (currentPage == -1 || currentPage == 0) {
					return;
				}
				refreshType = 1;
				requestItems(currentPage + 1);
			}
		});
		listView.setAdapter(hallAdapter);
	}

	private void initPopup() {
		popupView = LayoutInflater.from(BusinessHallAndWlanActivity.this)
				.inflate(R.layout.ui_city_choose_item, null);
		gridView = (MyGridView) popupView
				.findViewById(R.id.city_choose_gridview);
		popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gridView.setSelector(android.R.color.transparent);
		gridView.setAdapter(chooseAdapter);
		// The popup content must be focusable in touch mode to receive the back key through the
		// listener below.
		popupView.setFocusableInTouchMode(true);
		popupView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if(popupWindow!=null && popupWindow.isShowing()){
						popupWindow.dismiss();
					}
				}
				// Returning false lets the back key continue to the window after the popup is
				// dismissed.
				return false;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				cityText.setSelected(false);
				regionText.setSelected(false);
				hallText.setSelected(false);
				cityChooseBg.setVisibility(View.GONE);
			}
		});
	}

	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		// Despite the store's method names, these lists hold the cities, regions and hall types
		// filled by parseHeadInfo.
		cityItems = ItemListStore.getCommonFeeItems();
		regionItems = ItemListStore.getSpecialFeeItems();
		hallItems = ItemListStore.getFlowItems();
		// If any cached list is empty, the filter data is fetched first, and parseHeadInfo
		// requests page 1 when it arrives; otherwise defaults are chosen and page 1 is requested
		// at once.
		if ((cityItems.size() <= 0) || (regionItems.size() <= 0)
				|| (hallItems.size() <= 0)) { // No data or failed, reload
			selectedCity = "全部";
			selectedRegion = "全部";
			selectedHall = "全部";
			loadHeadInfo();
		} else {
			initSelection();
			requestItems(1);
		}
		// Clears the hall list with the empty shareBeans list; the requested page arrives later
		// through onExcute, so this does not wipe it.
		hallAdapter.replaceItems(shareBeans);

		// "全部" means no filter, and the tab then shows its placeholder label instead of the value.
		if (selectedCity.equals("全部"))
			cityText.setText("城市");
		else
			cityText.setText(selectedCity);

		if (selectedRegion.equals("全部"))
			regionText.setText("区域");
		else
			regionText.setText(selectedRegion);

		if (selectedHall.equals("全部"))
			hallText.setText("网点");
		else
			hallText.setText(selectedHall);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// The parent focus handler runs only when focus is gained; losing focus does nothing
			// here because onPause already removes the float view.
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches not consumed by child views go to the float window manager, not to the base
		// class.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	private void initSelection() {
		// Defaults the city and hall type to the first entry of their lists and the region to
		// "全部". It then marks as selected only the items labelled "全部" so the picker highlights
		// match.
		if (cityItems == null || hallItems == null || regionItems == null)
			return;
		selectedCity = cityItems.get(0).getTitle();
		selectedRegion = "全部";
		selectedHall = hallItems.get(0).getTypeName();
		for (ShareDetailBean obj : cityItems) {
			obj.setSelected(false);
			if (obj.getTitle().equals("全部"))
				obj.setSelected(true);
		}
		for (ShareDetailBean obj : hallItems) {
			obj.setSelected(false);
			if (obj.getTypeName().equals("全部"))
				obj.setSelected(true);
		}
		for (ShareDetailBean obj : regionItems) {
			obj.setSelected(false);
			if (obj.getSubtitle().equals("全部"))
				obj.setSelected(true);
		}
	}

	/**
	 * flag true highlights only the given tab. For TYPE_CITY, false does the reverse: region and
	 * hall are highlighted. For the other two tabs, false leaves their own highlight as it was.
	 */
	private void setTabSelected(int id, boolean flag) {
		switch (id) {
		case TYPE_CITY:
			cityText.setSelected(flag);
			regionText.setSelected(!flag);
			hallText.setSelected(flag ? false : true);
			break;
		case TYPE_REGION:
			if (flag)
				regionText.setSelected(true);
			cityText.setSelected(false);
			hallText.setSelected(false);
			break;
		case TYPE_HALL:
			if (flag)
				hallText.setSelected(true);
			cityText.setSelected(false);
			regionText.setSelected(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the selected item of each list back into the selected* fields and tab labels. If
	 * several items are selected, the last one in list order wins.
	 */
	public void updateSelectedTexts(int mode) {
		for (ShareDetailBean obj : cityItems) {
			if (obj == null)
				continue;
			if (obj.isSelected()) {
				// After a region pick, selected cities whose id (total) is 0 are skipped, so they
				// cannot overwrite the city taken from the region.
				if (mode == 1 && obj.getTotal() == 0) {
					continue;
				} else {
					selectedCity = obj.getTitle();
					if (selectedCity.equals("全部"))
						cityText.setText("城市");
					else
						cityText.setText(selectedCity);
				}
			}
		}
		for (ShareDetailBean obj : regionItems) {
			if (obj == null)
				continue;
			if (obj.isSelected()) {
				selectedRegion = obj.getSubtitle();
				if (selectedRegion.equals("全部"))
					regionText.setText("区域");
				else
				    regionText.setText(selectedRegion);
			}
		}
		for (ShareDetailBean obj : hallItems) {
			if (obj == null)
				continue;
			if (obj.isSelected()) {
				selectedHall = obj.getTypeName();
				if (selectedHall.equals("全部"))
					hallText.setText("网点");
				else
					hallText.setText(selectedHall);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.city_layout:
			if (cityItems != null) {
				// Re-marks the city matching selectedCity so the grid reopens with the current
				// choice highlighted.
				for (ShareDetailBean obj : cityItems) {
					obj.setSelected(false);
					if (obj.getTitle().equals(selectedCity))
						obj.setSelected(true);
				}
			}
			chooseAdapter.setItems(cityItems, 0);
			setTabSelected(TYPE_CITY, true);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			showPopup();
			break;
		case R.id.hall_layout:
			chooseAdapter.setItems(hallItems, 2);
			setTabSelected(TYPE_HALL, true);
			cityChooseBg.setVisibility(View.VISIBLE);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			showPopup();
			break;
		case R.id.leftImage:
			finish();
			break;
		case R.id.region_layout:
			// With no city chosen, every region is offered. Otherwise only that city's regions are
			// offered, with a fresh "全部" entry (ids 0) inserted first so the user can clear the
			// region filter.
			if (selectedCity.equals("全部")) { // 未选择城市
				regionItems = ItemListStore.getSpecialFeeItems();
			} else {// 选择城市
				int cityId = ItemListStore.getCommonFeeValue(selectedCity);
				regionItems = ItemListStore.getSpecialFeeItemsByType(cityId);

				ShareDetailBean shareDetailBean = new ShareDetailBean();

				shareDetailBean.setOffset(0);
				shareDetailBean.setTotal(0);
				shareDetailBean.setSubtitle("全部");
				regionItems.add(0, shareDetailBean);
			}

			if (regionItems != null) {
				for (ShareDetailBean obj : regionItems) {
					obj.setSelected(false);
					if (obj.getSubtitle().equals(selectedRegion))
						obj.setSelected(true);
				}
			}
			chooseAdapter.setItems(regionItems, 1);
			setTabSelected(TYPE_REGION, true);
			// The full region list gets a fixed height: the screen height minus 128dp. For
			// example, a 1920px screen at density 3 loses 384px and gets a 1536px popup. A single
			// city's list wraps its content.
			if (selectedCity.equals("全部")) {
				popupWindow.setHeight(screenHeight - dpToPx(
						BusinessHallAndWlanActivity.this, 128));
			} else {
				popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			}
			showPopup();
			break;
		default:
			break;
		}
	}

	private void showPopup() {
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the popup, or the back key, dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAtLocation(cityLayout, Gravity.NO_GRAVITY, 0,
				dpToPx(BusinessHallAndWlanActivity.this, 128));
		popupWindow.showAsDropDown(cityLayout);
		// Shows the dimming view behind the open popup; onDismiss hides it again.
		cityChooseBg.setVisibility(View.VISIBLE);
	}

	/**
	 * Converts density-independent pixels to whole pixels, rounding to the nearest. For example,
	 * 128dp at density 2.0 gives 256.
	 */
	public int dpToPx(Context ctx, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, ctx.getResources().getDisplayMetrics()));
	}

	private void loadHeadInfo() {
		progressDialog.showProgessDialog("", "", false);
		Map<String, Object> params = new HashMap<String, Object>();
		// The reply comes back through onExcute, which routes it by this URL to parseHeadInfo.
		startAsyncThread("/app/getAllHeadInfo.app", params);
	}

	/**
	 * Builds the three filter lists from the "area", "county" and "type" entries and saves them in
	 * ItemListStore. It then picks defaults and requests page 1. Ids that arrive empty become 0.
	 */
	private void parseHeadInfo(Map responseData) {
		List<ShareDetailBean> items1 = new ArrayList<ShareDetailBean>();
		List<ShareDetailBean> items2 = new ArrayList<ShareDetailBean>();
		List<ShareDetailBean> items3 = new ArrayList<ShareDetailBean>();
		List<Map<String, Object>> areaList = (List<Map<String, Object>>) responseData
				.get("area");
		List<Map<String, Object>> countyList = (List<Map<String, Object>>) responseData
				.get("county");
		Map<String, Object> typeMap = (Map<String, Object>) responseData
				.get("type");
		for (int i = 0; i < areaList.size(); i++) {
			Map<String, Object> map = areaList.get(i);
			if (map != null) {
				String name = (String) map.get("city_name");
				String cityIdStr = (String) map.get("city_id");
				int cityId = 0;
				if (!TextUtils.isEmpty(cityIdStr))
					cityId = Integer.valueOf(cityIdStr.trim());

				ShareDetailBean item = new ShareDetailBean();
				item.setTotal(cityId);
				item.setTitle(name);
				items1.add(item);
			}
		}
		for (int i = 0; i < countyList.size(); i++) {
			Map<String, Object> map = countyList.get(i);
			if (map != null) {
				String name = (String) map.get("county_name");
				String cityIdStr = (String) map.get("city_id");
				String countyIdStr = (String) map.get("county_id");
				int cityId = 0, countyId = 0;
				if (!TextUtils.isEmpty(cityIdStr))
					cityId = Integer.valueOf(cityIdStr.trim());
				if (!TextUtils.isEmpty(countyIdStr))
					countyId = Integer.valueOf(countyIdStr.trim());

				ShareDetailBean item = new ShareDetailBean();
				item.setOffset(countyId);
				item.setTotal(cityId);
				item.setSubtitle(name);
				items2.add(item);
			}
		}
		// The type map is read through its string form: for example, {3=A, 5=B} loses its braces
		// and splits into "3=A" and " 5=B". Each part gives an item with the trimmed key as typeId
		// and the text after "=" as typeName.
		String typeStr = typeMap.toString();
		typeStr = typeStr.replace("}", "").replace("{", "");
		String[] typeArray = typeStr.split(",");
		for (int i = 0; i < typeArray.length; i++) {
			String item = typeArray[i];
			String[] tempArray = item.split("=");

			ShareDetailBean itemObj = new ShareDetailBean();
			String typeName = tempArray[1];
			String typeValue = tempArray[0].trim();
			itemObj.setTypeName(typeName);
			if (!TextUtils.isEmpty(typeValue))
				itemObj.setTypeId(Integer.valueOf(typeValue));
			items3.add(itemObj);
		}
		ItemListStore.setCommonFeeItems(items1);
		ItemListStore.setSpecialFeeItems(items2);
		ItemListStore.setFlowItems(items3);
		// regionItems is not replaced here; the region tab reloads it from the store on each
		// click.
		cityItems = items1;
		hallItems = items3;
		initSelection();

		requestItems(1);
	}

	/**
	 * responseData here is the inner payload whose own "success" flag is checked. Rows come from
	 * itemData.rows, and each page is merged into the hall list according to refreshType.
	 */
	private void parseItemList(Map responseData) {
		List<FlowShareBean> tempList = new ArrayList<FlowShareBean>();
		if (null == responseData || false == (Boolean) responseData.get("success")) {
			// A failed load-more only stops paging and keeps the rows already shown; a failed
			// first load or refresh empties the list.
			if (refreshType == 1) {
				currentPage = -1; // no more items to load
			} else {
				hallAdapter.replaceItems(tempList);
			}
		} else {
			Map<String, List<Map<String, Object>>> tempListMap = new HashMap<String, List<Map<String, Object>>>();
			tempListMap = (Map<String, List<Map<String, Object>>>) responseData.get("itemData");
			Log.i("devlog", "pareList:  tempList: " + tempListMap.toString());
			List<Map<String, Object>> hallInfoList = tempListMap.get("rows");

			Log.i("devlog", "pareList: hallInfoListt222: " + hallInfoList.toString());
			for (int j = 0; j < hallInfoList.size(); j++) {
				Map<String, Object> map = hallInfoList.get(j);
				if (map != null) {
					String name = (String) map.get("name");
					// Row fields are stored in differently named bean fields: address goes into
					// phone, typeName into startTime, workTime into endTime, scope into remark,
					// the "type" text becomes count and "id" becomes level.
					String phone = (String) map.get("address");
					String startTime = (String) map.get("typeName");
					String endTime = (String) map.get("workTime");
					String remark = (String) map.get("scope");
					Log.i("devlog", "devlog:  1111itemList.get(   " + map.get("type"));
					String countStr = (String) map.get("type");
					int level = (Integer) map.get("id");
					int count = 0;
					if (!TextUtils.isEmpty(countStr))
						count = Integer.valueOf(countStr);

					FlowShareBean item = new FlowShareBean();

					item.setLevel(level);
					item.setName(name);
					item.setPhone(phone);
					item.setStartTime(startTime);
					item.setEndTime(endTime);
					item.setRemark(remark);
					item.setCount(count);
					tempList.add(item);
				}
			}
			if (tempList != null && tempList.size() > 0) {
				// First loads and load-mores append; a pull-down refresh (2) prepends. With
				// pageSize 10, a load-more returning 10 rows raises currentPage from 1 to 2, while
				// 4 rows set it to -1. A first load never raises currentPage, so the first pull-up
				// asks for page 2.
				if (refreshType == 0 || refreshType == 1) {
					hallAdapter.appendItems(tempList);
					// if return items fewer than page size, then no more items
					// to load
					if (tempList.size() < pageSize) {
						currentPage = -1;
					} else if (refreshType == 1) {
						currentPage++; // increase page
					}
				} else {
					hallAdapter.prependNewItems(tempList);
				}
				hallAdapter.notifyDataSetChanged();
			} else {
				currentPage = -1; // no more items to load
			}
		}
		// Once paging has ended, only pull-down stays enabled; a new picker choice sets the mode
		// back to BOTH.
		if (currentPage == -1)
			listView.setMode(Mode.PULL_FROM_START);
		
		// The empty-result prompt shows only when this response added nothing and the list holds
		// no rows.
		if ((tempList==null || tempList.size()<=0) && hallAdapter.getCount()<=0) {
			wlanPrompt.setVisibility(View.VISIBLE);
		} else {
			wlanPrompt.setVisibility(View.GONE);
		}
	} 

	private void requestItems(int page) {
		progressDialog.showProgessDialog("", "", false);
		Map<String, Object> params = new HashMap<String, Object>();
		// A lookup result of 0 is sent as an empty string, which leaves that filter unset in the
		// request.
		int cityId = ItemListStore.getCommonFeeValue(selectedCity);
		int regionId = ItemListStore.getSpecialFeeValue(selectedRegion);
		int hallTypeId = ItemListStore.getFlowValue(selectedHall);
		if (cityId == 0)
			params.put("cityId", "");
		else
			params.put("cityId",
					ItemListStore.getCommonFeeValue(selectedCity));
		if (regionId == 0)
			params.put("countyId", "");
		else
			params.put("countyId",
					ItemListStore.getSpecialFeeValue(selectedRegion));
		if (hallTypeId == 0)
			params.put("type", "");
		else
			params.put("type", ItemListStore.getFlowValue(selectedHall));
		params.put("rows", pageSize);
		params.put("page", page);
		startAsyncThread("/app/getItemList.app", params);
	}

	@Override
	public void onExcute(Map<String, Object> responseData, RequestBean reqBean) {
		super.onExcute(responseData, reqBean);
		progressDialog.dismissProgessBarDialog();
		// The list is shown and any pull animation is stopped before the outer success flag is
		// checked, so a failed request still ends the refresh state.
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		Boolean success = (Boolean) responseData.get("success");
		if (success) {
			Map responseDataMap = (Map) responseData.get("responseData");
			if (reqBean.getReqUrl() != null
					&& !TextUtils.isEmpty(reqBean.getReqUrl())) {
				// Dispatches on the trimmed request URL, so each reply reaches the parser for the
				// call that produced it.
				if (reqBean.getReqUrl().trim().equals("/app/getItemList.app".trim())) {
					parseItemList(responseDataMap);
				} else if (reqBean.getReqUrl().trim()
						.equals("/app/getAllHeadInfo.app".trim())) {
					parseHeadInfo(responseDataMap);
				}
			}
		} else {
			Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * One adapter serves all three pickers. mode chooses the label field: 0 for the city title, 1
	 * for the region subtitle, 2 for the hall type name. setItems swaps both the list and the
	 * mode.
	 */
	private class ChooseAdapter extends BaseAdapter {
		private Context context;
		private List<ShareDetailBean> items;
		private int mode;

		public ChooseAdapter(Context context, List<ShareDetailBean> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a missing or empty list.
			return items != null && items.size() > 0
					&& items.size() >= position ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: the holder caches the label view, so only its text, highlight and
			// click listener are rebound.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_waln_spinner, null);
				holder.label = (TextView) convertView
						.findViewById(R.id.display_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ShareDetailBean item = items.get(position);
			if (item != null) {
				switch (mode) {
				case 0:
					holder.label.setText(item.getTitle());
					break;
				case 1:
					holder.label.setText(item.getSubtitle());
					break;
				case 2:
					holder.label.setText(item.getTypeName());
					break;
				default:
					break;
				}
				if (item.isSelected()) {// 标识被选择过
					holder.label.setSelected(true);
				} else {
					holder.label.setSelected(false);
				}
			}
			holder.label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A pick first updates the highlight and selected* field, then the tab labels.
					// It then resets paging to page 1 in replace mode, clears the hall list,
					// requests fresh results and closes the popup.
					item.setSelected(true);
					applySelection(item, mode);
					updateSelectedTexts(mode);
					if (mode == 0) { // city has been changed, then reset region
						// A new city sets the region to the text "区域", which is not "全部", so the
						// label branch below shows "区域".
						selectedRegion = "区域";
						if (selectedRegion.equals("全部"))
							regionText.setText("区域");
						else
							regionText.setText(selectedRegion);
					} else if (mode == 1) {
						// A region's total holds its city id, so picking a region also switches
						// the city to that region's city when the id is non-zero.
						if (item.getTotal() != 0)
							selectedCity = ItemListStore.getCommonFeeName(item
									.getTotal());
						if (selectedCity.equals("全部"))
							cityText.setText("城市");
						else
							cityText.setText(selectedCity);
					}
					refreshType = 2; // replace all
					currentPage = 1;
					listView.setMode(Mode.BOTH);
					hallAdapter.replaceItems(null);
					requestItems(1);
					popupWindow.dismiss();
				}
			});
			return convertView;
		}

		/**
		 * Marks only the items whose label equals the picked one and stores that label in the
		 * matching selected* field. A city pick also sets the region back to "区域".
		 */
		private void applySelection(ShareDetailBean item, int mode) {
			for (int i = 0; i < items.size(); i++) {
				ShareDetailBean obj = items.get(i);
				if (obj == null)
					continue;
				switch (mode) {
				case 0:
					if (obj.getTitle().equals(item.getTitle()))
						obj.setSelected(true);
					else
						obj.setSelected(false);
					selectedCity = item.getTitle();
					selectedRegion = "区域";
					break;
				case 1:
					if (obj.getSubtitle().equals(item.getSubtitle()))
						obj.setSelected(true);
					else
						obj.setSelected(false);
					selectedRegion = item.getSubtitle();
					break;
				case 2:
					if (obj.getTypeName().equals(item.getTypeName()))
						obj.setSelected(true);
					else
						obj.setSelected(false);
					selectedHall = item.getTypeName();
					break;
				default:
					break;
				}
			}
			this.notifyDataSetChanged();
		}

		public void setItems(List<ShareDetailBean> items, int mode) {
			this.items = items;
			this.mode = mode;
			this.notifyDataSetChanged();
		}

		private class ViewHolder {
			TextView label;
		}
	}

	@Override
	public void refreshActivity() {
		// Logs the refresh, then reruns initData, which rereads the store and either reloads the
		// filter data or requests page 1 again.
		do_Calnenix_log("刷新附近营业厅及WALN热点");
		initData();
	}
}
