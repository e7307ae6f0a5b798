/*
 * Drives the data-usage bill page. The root view is inflated once in onCreate, three requests are
 * fired, and onExcute renders each result by matching its request URL. Usage-detail responses go
 * to FlowDetailCallback, which writes straight into this fragment's package-visible views.
 * Marketing responses fill the operating slot, and when they carry no entry an operating-list
 * request is sent instead. The recommendation ids are shared by requestFreeBack, the getIntMakets
 * handler, checkClickTimes and the offer click listener, and are mirrored into two per-user
 * preference stores. Pull-to-refresh repeats only the marketing and detail requests.
 */
package cmcc.gz.gz10086.flowhousekeeper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.PrefsStore;
import cmcc.gz.gz10086.common.RecommendUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.HBaseFragment;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.FlowPrefs;
import cmcc.gz.gz10086.main.operating.OperatingBannerBinder;
import cmcc.gz.gz10086.main.operating.OperatingJumper;
import cmcc.gz.gz10086.myZone.view.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;

import data.graph.DataCurveSeo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
@SuppressLint({ "ValidFragment", "Recycle", "UseSparseArrays" })
public class FlowBillFragment extends HBaseFragment implements View.OnClickListener {
	// Operating slot, made visible only by the onExcute handlers when a response carries an entry.
	private LinearLayout yywLayout;
	private TextView contentText;
	private TextView underLineText;
	private PullToRefreshScrollView refreshView;
	// Built once in onCreate and returned by every onCreateView call. FlowDetailCallback also
	// looks up sections through it.
	View rootView = null;
	/**
	 * 界面切换按钮
	 */
	private ImageView btnChange = null;
	/**
	 * 查看明细图标
	 */
	private ImageView detailIcon = null;
	/**
	 * 点击关闭图标
	 */
	private ImageView closeIcon = null;
	/**
	 * 特殊流量页
	 */
	private LinearLayout specialLayout = null;
	/**
	 * 剩余流量页
	 */
	private LinearLayout overplusLayout = null;
	/**
	 * 流量明细layout
	 */
	LinearLayout flowDetailLayout = null;
	// These views stay package-private, like the other unmarked views here, because
	// FlowDetailCallback fills or hides them directly.
	LinearLayout recentFlowLayout = null;
	LinearLayout commonListAllLayout = null;
	LinearLayout commonListLayout = null;
	LinearLayout specialListAllLayout = null;
	LinearLayout specialListLayout = null;
	/**
	 * 明细列表中页面布局
	 */
	private LinearLayout pageLayout = null;
	/**
	 * 购买流量按钮
	 */
	private TextView buyFlowButton = null;
	/**
	 * 剩余流量
	 */
	TextView flowOverplusText = null;
	/**
	 * 国内流量包
	 */
	TextView specialFlowText = null;
	/**
	 * "已使用"文本
	 * */
	TextView flowUseText = null;
	/**
	 * 公共流量包剩余
	 */
	TextView commonRemainText = null;
	/**
	 * 公共流量包已经使用
	 */
	TextView commonUsedText = null;
	/**
	 * 公共流量包剩余流量
	 */
	TextView commonRemain2Text = null;
	/**
	 * 特殊流量包剩余
	 */
	TextView specialRemainText = null;
	/**
	 * 特殊流量包已经使用
	 */
	TextView specialUsedText = null;
	/**
	 * 特殊流量包剩余流量
	 */
	TextView specialRemain2Text = null;
	/**
	 * 公共流量包
	 */
	TextView commonOverplusAllText = null;
	/**
	 * 特定流量包
	 */
	TextView specialOverplusAllText = null;
	ProgressBar commonProgressBar = null;
	ProgressBar specialProgressBar = null;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar = null;
	/**
	 * 国内流量包listview
	 */
	MyListView specialListView = null;
	/**
	 * 公共流量包listview
	 */
	MyListView commonListView = null;
	/**
	 * 流量曲线图
	 */
	DataCurveSeo curveView = null;
	// Per-user store for the ids of the last shown recommendation, the "times" counter and the
	// "isClick" flag. It is assigned only in requestFreeBack, and only when a user is logged in.
	private FlowPrefs flowPrefs;
	// Per-user store that requestFreeBack reads, the getIntMakets handler writes and onDestroy
	// clears.
	private PrefsStore recommendPrefs;
	/**
	 * true为正在显示剩余流量详情 false为正在显示国内流量包详情
	 * */
	private boolean overplusShown = true;
	// Ids of the recommendation currently shown. They are loaded from recommendPrefs in
	// requestFreeBack and replaced by each getIntMakets response; the offer click listener reads
	// them at click time.
	private String recomId;
	private String offerId;
	private String compInstId;
	// Passed unchanged to OperatingJumper.jumpToOffer.
	private String recomType = "1";

