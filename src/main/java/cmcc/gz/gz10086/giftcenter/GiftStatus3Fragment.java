/*
 * Shows a pull-to-refresh list of gifts for one status and type, loaded page by page from the gift
 * info endpoint. onResume and pull-down request page 0 and replace the list, while pull-up
 * requests the next page and appends to it. The request kind and the page counter are fields that
 * onExcute reads when the response arrives. onExcute turns each response row into a GiftInfo and
 * updates the adapter. When all rows are loaded, or a request fails or returns nothing, it sets
 * the page to -1 and allows pull-down only.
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

/**
 * 礼品列表页面，按状态和类型分页加载
 *
 */
public class GiftStatus3Fragment extends BaseFragment{
	
	/**
	 * Held per instance and restored from the fragment arguments, so each page keeps its own
	 * values, including re-created ones.
	 */
	private int mStatus = 0;
	private int mType = 0;
	private NewGiftInfoAdapter mAdapter;
	private PullToRefreshListView mListView;
	private TextView mEmptyView;
	/**
	 * Sent as the "limt" parameter on every request.
	 */
	private int PAGE_SIZE = 10;
	/**
	 * -1 means no further pages. Otherwise it is the page index sent as "pages", reset to 0 by a
	 * refresh or a resume.
	 */
	private int current_page = -1;
	/**
	 * 1 means append the next page and 2 means replace the list. onExcute reads it to choose
	 * between updateData and clearData.
	 */
	private int request_type = 0;
	private View v_empty;
	public ProgressBarUtil progressDialog;
	
	/**
	 * status 和 type 保存在 fragment 参数中，供页面加载时使用
	 */
	public static GiftStatus3Fragment newInstance(int status,int type){
		GiftStatus3Fragment fragment = new GiftStatus3Fragment();
		Bundle args = new Bundle();
		args.putInt("status", status);
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mStatus = getArguments().getInt("status", 0);
			mType = getArguments().getInt("type", 0);
		}
		// The adapter is built here because onCreateView, which runs after onCreate, attaches it
		// both as list adapter and as item click listener.
		mAdapter = new NewGiftInfoAdapter(getActivity(),mStatus,mType);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_gift_fragment, null);
		v_empty = view.findViewById(R.id.v_empty);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_mListView);
		mEmptyView = (TextView) view.findViewById(R.id.gift_empty);
		mListView.setOnItemClickListener(mAdapter);
		mListView.setAdapter(mAdapter);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				request_type = 2;
				current_page = 0;
				// BOTH enables pull-up again, since onExcute may have limited the list to
				// PULL_FROM_START after reaching the last page.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type",mType + "");
				params.put("status", mStatus + "");
				params.put("pages",current_page + "");
				params.put("limt", PAGE_SIZE + "");
				startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app",params);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				request_type = 1;
				// After page 0 has loaded, this sends pages=1. Once current_page is -1, pull-up is
				// disabled, so it never increments from -1.
				current_page ++;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type",mType + "");
				params.put("status",mStatus + "");
				params.put("pages", current_page + "");
				params.put("limt", PAGE_SIZE + "");
				startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app",params);
			}
		});
		current_page = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		current_page = 0;
		request_type = 2;
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// A new dialog is made on every resume; any earlier one is dismissed first, and the new
		// one is dismissed in onExcute.
		if (progressDialog != null) {
			progressDialog.dismissProgessBarDialog();
		}
		progressDialog = new ProgressBarUtil(getActivity());
		progressDialog.showProgessDialog("", "", false);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type",mType + "");
		params.put("status", mStatus + "");
		params.put("limt", PAGE_SIZE + "");
		params.put("pages",current_page + "");
		
		startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app",params);
	}

	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
		super.onExcute(resultMap, reqBean);
		progressDialog.dismissProgessBarDialog();
		mListView.setVisibility(View.VISIBLE);
		mListView.onRefreshComplete();
		// This outer flag reports whether the request itself succeeded. The "success" flag inside
		// responseData is checked separately.
		boolean success = (Boolean) resultMap.get("success");
		if(success){
			List<GiftInfo> giftList = new ArrayList<GiftInfo>();
			Map<String, Object> map = (Map<String, Object>) resultMap.get("responseData");
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("data");
			int totalnum = 0;
			// If totalNum is missing it stays 0, so the count check below always holds and paging
			// stops after this load.
			if(map.get("totalNum") != null)
				totalnum = (Integer) map.get("totalNum");
			boolean isSuccess = (Boolean) map.get("success");
			if(isSuccess && list != null && list.size() > 0){
				v_empty.setVisibility(View.GONE);
				// If one row fails to convert, the loop stops there. Rows already converted are
				// still passed to the adapter.
				try {
					for(Map<String, Object> listDataMap : list){
						String giftId = (String) listDataMap.get("lottery_id");
						String giftCode = (String) listDataMap.get("g_code");
						String type = (Integer)(listDataMap.get("lottery_type")) + "";
						String giftGetDate = (String) listDataMap.get("lottery_date");
						String giftStartDate = (String) listDataMap.get("g_effect_dt");
						String giftInvalidDate = (String) listDataMap.get("g_expired_dt");
						String giftTitle = (String) listDataMap.get("g_title");
						String giftDescript = (String) listDataMap.get("g_description");
						String giftContent = (String) listDataMap.get("g_content");
						String giftPrize = (String) listDataMap.get("g_worth");
						String giftIntro = (String) listDataMap.get("remark");
						String giftTypeName = (String) listDataMap.get("lottery_type_name");
						String imgUrl = (String) listDataMap.get("g_icon_url");
						Integer giftsGiveNum = (Integer) listDataMap.get("gifts_give_num");
						Log.i("chen", "post--> imgUrl:  " + imgUrl);
						GiftInfo info = new GiftInfo(giftId, giftCode, giftTypeName, giftTitle, 
								giftDescript, giftPrize, giftGetDate, giftStartDate,
								giftInvalidDate, giftContent, giftIntro, imgUrl, giftsGiveNum, type);
						info.setGiftGetState(mStatus);
						giftList.add(info);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (request_type == 1) {
					mAdapter.updateData(giftList);
					// With totalNum 25 and pages of 10, the third append brings the count to 25,
					// so paging stops.
					if(mAdapter.getCount() >= totalnum)
						current_page = -1;
				} else {
					mAdapter.clearData(giftList);
					if(mAdapter.getCount() >= totalnum)
						current_page = -1;
				}
			}else{
				// An empty result clears the list and shows the empty view only on a refresh. On
				// load-more, the rows already shown stay.
				if (request_type == 2) {
					mAdapter.clearData(giftList);
					v_empty.setVisibility(View.VISIBLE);
				}
				current_page = -1;
			}
		}else{

			// The status code is mapped to a message. The toast is skipped if the fragment is no
			// longer attached to an activity.
			String message = StatusUtil.getStatusInfo(resultMap.get("status")+"");
			if(getActivity() != null){
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			}
			// A failed load-more stops paging. A failed refresh keeps page 0 and both pull
			// directions, so the user can retry.
			if(request_type == 1){
				current_page = -1;
			}
		}
		// Limiting the list to pull-down means the next load must be a refresh, which resets the
		// page to 0.
		if(current_page == -1){
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	
}
