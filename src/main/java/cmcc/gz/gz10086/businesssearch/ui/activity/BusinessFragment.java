/*
 * Shows the user's current plan, up to two value-added offers, up to two discount offers and
 * recommended activities as one page of the pager. onCreate inflates the page once and, only when
 * the login check passes, binds the views and sends two async requests: hot activities, then
 * offers. Replies return through onExcute, matched by URL suffix, and each section becomes visible
 * only when its list is non-empty. The offer grids' buttons open BookBusinessActivity with
 * indexpage 1 or 2, and the change-plan button opens BusinessHandleActivity with pageindex 1.
 */
package cmcc.gz.gz10086.businesssearch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.myZone.BookBusinessActivity;

import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务查询Fragment
 */
public class BusinessFragment extends BaseFragment implements View.OnClickListener{
	private static final String TAG = "BusinessFragment";
	private View rootView;
	private LinearLayout packageLayout, valueAddLayout, discountLayout,
			recommendLayout;
	/**
	 * Hidden by the offers reply, whatever its outcome; the hot-activities reply does not touch
	 * it.
	 */
	public ProgressBar progressBar;

	private TextView packageText;
	private Button changePackageButton;
	private NoScrollGridView valueAddGrid, discountGrid, recommendGrid;

	private String currentPackage;

	// data
	private List<Map<String, Object>> planOffers;

	/**
	 * These start empty so the trimming branch in onExcute can add to them; the short-list branch
	 * replaces them with the reply's own list.
	 */
	private List<Map<String, Object>> valueAddOffers = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> discountOffers = new ArrayList<Map<String, Object>>();

	/**
	 * Kept in a field so the offers branch of onExcute can check whether activities already
	 * arrived.
	 */
	private List<Map<String, Object>> hotActivities;

