/*
 * Shows the user's balance, remaining data, month-bill shortcuts and a grid of recommended
 * activities as one page of the pager. onCreate inflates the page once and binds the views, and
 * initViews sends two async requests: hot activities, then the account. Both replies come back
 * through onExcute, which tells them apart by request URL and shows each section only when its
 * data is non-empty. The inflated rootView is kept, and onCreateView returns that same instance
 * every time. Remaining data from the account reply is stored so the data button can pass it on.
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
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.myZone.BalanceActivity;
import cmcc.gz.gz10086.myZone.TrafficQueryActivity;

import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话费查询Fragment
 */
public class BillFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "BillFragment";
	private View rootView;

	private LinearLayout balanceLayout, dataFlowLayout, monthBillLayout,
			recommendLayout;
	private TextView balanceText, dataFlowText;
	private Button billBalanceButton, flowBalanceButton;
	private NoScrollGridView monthBillGrid, recommendGrid;
	/**
	 * Hidden when the account reply arrives, whether it succeeded or failed; the hot-activities
	 * reply leaves it alone.
	 */
	public ProgressBar progressBar;

	/**
	 * Set from the account reply's availableAmount and null until then; this is the value the data
	 * button forwards.
	 */
	private String remainFlow;
	private String commonFee;

	// data
	private List<Map<String, Object>> monthBills ;

	/**
	 * Kept in a field, not only handed to the adapter, so the account branch of onExcute can check
	 * it.
	 */
	private List<Map<String, Object>> hotActivities ;

	private MonthBillAdapter monthBillAdapter;
	private RecommendAdapter recommendAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated against the activity's pager to get layout params without attaching, so the
		// hosting activity must have set its content view before this runs. The page is built once
		// here rather than in onCreateView.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_billsearch,
				(ViewPager) getActivity().findViewById(R.id.mpager), false);
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached rootView may still sit in an earlier parent when the pager asks for the view
		// again. A View can have only one parent, so the old parent is cleared first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		return rootView;
	}

	/**
	 * Each grid's adapter also serves as its item-click listener. Both adapters start with no
	 * list, so the grids stay empty until onExcute fills them.
	 */
	void initViews() {
		balanceLayout = (LinearLayout) rootView.findViewById(R.id.lv_balance);
		dataFlowLayout = (LinearLayout) rootView
				.findViewById(R.id.lv_dataflow);
		monthBillLayout = (LinearLayout) rootView
				.findViewById(R.id.lv_monthbill);
		recommendLayout = (LinearLayout) rootView
				.findViewById(R.id.lv_recommend);

		balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
		dataFlowText = (TextView) rootView.findViewById(R.id.tv_dataflow);

		billBalanceButton = (Button) rootView.findViewById(R.id.billbalance_btn);
		flowBalanceButton = (Button) rootView.findViewById(R.id.flowbalance_btn);

		monthBillGrid = (NoScrollGridView) rootView
				.findViewById(R.id.monthbill_gridView);
		recommendGrid = (NoScrollGridView) rootView
				.findViewById(R.id.recommondhot_gridView);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_mProgress);

		billBalanceButton.setOnClickListener(this);
		flowBalanceButton.setOnClickListener(this);

		monthBillAdapter = new MonthBillAdapter(getActivity(), null);
		monthBillGrid.setAdapter(monthBillAdapter);
		monthBillGrid.setOnItemClickListener(monthBillAdapter);
		recommendAdapter = new RecommendAdapter(getActivity(), null);
		recommendGrid.setAdapter(recommendAdapter);
		recommendGrid.setOnItemClickListener(recommendAdapter);
		loadHotActivities();
		loadUserAccount();
	}

	/**
	 * 加载余额及剩余流量
	 */
	private void loadUserAccount() {
		// Sent with no parameters; the reply carries the commonFee, availableAmount and Month
		// fields read in onExcute.
		String reqUrl = "/app/getUserAccount.app";
		startAsyncThread(reqUrl, null);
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

	@SuppressWarnings("unchecked")
	@Override
	public void onExcute(Map<String, Object> respMap, RequestBean reqBean) {
		super.onExcute(respMap, reqBean);
		boolean isSuccess = (Boolean) respMap.get("success");
		if (reqBean.getReqUrl().equals("/app/getHotActivities.app")) {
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
		// The recommend block is shown once hot activities have arrived, whichever response
		// comes first; the account response also shows it if they arrived earlier.
		if (reqBean.getReqUrl().equals("/app/getUserAccount.app")) {
			progressBar.setVisibility(View.GONE);
			if (isSuccess) {
				Map<String, Object> responseData = (Map<String, Object>) respMap
						.get("responseData");
				commonFee = (String) responseData.get("commonFee");
				// A null or empty string leaves the balance row hidden.
				if (commonFee != null && !"".equals(commonFee)) {
					balanceText.setText(commonFee);
					balanceLayout.setVisibility(View.VISIBLE);
				}
				remainFlow = (String) responseData.get("availableAmount");// 传递至TrafficQueryActivity页面的值
				if (remainFlow != null && !"".equals(remainFlow)) {
					dataFlowText.setText(remainFlow);
					dataFlowLayout.setVisibility(View.VISIBLE);
				}

				// Each Month entry supplies text for its button label and value, which is passed
				// on as the bill date.
				monthBills = (List<Map<String, Object>>) responseData
						.get("Month");
				if (monthBills != null && monthBills.size() > 0) {
					monthBillAdapter.addItems(monthBills);
					monthBillLayout.setVisibility(View.VISIBLE);
				}

			} else {
				// status is turned into a string, so a missing one becomes "null", then mapped to
				// a message for the toast.
				String errorCode = respMap.get("status") + "";
				String errorMessage = ErrorMessageUtil.getErrorMessage(errorCode);
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
						.show();
			}
			if (hotActivities != null && hotActivities.size() > 0) {
				recommendLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 按钮点击处理事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.billbalance_btn:
			startActivity(new Intent(getActivity(), BalanceActivity.class));
			break;
		case R.id.flowbalance_btn:
			Intent intent = new Intent(getActivity(),
					TrafficQueryActivity.class);
			// remainFlow is null if the account reply has not arrived yet or did not succeed.
			intent.putExtra("remainflow", remainFlow);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
/**
 * Lists month entries as buttons. Both a button tap and a grid item tap open BalanceActivity with
 * the entry's value as date and its position as mCurrenIndex.
 */
private class MonthBillAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private Activity activity;
	private Button button;
	private LayoutInflater inflater;
	public MonthBillAdapter(Activity activity,List<Map<String, Object>> items){
		this.activity=activity;
		// The null passed from initViews replaces the empty list set on the field, which is why
		// getCount treats null as zero.
		this.items=items;
		inflater=activity.getLayoutInflater();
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
	/**
	 * The first call adopts the given list itself rather than copying it; later calls append to
	 * that list.
	 */
	public void addItems(List<Map<String, Object>> items) {
		if (this.items == null) {
			this.items = items;
		} else {
			this.items.addAll(items);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item_businesssearch,
					null);
		}
		Map<String, Object> item = items.get(position);
		// The item map is stored as the tag so onItemClick can read it back from the clicked view.
		convertView.setTag(item);
		button = (Button) convertView.findViewById(R.id.gridview_monthitem);
		button.setText((String) items.get(position).get("text"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BillFragment.this.getActivity(),
						BalanceActivity.class);
				intent.putExtra("date", (String) item.get("value"));
				intent.putExtra("mCurrenIndex", position);
				startActivity(intent);
			}

		});
		return convertView;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> item = (Map<String, Object>) view.getTag();
		Intent intent = new Intent(BillFragment.this.getActivity(),
				BalanceActivity.class);
		// Concatenation turns a missing value into the string "null", while the button path in
		// getView passes it through as null.
		intent.putExtra("date", item.get("value")+"");
		intent.putExtra("mCurrenIndex", position);
		startActivity(intent);
	}
}
}
