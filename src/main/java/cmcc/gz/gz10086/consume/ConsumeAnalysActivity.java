/*
 * Shows a consumption analysis screen with a timed image carousel, two monthly range charts for
 * voice and data fees, a pie chart of fee categories and highlighted fee figures. On creation it
 * first draws whatever earlier replies left in SharedPreferences and OfferDetailCache, then starts
 * async requests: phone fee and analysis once, images on every resume. Replies come back through
 * onExcute, are routed by request URL, written back to those stores and redrawn. Each month row
 * becomes a ProductInfo holding monthId in productId, the data fee in productDesc and the voice
 * fee in productName, and both chart refreshers read the rows back from OfferDetailCache. A Timer
 * advances the carousel every five seconds through the main-thread handler, but only while the
 * loading flag is false.
 */
package cmcc.gz.gz10086.consume;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.R;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.JsonUtil;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.consume.adapter.ImageAdapter;
import cmcc.gz.gz10086.consume.cache.OfferDetailCache;
import cmcc.gz.gz10086.consume.model.ProductInfo;
import cmcc.gz.gz10086.consume.model.ProgressData;
import cmcc.gz.gz10086.consume.model.RangeValue;
import cmcc.gz.gz10086.consume.view.CommonRangeChart;
import cmcc.gz.gz10086.consume.view.PieChartView;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import java.text.DecimalFormat;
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
 * Listens for clicks on the back image and the two navigation buttons that initViews registers.
 */