	// Views are looked up and requests started here rather than in onCreateView, so a recreated
	// view reuses the same tree and the results already shown. requestFreeBack runs before the
	// requests are sent because it is where both preference stores are assigned, and the
	// getIntMakets handler uses both of them.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载流量界面 布局文件
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_flowhousekeeper_bill20170322,
				(ViewPager) getActivity().findViewById(R.id.mpager), false);
		initView(rootView);
		requestFreeBack();
		requestIntMarkets();
		requestGprsDetail();
	}

	// Reads every view from the rootView field, which onCreate assigns before this call.
	private void initView(View rootView2) {
		btnChange = (ImageView) rootView.findViewById(R.id.iv_btn_change);
		detailIcon = (ImageView) rootView.findViewById(R.id.iv_detail);
		closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
		overplusLayout = (LinearLayout) rootView.findViewById(R.id.ll_overplus);
		specialLayout = (LinearLayout) rootView.findViewById(R.id.ll_special);
		flowDetailLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_flowdetail);
		recentFlowLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_recentflow);
		// 显示所有的流量包
		commonListAllLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_common_list_all);
		specialListAllLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_special_list_all);
		// 显示剩余流量
		commonListLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_common_list);
		specialListLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_special_list);
		pageLayout = (LinearLayout) rootView.findViewById(R.id.ll_page);
		buyFlowButton = (TextView) rootView.findViewById(R.id.tv_btn_buyflow);
		// 下划线
		buyFlowButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// "剩余"文本
		flowOverplusText = (TextView) rootView
				.findViewById(R.id.tv_flow_overplus);
		// 国内流量包
		specialFlowText = (TextView) rootView
				.findViewById(R.id.tv_flow_special);
		// "已使用"
		flowUseText = (TextView) rootView.findViewById(R.id.tv_flow_use);
		commonRemainText = (TextView) rootView
				.findViewById(R.id.tv_lm_common_remain);
		commonUsedText = (TextView) rootView
				.findViewById(R.id.tv_lm_common_used);
		commonRemain2Text = (TextView) rootView
				.findViewById(R.id.tv_lm_common_remain2);
		specialRemainText = (TextView) rootView
				.findViewById(R.id.tv_lm_special_remain);
		specialUsedText = (TextView) rootView
				.findViewById(R.id.tv_lm_special_used);
		specialRemain2Text = (TextView) rootView
				.findViewById(R.id.tv_lm_special_remain2);
		specialOverplusAllText = (TextView) rootView
				.findViewById(R.id.tv_special_overplus_all);
		commonOverplusAllText = (TextView) rootView
				.findViewById(R.id.tv_common_overplus_all);
		commonProgressBar = (ProgressBar) rootView
				.findViewById(R.id.pb_lm_common);
		specialProgressBar = (ProgressBar) rootView
				.findViewById(R.id.pb_lm_special);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_mProgress);
		specialListView = (MyListView) rootView.findViewById(R.id.lv_special);
		commonListView = (MyListView) rootView.findViewById(R.id.lv_common);
		curveView = (DataCurveSeo) rootView.findViewById(R.id.datacurve);
		// 运营位布局
		yywLayout = (LinearLayout) rootView.findViewById(R.id.llgj_ll_yyw);
		contentText = (TextView) rootView.findViewById(R.id.content);
		// 下划线id
		underLineText = (TextView) rootView.findViewById(R.id.under_line);

		refreshView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scrollview);
		// A refresh does not repeat requestFreeBack. The spinner is stopped when the
		// queryGPRSDetail response is handled in onExcute.
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				requestIntMarkets();
				requestGprsDetail();
			}
		});

		bindClickListeners();
	}

	// When a user is logged in, opens both stores for that user id. If recommendPrefs still holds
	// all three ids, it reports them to marketingFreeBack with type code "12"; a single empty id
	// skips the request.
	private void requestFreeBack() {
		if (SsoAuthManager.isLoggedIn()) {
			flowPrefs = FlowPrefs.getInstance(getActivity(), UserUtil.getUserInfo()
					.getUserId());
			recommendPrefs = PrefsStore.getInstance(getActivity(), UserUtil
					.getUserInfo().getUserId());
			if (AndroidUtils.isNotEmpty(recommendPrefs
					.getString("offerId"))
					&& AndroidUtils.isNotEmpty(recommendPrefs
							.getString("recomId"))
					&& AndroidUtils.isNotEmpty(recommendPrefs
							.getString("compInstId"))) {
				compInstId = recommendPrefs.getString("compInstId");
				recomId = recommendPrefs.getString("recomId");
				offerId = recommendPrefs.getString("offerId");
				startAsyncThread("/app/marketingFreeBack.app",
						RecommendUtil.buildRecomMap(recomId, "12", offerId,
								compInstId));
			}

		}
	}

	// The response is handled by the getIntMakets branch of onExcute.
	private void requestIntMarkets() {
		Map<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("operatingType", "0403010400");
		startAsyncThread("/app/getIntMakets.app", reqMap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 缓存的rootView需要判断是否已经被加过parent
		// 如果被加过,需要从parent中移除
		ViewGroup layout = (ViewGroup) rootView.getParent();
		if (layout != null) {
			// removeAllViewsInLayout removes every child of the old parent, not only rootView, and
			// requests no new layout pass.
			layout.removeAllViewsInLayout();
		}
		goldeShareHandler(rootView);
		return rootView;
	}

	/** 绑定点击事件 */
	private void bindClickListeners() {
		btnChange.setOnClickListener(this);
		buyFlowButton.setOnClickListener(this);
	}

	@Override
	public void onExcute(Map<String, Object> data, RequestBean request) {
		super.onExcute(data, request);
		pageLayout.setVisibility(View.VISIBLE);
		// Fallback slot content, requested only when getIntMakets returns no entry or reports
		// failure. Only the first operating entry is shown, with 1001 as the code passed to the
		// binder.
		if ("/app/getOperatingByType.app".equals(request.getReqUrl())) {
			if (getActivity() != null) {
				Map<String, Object> responseData = (Map<String, Object>) data
						.get("responseData");
				// A missing responseData counts as failure.
				boolean success = responseData != null
						&& (Boolean) responseData.get("success");
				if (success) {
					List<Map<String, Object>> operatingList = (List<Map<String, Object>>) responseData
							.get("operatingList");
					if (operatingList != null && operatingList.size() > 0) {
						yywLayout.setVisibility(View.VISIBLE);
						OperatingBannerBinder.bindOperating(getActivity(),
								operatingList.get(0), null, contentText,
								underLineText, 1001);
					}
				}
			}
		}
		// Skipped when the fragment is detached, because FlowDetailCallback uses the activity as
		// its context. The progress bar and the refresh state are reset only on this path.
		if ("/app/queryGPRSDetail.app".equals(request.getReqUrl())) {
			if (getActivity() != null) {
				new FlowDetailCallback(this, getActivity(), data)
						.dispatchResult();
				progressBar.setVisibility(View.GONE);
				if (refreshView != null) {
					refreshView.onRefreshComplete();
				}
			}
		}
		// Only the first entry of resultList is used. An unsuccessful outer result does nothing,
		// while an unsuccessful or empty inner result falls back to requestOperatingList.
		if (request.getReqUrl().equals("/app/getIntMakets.app")) {
			if ((Boolean) data.get("success")) {
				Map<String, Object> responseData = (Map<String, Object>) data
						.get("responseData");
				boolean success = (Boolean) responseData.get("success");
				if (success) {
					List<Map<String, Object>> responsList = (List<Map<String, Object>>) responseData
							.get("resultList");
					if (responsList != null && responsList.size() > 0) {
						yywLayout.setVisibility(View.VISIBLE);
						try {
							String content = (String) responsList.get(0).get(
									"oprPosDiction");
							// Concatenating with "" stores a missing id as the text "null" rather
							// than as null.
							recomId = responsList.get(0).get("recomId")
									+ "";
							offerId = responsList.get(0).get("offerId")
									+ "";
							compInstId = responsList.get(0).get(
									"compInstId")
									+ "";
							// offerName comes from responseData itself, not from the entry, and is
							// final so the click listener can capture it.
							final String offerName = responseData.get(
									"offerName") + "";
							recommendPrefs
									.putString("recomId", recomId);
							recommendPrefs
									.putString("offerId", offerId);
							recommendPrefs.putString("compInstId",
									compInstId);
							// Must run before the flowPrefs writes below, because it compares the
							// new ids with those that flowPrefs kept from the previous response.
							checkClickTimes();

							flowPrefs.putString("recomId", recomId);
							flowPrefs.putString("offerId", offerId);
							flowPrefs.putString("compInstId", compInstId);

							// Counts consecutive responses that show the same recommendation. For
							// example, when checkClickTimes leaves "5" untouched it becomes "6",
							// and when it resets the count to "1" it ends at "2". A non-numeric
							// value makes parseInt throw, and the catch below handles it.
							String times = flowPrefs.getString("times");
							if (AndroidUtils.isNotEmpty(times)) {
								int num = Integer.parseInt(times);
								int flag = num + 1;
								flowPrefs.putString("times", flag + "");
							} else {
								flowPrefs.putString("times", "1");
							}

							contentText.setText(content);
							underLineText
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											flowPrefs.putBoolean("isClick", true);
											OperatingJumper.jumpToOffer(getActivity(),
													offerName, 1001,
													offerId, recomType,
													recomId, compInstId);
										}
									});
						} catch (Exception e) {
							// Any exception while reading the entry or updating the stores ends in
							// this toast, and this response then sets no new click listener.
							ToastUtil.showShortToast(getActivity(), "数据解析异常");
						}
					} else {
						requestOperatingList();
					}
				} else {
					requestOperatingList();
				}
			}
		}
	}

	// Decides, for each marketing response, whether to send marketingFreeBack for the saved ids.
	// If all three saved ids are present and equal to the new ones and times is above 10, it sends
	// the request when isClick is false and resets times to "1" when it is true. Example: times
	// "10" sends nothing and onExcute raises it to "11", so the next identical response sends it;
	// with "11" and no click the request goes out and the count becomes "12", so each later
	// identical response sends it again. Missing or changed ids reset times to "1".
	private void checkClickTimes() {
		String recomId2 = flowPrefs.getString("recomId");
		String offerId2 = flowPrefs.getString("offerId");
		String compInstId2 = flowPrefs.getString("compInstId");

		if (AndroidUtils.isNotEmpty(recomId2)
				&& AndroidUtils.isNotEmpty(offerId2)
				&& AndroidUtils.isNotEmpty(compInstId2)) {
			if (recomId.equals(recomId2) && offerId.equals(offerId2)
					&& compInstId.equals(compInstId2)) {
				String times2 = flowPrefs.getString("times");
				if (!AndroidUtils.isEmpty(times2)) {
					// A non-numeric count throws here, and the exception propagates to the catch
					// in onExcute.
					int times3 = Integer.parseInt(times2);
					if (times3 > 10) {
						boolean isClick = flowPrefs.getBoolean("isClick");
						if (!isClick) {
							startAsyncThread(
									"/app/marketingFreeBack.app",
									RecommendUtil.buildRecomMap(recomId2, "12",
											offerId2, compInstId2));
						} else {
							flowPrefs.putString("times", "1");
						}
					}
				}
			} else {
				flowPrefs.putString("times", "1");
			}
		} else {
			flowPrefs.putString("times", "1");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 点击切换按钮
		case R.id.iv_btn_change:
			// overplusShown records which panel is visible; each tap swaps the two panels together
			// with the close and detail icons.
			if (overplusShown) {// 正在显示剩余流量
				overplusLayout.setVisibility(View.GONE);
				specialLayout.setVisibility(View.VISIBLE);
				closeIcon.setVisibility(View.VISIBLE);
				detailIcon.setVisibility(View.GONE);
				overplusShown = false;
			} else {// 正在显示国内流量包详情
				specialLayout.setVisibility(View.GONE);
				overplusLayout.setVisibility(View.VISIBLE);
				closeIcon.setVisibility(View.GONE);
				detailIcon.setVisibility(View.VISIBLE);
				overplusShown = true;
			}
			break;
		// 点击跳转购买流量页
		case R.id.tv_btn_buyflow:
			// Opens the flow-purchase web page in ParticipateActWebActivity, with 买流量 as its
			// title.
			Intent intent = new Intent(getActivity(),
					ParticipateActWebActivity.class);
			intent.putExtra("name", "买流量");
			intent.putExtra("url",
					"http://wap.mobile-portal.example/wap/cb/khdmll.jsp?refresh=false");
			startActivity(intent);
			break;
		}
	}

	/** 请求运营位数据 */
	private void requestOperatingList() {
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		// Uses the same operatingType as requestGprsDetail; the response goes to the
		// getOperatingByType branch.
		reqMap.put("operatingType", "2");
		startAsyncThread("/app/getOperatingByType.app", reqMap);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when no user was logged in at creation. Only recommendPrefs is cleared here;
		// flowPrefs keeps its counter and isClick flag.
		if (recommendPrefs != null) {
			recommendPrefs.clearAll();
		}
	}

	/** 请求流量明细数据 */
	private void requestGprsDetail() {
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("operatingType", "2");
		// The response is handled by the queryGPRSDetail branch, which passes it to
		// FlowDetailCallback.
		startAsyncThread("/app/queryGPRSDetail.app", reqMap);
	}
}
