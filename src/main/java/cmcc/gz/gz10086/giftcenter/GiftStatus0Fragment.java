/*
 * Shows a paged list of gifts for the status and type given to newInstance, fetched from
 * "/app/getGiftInfoByTypeAndZKJ.app". onResume and pull-down both request page 0 and replace the
 * list, while pull-up requests the next page and appends to it. The listeners only set
 * request_type and current_page before calling startAsyncThread. onExcute later reads both fields
 * to choose between appending and replacing and to decide whether more pages remain, then sets the
 * pull mode to match.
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
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.giftcenter.adapter.NewGiftInfoAdapter;
import cmcc.gz.gz10086.giftcenter.model.GiftInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftStatus0Fragment extends cmcc.gz.app.common.base.activity.BaseFragment {
	/**
	 * Held per instance and restored from the fragment arguments set in newInstance.
	 */
	private int mStatus;

	private int mType;

	private TextView mEmptyView;
	private PullToRefreshListView mListView;
	public ProgressBarUtil progressDialog;
	private NewGiftInfoAdapter mAdapter;
	
	private int PAGE_SIZE = 10;
	/**
	 * Zero-based index of the last requested page; -1 means all rows are loaded or paging stopped
	 * after an error, which limits the list to pull-down.
	 */
	private int current_page = -1;

	private int request_type = 0;  //0:第一次进入界面   1:上拉加载更多     2：刷新

	private View v_empty;

	public static GiftStatus0Fragment newInstance(int status, int type) {
		GiftStatus0Fragment fragment = new GiftStatus0Fragment();
		Bundle args = new Bundle();
		args.putInt("status", status);
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mStatus = args.getInt("status");
			mType = args.getInt("type");
		}
        // Built here rather than in onCreateView so that it receives mStatus and mType from the
        // arguments.
        mAdapter = new NewGiftInfoAdapter(getActivity(),mStatus,mType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_gift_fragment, null);
		v_empty = view.findViewById(R.id.v_empty);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_mListView);
		mEmptyView = (TextView)view.findViewById(R.id.gift_empty);
		mListView.setOnItemClickListener(mAdapter);
		mListView.setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				request_type = 2;
				current_page = 0;
				// Pulling down starts over at page 0, so pull-up is allowed again even if the last
				// load had reached the end.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", mType + "");
				map.put("status", mStatus + "");
				map.put("pages", current_page + "");
				map.put("limt", PAGE_SIZE + "");
				startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", map);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.i("PullUpToRefresh", "onPullUpToRefresh -------------------  + current_page = "+current_page);
				request_type = 1;
				// After page 0 loads, the first pull-up requests page 1, the next one page 2, and
				// so on.
				current_page ++;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", mType + "");
				map.put("status", mStatus + "");
				map.put("pages", current_page + "");
				map.put("limt", PAGE_SIZE + "");
				startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", map);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		current_page = 0;
		request_type = 2;
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Closes any dialog left from an earlier resume before a new one is shown.
		if (progressDialog != null) {
			progressDialog.dismissProgessBarDialog();
		}
		progressDialog = new ProgressBarUtil(getActivity());
		progressDialog.showProgessDialog("", "", false);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", mType + "");
		map.put("status", mStatus + "");
		map.put("limt", PAGE_SIZE + "");
		map.put("pages", current_page + "");
		startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", map);
	}

	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean requestBean) {
		super.onExcute(resultMap, requestBean);
		progressDialog.dismissProgessBarDialog();
		mListView.setVisibility(View.VISIBLE);
		// Stops the pull indicator whichever request has just finished.
		mListView.onRefreshComplete();
		boolean succ = (boolean) resultMap.get("success");
		if (succ) {
			List<GiftInfo> mList = new ArrayList<GiftInfo>();
			Map<String, Object> dataMap_String = (Map<String, Object>) resultMap.get("responseData");
			List<Map<String, Object>> dataMap_List = (List<Map<String, Object>>) dataMap_String
					.get("data");
			int totalnum = 0;
			// Without totalNum the total stays 0, so any non-empty page makes getCount() reach it
			// and ends paging.
			if (dataMap_String.get("totalNum") != null) {
				totalnum = (Integer) dataMap_String.get("totalNum");
			}
			
			boolean datassuccess = (boolean) dataMap_String.get("success");
			if (datassuccess && dataMap_List != null
						&& dataMap_List.size() > 0) {
				v_empty.setVisibility(View.GONE);
					// A missing or mistyped field throws inside the loop; rows parsed before it
					// are kept and the rest of the page is dropped.
					try {
						for (Map<String,Object> listDataMap:
							 dataMap_List) {
							String id = (String) listDataMap.get("lottery_id");
			    			String code = (String) listDataMap.get("g_code");
			    			String page = ""+(Integer)listDataMap.get("lottery_type");
			    			String g_date = (String) listDataMap.get("lottery_date");
			    			String g_start = (String) listDataMap.get("g_effect_dt");
			    			String g_end = (String) listDataMap.get("g_expired_dt");
			    			String title = (String) listDataMap.get("g_title");
			    			String g_desc = (String) listDataMap.get("g_description");
			    			String g_content = (String) listDataMap.get("g_content");
			    			String g_worth = (String) listDataMap.get("g_worth");
			    			String g_type_des = (String) listDataMap.get("remark");
			    			String g_type_name = (String) listDataMap.get("lottery_type_name");
			    			String g_img = (String) listDataMap.get("g_icon_url");
			    			int gifs_give_num = (int) listDataMap.get("gifts_give_num");
			    			Log.i("chen", "post--> imgUrl:  "+g_img);
			    			GiftInfo mGiftInfo = new GiftInfo(id, code, g_type_name, title, g_desc, g_worth, g_date, g_start, g_end, g_content, g_type_des,g_img,gifs_give_num,page);
			    			mGiftInfo.setGiftGetState(mStatus);
							mList.add(mGiftInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A load-more result goes to updateData, while a first load or a refresh goes
					// to clearData.
					if (request_type == 1) {
						mAdapter.updateData(mList);
						// With totalNum 25 and PAGE_SIZE 10, pages 0 and 1 give 20 rows, still
						// below 25; page 2 brings the count to 25, so current_page becomes -1.
						if (mAdapter.getCount() >= totalnum) {
							current_page = -1;
						}
					} else {
						mAdapter.clearData(mList);
						if (mAdapter.getCount() >= totalnum) {
							current_page = -1;
						}
					}
			}else{
				// An empty page on refresh clears the rows and shows v_empty; on load-more the
				// rows already shown stay.
				if(request_type == 2){
					mAdapter.clearData(mList);
					v_empty.setVisibility(View.VISIBLE);
				}
				current_page = -1;
			}
		} else {
			// Turns the response status into text for the toast; the toast is skipped once the
			// fragment has no activity.
			String codemess = StatusUtil.getStatusInfo(""+resultMap.get("status"));
			if(getActivity() != null){
				Toast.makeText(getActivity(), codemess,
						Toast.LENGTH_LONG).show();
			}
			// A failed load-more stops further paging, while a failed refresh leaves current_page
			// unchanged.
			if (request_type == 1) {
				current_page = -1;
			}
			
		}
		// No more pages: only allow pulling down to refresh
		if (current_page == -1) {
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	
}
