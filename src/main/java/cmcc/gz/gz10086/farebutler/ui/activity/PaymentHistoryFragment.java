/*
 * Shows a list of payment records that is handed in through the constructor. onCreate builds the
 * whole view once, attaches an adapter to the list widget, and shows either the title and divider
 * or the empty-data prompt, depending on whether the list has entries. onCreateView returns that
 * same prebuilt view, detaching it from any earlier parent first. The inner adapter renders the
 * payDate, busiName and recvCash values of each record map after normalising their text with toDBC
 * and parseDateStr. onResume sets click handlers on the floating-window buttons held in ViewUtil's
 * static fields.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.gz10086.businesshandle.friends.net.FriendListView;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;

import com.lx100.personal.activity.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * 缴费历史<Fragment>
 */
@SuppressLint("ValidFragment")
public class PaymentHistoryFragment extends BaseFragment {

	private SimpleDateFormat dateFormat;

	private View mainView = null;

	/**
	 * Stays null when the no-argument constructor is used, and onCreate treats null the same as an
	 * empty list.
	 */
	private List<Map<String, Object>> paymentHistoryMapList;// 接收参数

	private FriendListView payment_history_list;
	
	private LinearLayout lv_payment_title; //查询结果title
	private View view_horizontal;  //查询结果title下面的view
	private TextView tv_pagepmpt; // 无费用信息
	
	private PaymentHistoryNewAdapter paymentHistoryAdapter;
	private ProgressBarUtil progressDialog;
	
	public PaymentHistoryFragment() {
		super();
	}

	/**
	 * A fragment created through the no-argument constructor has no records, so it shows only the
	 * empty prompt.
	 */
	public PaymentHistoryFragment(List<Map<String, Object>> paymentHistoryMapList) {
		this.paymentHistoryMapList = paymentHistoryMapList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The view is inflated here rather than in onCreateView, so each fragment instance builds
		// it once and reuses it; passing false keeps it unattached so onCreateView can hand it
		// over.
		mainView = inflater.inflate(R.layout.fragment_payment_history, (ViewPager) getActivity().findViewById(R.id.mpager), false);
		lv_payment_title = (LinearLayout) mainView.findViewById(R.id.lv_payment_title);
		view_horizontal = mainView.findViewById(R.id.view_horizontal); 
		tv_pagepmpt= (TextView) mainView.findViewById(R.id.tv_pagepmpt);
		
		payment_history_list = (FriendListView) mainView.findViewById(R.id.payment_history_list);
		// The adapter starts with a null list, so getCount reports 0 until addListByEnd supplies
		// records.
		paymentHistoryAdapter = new PaymentHistoryNewAdapter(this.getActivity(), null);
		payment_history_list.setAdapter(paymentHistoryAdapter);
		
		// 初始化加载等待动画
		progressDialog = new ProgressBarUtil(this.getActivity());
		
		// With a null or empty list, the title and divider are hidden and only the empty prompt
		// shows.
		if ((paymentHistoryMapList != null) && (paymentHistoryMapList.size() > 0)) { //--有缴费数据
			lv_payment_title.setVisibility(View.VISIBLE);
			view_horizontal.setVisibility(View.VISIBLE);
			tv_pagepmpt.setVisibility(View.GONE);

			// The adapter's list is still null here, so addListByEnd stores this same list object
			// rather than a copy.
			paymentHistoryAdapter.addListByEnd(paymentHistoryMapList);
			paymentHistoryAdapter.notifyDataSetChanged();
		}else{
			lv_payment_title.setVisibility(View.GONE);
			view_horizontal.setVisibility(View.GONE);
			tv_pagepmpt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView can run again while mainView is still inside an old container, and Android
		// refuses to add a view that already has a parent; removeAllViewsInLayout clears every
		// child of that old parent, not just mainView.
		ViewGroup parent = (ViewGroup) mainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 初始化加载等待动画
		if (progressDialog == null) {
			progressDialog = new ProgressBarUtil(this.getActivity());
		}
		// setOnClickListener replaces any earlier listener, so the shared static buttons are
		// rebound to this fragment on each resume.
		ViewUtil.createFloatWindow(true, false);
		// 悬浮窗口刷新命令
		if (null != ViewUtil.refresh_ibtn) {
			ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		// 悬浮窗口在线客服
		if (null != ViewUtil.customservice_ibtn) {
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 在线客服
					if (!LoginUtil.IsLogin(getActivity())) {
						return;
					} else {
						ActionClickUtil.createToken(PaymentHistoryFragment.this.getActivity(), "在线客服", "onlineCustomer",
								"https://www.carrier.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
					}
				}
			});
		}
	}
	
