/*
 * Shows the signed-in user's subscribed services in four sections, shows a list of recommended
 * items, and lets the user cancel services from the value-added section. onCreate sets the header
 * and requests recommendations through initPage, then checks login; only a logged-in user gets
 * initViews, which builds the section lists and requests the subscriptions. Every network reply
 * comes back through onExcute, which picks a branch by request URL and hands the data to
 * showOffers or showOperating, or reloads after a cancel. A row's cancel button leads through a
 * confirmation dialog to cancelOffer, whose reply also ends in onExcute.
 */
package cmcc.gz.gz10086.query.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.main.adapter.OperatingAdapter;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.myZone.view.MyListView;

import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessQueryActivity extends BaseActivity {
	/**
	 * Assigned in onCreate only after initPage has already started the recommendations request;
	 * onExcute uses it as the context for every toast.
	 */
	Context activityContext;
	private ListView actOfferList, vasOfferList, otherOfferList, yhhdList;
	private OfferAdapter actOfferAdapter,vasOfferAdapter, otherOfferAdapter;
	private YhhdAdapter yhhdAdapter;
	private List<Map<String, Object>> offerRecords;
	public ProgressBar progressBar;
	private static final String EXTRA_NAME = "extra_name";

	private List<Map<String, Object>> offerBuffer = new ArrayList<Map<String, Object>>();
	/**
	 * Per-section data lists. On a reload each field still points at the list its adapter holds,
	 * so showOffers clears it before swapping in the response list, and setItems then copies the
	 * new rows into the adapter's list.
	 */
	private List<Map<String, Object>> planOfferList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> actOfferData = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> vasOfferData = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> otherOfferData = new ArrayList<Map<String, Object>>();
	private LinearLayout masterPlanLayout, valueAddedLayout,serviceFunctionLayout,othersLayout;
	TextView valueAddText = null;
	private String activityTitle;
	
	/**
	 * The name becomes the header title and the logged page name; a null or empty name falls back
	 * to the default title in initPage.
	 */
	public static void launch(Context context, String name){
		Intent intent = new Intent(context, BusinessQueryActivity.class);
		intent.putExtra(EXTRA_NAME, name);
		context.startActivity(intent);
	}

	/**
	 * initPage runs before the login check, so the header is set and the recommendations request
	 * is sent even when the user is not logged in and the screen then finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_query);
		initPage();
		activityContext = this;
		boolean checkLogin = SsoAuthManager.checkLoginOrRedirect(BusinessQueryActivity.this);
		if (checkLogin) {
			initViews();
		} else {
			this.finish();
		}

	}
	
	@Override
	protected String getShareAct() {
		return "3";
	}

	private MyListView operatingListView; // 推荐业务
	private OperatingAdapter operatingAdapter; // 推荐业务
	
	/**
	 * Reads the title extra and uses it for both the header and do_Calnenix_log, so the two always
	 * show the same text.
	 */
	private void initPage() {
		if(getIntent()!=null){
			activityTitle = getIntent().getStringExtra(EXTRA_NAME);
		}
		// TextUtils.isEmpty also returns true for null, so any null or empty title takes the
		// default branch.
		if(activityTitle!=null && !TextUtils.isEmpty(activityTitle)){
			setHeadView(R.drawable.common_return_button, "",
					activityTitle, 0, "", true, null, null, null);
			do_Calnenix_log(activityTitle, null);
		}else{
			setHeadView(R.drawable.common_return_button, "",
					"业务查询", 0, "", true, null, null, null);
			do_Calnenix_log("业务查询", null);
		}
		operatingListView = (MyListView) findViewById(R.id.my_listview);
		operatingAdapter = new OperatingAdapter(BusinessQueryActivity.this, 1003, null);
		operatingAdapter.setShowTextFlag(1003); // 运营配置类型
		operatingListView.setAdapter(operatingAdapter);
		loadOperating(); // 加载运营配置推荐信息
	}
	
	/**
	 * 展示推荐业务信息
	 */
	private void showOperating(Map<String, Object> responseData) {
		List<Map<String, Object>> operatingList = (List<Map<String, Object>>) responseData.get("operatingList"); // 推荐业务
		if(operatingList != null && operatingList.size() > 0) {
			operatingListView.setVisibility(View.VISIBLE);
			operatingAdapter.notifyDataSetChanged(operatingList);
		} else {
			operatingListView.setVisibility(View.GONE);
		}

	}

	/**
	 * 加载运营配置推荐信息
	 */
	private void loadOperating() {
		// The reply to this request is handled in onExcute's getOperatingByType branch, which
		// calls showOperating only when the inner success flag is true.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("operatingType", "1");
		startAsyncThread("/app/getOperatingByType.app", params);
	}

	/**
	 * Each adapter starts with null items, so its first setItems adopts the response list itself
	 * rather than copying it. The item-click listeners are attached here, but the adapters only
	 * set them on the list views later, in showOffers.
	 */
	private void initViews() {
		masterPlanLayout = (LinearLayout) findViewById(R.id.lv_master_plan);
		valueAddedLayout = (LinearLayout) findViewById(R.id.lv_value_added);
		serviceFunctionLayout = (LinearLayout) findViewById(R.id.lv_service_function);
		othersLayout = (LinearLayout) findViewById(R.id.lv_others);
		valueAddText = (TextView) findViewById(R.id.tv_valueadd);

		actOfferList = (ListView) findViewById(R.id.actOffer_list);
		vasOfferList = (ListView) findViewById(R.id.vasOffer_list);
		otherOfferList = (ListView) findViewById(R.id.otherOffer_list);
		yhhdList = (ListView) findViewById(R.id.yhhd_list);
		actOfferAdapter = new OfferAdapter(BusinessQueryActivity.this, null);
		actOfferList.setOnItemClickListener(actOfferAdapter);
		vasOfferAdapter = new OfferAdapter(BusinessQueryActivity.this, null);
		vasOfferList.setOnItemClickListener(vasOfferAdapter);
		otherOfferAdapter = new OfferAdapter(BusinessQueryActivity.this, null);
		otherOfferList.setOnItemClickListener(otherOfferAdapter);
		yhhdAdapter = new YhhdAdapter(BusinessQueryActivity.this, null);
		yhhdList.setOnItemClickListener(yhhdAdapter);
		progressBar = (ProgressBar) findViewById(R.id.pb_mProgress);
		// This dialog stays up until the first reply of any kind reaches onExcute, which dismisses
		// it before checking the URL.
		progressDialog.showProgessDialog("", "", false);
		loadOffers();

	}

	/**
	 * Sizes a list to show all its rows at once. Each row is built fresh with a null convertView
	 * and measured with unspecified specs, and the heights are summed; the dividers between rows
	 * are added after that. For example, three rows of 120px with a 2px divider give 360 + 2 × 2 =
	 * 364px. showOffers only calls it for non-empty lists.
	 */
	public void fitListHeight(ListView myListView) {
		int totalHeight = 0;
		ListAdapter adapter = myListView.getAdapter();
		if (adapter != null) {
			for (int i = 0, len = adapter.getCount(); i < len; i++) {
				View listItem = adapter.getView(i, null, myListView);
				listItem.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();
				Log.w("HEIGHT" + i, String.valueOf(totalHeight));
			}
			ViewGroup.LayoutParams params = myListView.getLayoutParams();
			params.height = totalHeight
					+ (myListView.getDividerHeight() * (adapter.getCount() - 1));
			myListView.setLayoutParams(params);
			myListView.requestLayout();
		}
	}

	/**
	 * 获取用户已订购业务
	 */
	private void loadOffers() {
		Map<String, Object> params = new HashMap<String, Object>();
		startAsyncThread("/app/queryUserOfferNew.app", params);

	}

	/**
	 * Handles four keys of the subscriptions reply, each the same way: a missing or empty list
	 * hides its section, and otherwise the section is shown, its adapter is filled and attached,
	 * and the list is resized. The progress bar is hidden first, whatever the reply holds.
	 */
	void showOffers(Map<String, Object> responseData) {
		progressBar.setVisibility(View.GONE);
		List<Map<String, Object>> planOffer = (List<Map<String, Object>>)responseData.get("planOffer");// 套餐
		if (planOffer != null && planOffer.size()> 0) {
			masterPlanLayout.setVisibility(View.VISIBLE);
			planOfferList.clear();
			this.planOfferList = planOffer;
			// Plan rows use YhhdAdapter, whose rows carry a button for changing the plan instead
			// of a cancel button.
			yhhdAdapter.setItems(planOfferList);
			yhhdList.setAdapter(yhhdAdapter);
			yhhdAdapter.notifyDataSetChanged();
			fitListHeight(yhhdList);
		}else {
			masterPlanLayout.setVisibility(View.GONE);
		}
		List<Map<String, Object>> vasOffer = (List<Map<String, Object>>)responseData.get("vasOffer");// 增值业务
		if (vasOffer != null && vasOffer.size() > 0) {
			Log.d("yly", vasOffer.toString());
			valueAddedLayout.setVisibility(View.VISIBLE);
			vasOfferData.clear();
			this.vasOfferData = vasOffer;
			vasOfferAdapter.setItems(vasOfferData);
			// Only the value-added adapter is made checkable, so the other sections hide the
			// cancel button on every row.
			vasOfferAdapter.setCheckable(true);
			vasOfferList.setAdapter(vasOfferAdapter);
			vasOfferAdapter.notifyDataSetChanged();
			fitListHeight(vasOfferList);
		}else {
			valueAddedLayout.setVisibility(View.GONE);
		}
		List<Map<String, Object>> actOfferlist = (List<Map<String, Object>>)responseData.get("actOffer");
		if (actOfferlist != null && actOfferlist.size() > 0) {
			serviceFunctionLayout.setVisibility(View.VISIBLE);
			actOfferData.clear();
			this.actOfferData = actOfferlist;
			actOfferAdapter.setItems(actOfferData);
			actOfferList.setAdapter(actOfferAdapter);
			actOfferAdapter.notifyDataSetChanged();
			fitListHeight(actOfferList);
		}else{
			serviceFunctionLayout.setVisibility(View.GONE);
		}
		// This local variable hides the ListView field of the same name, which is why the field is
		// reached through this below.
		List<Map<String, Object>> otherOfferList = (List<Map<String, Object>>)responseData.get("otherOffer");// 其他业务
		if (otherOfferList != null && otherOfferList.size() > 0) {
			othersLayout.setVisibility(View.VISIBLE);
			otherOfferData.clear();
			this.otherOfferData = otherOfferList;
			otherOfferAdapter.setItems(otherOfferData);
			this.otherOfferList.setAdapter(otherOfferAdapter);
			otherOfferAdapter.notifyDataSetChanged();
			fitListHeight(this.otherOfferList);
		}else {
			othersLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Binds one service per row and wires that row's cancel button. The views are fetched again on
	 * each bind, so the titleView and tuidingView fields only ever hold the last row's views.
	 */
	private class OfferAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private Activity activity;
		private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		private LayoutInflater inflater;
		private boolean checkable = false;
		private TextView titleView;
		private TextView tuidingView;

		public OfferAdapter(Activity activity, List<Map<String, Object>> items) {
			this.activity = activity;
			this.items = items;
			this.inflater = activity.getLayoutInflater();
		}

		public void setCheckable(boolean checkable) {
			this.checkable = checkable;
		}

		/**
		 * With null items the caller's list is adopted by reference; otherwise the caller's rows
		 * are copied into the list the adapter already holds.
		 */
		public void setItems(List<Map<String, Object>> items) {
			if (this.items == null) {
				this.items = items;
			} else {
				this.items.clear();
				this.items.addAll(items);
			}
		}

		@Override
		public int getCount() {
			if (items == null || items.size() <= 0) {
				return 0;
			} else {
				return items.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				row = this.inflater.inflate(R.layout.ydyw_item_business, null);
			}
			row.setTag(this.items.get(position));
			titleView = (TextView) row.findViewById(cmcc.app.library.R.id.title);
			
			TextView zfbzView = (TextView) row.findViewById(R.id.zfbz_txt);  // 资费标准
			String zfbz="";
			// A missing or empty OfferFree hides the fee line for this row.
			if(items.get(position).get("OfferFree") != null) {
				zfbz = items.get(position).get("OfferFree").toString();
			}
			if(zfbz != null && (!zfbz.equals(""))) {
				zfbzView.setText("资费标准：" + zfbz);
			}else {
				zfbzView.setVisibility(View.GONE);
			}
			

			TextView sxsjView = (TextView) row.findViewById(R.id.sxsj_txt); // 生效时间
			// EffectiveDate must be a String of at least six characters. The first four characters
			// go before 年 and the next two before 月, and everything from index 6 on goes before 日,
			// so for an 8-character value the last two characters become the day.
			String sxsj = (String) items.get(position).get("EffectiveDate");
			String strTemp = sxsj.substring(0, 4) + "年"
					+ sxsj.substring(4, 6) + "月" + sxsj.substring(6)+"日";
			sxsjView.setText("生效时间：" + strTemp);
			tuidingView = (TextView) row.findViewById(R.id.tuiding_btn);

			titleView.setText(items.get(position).get("OfferName") != null ? items
					.get(position).get("OfferName").toString() : "");
			final String offerId = items.get(position).get("OfferId") != null ? items
					.get(position).get("OfferId").toString() : "";
					final String bunessType = items.get(position).get("bunessType") != null ? items
							.get(position).get("bunessType").toString() : "";
			if (!checkable) {
				
				
				tuidingView.setVisibility(View.GONE);
			}
			// The offer id travels as the button's tag and is read back on click. The service type
			// is captured by the listener instead.
			tuidingView.setTag(offerId);
			tuidingView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String offerIds = v.getTag().toString();
					// A click does nothing unless both the offer id and the service type are
					// non-empty. Confirming the dialog shows a progress dialog and sends the
					// cancel request, whose reply goes to onExcute.
					if (!HStringUtils.isEmpty(offerIds) && AndroidUtils.isNotEmpty(bunessType)) {
						dialogConfirm("是否取消业务【"+items.get(position).get("OfferName")+"】?", "", "", null,
								new CommonDialogClick() {
									@Override
									public void dialogClick(
											View dialog) {
										progressDialog
												.showProgessDialog(
														"",
														"", true);
										cancelOffer(offerIds, bunessType);
									}
								});
				
					} 
				}
			});
			
			return row;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {

		}
	}

	/**
	 * Binds plan rows. The tuiding button gets a listener that does nothing, and the change button
	 * opens the plan-purchase page.
	 */
	private class YhhdAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		private Activity activity;
		private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		private LayoutInflater inflater;
		private TextView titleView;
		private TextView dateView;
		private TextView changeView;

		public YhhdAdapter(Activity activity, List<Map<String, Object>> items) {
			this.activity = activity;
			this.items = items;
			this.inflater = activity.getLayoutInflater();
		}

		public void setItems(List<Map<String, Object>> items) {
			if (this.items == null) {
				this.items = items;
			} else {
				this.items.clear();
				this.items.addAll(items);
			}
		}

		@Override
		public int getCount() {
			if (items == null || items.size() <= 0) {
				return 0;
			} else {
				return items.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				row = this.inflater.inflate(R.layout.yhhd_item_business, null);
			}
			row.setTag(this.items.get(position));
			titleView = (TextView) row.findViewById(cmcc.app.library.R.id.title);
			titleView.setText((String) items.get(position).get("OfferName"));
			TextView timeView = (TextView) row.findViewById(R.id.sxsj_txt);
			// String concatenation turns the value into text before the same 4/2/rest split into
			// year, month and day as in OfferAdapter.
			String activeDate = "" + items.get(position).get("EffectiveDate");
			String activeDateShow = activeDate.substring(0, 4) + "年"
					+ activeDate.substring(4, 6) + "月"
					+ activeDate.substring(6) + "日";
			timeView.setText("生效时间：" + activeDateShow);
			dateView = (TextView) row.findViewById(R.id.tuiding_btn);

			dateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			changeView = (TextView) row.findViewById(R.id.change_pag_btn);
			changeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					do_Calnenix_log("套餐余量", "选购套餐");
					// The page address is the remote WAP base from UrlManager plus a fixed path.
					// It opens in ParticipateActWebActivity with a fixed title.
					String url = UrlManager.appRemoteWapUrl
							+ "/10086/wap/x4g/index.jsp";
					Intent intent = new Intent(context,
							ParticipateActWebActivity.class);
					intent.putExtra("name", "选购套餐");
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
			return row;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {

		}
	}

	/**
	 * Routes each reply by its request URL; at most one branch matches. The progress dialog is
	 * dismissed first for every reply, including recommendation replies.
	 */
	@Override
	public void onExcute(Map<String, Object> rspData, RequestBean req) {
		super.onExcute(rspData, req);
		progressDialog.dismissProgessBarDialog();
		// 获取用户已订购业务
		if (req.getReqUrl().equals("/app/queryUserOfferNew.app")) {
			// A missing or false success flag shows the error text that ErrorMessageUtil maps from
			// the status value.
			if (rspData.get("success") != null
					&& (Boolean) rspData.get("success")) {
				showOffers((Map<String, Object>) rspData
						.get("responseData"));
			} else {
				String errorMessage = ErrorMessageUtil
						.getErrorMessage("" + rspData.get("status"));
				showInfo(errorMessage);
			}
		}

		// The outer success flag marks whether the request itself succeeded; the inner flag in
		// responseData is the result of the cancel. The server's msg is shown as a toast either
		// way, but the list is reloaded only when the inner flag is true.
		if (req.getReqUrl().equals("/app/unifiedCancel.app")) {
			if ((Boolean) rspData.get("success")) {
				Map<String, Object> responseData = (Map<String, Object>) rspData
						.get("responseData");
				if (responseData.get("success") != null
						&& (Boolean) responseData.get("success")) {
					loadOffers();
					Toast.makeText(activityContext,
							"" + responseData.get("msg"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activityContext,
							"" + responseData.get("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						activityContext,
						ErrorMessageUtil.getErrorMessage(""
								+ rspData.get("status")),
						Toast.LENGTH_SHORT).show();
			}
		}
		
		// An inner failure leaves the recommendations as they were, without a message; only an
		// outer failure shows a toast.
		if (req.getReqUrl().equals("/app/getOperatingByType.app")) { // 运营配置
			if ((Boolean) rspData.get("success")) {
				Map<String, Object> responseData = (Map<String, Object>) rspData
						.get("responseData");
				if (responseData.get("success") != null
						&& (Boolean) responseData.get("success")) {
					showOperating(responseData); // 设置运营配置
				}
			} else {     
				Toast.makeText(activityContext,
						ErrorMessageUtil.getErrorMessage(""
								+ rspData.get("status")),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Registers this screen in the static FloatWindowManager.activity field. onDestroy clears that
	 * field again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.activity = this;
	}

	/**
	 * The float window is created each time the window gains focus, and onPause removes it again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * Every touch on the screen is passed to FloatWindowManager, and its result is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouch(event);
	}

	/**
	 * Saves the float view's position before removing the view, so the saved position can be used
	 * when the window is next created.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.activity = null;
	}
	

	/**
	 * Sends the offer id and service type under the offerId and bunessType keys; the reply is
	 * handled in onExcute's unifiedCancel branch.
	 */
	public void cancelOffer(String ids, String bunessTypes) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("offerId", ids);
		params.put("bunessType", bunessTypes);
		startAsyncThread("/app/unifiedCancel.app", params);
	}
    
	/**
	 * Checks the login again and reloads only the subscriptions; the recommendations are not
	 * requested again. When the user is not logged in, nothing else happens here.
	 */
	@Override 
	public void refreshActivity() { 
		do_Calnenix_log("刷新业务查询页面");
		boolean checkLogin = SsoAuthManager
				.checkLoginOrRedirect(BusinessQueryActivity.this);
		if (checkLogin) {
			progressDialog.showProgessDialog("", "", true);
			loadOffers();
		} 
	}
	
}
