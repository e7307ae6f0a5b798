/*
 * Lists gifts for the status and type stored in the fragment arguments, one page of ten at a time,
 * with pull-down to reload and pull-up to append. onResume and pull-down ask for page 0 and
 * pull-up asks for the next page; all three go to the same endpoint and are answered in onExcute.
 * That method builds Gift objects from the response rows and either replaces or extends the
 * adapter according to requestMode. Once nothing more can be loaded it sets pageIndex to -1, which
 * turns pull-up off.
 */
package cmcc.gz.gz10086.giftcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.giftcenter.adapter.NewGiftInfoAdapter;
import cmcc.gz.gz10086.giftcenter.entity.Gift;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftPagedListFragment extends BaseFragment {

	public ProgressBarUtil progressBar;

	private PullToRefreshListView listView;
	private TextView emptyText;
	private View emptyView;
	
	private NewGiftInfoAdapter adapter;
	private int giftType;
	private int giftStatus;

	private int pageLimit = 10;
	// -1 means there are no more pages to load
	private int pageIndex = -1;

	// 1: loading the next page, 2: reloading from the first page
	private int requestMode = 0;


	/**
	 * Type and status are kept in the fragment arguments of each instance.
	 */
	public static GiftPagedListFragment newInstance(int status, int type) {
		GiftPagedListFragment fragment = new GiftPagedListFragment();
		Bundle args = new Bundle();
		// The keys giftStatus and giftType must match the ones read back in onCreate.
		args.putInt("giftStatus", status);
		args.putInt("giftType", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			giftStatus = args.getInt("giftStatus");
			giftType = args.getInt("giftType");
		}

		// Created in onCreate so it exists before onCreateView hands it to the list as both
		// adapter and click listener.
		adapter = new NewGiftInfoAdapter(getActivity(), giftStatus, giftType);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.ui_gift_fragment, null);
		emptyView = view.findViewById(R.id.v_empty);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_mListView);
		emptyText = (TextView)view.findViewById(R.id.gift_empty);
		
		listView.setOnItemClickListener(adapter);  
		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// requestMode is read when the reply arrives, so it is set before the request
				// starts.
				requestMode = 2;
				pageIndex = 0;
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				Map<String, String> params = new HashMap<>();
				params.put("type",giftType+"");
				params.put("status",giftStatus+"");
				params.put("pages",pageIndex+"");
				params.put("limt",pageLimit+"");

				GiftPagedListFragment.this.startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", params);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestMode = 1;
				// Moves to the page after the last one requested; onExcute appends that page.
				pageIndex ++;
				Map<String, String> params = new HashMap<>();
				params.put("type",giftType+"");
				params.put("status",giftStatus+"");
				params.put("pages",pageIndex+"");
				params.put("limt",pageLimit+"");
				GiftPagedListFragment.this.startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", params);
			}
		});
		// onResume sets pageIndex to 0 again before its first request, so this value is replaced
		// before it is used.
		pageIndex = 0;
	}

	@Override
	public void onResume() {
		super.onResume();

		pageIndex = 0;
		requestMode = 2;
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		if (progressBar != null) {
			progressBar.dismissProgessBarDialog();
		}
		// Any dialog from an earlier resume is dismissed first; the new one is the dialog onExcute
		// closes for every reply, including replies to pulls.
		progressBar=new ProgressBarUtil(getActivity());
		
		progressBar.showProgessDialog("", "", false);

		Map<String, String> map = new HashMap<String, String>();
		map.put("type", giftType + "");
		map.put("status", giftStatus + "");

		map.put("limt", pageLimit + "");
		map.put("pages", pageIndex + "");

		this.startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", map);
	}

	@Override
	public void onExcute(Map<String, Object> result,
			RequestBean requestBean) {		
		super.onExcute(result, requestBean);
		progressBar.dismissProgessBarDialog();
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();

		// Outer success means the request itself worked; the inner success in responseData,
		// together with a non-empty data list, decides whether rows are shown.
		if(((Boolean)result.get("success"))){
			List<Gift>  listGifts = new ArrayList<Gift>();
			Map data = (Map)result.get("responseData");
			List list = (List)data.get("data");

			int total = 0;
			if(data.get("totalNum") != null){
				// A missing totalNum leaves total at 0, so the first page already sets pageIndex
				// to -1.
				total = (Integer)data.get("totalNum");
			}

			if(((Boolean)data.get("success")) && list!=null && list.size() > 0) {
				emptyView.setVisibility(View.GONE);
				Gift gift;
				try {
					// A failed cast in any row ends the loop through the catch; Gifts built from
					// earlier rows stay in listGifts and are still shown.
					for (Map<String, Object> map : (List<Map<String, Object>>) list) {

						String key = (String)map .get("lottery_id");
						String code= (String)map .get("g_code");
						String lotteryType= ((Integer)map .get("lottery_type"))+"";
						String lotteryTime = (String)map .get("lottery_date");
						String totalTime = (String)map .get("g_effect_dt");
						String endTime= (String)map .get("g_expired_dt");
						String name = (String)map .get("g_title");
						String remark = (String)map .get("g_description");
						String detail = (String)map .get("g_content");
						String description = (String)map.get("g_worth");
						String introduction = (String)map .get("remark");
						String subtitle= (String)map .get("lottery_type_name");
						String imgUrl = (String)map .get("g_icon_url");
						Integer giftsGiveNum= (Integer)map .get("gifts_give_num");
						Log.i("gift", "post--> imgUrl:  " +imgUrl);
						gift = new Gift(key,code,subtitle,name,remark,description,lotteryTime,totalTime,endTime,detail,introduction,imgUrl,giftsGiveNum,lotteryType);
						gift.setStatus(giftStatus);
						listGifts.add(gift);
					}
				} catch(Exception e){
					e.printStackTrace();
				}

				if(requestMode == 1) {
					adapter.addGifts(listGifts);

					// For example, with totalNum 12 the first page shows 10 and one pull-up
					// appends 2; getCount is then 12, pageIndex becomes -1 and pull-up is turned
					// off.
					if(adapter.getCount() >= total) {
						pageIndex = -1;
					}
				} else {
					adapter.replaceGifts(listGifts);
					if(adapter.getCount() >= total) {
						pageIndex = -1;
					}
				}
			} else {
				// Only a reload clears the list and shows the empty view; an empty extra page
				// leaves the rows already shown alone.
				if(requestMode == 2) {
					adapter.replaceGifts(listGifts);
					emptyView.setVisibility(View.VISIBLE);
				}
				pageIndex = -1;
			}
		} else {
			String str = ErrorMessageUtil.getErrorMessage("" + result.get("status"));
			if(getActivity() != null)
				Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
			// After a failed reload pageIndex stays 0 and both directions remain; a failed extra
			// page ends paging.
			if(requestMode == 1) {
				pageIndex = -1;
			}
		}
		// Pull-down remains so the list can still be reloaded; onResume and pull-down switch the
		// mode back to BOTH.
		if (pageIndex == -1) {

			listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
}
