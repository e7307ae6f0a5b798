/*
 * Shows the user's payment history as one list. onCreate sets up the header and an adapter with no
 * items, shows a progress dialog and posts an empty parameter map to the month-bill-account
 * history endpoint. The base class hands the reply to onExcute, which hides the dialog and
 * flattens every acctList nested in the monthBillAcct entries into one list for
 * PaymentHistoryAdapter. When there are no entries it shows the empty view instead, and when the
 * inner success flag is false it toasts the server message and closes. Each row's text passes
 * through convertFullWidthToHalf, and the lifecycle methods keep FloatWindowManager pointed at
 * this screen while it is in front.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.businesshandle.friends.net.FriendListView;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史交费
 * 
 */
public class FareDetailBillActivity extends BaseActivity {

	private String title; // 标题
	private String billType; // 标识符

	private LinearLayout tabTitle;
	private RelativeLayout emptyView;
	private FriendListView historyList;
	private PaymentHistoryAdapter adapter;

	/**
	 * Rebuilt on each successful reply; after addItems the adapter holds this same list as its
	 * items.
	 */
	private List<Map<String, Object>> bills;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_detail_bill);
		
		title = getIntent().getStringExtra("title");
		billType = getIntent().getStringExtra("billType");
		setHeadView(R.drawable.common_return_button, "", title, 0, "", true, null, null, null);

		tabTitle = (LinearLayout) findViewById(R.id.lv_tab_title);
		emptyView = (RelativeLayout) findViewById(R.id.rv_null);
		historyList = (FriendListView) findViewById(R.id.payment_history_list);
		// Starts with null items, so getCount reports 0 until the reply arrives.
		adapter = new PaymentHistoryAdapter(FareDetailBillActivity.this, null);
		historyList.setAdapter(adapter);

		progressDialog.showProgessDialog("", "", true);
		super.do_Calnenix_log("历史交费");
		String url = "/app/queryMonthBillAcctHistory.app";
		Map<String, Object> map = new HashMap<String, Object>();
		// No parameters are sent; the reply arrives later in onExcute.
		startAsyncThread(url, map);

	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean request) {
		super.onExcute(result, request);
		progressDialog.dismissProgessBarDialog();
		Log.d("yly", result.toString());

		// The outer "success" value must be a Boolean in the map, because the cast unboxes it;
		// when it is false nothing on screen changes.
		if ((Boolean) result.get("success")) {
			bills = new ArrayList<Map<String, Object>>();
			Map<String, Object> data = (Map<String, Object>) result
					.get("responseData");
			if ((Boolean) data.get("success")) {
				List<Map<String, Object>> billList = (List<Map<String, Object>>) data
						.get("monthBillAcct");
				if (billList != null && billList.size() > 0) {

					tabTitle.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);

					// acctList 可能为 null 或空字符串，此时跳过
					for (int i = 0; i < billList.size(); i++) {
						List<Map<String, Object>> acctList = (billList.get(i).get("acctList") != null
								&& !"".equals(billList.get(i).get("acctList"))) ? (List<Map<String, Object>>) billList
								.get(i).get("acctList") : null;
						if (acctList != null && acctList.size() > 0) {
							for (int j = 0; j < acctList.size(); j++) {
								bills.add(acctList.get(j));
							}
						}
					}
					// If every acctList is null, empty or an empty string, bills stays empty, so
					// no rows appear while the empty view stays hidden.
					if (bills != null && bills.size() > 0) {
						adapter.addItems(bills);
						adapter.notifyDataSetChanged();
					}
				} else {
					tabTitle.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				// The inner failure closes the screen after showing the server's "msg" text.
				ToastUtil.showShortToast(context, (String) data.get("msg"));
				finish();
			}
		}
	}

	class PaymentHistoryAdapter extends BaseAdapter {

		private List<Map<String, Object>> items;
		private Activity activity;

		public PaymentHistoryAdapter(Activity activity,
				List<Map<String, Object>> items) {
			super();
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null items list counts as 0 rows, which covers the time before the first addItems.
			return (items != null && items.size() > 0) ? items.size() : 0;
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
			PaymentHistoryViewHolder viewHolder = new PaymentHistoryViewHolder();

			View view = convertView;
			if (null == convertView) {
				view = activity.getLayoutInflater().inflate(
						R.layout.activity_payment_history_list_item, null);
			}
			// The tag holds the row's data map, not the holder, so each bind looks up the four
			// TextViews again, whether the view is reused or not.
			view.setTag(items.get(position));
			// Rows alternate by position: even rows are white, odd rows are a nearly opaque light
			// grey.
			if (position % 2 == 0) {
				view.setBackgroundColor(Color.WHITE);
			} else {
				view.setBackgroundColor(Color.argb(245, 245, 245, 245));
			}

			viewHolder.dateText = (TextView) view
					.findViewById(R.id.tv_payment_date);
			viewHolder.channelText = (TextView) view
					.findViewById(R.id.tv_payment_channel);
			viewHolder.amountText = (TextView) view
					.findViewById(R.id.tv_payment_amount);
			viewHolder.remarkText = (TextView) view
					.findViewById(R.id.tv_remark);

			// Each field must be a non-null String, since convertFullWidthToHalf calls
			// toCharArray; payDate is also trimmed and its line breaks become spaces, so "a\nb"
			// shows as "a b".
			viewHolder.dateText.setText(convertFullWidthToHalf(((String) items
					.get(position).get("payDate")).trim()
					.replaceAll("\n", " ")));
			viewHolder.channelText.setText(convertFullWidthToHalf((String) items
					.get(position).get("busiName")));
			viewHolder.amountText.setText(convertFullWidthToHalf((String) items
					.get(position).get("recvCash")));
			viewHolder.remarkText.setText(convertFullWidthToHalf((String) items
					.get(position).get("remark")));

			return view;
		}

		/**
		 * The first call adopts the given list itself; later calls append to it.
		 */
		public void addItems(List<Map<String, Object>> newItems) {
			if (this.items == null) {
				this.items = newItems;
			} else {
				this.items.addAll(newItems);
			}
		}

	}

	static class PaymentHistoryViewHolder {
		TextView dateText;
		TextView channelText;
		TextView amountText;
		TextView remarkText;
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is called only when focus is gained; on focus loss nothing runs.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Position is saved before the float view is removed, so it can be restored when focus
		// returns.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	// 全角转半角
	public String convertFullWidthToHalf(String input) {
		// Maps U+3000 to an ASCII space and U+FF01..U+FF5E down by 65248 (0xFEE0) to
		// U+0021..U+007E; for example U+FF21 (65313) becomes 65, 'A'.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
	
	/**
	 * 覆写父类方法
	 */
	@Override
	public void refreshActivity() {
		do_Calnenix_log("话费管家","刷新历史交费页面数据");
		// Rerunning onCreate inflates the layout again, builds a new adapter and sends a new
		// request.
		onCreate(null);//重走OnCreate()方法,实现刷新该页面数据
	}
}
