/*
 * Lists recommended offers in two modes: default mode shows the best offers from the shelf
 * request, and custom mode shows offers for a monthly budget the user types in. Each request goes
 * out through startAsyncThread and comes back in onExcute, which routes it by URL to a handler.
 * That handler fills recommendOffers or customOfferList and pushes it into the RecommendAdapter. A
 * gallery of promotional images is restored from a cached JSON list, refreshed on each resume, and
 * auto-scrolled by a Timer that posts MSG_SCROLL to the shared handler, which also starts order
 * requests registered through HandlerRegistry.
 */
package cmcc.gz.gz10086.consume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.JsonUtil;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.consume.adapter.ImageAdapter;
import cmcc.gz.gz10086.consume.adapter.RecommendAdapter;
import cmcc.gz.gz10086.consume.model.RecommendInfo;
import cmcc.gz.gz10086.consume.view.WrapListView;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费推荐
 * 
 */
public class ConsumeRecommendActivity extends BaseActivity implements View.OnClickListener {
	/** 默认 **/
	public static final int TYPE_DEFAULT = 0;
	/** 自定义 **/
	public static final int TYPE_CUSTOM = 1;
	/** 订购异步消息 **/
	public static final int MSG_ORDER_SHELL = 10;
	/**
	 * onResume registers both order codes with HandlerRegistry. MSG_ORDER_SHELL carries the
	 * parameter map for the shelf order request, and MSG_ORDER_SCHEME the map for the scheme order
	 * request.
	 */
	public static final int MSG_ORDER_SCHEME = 11;
	/** 滚动消息 **/
	private static final int MSG_SCROLL = 1;

	/**
	 * launch writes these intent keys and initViews reads them back into title and mode.
	 */
	private static final String EXTRA_TITLE = "extra_title";
	private static final String EXTRA_TAG = "extra_tag";

	private MyGallery gallery;
	private LinearLayout indicatorLayout; // 图片标志布局
	private RelativeLayout autoIconLayout;// 图片布局
	private RelativeLayout customOptionLayout;// 自定义费用业务布局

	private TextView optimalChargeTitle; // 最优推荐标题
	private TextView chargeOption;// 选中 “最优推荐、自定义推荐”
	private TextView chargeDiscriptTitle;// 自定义描述信息
	private TextView chargeOptionTitle;

	private EditText chargeCount;// 自定义月消费预算
	private WrapListView recommendList;

	private RecommendAdapter adapter;

	/**
	 * Set first from the intent. onClick switches it to TYPE_CUSTOM only after a budget has been
	 * entered, and back or the left image returns it to TYPE_DEFAULT.
	 */
	private int mode = TYPE_DEFAULT;

	/**
	 * Only the auto-scroll task changes this value, adding one on each tick. The gallery adapter
	 * and listeners take it modulo imageList.size() to find the image.
	 */
	public int galleryPosition = 0;
	/**
	 * Set while the image or custom-recommend request is pending, and the scroll task skips its
	 * tick while it is true. handleConsumeImages clears it after a successful image reply.
	 */
	public boolean loading = false;

	private String title = "消费推荐";
	/**
	 * Each map describes one image, using keys such as imageurl, imagelinkurl, acid and acname.
	 * The field is reassigned, not filled in place, both from the cached JSON and from the server
	 * reply.
	 */
	public List<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();

