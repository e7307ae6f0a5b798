/*
 * Runs a search screen that opens collapsed to a tappable bar; tapping the bar reveals the text
 * box, the history and hot-search pager and the search button, and back either collapses it again
 * or closes the screen. On create it requests a marketing banner and the hot-search list. Every
 * server reply comes back through onExcute, which picks the handling by request URL: hot searches
 * go to SearchResultHolder and HandlerRegistry, search results go to the list adapter, and banner
 * data goes to the marketing views. An empty marketing banner reply triggers the operating banner
 * request instead. For logged-in users the marketing ids are kept in two per-user preference
 * stores, and an exposure counter decides when a feedback report is sent.
 */
package cmcc.gz.gz10086.main.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.FlowPrefs;
import cmcc.gz.gz10086.common.PrefsStore;
import cmcc.gz.gz10086.common.RecommendUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.giftcenter.view.LineTabIndicator;
import cmcc.gz.gz10086.main.operating.OperatingBannerBinder;
import cmcc.gz.gz10086.main.operating.OperatingJumper;
import cmcc.gz.gz10086.main.search.adapter.SearchAdapter;
import cmcc.gz.gz10086.main.search.adapter.SearchViewPagerAdapter;
import cmcc.gz.gz10086.main.search.data.SearchResultHolder;
import cmcc.gz.gz10086.main.search.model.SearchInfo;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class MainSearchActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText searchEditText;//搜索框
	private LinearLayout searchBgLayout;//输入框布局
	private ViewPager viewPager;
	private LineTabIndicator tabIndicator;
	private RelativeLayout searchListLayout;//搜索历史、热门搜索布局
	private TextView searchButton;//放大镜搜索
	private ListView resultList;//顶部搜索结果
	private TextView emptyView;
	/**
	 * Set by tapping the search bar and cleared by search_back or the back key; it decides whether
	 * back collapses the input or finishes the activity.
	 */
	private boolean searchMode = false;//true表示当前正处于搜索输入状态
	private SearchAdapter resultAdapter;
	// 搜索历史、热门搜索title
	private String[] historyTitles = new String[] { "历史搜索", "热门搜索" };
	
	//营业网营销活动
	private RelativeLayout marketingLayout;
	private ImageView marketingImage;
	private TextView marketingText;
	/**
	 * Passed unchanged to OperatingJumper when the marketing banner is clicked.
	 */
	private String entryType = "1";//入口类型
	/**
	 * These three ids come either from marketingCache in initMarketing or from the first item of
	 * the banner reply, and they are compared with the copies last saved in userPrefs.
	 */
	private String recomId;
	private String offerId;
	private String compInstId;

	public static void launch(Context context) {
		Intent intent = new Intent(context, MainSearchActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_main_search);
		initViews();

		// Must run after initViews, because requestHotSearch uses progressBar and the banner reply
		// needs the marketing views and the preference stores.
		loadData();
	}


	public ProgressBarUtil progressBar;

	/**
	 * Created only in initMarketing when the user is logged in, so it can stay null; the banner
	 * handling checks for null before touching either store.
	 */
	private FlowPrefs userPrefs;
	private PrefsStore marketingCache;
	/**
	 * 营销反馈
	 */
	private void reportMarketingFeedback(){
		// These are the ids saved at the previous exposure; the caller runs this before
		// overwriting them, so the new ids are checked against the old ones.
		String lastRecomId = userPrefs.getString("recomId");
		String lastOfferId = userPrefs.getString("offerId");
		String lastCompInstId = userPrefs.getString("compInstId");
		// If any saved id is missing, the count restarts at 1 and no report is sent.
		if(!AndroidUtils.isNotEmpty(lastRecomId)||!AndroidUtils.isNotEmpty(lastOfferId)||!AndroidUtils.isNotEmpty(lastCompInstId)){
			userPrefs.putString("times", "1");
			return;
		}
		if(!recomId.equals(lastRecomId)||!offerId.equals(lastOfferId)||!compInstId.equals(lastCompInstId)){//与上次保存的记录对不上
			userPrefs.putString("times", "1");
			return;
		}
		String times = userPrefs.getString("times");
		// The report needs a stored count above 10, for example "10" returns here and "11" goes
		// on; the caller then adds one more.
		if(AndroidUtils.isEmpty(times)||Integer.parseInt(times)<=10){//曝光次数不超过10
			return;
		}
		//点击过则重置计数
		if(userPrefs.getBoolean("isClick")){
			userPrefs.putString("times", "1");
			return;
		}
		//结果反馈接口
		startAsyncThread("/app/marketingFreeBack.app", RecommendUtil.buildRecomMap(lastRecomId,"12",lastOfferId,lastCompInstId));
	}
	
	private void initViews() {
		do_Calnenix_log("主页搜索");
		searchEditText = (EditText) findViewById(R.id.search_editext);
		searchBgLayout = (LinearLayout) findViewById(R.id.search_bg_layout);
		tabIndicator = (LineTabIndicator) findViewById(R.id.search_tab_indicator);
		searchListLayout = (RelativeLayout) findViewById(R.id.search_list_layout);
		searchButton = (TextView) findViewById(R.id.text_search_btn);
		resultList = (ListView) findViewById(R.id.search_result_list);
		emptyView = (TextView) findViewById(R.id.search_result_empty);
		viewPager = (ViewPager) findViewById(R.id.search_view_pager);
		viewPager.setAdapter(new SearchViewPagerAdapter(MainSearchActivity.this,
				historyTitles, getSupportFragmentManager()));
		tabIndicator.setViewPager(viewPager);
		// 设置adapter
		resultAdapter = new SearchAdapter(this, 1, null);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(resultAdapter);
		// Starts in the collapsed state: only the tappable bar shows and no empty-result message
		// is visible.
		searchEditText.setVisibility(View.INVISIBLE);
		searchBgLayout.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		searchBgLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		findViewById(R.id.search_back).setOnClickListener(this);

		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the key event continue to the EditText's default handling
				// after the search starts.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					AndroidUtils.hideIME(MainSearchActivity.this, true);
					doSearch();
				}
				return false;
			}
		});

		progressBar = new ProgressBarUtil(this);
		
		//营业网营销活动
		marketingLayout = (RelativeLayout) findViewById(R.id.search_rl_yyw);
		marketingImage = (ImageView) findViewById(R.id.yyw_imgv);
		marketingText = (TextView) findViewById(R.id.yyw_content);
		
		// Runs before any reply can arrive, so userPrefs and marketingCache already exist when the
		// banner result is handled.
		initMarketing();
	}
	
	private void initMarketing(){
		if(SsoAuthManager.isLoggedIn()){
			userPrefs = FlowPrefs.getInstance(this,UserUtil.getUserInfo().getUserId());
			marketingCache = PrefsStore.getInstance(context,UserUtil.getUserInfo().getUserId());
			// Feedback is sent only when all three cached ids are present; a partial cache leaves
			// the fields null.
			if(AndroidUtils.isNotEmpty(marketingCache.getString("offerId"))
					&&AndroidUtils.isNotEmpty(marketingCache.getString("recomId"))
					&&AndroidUtils.isNotEmpty(marketingCache.getString("compInstId"))){
				compInstId = marketingCache.getString("compInstId");
				recomId = marketingCache.getString("recomId");
				offerId = marketingCache.getString("offerId");
				//发送营销反馈
				startAsyncThread("/app/marketingFreeBack.app", RecommendUtil.buildRecomMap(recomId,"12",offerId,compInstId));
			}
		}
	}
	
	private void requestMarketingBanner(){
		//获取营业网banner
		Map<String, Object> params = new HashMap<String, Object>();
		// The reply is handled in onExcute, and a missing or empty result list there falls back to
		// requestOperatingBanner.
		params.put("operatingType","0403020200");
		startAsyncThread("/app/getIntMakets.app", params);
	}

	private void requestOperatingBanner(){
		//获取远程活动banner操作接口
		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("operatingType","9");
		startAsyncThread("/app/getOperatingByType.app", params2);
	}

	private void loadData() {
		// Also called by refreshActivity, so a refresh repeats both the banner and hot-search
		// requests.
		requestMarketingBanner();
		requestHotSearch();
	}

	public void logPageView(String title) {
		do_Calnenix_log("主页搜索", title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back: {
			// Same handling as the back key in onKeyDown: collapse the input if it is open,
			// otherwise close the screen.
			if (searchMode) {
				searchBgLayout.setVisibility(View.VISIBLE);
				searchEditText.setVisibility(View.GONE);
				searchListLayout.setVisibility(View.GONE);
				searchButton.setVisibility(View.INVISIBLE);
				resetSearch();
				searchMode = false;
			} else {
				finish();
			}
		}
			break;
		case R.id.search_bg_layout:
			searchBgLayout.setVisibility(View.GONE);
			searchEditText.setVisibility(View.VISIBLE);
			searchListLayout.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			searchEditText.requestFocus();
			InputMethodManager imm = (InputMethodManager) searchEditText
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard so it appears for the newly focused text box.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			searchMode = true;
			break;
		case R.id.text_search_btn:
			do_Calnenix_log("主页搜索", "搜索");
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			doSearch();
			break;
		}
	}

	private void resetSearch() {
		searchEditText.setText("");
		// Passing null clears the result list shown by the adapter.
		resultAdapter.updateUI(null);
	}

	private void requestHotSearch() {
		if (AndroidUtils.networkStatusOK()) {
			// The dialog is dismissed in onExcute when the reply arrives.
			progressBar.showProgessDialog("", "", true);
			startAsyncThread("/app/getHotSearchInfo.app", new HashMap<String, Object>());
		} else {
			Toast.makeText(this,
					"手机无法连接网络，请检查数据流量及WIFI状态 ", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void doSearch() {
		String searchString = searchEditText.getText().toString();
		// An empty query does nothing at all: no request, no toast and no change to the empty
		// view.
		if (!TextUtils.isEmpty(searchString)) {
			if (AndroidUtils.networkStatusOK()) {
				progressBar.showProgessDialog("", "", true);
				Map<String, Object> params = new HashMap<String, Object>();

				params.put("searchWord", searchString);
				startAsyncThread("/app/getSearchServiceInfo.app", params);
			} else {
				Toast.makeText(this,
						"手机无法连接网络，请检查数据流量及WIFI状态 ", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
		super.onExcute(resultMap, reqBean);
		Log.i("search_main", "onExcute:  resultMap: "+resultMap+"reqBean1111-->  "+reqBean.getReqParamMap().toString());
		// Dismissed for every reply, including the banner replies that never showed it.
		progressBar.dismissProgessBarDialog();
		if (reqBean.getReqUrl() != null
				&& reqBean.getReqUrl().equals("/app/getHotSearchInfo.app")) {
			parseHotSearch(resultMap);
		}
		if (reqBean.getReqUrl() != null
				&& reqBean.getReqUrl()
						.equals("/app/getSearchServiceInfo.app")) {
			parseSearchResult(resultMap);
		}
		
		//营业网营销活动
		if (reqBean.getReqUrl().equals(
				"/app/getIntMakets.app")) {
			// If the outer success flag is false, nothing happens here and no fallback banner is
			// requested.
			boolean success = (Boolean) resultMap.get("success");
			if (success) {
				Map<String, Object> response = (Map<String, Object>) resultMap.get("responseData");
				if ((Boolean) response.get("success")) {
					String imgPath = (String) response.get("img_path");
					//展示营销活动
					ImageLoader.loadImage(imgPath, marketingImage, this);
					// Only the first entry of the list is shown and tracked.
					List<Map<String, Object>> marketList = (List<Map<String, Object>>) response.get("resultList");
					if(marketList!=null&&marketList.size()>0){
						marketingLayout.setVisibility(View.VISIBLE);
						try {
							final String title = marketList.get(0).get("oprPosDiction")+"";
							recomId = marketList.get(0).get("recomId")+"";
							offerId = marketList.get(0).get("offerId")+"";
							compInstId = marketList.get(0).get("compInstId")+"";
							final String offerName = response.get("offerName") + "";
							// The exposure is recorded only for logged-in users. The report is
							// sent before the new ids overwrite the saved ones. The counter is
							// then raised: a stored "3" becomes "4", and a missing count becomes
							// "1". After a reset to "1" inside reportMarketingFeedback it becomes
							// "2".
							if(userPrefs!=null&&marketingCache!=null){
							//营销反馈(曝光)
							reportMarketingFeedback();
							//保存营销参数
							marketingCache.putString("recomId",recomId);
							marketingCache.putString("offerId", offerId);
							marketingCache.putString("compInstId", compInstId);
							//保存营销参数
							userPrefs.putString("recomId",recomId);
							userPrefs.putString("offerId", offerId);
							userPrefs.putString("compInstId", compInstId);
							//曝光计数
							String times = userPrefs.getString("times");
							if(AndroidUtils.isNotEmpty(times)){
								int timesInt = Integer.parseInt(times);
								userPrefs.putString("times", (timesInt+1)+"");
							}else{
								userPrefs.putString("times", "1");
							}
							}
							marketingText.setText(title);
							marketingLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The flag makes the next exposure restart the count instead
									// of sending a report.
									if(userPrefs!=null){userPrefs.putBoolean("isClick",true);}
									OperatingJumper.jump(MainSearchActivity.this,offerName,1005,offerId,entryType,recomId,compInstId);
								}
							});
						} catch (Exception e) {
							ToastUtil.showShortToast(this, "数据解析异常");
						}
					}else{
						requestOperatingBanner();
					}
				}else{
					requestOperatingBanner();
				}
			}
		}
		
		//远程活动banner
		if (reqBean.getReqUrl().equals("/app/getOperatingByType.app")) {
			Map<String, Object> response = (Map<String, Object>) resultMap.get("responseData");
			// Runs only as the fallback after an empty or failed marketing banner reply; it binds
			// the first operating item into the same views.
			if (response!=null&&(Boolean) response.get("success")) {
				List<Map<String, Object>> operatingList = (List<Map<String, Object>>) response.get("operatingList");
				if (operatingList != null && operatingList.size() > 0) {
					marketingLayout.setVisibility(View.VISIBLE);
					OperatingBannerBinder.bind(this,operatingList.get(0),marketingImage,marketingText,marketingLayout,1005);
				}
			}
		}
		
	}
	
	private void parseHotSearch(Map<String, Object> resultMap) {
		Log.i("search_list", "analysHotSearchInfo-->" + resultMap.toString());

		// Counts as failure when the map is null or has no success key.
		boolean success = resultMap != null && resultMap.containsKey("success") ? ((Boolean) resultMap
				.get("success")).booleanValue() : false;
		if (success) {
			List<SearchInfo> searchInfoList = new ArrayList<SearchInfo>();

			Map<String, Object> responseData = (Map<String, Object>) resultMap
					.get("responseData");
			if (responseData != null
					&& (boolean) (Boolean) responseData.get("success")) {
				List<Map<String, Object>> searchDataList = (List<Map<String, Object>>) responseData
						.get("data");
				int size = 0;
				if (searchDataList != null) {
					size = searchDataList.size();
				}
				for (int i = 0; i < size; i++) {
					Map<String, Object> itemMap = searchDataList
							.get(i);
					// A missing field becomes the string "null" through concatenation.
					String searchServiceName = itemMap.get("servicename") + "";
					String linkTarget = itemMap.get("actiongoal") + "";
					String user_permission = itemMap.get("user_permission")
							+ "";

					SearchInfo searchInfo = new SearchInfo();
					searchInfo.setSearchName(searchServiceName);
					searchInfo.setLinkTarget(linkTarget);
					searchInfo.setUserPermission(user_permission);
					searchInfoList.add(searchInfo);
				}
			}
			// An empty list is still published when responseData is missing or reports failure.
			SearchResultHolder.setData(searchInfoList);
			HandlerRegistry.send(102002,
					searchInfoList);
		} else {
			// The error toast appears only when the reply carries a status.
			if (resultMap.containsKey("status")) {
				Toast.makeText(this,
						ErrorMessageUtil.getErrorMessage("" + resultMap.get("status")),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void parseSearchResult(Map<String, Object> resultMap) {
		Log.i("search_list", "search--> result;  " + resultMap);

		boolean success = resultMap != null && resultMap.containsKey("success") ? ((Boolean) resultMap
				.get("success")).booleanValue() : false;
		if (success) {
			List<SearchInfo> searchInfoList = new ArrayList<SearchInfo>();
			Map<String, Object> responseData = (Map<String, Object>) resultMap
					.get("responseData");
			if (responseData != null
					&& (boolean) (Boolean) responseData.get("success")) {
				List<Map<String, Object>> searchDataList = (List<Map<String, Object>>) responseData
						.get("data");
				int size = 0;
				if (searchDataList != null) {
					size = searchDataList.size();
				}
				for (int i = 0; i < size; i++) {
					Map<String, Object> itemMap = searchDataList
							.get(i);
					String searchServiceName = itemMap.get("servicename") + "";
					String linkTarget = itemMap.get("actiongoal") + "";
					String user_permission = itemMap.get("user_permission")
							+ "";

					SearchInfo searchInfo = new SearchInfo();
					searchInfo.setSearchName(searchServiceName);
					searchInfo.setLinkTarget(linkTarget);
					searchInfo.setUserPermission(user_permission);
					searchInfoList.add(searchInfo);
				}
			}
			// The empty view also shows when the server succeeds but returns no items.
			if (searchInfoList.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			resultAdapter.updateUI(searchInfoList);
		} else {
			// The toast is built even without a status key, in which case the code passed is
			// "null".
			Toast.makeText(this,
					ErrorMessageUtil.getErrorMessage("" + resultMap.get("status")),
					Toast.LENGTH_LONG).show();
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			// The key is consumed by returning true, so the system never handles this back press
			// itself.
			case KeyEvent.KEYCODE_BACK: {
				Log.i("search_main", "onKeyDown-->  11111111111");
				if (searchMode) {
					searchBgLayout.setVisibility(View.VISIBLE);
					searchEditText.setVisibility(View.GONE);
					searchListLayout.setVisibility(View.GONE);
					searchButton.setVisibility(View.INVISIBLE);
					resetSearch();
					searchMode = false;
				} else {
					finish();
				}
				return true;
			}
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void refreshActivity() {
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating view's position is saved before it is removed, and onWindowFocusChanged
		// recreates the view when focus returns.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the screen reference set in onResume.
		FloatWindowManager.currentActivity = null;
		// Clears the cached marketing ids that the banner reply wrote.
		if(SsoAuthManager.isLoggedIn()&&marketingCache!=null){
			marketingCache.clearAll();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Only a gain of focus recreates the floating window and reaches the superclass.
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches on the activity go to FloatWindowManager, and its result becomes this
		// method's return value.
		return FloatWindowManager.handleTouchEvent(event);
	}
}
