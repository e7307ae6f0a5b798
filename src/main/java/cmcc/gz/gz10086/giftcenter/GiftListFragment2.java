/*
 * Fetches gifts for a fixed status/type pair page by page from "/app/getGiftInfoByTypeAndZKJ.app"
 * and binds them to a NewGiftInfoAdapter. Requests start from onResume or pull-down, which reset
 * page to 0 with loadMode 2, or from pull-up, which advances page with loadMode 1. All of them run
 * through BaseFragment.startAsyncThread, and onExcute receives the reply. onExcute builds a Gift
 * per entry and either replaces or appends to the adapter. It then sets the pull mode from page:
 * -1 allows pull-down only, and any other value allows both directions.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftListFragment2 extends BaseFragment{
	public ProgressBarUtil progressBar;
	private PullToRefreshListView listView;
	private View emptyLayout;
	private TextView emptyView;
	private NewGiftInfoAdapter  adapter;
	/**
	 * Sent as "limt"; page counts pages of this size, not items.
	 */
	private int pageSize = 10;
	/**
	 * -1 marks that no further page should be requested; 0 is the first page.
	 */
	private int page = -1;
	private int loadMode = 0; // 1 上拉加载更多，2 首次加载或下拉刷新
	private int type;
	private int status;
	/**
	 * The arguments Bundle carries status and type so they are restored if Android recreates the
	 * fragment.
	 */
	public static GiftListFragment2 newInstance(int status,int type){
		GiftListFragment2 fragment = new GiftListFragment2();
		Bundle args = new Bundle();
		args.putInt("status", status);
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			status = getArguments().getInt("status");
			type = getArguments().getInt("type");
		}
		// Created in onCreate so onCreateView can attach it; it shares the status and type sent in
		// each request.
		adapter = new NewGiftInfoAdapter(getActivity(), status,type);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.ui_gift_fragment, null);
		this.emptyLayout = parent.findViewById(R.id.v_empty);
		listView = (PullToRefreshListView) parent.findViewById(R.id.lv_mListView);
		emptyView = (TextView) parent.findViewById(R.id.gift_empty);
		listView.setOnItemClickListener(adapter);
		listView.setAdapter(adapter);
		return parent;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both callbacks send the same four parameters; they differ only in how page and loadMode
		// are set.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMode = 2;
				page = 0;
				// Restores pull-up in case the last response removed it.
				listView.setMode(Mode.BOTH);
				Map<String, String> map = new HashMap<String, String>();
				map.put("type",""+type );
				map.put("status", ""+status);
				map.put("pages", page + "");
				map.put("limt", pageSize + "");
				startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app",
						map);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			 // Logs the page index before it is incremented.
			 Log.i("PullUpToRefresh", "onPullUpToRefresh -------------------  + current_page = " + page);
			  loadMode = 1;
			  // Pull-up exists only while the mode is BOTH, which onExcute sets only when page is
			  // not -1, so this goes from a real index to the next, e.g. 0 to 1.
			  page ++;
			  Map<String, String> map = new HashMap<String, String>();
				map.put("type",""+type );
				map.put("status", ""+status);
				map.put("pages", page + "");
				map.put("limt", pageSize + "");
				startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app",
						map);
			  
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 0 and replaces whatever was appended before.
		page = 0;
		loadMode = 2;
		listView.setMode(Mode.BOTH);
		// Closes any dialog from an earlier resume before creating the next.
		if (progressBar != null) {
			progressBar.dismissProgessBarDialog();
		}
		progressBar = new ProgressBarUtil(getActivity());
		progressBar.showProgessDialog("","",false);
		Map<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("type", ""+type);
		requestDataMap.put("status", ""+status);
		requestDataMap.put("limt", ""+pageSize);
		requestDataMap.put("pages", ""+page);
		startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", requestDataMap);
	}
	
	@Override
	public void onExcute(Map<String, Object> responseMap, RequestBean requestBean) {
		super.onExcute(responseMap, requestBean);
		// Relies on onResume having created progressBar.
		progressBar.dismissProgessBarDialog();
		listView.setVisibility(View.VISIBLE);
		// Stops the pull animation for success and failure alike.
		listView.onRefreshComplete();
		if((Boolean)responseMap.get("success")){
			List<Gift> list = new ArrayList<Gift>();
			Map<String, Object> responseData = (Map<String, Object>) responseMap.get("responseData");
			int totalNum = 0;
			List<Map<String, Object>> gifts =	(List<Map<String, Object>>) responseData.get("data");
			// A missing totalNum leaves 0, so any non-empty page makes getCount() >= 0 true and
			// ends paging.
			if(responseData.get("totalNum") != null){
				totalNum = (Integer) responseData.get("totalNum");
			}
			// Needs both success flags and at least one entry in data.
			if((Boolean)responseData.get("success") && gifts != null && gifts.size() > 0){
				emptyLayout.setVisibility(View.GONE);
				// One try around the loop: a cast failure stops the loop there, and entries
				// converted before it are still added.
				try {
					for (Map<String, Object> giftMap : gifts) {
						String lotteryId = (String) giftMap.get("lottery_id");
						String code = (String) giftMap.get("g_code");
						String lotteryType = ""+(Integer)giftMap.get("lottery_type");
						String lotteryDate = (String) giftMap.get("lottery_date");
						String effectDate = (String) giftMap.get("g_effect_dt");
						String expiredDate = (String) giftMap.get("g_expired_dt");
						String title =  (String) giftMap.get("g_title");
						String description = (String) giftMap.get("g_description");
						String content = (String) giftMap.get("g_content");
						String worth = (String) giftMap.get("g_worth");
						String remark = (String) giftMap.get("remark");
						String lotteryTypeName = (String) giftMap.get("lottery_type_name");
						String imgUrl = (String) giftMap.get("g_icon_url");
						int giveNum = (Integer) giftMap.get("gifts_give_num");
						
						Log.i("jdoe", "post--> imgUrl:  " + imgUrl);
						Gift gift = new Gift(lotteryId, code, lotteryTypeName, title, description,
								worth, lotteryDate, effectDate, expiredDate, content, remark, imgUrl, giveNum,lotteryType );
						// Every gift carries this fragment's status.
						gift.setStatus(status);
						list.add(gift);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example with totalNum 12 and a page size of 10: page 0 replaces with 10 items,
				// and page 1 appends 2 to reach 12. Since 12 >= 12, page is set to -1.
				if (loadMode == 1) {
					adapter.addGifts(list);
					if(adapter.getCount() >= totalNum)
						page = -1;
					} else {
						adapter.replaceGifts(list);
						if(adapter.getCount() >= totalNum)
						page = -1;
					}
			}else{
				// On an empty or unsuccessful data block, a fresh load clears the list (list is
				// empty here) and shows the placeholder, while an append leaves the shown items;
				// both stop paging.
				if(loadMode == 2) {
					adapter.replaceGifts(list);
					emptyLayout.setVisibility(View.VISIBLE);
				}
				page = -1;
			}
		}else{
			// The response's status code, shadowing the fragment's status field, is used to pick
			// the error text.
			String status = "" + responseMap.get("status");
			String error = ErrorMessageUtil.getErrorMessage(status);
			if(getActivity() != null)
				Toast.makeText(getActivity(), error , Toast.LENGTH_LONG).show();
			// A failed append stops paging; a failed fresh load keeps page so pull-up remains.
			if(loadMode == 1)
				page = -1;
		}
		// Unlike a narrowing-only check, this sets the mode both ways after each response, so BOTH
		// is restored whenever page is not -1.
		if(page == -1){
			listView.setMode(Mode.PULL_FROM_START);
		}else
			listView.setMode(Mode.BOTH);
	}


}