	private ValueAddAdapter valueAddAdapter;
	private DiscountAdapter discountAdapter;
	private RecommendAdapter recommendAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated against the activity's pager without attaching. initViews, and with it both
		// requests, runs only when checkLoginOrRedirect returns true.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_businesssearch,
				(ViewPager) getActivity().findViewById(R.id.mpager), false);
		if(SsoAuthManager.checkLoginOrRedirect(getActivity())){
			initViews();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Clears any earlier parent of the cached rootView before returning it, since a View can
		// have only one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		return rootView;
	}

	/**
	 * Each grid's adapter also serves as its item-click listener, and all three adapters start
	 * with no list.
	 */
	void initViews() {

		packageLayout = (LinearLayout) rootView
				.findViewById(R.id.lv_existpackage);
		valueAddLayout = (LinearLayout) rootView.findViewById(R.id.lv_valueadd);
		discountLayout = (LinearLayout) rootView
				.findViewById(R.id.lv_discountactivities);
		recommendLayout = (LinearLayout) rootView
				.findViewById(R.id.lv_recommend);

		packageText = (TextView) rootView.findViewById(R.id.tv_existpackage);
		
		changePackageButton = (Button) rootView
				.findViewById(R.id.changepackage_btn);

		valueAddGrid = (NoScrollGridView) rootView
				.findViewById(R.id.valueadd_gridView);
		discountGrid = (NoScrollGridView) rootView
				.findViewById(R.id.discountactivities_gridView);
		recommendGrid = (NoScrollGridView) rootView
				.findViewById(R.id.recommondhot_gridView);
	
		progressBar= (ProgressBar) rootView.findViewById(R.id.pb_mProgress);

		valueAddAdapter = new ValueAddAdapter(getActivity(), null);
		valueAddGrid.setAdapter(valueAddAdapter);
		valueAddGrid.setOnItemClickListener(valueAddAdapter);
		discountAdapter = new DiscountAdapter(getActivity(), null);
		discountGrid.setAdapter(discountAdapter);
		discountGrid.setOnItemClickListener(discountAdapter);
		recommendAdapter = new RecommendAdapter(getActivity(), null);
		recommendGrid.setAdapter(recommendAdapter);
		recommendGrid.setOnItemClickListener(recommendAdapter);

		changePackageButton.setOnClickListener(this);

		loadHotActivities();
		loadPackageOffers();
	}

	/**
	 * 加载业务数据
	 */
	private void loadPackageOffers() {
		// Sent with no parameters; the reply carries the planOffer, otherOffer and prepayOffer
		// lists.
		String reqUrl = "/app/NewGetUserOffer.app";
		startAsyncThread(reqUrl, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onExcute(Map<String, Object> respMap, RequestBean reqBean) {
		super.onExcute(respMap, reqBean);
		boolean isSuccess = (Boolean) respMap.get("success");
		if (reqBean.getReqUrl().endsWith("/app/NewGetUserOffer.app")) {
			progressBar.setVisibility(View.GONE);
			if (isSuccess) {
				Map<String, Object> responseDatas = (Map<String, Object>) respMap
						.get("responseData");
				planOffers = (List<Map<String, Object>>) responseDatas
						.get("planOffer");
				if (planOffers != null && planOffers.size() > 0) {
					// Only the first plan offer's OfferName is shown, however many the reply
					// holds.
					packageText.setText((String) planOffers.get(0).get(
							"OfferName"));
					packageLayout.setVisibility(View.VISIBLE);
				}

				List<Map<String, Object>> otherOffers = (List<Map<String, Object>>) responseDatas
						.get("otherOffer");
				if (otherOffers != null && otherOffers.size() > 0) {
					// Keeps at most two entries. A list of five adds entries 0 and 1 to
					// valueAddOffers, while a list of one or two becomes valueAddOffers itself.
					if (otherOffers.size() > 2) {
						valueAddOffers.add(otherOffers.get(0));
						valueAddOffers.add(otherOffers.get(1));

					} else {
						valueAddOffers = otherOffers;
					}

					// On its first addItems call the adapter adopts this list by reference.
					valueAddAdapter.addItems(valueAddOffers);
					valueAddLayout.setVisibility(View.VISIBLE);
				}
				List<Map<String, Object>> prepayOffers = (List<Map<String, Object>>) responseDatas
						.get("prepayOffer");
				if (prepayOffers != null && prepayOffers.size() > 0) {
					// Same two-entry cap for prepay offers: three entries become the first two in
					// discountOffers.
					if (prepayOffers.size() > 2) {
						discountOffers.add(prepayOffers.get(0));
						discountOffers.add(prepayOffers.get(1));

					} else {
						discountOffers = prepayOffers;
					}
					discountAdapter.addItems(discountOffers);
					discountLayout.setVisibility(View.VISIBLE);
				}

			} else {
				// A missing status becomes "null" before it is mapped to the toast message.
				String errorCode = respMap.get("status") + "";
				String errorMessage = ErrorMessageUtil.getErrorMessage(errorCode);
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
						.show();
			}
			// Shows the recommend block if hot activities have already arrived.
			if (hotActivities != null && hotActivities.size() > 0) {
				recommendLayout.setVisibility(View.VISIBLE);
			}

		}
		// If this reply comes after the offers reply, this branch reveals the recommend block
		// itself.
		if (reqBean.getReqUrl().endsWith("/app/getHotActivities.app")) {
			if (isSuccess) {
				Map<String, Object> responseData = (Map<String, Object>) respMap
						.get("responseData");
				hotActivities = (List<Map<String, Object>>) responseData
						.get("rows");

				if (hotActivities != null && hotActivities.size() > 0) {
					recommendAdapter.addList(hotActivities);
					recommendLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 加载最新活动数据
	 */
	private void loadHotActivities() {
		String reqUrl = "/app/getHotActivities.app";
		Map<String, Object> params = new HashMap<String, Object>();
		// Asks for the first page, with three rows.
		params.put("page", "1");
		params.put("rows", "3");
		startAsyncThread(reqUrl, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepackage_btn:
			Intent intent = new Intent(getActivity(),
					BusinessHandleActivity.class);
			intent.putExtra("pageindex", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows each offer's OfferName with a button that opens BookBusinessActivity with indexpage 1;
	 * clicking the grid item does nothing.
	 */
	private class ValueAddAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		private Activity activity;
		private TextView valueAddText;
		private Button valueAddButton;
		private LayoutInflater inflater;

		public ValueAddAdapter(Activity activity, List<Map<String, Object>> items) {
			this.activity = activity;
			// The null from initViews replaces the initial empty list; getCount treats null as
			// zero.
			this.items = items;
			inflater = activity.getLayoutInflater();
		}

		/**
		 * The first call adopts the given list; later calls append to it.
		 */
		public void addItems(List<Map<String, Object>> items) {
			if (this.items == null) {
				this.items = items;
			} else {
				this.items.addAll(items);
			}
		}

		@Override
		public int getCount() {
			return items != null && items.size() > 0 ? items.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_valueadd, null);
			}
			convertView.setTag(items.get(position));
			valueAddText = (TextView) convertView
					.findViewById(R.id.tv_valueadd);
			valueAddButton = (Button) convertView.findViewById(R.id.valueadd_btn);
			valueAddText.setText((String) items.get(position).get("OfferName"));
			// The listener does not depend on the item, so every button opens the same page.
			valueAddButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							BookBusinessActivity.class);
					intent.putExtra("indexpage", 1);
					startActivity(intent);
				}
			});
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

	}

	/**
	 * Same structure as ValueAddAdapter, but each cell also shows the offer's expiry date, and its
	 * button opens BookBusinessActivity with indexpage 2.
	 */
	private class DiscountAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		private Activity activity;
		private TextView discountText;
		private Button discountButton;
		private LayoutInflater inflater;

		public DiscountAdapter(Activity activity,
				List<Map<String, Object>> items) {
			this.activity = activity;
			this.items = items;
			inflater = activity.getLayoutInflater();
		}

		public void addItems(List<Map<String, Object>> items) {
			if (this.items == null) {
				this.items = items;
			} else {
				this.items.addAll(items);
			}
		}

		@Override
		public int getCount() {
			return items != null && items.size() > 0 ? items.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_businessdiscount,
						null);
			}
			convertView.setTag(items.get(position));
			discountButton = (Button) convertView
					.findViewById(R.id.discount_btn);
			discountText = (TextView) convertView
					.findViewById(R.id.tv_discount);
			// ExpireDate must be a string of at least six characters. YYYYMMDD becomes
			// YYYY年MM月DD日: the first four characters are the year, the next two the month, and the
			// rest the day.
			String expTime = (String) items.get(position).get("ExpireDate");
			expTime = expTime.substring(0, 4) + "年" + expTime.substring(4, 6)
					+ "月" + expTime.substring(6) + "日";
			// The name and the expiry line are separated by \n\r.
			discountText.setText((String) items.get(position).get("OfferName")
					+ "\n\r失效时间：" + expTime);
			discountButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							BookBusinessActivity.class);
					intent.putExtra("indexpage", 2);
					startActivity(intent);
				}
			});
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}
}