public class ConsumeAnalysActivity extends BaseActivity implements
		View.OnClickListener {

	private MyGallery gallery;
	private LinearLayout indicatorLayout;
	private RelativeLayout galleryLayout;

	private CommonRangeChart callFireChart;
	private CommonRangeChart mobileDataChart;
	private PieChartView pieChart;

	private static final String TITLE_EXTRA_KEY = "extra_title";

	/** 轮播切换消息 */
	private static final int MSG_SWITCH_PAGE = 1;

	/**
	 * Created lazily by startCarousel and cancelled and nulled by stopCarousel, so a non-null
	 * timer means a schedule may still be running.
	 */
	public Timer timer;

	public TimerTask timerTask;

	/**
	 * Incremented on the timer thread and handed to gallery.setSelection. It is never reset or
	 * wrapped here, so item and indicator lookups reduce gallery positions modulo
	 * imageList.size().
	 */
	public int currentIndex = 0;

	/**
	 * Set true when the image or analysis request starts, and set false only after a successful
	 * image reply. While it is true, timer ticks do not advance the carousel.
	 */
	public boolean loading = false;

	private String pageTitle = "消费分析";

	/**
	 * Each map is one carousel entry read by the keys imageurl, imagelinkurl, acid and acname. The
	 * whole list is replaced by cached JSON or by the image reply.
	 */
	public List<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();

	/**
	 * Rows for the two range charts, rebuilt from cached JSON or from the analysis reply.
	 */
	private List<ProductInfo> monthDataList = new ArrayList<ProductInfo>();

	/**
	 * Built during construction on the main thread, so the gallery selection that timer ticks
	 * request always changes on the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SWITCH_PAGE:
				gallery.setSelection(currentIndex);
				break;
			}
		}
	};

	private TextView chargeCountView;
	private TextView offerFeeView;
	private TextView offerOutFeeView;
	private TextView offerOutCallFeeView;
	private TextView offerOutRgpsFeeView;

	/**
	 * Passes the title as an extra. initViews falls back to the default title when the extra is
	 * absent or empty.
	 */
	public static void launch(Context context, String title) {
		Intent intent = new Intent(context, ConsumeAnalysActivity.class);
		intent.putExtra(TITLE_EXTRA_KEY, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.lx100.personal.activity.R.layout.ui_consume_analy);
		// 初始化组件
		initViews();

		// initViews has to run first, because initData writes into text views that initViews looks
		// up.
		initData();
		super.do_Calnenix_log(pageTitle, null);
	}

	private void initViews() {
		if (getIntent() != null) {
			pageTitle = getIntent().getStringExtra(TITLE_EXTRA_KEY);
		}
		// A missing or empty title extra restores the default title.
		if (TextUtils.isEmpty(pageTitle)) {
			pageTitle = "消费分析";
		}
		setHeadView(com.lx100.personal.activity.R.drawable.common_return_button, "", pageTitle, 0, "", true,
				null, null, null);

		// 初始化图片轮播
		gallery = (MyGallery) this.findViewById(com.lx100.personal.activity.R.id.consume_gallery);
		indicatorLayout = (LinearLayout) this.findViewById(com.lx100.personal.activity.R.id.consume_index_icon);
		galleryLayout = (RelativeLayout) this.findViewById(com.lx100.personal.activity.R.id.gallery_layout);
		callFireChart = (CommonRangeChart) findViewById(com.lx100.personal.activity.R.id.call_fire_chart);
		pieChart = (PieChartView) findViewById(com.lx100.personal.activity.R.id.call_month_consume_chart);
		mobileDataChart = (CommonRangeChart) findViewById(com.lx100.personal.activity.R.id.mobile_data_chart);
		this.chargeCountView = (TextView) findViewById(com.lx100.personal.activity.R.id.charge_count);
		this.offerFeeView = (TextView) findViewById(com.lx100.personal.activity.R.id.text_offer_fee);
		this.offerOutFeeView = (TextView) findViewById(com.lx100.personal.activity.R.id.text_offer_out_fee);
		this.offerOutCallFeeView = (TextView) findViewById(com.lx100.personal.activity.R.id.text_offer_out_call_fee);
		this.offerOutRgpsFeeView = (TextView) findViewById(com.lx100.personal.activity.R.id.text_offer_out_rgps_fee);
		findViewById(com.lx100.personal.activity.R.id.leftImage).setOnClickListener(this);
		findViewById(com.lx100.personal.activity.R.id.charge_detail).setOnClickListener(this);
		findViewById(com.lx100.personal.activity.R.id.but_check_charge).setOnClickListener(this);

		// Cached carousel images and month data from an earlier visit are drawn before any reply
		// arrives, so the screen is not blank while the requests run.
		imageList.clear();
		String jsonData = SharedPreferencesUtils.getStringValue("consumeImageList");
		if (!ValidUtil.isNullOrEmpty(jsonData)) {
			imageList = JsonUtil.jsonArray2List(jsonData);
			refreshCarousel();
		}
		monthDataList.clear();
		String jsonMonth = SharedPreferencesUtils.getStringValue("consumeMonthDataList");
		Log.i("chen", "initView:  jsonMonth; " + jsonMonth);
		if (!ValidUtil.isNullOrEmpty(jsonMonth)) {
			handleMonthList(JsonUtil.jsonArray2List(jsonMonth));
		}
	}

	/**
	 * Maps each cached month map to a ProductInfo, using the same field layout as
	 * handleAnalyzeResult. Null maps are skipped. An empty or null list changes nothing and leaves
	 * the charts untouched.
	 */
	private void handleMonthList(List<Map<String, Object>> monthList) {
		if (monthList != null && monthList.size() > 0) {
			for (int i = 0; i < monthList.size(); i++) {
				Map<String, Object> monthMap = monthList.get(i);
				if (monthMap != null) {
					String amonth = (String) monthMap.get("monthVoiceFee");
					String amount = (String) monthMap.get("monthRgpsFee");
					String timeData = (String) monthMap.get("monthId");
					ProductInfo productinfo = new ProductInfo();
					productinfo.setProductId(timeData);
					productinfo.setProductDesc(amount);
					productinfo.setProductName(amonth);
					monthDataList.add(productinfo);
				}
			}
			// The cache has to be filled before the chart refreshers run, because both read their
			// rows from OfferDetailCache and not from monthDataList.
			OfferDetailCache.setItems(monthDataList);
			refreshDataChart();
			refreshCallChart();
		}
		Log.i("chen", "handleMonthCponsuem:  ConsumeList.size: " + (monthDataList == null ? "0" : monthDataList.size() + ""));
	}

	/**
	 * Draws the offer fee lines and the pie chart from stored values, starts the phone-fee and
	 * analysis requests, then highlights the last stored real-time fee.
	 */
	private void initData() {
		refreshOfferFees();
		requestPhoneFee();
		requestConsumeAnalyze();
		refreshPieChart();

		String chongzhi = SharedPreferencesUtils.getStringValue("RealTimeFee", "0.00元");
		if (TextUtils.isEmpty(chongzhi)) {
			chongzhi = "0.00元";
		}
		// The highlight covers the text before the first yuan sign. Without that sign the whole
		// text is highlighted.
		int index = chongzhi.indexOf("元");
		if (index < 0) {
			index = chongzhi.length();
		}
		highlightText(chargeCountView, 0, index, chongzhi);
	}

	/**
	 * Reads the last two characters of a month label as the month number, so a label ending in
	 * "07" gives 7. A label shorter than two characters or ending in non-digits throws.
	 */
	private int parseMonthNumber(String label) {
		return Integer.valueOf(label.substring(label.length() - 2, label
				.length()));
	}

	/**
	 * Builds the data-fee chart. Each row's productDesc is parsed as a float and labelled with its
	 * productId, and the month numbers are passed as a parallel list in the same order.
	 */
	private void refreshDataChart() {
		float maxValue = 0;
		List<RangeValue> dataList = new ArrayList<RangeValue>();
		List<Integer> monthList = new ArrayList<Integer>();
		// Replaces the field with whatever the cache returns, so the rows drawn are always the
		// last ones passed to OfferDetailCache.setItems.
		monthDataList = OfferDetailCache.getItems();
		if (monthDataList != null) {
			for (ProductInfo directGiftBean : monthDataList) {
				float value = 0;
				if (!TextUtils.isEmpty(directGiftBean.getProductDesc())) {
					// A blank or null data fee (productDesc) leaves the value at 0.
					value = Float.valueOf(directGiftBean.getProductDesc());
				}
				RangeValue realValue = new RangeValue();
				realValue.setValue(value);
				realValue.setLabel(directGiftBean.getProductId());
				monthList.add(parseMonthNumber(directGiftBean.getProductId()));
				dataList.add(realValue);
			}
		}
		for (RangeValue rangeValue : dataList) {
			if (rangeValue != null && maxValue <= rangeValue.getValue()) {
				maxValue = rangeValue.getValue();
			}
		}
		// The scale is set so the tallest bar fills 80 percent of it: a maximum of 40 gives a
		// total of 50. When there are no rows, or every value is 0 or below, the total stays 0.
		mobileDataChart.setTotalVaule(maxValue * 100 / 80);
		mobileDataChart.setYueData(monthList);
		mobileDataChart.setDataList(dataList);
	}

	/**
	 * Same scaling and labelling as refreshDataChart, but each value comes from productName, which
	 * holds the month's voice fee.
	 */
	private void refreshCallChart() {
		float maxValue = 0;
		List<RangeValue> dataList = new ArrayList<RangeValue>();
		List<Integer> monthList = new ArrayList<Integer>();
		monthDataList = OfferDetailCache.getItems();
		if (monthDataList != null) {
			for (ProductInfo directGiftBean : monthDataList) {
				float value = 0;
				if (!TextUtils.isEmpty(directGiftBean.getProductName())) {
					value = Float.valueOf(directGiftBean.getProductName());
				}
				RangeValue realValue = new RangeValue();
				realValue.setValue(value);
				realValue.setLabel(directGiftBean.getProductId());
				monthList.add(parseMonthNumber(directGiftBean.getProductId()));
				dataList.add(realValue);
			}
		}
		for (RangeValue rangeValue : dataList) {
			if (rangeValue != null && maxValue <= rangeValue.getValue()) {
				maxValue = rangeValue.getValue();
			}
		}
		callFireChart.setTotalVaule(maxValue * 100 / 80);
		callFireChart.setYueData(monthList);
		callFireChart.setDataList(dataList);
	}

	/**
	 * Reads the three stored fee categories for the current mobile number and turns them into pie
	 * slices, each with its amount and its share of the total to one decimal place.
	 */
	private void refreshPieChart() {
		String offerSetFee = SharedPreferencesUtils.getStringValue(UserUtil.getUserInfo().getUserMobile() + "offerSetFee", "0.00");
		String offerOutFee = SharedPreferencesUtils.getStringValue(UserUtil.getUserInfo().getUserMobile() + "offerOutFee", "0.00");
		String otherFee = SharedPreferencesUtils.getStringValue(UserUtil.getUserInfo().getUserMobile() + "otherFee", "0.00");

		// The unit sign is stripped before parsing. Text that is still non-numeric after that
		// makes Float.valueOf throw.
		offerSetFee = offerSetFee.replace("元", "");
		offerOutFee = offerOutFee.replace("元", "");
		otherFee = otherFee.replace("元", "");

		float offerSetFeeValue = 0;
		float offerOutFeeValue = 0;
		float otherFeeValue = 0;

		if (!AndroidUtils.isEmpty(offerSetFee)) {
			offerSetFeeValue = Float.valueOf(offerSetFee);
		}
		if (!AndroidUtils.isEmpty(offerOutFee)) {
			offerOutFeeValue = Float.valueOf(offerOutFee);
		}
		if (!AndroidUtils.isEmpty(otherFee)) {
			otherFeeValue = Float.valueOf(otherFee);
		}

		// The total can be 0 when all three fees are 0 or missing. A divisor of 1 is then used, so
		// every slice formats as "0.0" and is left out.
		Float total = offerSetFeeValue + offerOutFeeValue + otherFeeValue;
		if (total == 0) {
			total = 1f;
		}
		DecimalFormat df = new DecimalFormat("##0.0");
		List<ProgressData> dataList = new ArrayList<ProgressData>();
		ProgressData jzInfo = new ProgressData();
		jzInfo.setTitle("套餐和固定费用");
		jzInfo.setCount(Color.parseColor("#AEAEAE"));
		jzInfo.setUnit(df.format(offerSetFeeValue));
		jzInfo.setTotal(Color.parseColor("#1dadca"));
		// For fees of 30, 10 and 0 the total is 40, giving shares of 75.0, 25.0 and 0.0. The third
		// slice is dropped. Any share small enough to round to 0.0 is dropped the same way.
		jzInfo.setPercentText("" + df.format(offerSetFeeValue * 100 / total));
		if (!jzInfo.getPercentText().equals("0.0")) {
			dataList.add(jzInfo);
		}
		ProgressData syInfo = new ProgressData();
		syInfo.setTitle("套餐外费用");
		syInfo.setCount(Color.parseColor("#AEAEAE"));
		syInfo.setUnit("" + df.format(offerOutFeeValue));
		syInfo.setTotal(Color.parseColor("#26B59C"));
		syInfo.setPercentText("" + df.format(offerOutFeeValue * 100 / total));
		if (!syInfo.getPercentText().equals("0.0")) {
			dataList.add(syInfo);
		}
		ProgressData qtInfo = new ProgressData();
		qtInfo.setTitle("其他费用");
		qtInfo.setCount(Color.parseColor("#AEAEAE"));
		qtInfo.setUnit(df.format(otherFeeValue));
		qtInfo.setTotal(Color.parseColor("#95595c"));
		qtInfo.setPercentText("" + df.format(otherFeeValue * 100 / total));
		if (!qtInfo.getPercentText().equals("0.0")) {
			dataList.add(qtInfo);
		}
		pieChart.setPieDataList(dataList);
	}

	/**
	 * Sends the region id, and raises the loading flag to pause the carousel until the image reply
	 * succeeds.
	 */
	public void requestAnalyzeImages() {
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("acareacode", RegionUtil.getRegionId());
		startAsyncThread("/app/getConsumeAnalyzeImg.app", params);
	}

	/**
	 * The reply is handled by handlePhoneFeeResult, which updates the stored fees and the
	 * highlighted real-time fee.
	 */
	private void requestPhoneFee() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phoneNum", UserUtil.getUserInfo().getUserId());
		startAsyncThread("/app/queryPhFeeAndStarLevel.app", params);
	}

	/**
	 * Shows a progress dialog that onExcute dismisses when the analysis reply arrives.
	 */
	public void requestConsumeAnalyze() {
		progressDialog.showProgessDialog("", "", true);
		loading = true;
		startAsyncThread("/app/queryConsumeAnalyze.app",
				new HashMap<String, Object>());
	}

	/**
	 * Routes each reply by the request URL it answers. Only the analysis branch dismisses the
	 * progress dialog, because only that request showed one.
	 */
	@Override
	public void onExcute(Map<String, Object> returnMap, RequestBean requestBean) {
		super.onExcute(returnMap, requestBean);
		if ("/app/getConsumeAnalyzeImg.app".equals(requestBean.getReqUrl())) {
			handleImageResult(returnMap);
		} else if ("/app/queryConsumeAnalyze.app".equals(requestBean.getReqUrl())) {
			Log.i("chen", "postExecute:   result: "+ returnMap.toString());
			progressDialog.dismissProgessBarDialog();
			handleAnalyzeResult(returnMap);
		} else if ("/app/queryPhFeeAndStarLevel.app".equals(requestBean.getReqUrl())) {
			handlePhoneFeeResult(returnMap);
		}
	}

	/**
	 * On success it stores the common fee (with "0元" when absent), the available amount and the
	 * real-time fee, then highlights the fee text the same way initData does. On failure it shows
	 * a toast with the message for the returned status.
	 */
	private void handlePhoneFeeResult(Map resultMap) {
		boolean success = (Boolean) resultMap.get("success");
		if (success) {
			Map data = (Map) resultMap.get("responseData");
			SharedPreferencesUtils.setValue("commFee",
					data.get("commonFee") == null ? "0元" : data
							.get("commonFee") + "");
			SharedPreferencesUtils.setValue("availableAmount",
					data.get("availableAmount") + "");
			// A missing field is stored as empty text, so the 0.00 fallback below catches it.
			String chongzhi = data.get("RealTimeFee") == null ? "" : data.get("RealTimeFee") + "";
			SharedPreferencesUtils.setValue("RealTimeFee", chongzhi);
			if (TextUtils.isEmpty(chongzhi)) {
				chongzhi = "0.00元";
			}
			int index = chongzhi.indexOf("元");
			if (index < 0) {
				index = chongzhi.length();
			}
			highlightText(chargeCountView, 0, index, chongzhi);
		} else {
			Toast.makeText(this,
					ErrorMessageUtil.getErrorMessage(resultMap.get("status") + ""),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * On success with a non-empty list, it shows the gallery, rebuilds the carousel and caches the
	 * list as JSON. An empty or null list hides the gallery and clears the cache. A failed reply
	 * leaves the flag, the views and the cache unchanged.
	 */
	private void handleImageResult(Map resultMap) {
		boolean success = (Boolean) resultMap.get("success");
		if (success) {
			imageList = (List<Map<String, Object>>) resultMap
					.get("responseData");
			if (imageList != null && imageList.size() > 0) {
				galleryLayout.setVisibility(View.VISIBLE);
				refreshCarousel();
				// The JSON write is posted to the handler, so it runs on the main thread after
				// this callback returns.
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							JSONArray jsonArray = new JSONArray();
							for (Map<String, Object> object : imageList) {
								JSONObject jsonObject = new JSONObject();
								for (Map.Entry<String, Object> entry : object
										.entrySet()) {
									jsonObject.put(entry.getKey() + "",
											entry.getValue());
								}
								jsonArray.put(jsonObject);
							}
							SharedPreferencesUtils.setValue("consumeImageList",
									jsonArray.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				galleryLayout.setVisibility(View.GONE);
				// Clearing the key means the next initViews finds no cached images and skips the
				// early carousel draw.
				SharedPreferencesUtils.setValue("consumeImageList", null);
			}
			loading = false;
		}
	}

	/**
	 * Needs both the outer success flag and the success flag inside responseData. Month rows are
	 * rebuilt, cached and charted, then the average fees are stored per mobile number and the fee
	 * text and pie chart are redrawn. An inner failure only clears the cached month list.
	 */
	private void handleAnalyzeResult(Map resultMap) {
		boolean success = (Boolean) resultMap.get("success");
		Log.d("yly",""+resultMap.toString());
		if (success) {
			Map data = (Map) resultMap.get("responseData");
			if (data != null && (Boolean) data.get("success")) {
				final List monthList = (List) data.get("offerMonthTotal");
				if (monthList != null && monthList.size() > 0) {
					// The old rows are dropped only when the reply carries at least one month, so
					// an empty month list keeps the charts as they were.
					monthDataList.clear();
					for (int i = 0; i < monthList.size(); i++) {
						Map monthMap = (Map) monthList.get(i);
						if (monthMap != null) {
							String amonth = (String) monthMap
									.get("monthVoiceFee");
							String amount = (String) monthMap
									.get("monthRgpsFee");
							String timeData = (String) monthMap
									.get("monthId");
							ProductInfo productinfo = new ProductInfo();
							productinfo.setProductId(timeData);
							productinfo.setProductDesc(amount);
							productinfo.setProductName(amonth);
							monthDataList.add(productinfo);
						}
					}
					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
								JSONArray jsonArray = new JSONArray();
								for (Object object : monthList) {
									JSONObject jsonObject = new JSONObject();
									Map dataMap = (Map) object;
									for (Object key : dataMap.entrySet()) {
										Map.Entry entry = (Map.Entry) key;
										jsonObject.put(entry.getKey()
												+ "", entry.getValue());
									}
									jsonArray.put(jsonObject);
								}
								SharedPreferencesUtils.setValue(
										"consumeMonthDataList",
										jsonArray.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					// Charts are refreshed only after the cache holds the new rows, because the
					// refreshers read from OfferDetailCache.
					OfferDetailCache.setItems(monthDataList);
					refreshDataChart();
					refreshCallChart();
				}
				// Fees from monthAvgFeeTotal are saved under keys prefixed with the mobile number,
				// which refreshOfferFees and refreshPieChart read back. Those two redraws still
				// run when this map is absent and use the earlier values.
				Map totalData = (Map) data.get("monthAvgFeeTotal");
				if (totalData != null) {
					String offerSetFee = (String) totalData
							.get("offerSetFee");
					String offerOutFee = (String) totalData
							.get("offerOutFee");
					String offerCallFee = (String) totalData
							.get("offerCallFee");
					String offerRgpsFee = (String) totalData
							.get("offerRgpsFee");
					String otherFee = (String) totalData.get("otherFee");
					SharedPreferencesUtils.setValue(UserUtil.getUserInfo().getUserMobile() + "offerSetFee",
							offerSetFee);
					SharedPreferencesUtils.setValue(UserUtil.getUserInfo().getUserMobile() + "offerOutFee",
							offerOutFee);
					SharedPreferencesUtils.setValue(UserUtil.getUserInfo().getUserMobile() + "offerCallFee",
							offerCallFee);
					SharedPreferencesUtils.setValue(UserUtil.getUserInfo().getUserMobile() + "offerRgpsFee",
							offerRgpsFee);
					SharedPreferencesUtils.setValue(UserUtil.getUserInfo().getUserMobile() + "otherFee",
							otherFee);
				}
				refreshOfferFees();
				refreshPieChart();
			} else {
				SharedPreferencesUtils.setValue("consumeMonthDataList", null);
			}
		} else {
			Toast.makeText(this,
					ErrorMessageUtil.getErrorMessage(resultMap.get("status") + ""),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds four labelled lines from the stored per-mobile fees and highlights only the value
	 * part of each line.
	 */
	private void refreshOfferFees() {
		String offerSetFeeText = SharedPreferencesUtils.getStringValue(UserUtil.getUserInfo().getUserMobile() + "offerSetFee", "0.00");
		String offerOutFeeText = SharedPreferencesUtils.getStringValue(UserUtil.getUserInfo().getUserMobile() + "offerOutFee", "0.00");
		String offerOutCallFeeText = SharedPreferencesUtils.getStringValue(UserUtil.getUserInfo().getUserMobile() + "offerCallFee", "0.00");
		String offerOutRgpsFeeText = SharedPreferencesUtils.getStringValue(UserUtil.getUserInfo().getUserMobile() + "offerRgpsFee", "0.00");
		SharedPreferencesUtils.getStringValue(UserUtil.getUserInfo().getUserMobile() + "otherFee", "0.00");

		String string = "月均套餐和固定费用：" + offerSetFeeText;
		// The highlight starts after the 10-character label and stops before the final character.
		// For "月均套餐和固定费用：12.50元" only "12.50" is coloured. The other lines use their own label
		// lengths of 8 and 10.
		highlightText(offerFeeView, 10, string.length() - 1, string);

		String string1 = "月均套餐外费用：" + offerOutFeeText;
		highlightText(offerOutFeeView, 8, string1.length() - 1, string1);

		String string2 = "月均套餐外通话费用：" + offerOutCallFeeText;
		highlightText(offerOutCallFeeView, 10, string2.length() - 1, string2);

		String string3 = "月均套餐外流量费用：" + offerOutRgpsFeeText;
		highlightText(offerOutRgpsFeeView, 10, string3.length() - 1, string3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewUtil.createFloatWindow(true, true);
		FloatWindowManager.currentActivity = this;
		requestAnalyzeImages();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		// The float view's position is saved before the view is removed, so the next resume can
		// restore it.
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		// Clears the float window's reference to this screen and cancels the carousel timer, so no
		// further ticks post messages.
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
		stopCarousel();
	}

	/**
	 * Adds one grey indicator dot per image, marks the first dot, resets the gallery adapter and
	 * listeners, then makes sure the timer is running.
	 */
	void refreshCarousel() {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < imageList.size(); i++) {
			View icon = View.inflate(this, com.lx100.personal.activity.R.layout.img_icon, null);
			View image = icon.findViewById(R.id.image);
			image.setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_g);
			indicatorLayout.addView(icon);
		}
		selectIndicator(0);
		setupGallery();
		// Calling this again does not add a second timer, because startCarousel only schedules
		// when no task exists.
		startCarousel();
	}

	/** 设置图片滚动展示列表 **/
	public void setupGallery() {
		// Item views are filled by itemViewHandler through the wrapper, which reads from imageList
		// at call time.
		ImageAdapter galleryAdapter = new ImageAdapter(this);
		gallery.setAdapter(new BaseAdapterWrapper(galleryAdapter, itemViewHandler));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View requestView,
					int viewId, long position) {
				if (!AndroidUtils.networkStatusOK()) {
					Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();
					return;
				}
				// The clicked position is reduced modulo the image count, so with 3 images a
				// position of 7 opens image 1. The same index picks the link, the activity id, the
				// name and the logged slot.
				String url = (String) imageList.get(viewId
						% imageList.size()).get("imagelinkurl");
				String urlTitle = UrlManager.appRemoteWapUrl
						+ "/10086/wap/activityinfo.jsp?acid="
						+ imageList.get(viewId % imageList.size())
								.get("acid");
				Intent intent = new Intent(context, WebShareActivity.class);
				intent.putExtra("handleurl", url);
				intent.putExtra("url", urlTitle);
				intent.putExtra("acid", imageList.get(viewId % imageList.size())
						.get("acid") + "");
				intent.putExtra("name", imageList.get(viewId % imageList.size())
						.get("acname") + "");
				startActivity(intent);
				// Logs the click with the image name and its slot, written as "广告位_" followed by
				// the reduced index.
				do_Calnenix_log(
						"消费分析轮播图",
						imageList.get(viewId % imageList.size()).get("acname")
								+ "", "广告位_" + viewId % imageList.size());
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(
					android.widget.AdapterView<?> parent,
					android.view.View requestView, int selectionId, long viewId) {
				// The check avoids a division by zero when selection events arrive while the list
				// is empty.
				if (imageList.size() != 0) {
					selectIndicator(selectionId % imageList.size());
				}
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {
			}

		});
	}

	/** 设置轮播显示的指示点位置 */
	public void selectIndicator(int selectionId) {
		// Marks only the dot at the given index. An index outside the child range leaves every dot
		// grey.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			View icon = indicatorLayout.getChildAt(i);
			if (i == selectionId) {
				icon.findViewById(R.id.image).setBackgroundResource(
						com.lx100.personal.activity.R.drawable.new_icon_w);
			} else {
				icon.findViewById(R.id.image).setBackgroundResource(
						com.lx100.personal.activity.R.drawable.new_icon_g);
			}
		}
	}

	/** 开始轮播图 */
	public void startCarousel() {
		// Schedules one tick every 5000 ms after a first delay of 5000 ms. Existing timer and task
		// objects are reused, so repeated calls keep a single schedule.
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread. It only increments the index and posts a message,
					// so the gallery is changed on the main thread by the handler.
					if (!loading) {
						currentIndex++;
						handler.obtainMessage(MSG_SWITCH_PAGE).sendToTarget();
					}
				}
			};
			timer.schedule(timerTask, 5000, 5000);
		}
	}

	/** 停止轮播图 */
	public void stopCarousel() {
		// Both objects are nulled after cancelling, because a cancelled Timer cannot schedule
		// again and startCarousel creates new ones only when the fields are null.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/** 显示轮播图片 */
	private BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {
		@Override
		public void handleItemView(BaseAdapter adapter, int position,
				View requestView, ViewGroup container) {
			// Positions are reduced modulo the list size. An image URL that does not begin with
			// "http" is treated as a relative path and prefixed with appRemoteFileUrl.
			if (imageList.size() != 0) {
				String imageUrl = imageList.get(position % imageList.size())
						.get("imageurl")
						+ "";
				if (imageUrl.indexOf("http") != 0) {
					imageUrl = UrlManager.appRemoteFileUrl
							+ imageUrl;
				}
				ImageLoader.loadImage(imageUrl, (ImageView) requestView
						.findViewById(R.id.image), ConsumeAnalysActivity.this);
			}
		}
	};

	/**
	 * Colours the characters from start (inclusive) to end (exclusive) with one fixed foreground
	 * colour, then replaces the view's text.
	 */
	private void highlightText(TextView textView, int start, int end,
			String text) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FA1E60")),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}

	@Override
	public void onClick(View v) {
		// Both navigation buttons log the click first, then open their screen only after the login
		// check passes. The back image closes this screen.
		switch (v.getId()) {
		case com.lx100.personal.activity.R.id.but_check_charge:
			do_Calnenix_log("消费分析", "套餐推荐");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				ConsumeRecommendActivity.launch(this, "套餐推荐", 0);
			}
			break;

		case com.lx100.personal.activity.R.id.charge_detail:
			do_Calnenix_log("消费分析", "话费管家");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				startActivity(new Intent(this, FareHomeActivity.class));
			}
			break;

		case com.lx100.personal.activity.R.id.leftImage:
			this.finish();
			break;
		}
	}

	/**
	 * Repeats all three requests, and refreshes the stored data and the views through the same
	 * handlers as the first load.
	 */
	@Override
	public void refreshActivity() {
		requestPhoneFee();
		requestConsumeAnalyze();
		requestAnalyzeImages();
	}
}