	public List<RecommendInfo> customOfferList = new ArrayList<RecommendInfo>();
	/** 最优推荐 **/
	private List<RecommendInfo> recommendOffers = new ArrayList<RecommendInfo>();
	private int[] messageCodes = new int[] { MSG_ORDER_SHELL, MSG_ORDER_SCHEME };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_consume_recommend);
		initViews();
		// initViews has already sent the shelf request; this call creates the adapter that
		// handleRecommendShelves later fills.
		refreshRecommendList();
	}

	/**
	 * tag becomes the starting mode, so it should be TYPE_DEFAULT or TYPE_CUSTOM.
	 */
	public static void launch(Activity activity, String title, int tag) {
		Intent intent = new Intent(activity, ConsumeRecommendActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TAG, tag);
		activity.startActivity(intent);
	}

	private void initViews() {
		if (getIntent() != null) {
			// If the extra is missing, getStringExtra returns null and replaces the default title.
			title = getIntent().getStringExtra(EXTRA_TITLE);
			mode = getIntent().getIntExtra(EXTRA_TAG, TYPE_DEFAULT);
		}

		setHeadView(R.drawable.common_return_button, "", title, 0, "", true,null, null, null);

		gallery = (MyGallery) findViewById(R.id.consume_recommend_gallery);
		indicatorLayout = (LinearLayout) findViewById(R.id.consume_indicator_icon);
		autoIconLayout = (RelativeLayout) findViewById(R.id.consume_auto_icon_layout);
		customOptionLayout = (RelativeLayout) findViewById(R.id.custom_option_layout);

		optimalChargeTitle = (TextView) findViewById(R.id.cusume_optimal_charge_title);
		chargeOption = (TextView) findViewById(R.id.consume_charge_option);
		chargeDiscriptTitle = (TextView) findViewById(R.id.consume_charge_discript_title);
		chargeOptionTitle = (TextView) findViewById(R.id.consume_charge_option_title);
		chargeCount = (EditText) findViewById(R.id.consume_charge_count);
		findViewById(R.id.text_custom_option).setOnClickListener(this);
		findViewById(R.id.leftImage).setOnClickListener(this);
		recommendList = (WrapListView) findViewById(R.id.consume_list);

		// recommendOffers is still empty at this point, so default mode starts with the custom
		// label and the best-offer headings hidden.
		updateChargeViews();

		requestRecommendShelves(); // 消费推荐
	}
	


	/**
	 * Default mode shows the best-offer headings and the budget input, while custom mode hides
	 * them and shows the description. In default mode with no offers, for example before the shelf
	 * reply or after an empty one, the headings are hidden again and the label reads custom
	 * recommendation.
	 */
	private void updateChargeViews() {
		if (mode == TYPE_CUSTOM) {
			optimalChargeTitle.setVisibility(View.GONE);
			chargeDiscriptTitle.setVisibility(View.VISIBLE);
			customOptionLayout.setVisibility(View.GONE);
			chargeOptionTitle.setVisibility(View.GONE);
			chargeOption.setText("自定义推荐");
		} else {
			optimalChargeTitle.setVisibility(View.VISIBLE);
			chargeDiscriptTitle.setVisibility(View.GONE);
			customOptionLayout.setVisibility(View.VISIBLE);
			chargeOptionTitle.setVisibility(View.VISIBLE);
			chargeOption.setText("最优推荐");
			
			if(recommendOffers == null || recommendOffers.size() <=0){
				optimalChargeTitle.setVisibility(View.GONE);
				chargeOptionTitle.setVisibility(View.GONE);
				chargeOption.setText("自定义推荐");
			}
		}
	}

	private void refreshRecommendList() {
		
		// If nothing is cached, the list stays empty and setupGallery is skipped.
		imageList.clear();
		String imageListString = SharedPreferencesUtils.getStringValue("consumeImageList");
		if (!ValidUtil.isNullOrEmpty(imageListString)) {
			imageList = JsonUtil.jsonArray2List(imageListString);
			setupGallery();
		}
		
		if (mode == TYPE_CUSTOM) {
			adapter = new RecommendAdapter(this, mode, null);
		} else {
			adapter = new RecommendAdapter(this, mode, null);
		}
		recommendList.setAdapter(adapter);
		// In custom mode the adapter starts empty and refreshCustomOffers fills it when the custom
		// reply arrives.
		if (mode != TYPE_CUSTOM) {
			adapter.setItems(recommendOffers);
		}
	}

	private void refreshCustomOffers() {
		if (mode == TYPE_CUSTOM) {
			adapter.setItems(customOfferList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_custom_option: {
			// A blank budget stops here with a toast and leaves the mode unchanged.
			if (TextUtils.isEmpty(chargeCount.getText().toString())) {
				Toast.makeText(this, "请输入月消费预算", Toast.LENGTH_SHORT).show();
				return;
			}
			// mode is set before the request and the refresh, so refreshRecommendList builds an
			// empty custom-mode adapter for handleCustomRecommend to fill.
			mode = TYPE_CUSTOM;
			requestCustomRecommend();
			updateChargeViews();
			refreshRecommendList();
			break;
		}
		// In custom mode the left image goes back to the default list, and the break inside the if
		// skips finish.
		case R.id.leftImage:
			if (mode == TYPE_CUSTOM) {
				mode = TYPE_DEFAULT;
				updateChargeViews();
				refreshRecommendList();
				break;
			}
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In custom mode, back is consumed and returns to default mode; in default mode it falls
		// through to the normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mode == TYPE_CUSTOM) {
				mode = TYPE_DEFAULT;
				updateChargeViews();
				refreshRecommendList();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Asks for the offer shelf at a fixed position code. onExcute passes the reply to
	 * handleRecommendShelves and dismisses this progress dialog.
	 */
	public void requestRecommendShelves() {
		progressDialog.showProgessDialog("", "", true);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("opr_pos_code", "0401010100");
		startAsyncThread("/app/queryAwordShelByCode.app", map);
	}
	
	
	/**
	 * Fills each gallery cell with an image, taking position modulo the list size so the gallery
	 * can scroll past the last image. For example, with 3 images, position 7 shows image 1. Paths
	 * that do not start with http get appRemoteFileUrl in front.
	 */
	private BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

		@Override
		public void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent) {

			// Guards the modulo below, which would throw ArithmeticException on an empty list.
			if (imageList.size() != 0) {
				String imageString = "" + imageList.get(position % imageList.size()).get("imageurl");
				if (imageString.indexOf("http") != 0) {
					imageString = UrlManager.appRemoteFileUrl + imageString;
				}
				ImageLoader.loadImage(imageString, (ImageView) convertView.findViewById(cmcc.app.library.R.id.image), ConsumeRecommendActivity.this);
			}
		}

	};

	/**
	 * Runs on every resume and every refresh. loading pauses auto-scroll until handleConsumeImages
	 * has replaced imageList.
	 */
	public void requestConsumeImages() {
		loading = true;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("acareacode", RegionUtil.getRegionId());
		startAsyncThread("/app/getConsumeAnalyzeImg.app", map);
	}

	/**
	 * Sends the trimmed budget text; onClick has already refused a blank field.
	 */
	public void requestCustomRecommend() {
		progressDialog.showProgessDialog("", "", true);
		loading = true;

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("setMoney", chargeCount.getText().toString().trim());
		startAsyncThread("/app/queryCustomRecommend.app", map);
	}

	/**
	 * Routes each async reply by its request URL. The progress dialog is dismissed only for the
	 * three requests that show one: shelf, custom recommend and scheme order. Replies for any
	 * other URL get only the superclass handling.
	 */
	@Override
	public void onExcute(Map<java.lang.String, java.lang.Object> datamap, RequestBean bean) {
		super.onExcute(datamap, bean);
		if (bean.getReqUrl().equals("/app/getConsumeAnalyzeImg.app")) {
			Log.i("chen", "onExcute  getConsumeAnalyzeImg  "+datamap);
			handleConsumeImages(datamap);
		} else if (bean.getReqUrl().equals("/app/queryCustomRecommend.app")) {
			progressDialog.dismissProgessBarDialog();
			handleCustomRecommend(datamap);
		}else if (bean.getReqUrl().equals("/app/queryAwordShelByCode.app")) {
			progressDialog.dismissProgessBarDialog();
			Log.i("chen", "onExcute  anaylys: resultMap: "+ datamap);
			handleRecommendShelves(datamap);
		}else if (bean.getReqUrl().equals("/app/orderAwordShell.app")) {
			Log.i("chen", "orderProfession:   resultMap: "+ datamap);
			// The shelf order reply's msg field is passed straight to showInfo.
			Map<String, Object> resultMap = (Map<String, Object>) datamap.get("responseData");
			String messageString = resultMap.get("msg") + "";
			showInfo(messageString);
		}else if(bean.getReqUrl().equals("/app/crm_orderSchemeOffer.app")){
			handleOrderResult(datamap);
		}
	}

	/**
	 * There are two levels of success. The outer flag says the call went through, and
	 * responseData.success says whether the order itself worked. An outer failure shows a toast
	 * mapped from status; otherwise a dialog shows either the success text or the failure msg.
	 */
	private void handleOrderResult(Map datamap) {

		progressDialog.dismissProgessBarDialog();
		boolean isSuccess = (Boolean) datamap.get("success");
		String messageString = "";
		if (isSuccess) {
			Map<String, Object> resultMap = (Map<String, Object>) datamap.get("responseData");
			boolean orderSuccess = (Boolean) resultMap.get("success");
			Log.d("dxx", "responseData::" + resultMap.toString());
			messageString = "该业务已成功办理！";
			if (!orderSuccess) {
				messageString = "业务办理失败，" + resultMap.get("msg");
			}
			Log.i("chen", "handle   this: "+ this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("温馨提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("" + messageString).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			// Any exception from showing the dialog is printed, not thrown.
			try {
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			messageString = "" + datamap.get("msg");
			Toast.makeText(this, ErrorMessageUtil.getErrorMessage("" + datamap.get("status")), Toast.LENGTH_LONG).show();
		}
		
		
	}

	/**
	 * Joins returnOfferList and then returnVasOfferList into one list and builds a RecommendInfo
	 * from each entry, with HELLO_WORD used as the offer name. Each value is concatenated onto an
	 * empty string, so a missing key becomes the text "null".
	 */
	private void handleRecommendShelves(Map datamap) {
		List<Map<String, Object>> dataRecommendList = new ArrayList<Map<String, Object>>();//所有推荐业务
		boolean Success = (Boolean) datamap.get("success");
		if (Success) {			
			Map<String, Object> shelDataMap = (Map<String, Object>) datamap.get("responseData");
			//分析的数据
			Log.i("chen", "analysAeordShelData-->  shelDataMap: "+shelDataMap);
			
			
			if(shelDataMap.get("returnOfferList") != null){
				List<Map<String, Object>> data = (List<Map<String, Object>>) shelDataMap.get("returnOfferList");
				Log.i("chen", "anaylys: data: "+data);
				for (Map<String, Object> lm: data) {
					dataRecommendList.add(lm);
				}
			}
			Log.i("chen", "analysAeordShelData-->  returnVasOfferList: "+shelDataMap.get("returnVasOfferList"));

			if(shelDataMap.get("returnVasOfferList") != null){
				List<Map<String, Object>> vasofferList = (List<Map<String, Object>>) shelDataMap.get("returnVasOfferList");				
				for (Map<String, Object> lm: vasofferList) {
					dataRecommendList.add(lm);
				}
			}
			Log.i("chen", "analysAeordShelData-->  dataRecommendList: "+dataRecommendList);

			// Only a non-empty merged list replaces recommendOffers; an empty or failed reply
			// keeps the previous offers.
			if(dataRecommendList != null&&dataRecommendList.size()>0){
				recommendOffers.clear();
				for (int i = 0; i < dataRecommendList.size(); i++) {
					Map m = dataRecommendList.get(i);
					String offerId = "" + m.get("OFFER_ID");
					String offerType = "" + m.get("OFFER_TYPE");
					String userId = "" + m.get("USER_ID");
					String offerName = "" + m.get("HELLO_WORD");

					RecommendInfo info = new RecommendInfo();
					info.setOfferId(offerId);
					info.setOfferType(offerType);
					info.setUserId(userId);
					info.setOfferName(offerName);
					// Offers are added to the list, which was cleared before this loop.
					recommendOffers.add(info);
				}
				// updateChargeViews runs afterwards, so the best-offer headings appear once offers
				// exist.
				adapter.setItems(recommendOffers);
				updateChargeViews();				
			}			
		}	
		
	}

	/**
	 * On success this replaces imageList with the server list. A non-empty list shows and rebuilds
	 * the gallery and caches the list as a JSON array under consumeImageList, which
	 * refreshRecommendList reads on the next start. An empty or null list hides the gallery and
	 * clears the cached value. A failed reply changes nothing and leaves loading set.
	 */
	private void handleConsumeImages(Map datamap) {
		boolean success = (Boolean) datamap.get("success");
		Log.d("yly", datamap.toString());
		if (success) {
			imageList = (List<Map<String, Object>>) datamap.get("responseData");
			if (imageList != null && imageList.size() > 0) {
				autoIconLayout.setVisibility(View.VISIBLE);
				setupGallery();
				// The JSON is built in a posted task, which runs on the main thread after this
				// call returns and reads imageList as it is at that moment.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							JSONArray jsonArray = new JSONArray();
							for (Map<String, Object> map : imageList) {
								JSONObject js = new JSONObject();
								for (Map.Entry<String, Object> entry : map.entrySet()) {
									// Keys are turned into strings; values are stored as they are.
									js.put("" + entry.getKey(), entry.getValue());
								}
								jsonArray.put(js);
							}
							SharedPreferencesUtils.setValue("consumeImageList", jsonArray.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				autoIconLayout.setVisibility(View.GONE);
				SharedPreferencesUtils.setValue("consumeImageList", null);
			}
			loading = false;
		}
	}

	/**
	 * Needs both the outer success flag and responseData.success. Only then is customOfferList
	 * cleared and rebuilt, with title used as the code and offerRemark as the category. An inner
	 * failure shows nothing and changes nothing; an outer failure shows a toast mapped from
	 * status.
	 */
	private void handleCustomRecommend(Map datamap) {
		Log.i("chen", "analysCustomRecommendData: result: "+ datamap);
		boolean success = (Boolean) datamap.get("success");
		if (success) {
			Map<String, Object> responseData = (Map<String, Object>) datamap.get("responseData");
			if (responseData != null && (Boolean) responseData.get("success")) {
				customOfferList.clear();
				List<Map> offerList = (List<Map>) responseData.get("offerList");
				if (offerList != null && offerList.size() > 0) {
					for (int i = 0; i < offerList.size(); i++) {
						Map m = offerList.get(i);
						String offerName = (String) m.get("offerName");
						String offerCode = (String) m.get("title");
						String offerCategory = (String) m.get("offerRemark");
						String offerId = (String) m.get("offerId");

						RecommendInfo info = new RecommendInfo();
						info.setOfferId(offerId);
						info.setOfferName(offerName);
						info.setOfferCategory(offerCategory);
						info.setOfferCode(offerCode);
						customOfferList.add(info);
					}
				}
				// Runs even when offerList is null or empty, so the list is shown empty.
				refreshCustomOffers();
			}
		} else {
			Toast.makeText(this, ErrorMessageUtil.getErrorMessage("" + datamap.get("status")), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Each resume fetches the images again and registers the handler for the order messages. It
	 * also restarts auto-scroll, which onPause stopped, if the gallery already has an adapter.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
		requestConsumeImages(); //运营图片
		HandlerRegistry.register(messageCodes, handler);
		if (gallery.getAdapter() != null) {
			startAutoScroll();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * 在点击事件里面，统一处理，用以支持浮窗点击拖动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
		// Cancels the timer. startAutoScroll builds a new one on the next resume or gallery setup.
		stopAutoScroll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		FloatWindowManager.currentActivity = null;
	}

	/**
	 * Builds one indicator dot per image, marks the first one, attaches a new adapter and
	 * listeners, and starts auto-scroll. It is called each time imageList is replaced, so the dots
	 * and the adapter follow the current list.
	 */
	void setupGallery() {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < imageList.size(); i++) {
			View dotView = View.inflate(this, R.layout.img_icon, null);
			dotView.findViewById(cmcc.app.library.R.id.image).setBackgroundResource(R.drawable.new_icon_g);
			indicatorLayout.addView(dotView);
		}
		updateIndicator(0);
		setupGalleryListeners();
		// If a task is already scheduled this does nothing, so repeated setup adds no second timer
		// task.
		startAutoScroll();
	}

	public void setupGalleryListeners() {
		ImageAdapter adapter = new ImageAdapter(this);
		gallery.setAdapter(new BaseAdapterWrapper(adapter, itemViewHandler));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				if (!AndroidUtils.networkStatusOK()) {
					Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();
					return;
				}
				// Reduces the position modulo the list size, as itemViewHandler does. The link
				// goes as handleurl, and a detail page URL built from acid goes as url.
				String url = (String) imageList.get(position % imageList.size()).get("imagelinkurl");
				String acname = UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + imageList.get(position % imageList.size()).get("acid");
				Intent intent = new Intent(context, WebShareActivity.class);
				intent.putExtra("handleurl", url);
				intent.putExtra("url", acname);
				intent.putExtra("acid", "" + imageList.get(position % imageList.size()).get("acid"));
				intent.putExtra("name", "" + imageList.get(position % imageList.size()).get("acname"));
				startActivity(intent);
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Maps the growing gallery position back to a dot index; for example, position 5
				// with 3 images marks dot 2.
				if (imageList.size() != 0)
					updateIndicator(position % imageList.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Gives the dot at position the new_icon_w background and every other dot new_icon_g. A
	 * position outside the dot range leaves every dot as new_icon_g.
	 */
	public void updateIndicator(int position) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			View dotView = indicatorLayout.getChildAt(i);
			if (i == position) {
				dotView.findViewById(cmcc.app.library.R.id.image).setBackgroundResource(R.drawable.new_icon_w);
			} else {
				dotView.findViewById(cmcc.app.library.R.id.image).setBackgroundResource(R.drawable.new_icon_g);
			}
		}
	}

	/**
	 * Both are null while scrolling is stopped; startAutoScroll creates them and stopAutoScroll
	 * cancels and clears them.
	 */
	public Timer autoScrollTimer;
	public TimerTask autoScrollTask;

	public void startAutoScroll() {
		if (autoScrollTimer == null) {
			autoScrollTimer = new Timer();
		}
		// The task check stops a second schedule. The first tick comes 5000 ms after the start and
		// then every 5000 ms.
		if (autoScrollTask == null) {
			autoScrollTask = new TimerTask() {
				@Override
				public void run() {
					// This runs on the timer thread, so it only moves the position forward and
					// leaves setSelection to the handler on the main thread.
					if (!loading) {
						galleryPosition++;
						handler.obtainMessage(MSG_SCROLL).sendToTarget();
					}
				}
			};
			autoScrollTimer.schedule(autoScrollTask, 5000, 5000);
		}
	}

	public void stopAutoScroll() {
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}

		if (autoScrollTask != null) {
			autoScrollTask.cancel();
			autoScrollTask = null;
		}
	}

	/**
	 * Shared by the scroll timer and by the order messages registered through HandlerRegistry. For
	 * both order codes, message.obj is the request parameter map.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_ORDER_SHELL:

				Map map = (Map) message.obj;
				startAsyncThread("/app/orderAwordShell.app", map);
				break;
			case MSG_ORDER_SCHEME:
				Map mapp = (Map) message.obj;
				requestOrderScheme(mapp); 
				break;
			case MSG_SCROLL:
				gallery.setSelection(galleryPosition);
				break;

			}
		}
	};

	/**
	 * Shows the progress dialog that handleOrderResult dismisses. If showing it fails, the error
	 * is only logged and the request is still sent.
	 */
	private void requestOrderScheme(Map<String, Object> params) {
		try {			
			progressDialog.showProgessDialog("", "", false);
		} catch (Exception e) {
			Log.i("chen", "orderRecommend: e: "+ e);
		}
		startAsyncThread("/app/crm_orderSchemeOffer.app", params);
	}
	

	/**
	 * Requests the shelf offers and the gallery images again; customOfferList is not requested
	 * here.
	 */
	@Override
	public void refreshActivity() {
		requestRecommendShelves(); // 消费推荐		
		requestConsumeImages();

	}

}