	/***
	 * 全角转半角
	 */
	public String toDBC(String input) {
		// Character 12288 becomes 32, and each character from 65281 to 65374 is shifted down by
		// 65248 into 33..126; for example, 65285 becomes 37. A null input throws
		// NullPointerException.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
	
	/**
	 * 把日期中的年月日转换成-的形式
	 */
	private String parseDateStr(String str) {
		// Newlines become spaces before the full-width conversion; then every 年 and 月 becomes "-"
		// and every 日 is dropped, so "YYYY年M月D日" yields "YYYY-M-D".
		String resultstr = toDBC(str.trim().replaceAll("\n", " "));
		if (resultstr.indexOf("年") > -1) {
			resultstr = resultstr.replace("年","-");
		}
		if (resultstr.indexOf("月") > -1) {
			resultstr = resultstr.replace("月", "-");
		}
		if (resultstr.indexOf("日") > -1) {
			resultstr = resultstr.replace("日", "");
		}
		
		return resultstr;
	}

	class PaymentHistoryNewAdapter extends BaseAdapter {

		private Activity activity;
		private List<Map<String, Object>> list;

		public PaymentHistoryNewAdapter(Activity activity, List<Map<String, Object>> list) {
			this.activity = activity;
			this.list = list;
		}

		/**
		 * Returns 0 both for a null list and for an empty one.
		 */
		public int getCount() {
			return list != null && list.size() > 0 ? list.size() : 0;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call; the row's tag is set to the record map, so the
			// holder only groups the views found below.
			PaymentHistoryActivityNew.PaymentHistoryListViewObject holder = new PaymentHistoryActivityNew.PaymentHistoryListViewObject();
			
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.activity_payment_history_list_item, null);
			}
			convertView.setTag(list.get(position));			
			
			//奇数偶数行控制不同颜色
			int i = position % 2;
			if(i==0){
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(Color.argb(245, 245, 245, 245));
			}
			
			holder.tv_payment_date = (TextView) convertView.findViewById(R.id.tv_payment_date);
			holder.tv_payment_channel = (TextView) convertView.findViewById(R.id.tv_payment_channel);
			holder.tv_payment_amount = (TextView) convertView.findViewById(R.id.tv_payment_amount);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark); //备注--不显示
			holder.tv_remark.setVisibility(View.GONE);
			
			// Each of these keys must map to a String; a missing value passes null on and throws
			// NullPointerException.
			holder.tv_payment_date.setText(parseDateStr((String)list.get(position).get("payDate")));
			holder.tv_payment_channel.setText(toDBC((String)list.get(position).get("busiName")));
			holder.tv_payment_amount.setText(toDBC((String)list.get(position).get("recvCash")));
			holder.tv_payment_amount.setTextColor(Color.argb(255, 228, 1, 119));
			return convertView;
		}

		/**
		 * The first call adopts the given list itself, and later calls append into that same list
		 * object.
		 */
		public void addListByEnd(List<Map<String, Object>> lst) {
			if (list == null) {
				list = lst;
			} else {
				list.addAll(lst);
			}
		}

	}
}
