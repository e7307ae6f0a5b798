/*
 * Shows the gifts of one type and status in a pull-to-refresh list, fetched ten per page from
 * /app/getGiftInfoByTypeAndZKJ.app. onResume and a pull-down ask for page 0 as a refresh, a
 * pull-up asks for the next page, and each reply is handled in onExcute. current_page and
 * request_type are set just before each request and read when its reply arrives; current_page
 * becomes -1 once no more pages remain, and onExcute then switches pull-up off.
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
 * 描述：按状态和类型分页展示礼品列表
 */
public class GiftStatus1Fragment extends BaseFragment {
	// 每页展示10个
	private int PAGE_SIZE = 10;
	// 当前页
	private int current_page = -1;
	// 0.默认请求；1.加载更多请求；2.下拉刷新请求
	private int request_type = 0;
	private PullToRefreshListView mListView;
	private TextView mEmptyView;
	/**
	 * Sent as the "type" parameter on every request; mStatus goes out as "status" and is also
	 * stamped on each parsed gift.
	 */
	private int mSearchType;
	private int mStatus;
	private NewGiftInfoAdapter mAdapter;
	/**
	 * Replaced on each onResume; onExcute dismisses it, so it has to be set before the first reply
	 * arrives.
	 */
	public ProgressBarUtil progressDialog;
	private View v_empty;

	/**
	 * The type and status are stored in the fragment arguments, so each instance keeps its own
	 * values, also when it is recreated. The adapter reads them in onCreate.
	 */
	public static GiftStatus1Fragment newInstance(int status, int mSearchType) {
		GiftStatus1Fragment mFragment = new GiftStatus1Fragment();
		Bundle args = new Bundle();
		args.putInt("status", status);
		args.putInt("searchType", mSearchType);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mStatus = getArguments().getInt("status");
			mSearchType = getArguments().getInt("searchType");
		}
		// The adapter takes this instance's type and status. It also serves
		// as the item click listener in onCreateView, so it has to exist before the view is built.
		mAdapter = new NewGiftInfoAdapter(getActivity(),mStatus,mSearchType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_gift_fragment, null);
		v_empty =  view.findViewById(R.id.v_empty);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_mListView);
		mEmptyView = (TextView) view.findViewById(R.id.gift_empty);
		mListView.setOnItemClickListener(mAdapter);
		mListView.setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 刷新事件
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				request_type = 2;
				// A refresh restarts from page 0, and BOTH re-enables pull-up, which onExcute
				// turns off once the last page has loaded.
				current_page = 0;
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				Map<String, Object> params = new HashMap<>();

				params.put("type", mSearchType + "");
				params.put("status", mStatus + "");
				params.put("pages", current_page + "");
				params.put("limt", PAGE_SIZE + "");
				startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", params);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				request_type = 1;
				// Pull-up is offered only in BOTH mode, which is left whenever current_page
				// becomes -1, so this steps on from a loaded page: after the first load, 0 becomes
				// 1.
				current_page = current_page + 1;
				Map<String, Object> params = new HashMap<>();

				params.put("type", mSearchType + "");
				params.put("status", mStatus + "");
				params.put("pages", current_page + "");
				params.put("limt", PAGE_SIZE + "");
				startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", params);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 0 with request_type 2, so the reply takes the same path in
		// onExcute as a pull-down.
		current_page = 0;
		request_type = 2;
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		if (progressDialog != null) {
			progressDialog.dismissProgessBarDialog();
		}
		progressDialog = new ProgressBarUtil(getActivity());
		progressDialog.showProgessDialog("", "", false);

		Map<String, Object> params = new HashMap<>();

		params.put("type", mSearchType + "");
		params.put("status", mStatus + "");
		params.put("limt", PAGE_SIZE + "");
		params.put("pages", current_page + "");
		// 获取数据
		this.startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", params);
	}

	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
		super.onExcute(resultMap, reqBean);
		progressDialog.dismissProgessBarDialog();
		mListView.setVisibility(View.VISIBLE);
		mListView.onRefreshComplete();

		// Two flags must hold: the outer one for the call itself and the inner one inside
		// responseData; rows are used only when the inner flag is true and data is non-empty.
		boolean success = (boolean) resultMap.get("success");
		if (success) {
			List<GiftInfo> giftList = new ArrayList<GiftInfo>();
			Map<String, Object> map = (Map<String, Object>) resultMap.get("responseData");
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("data");
			// A missing totalNum counts as 0, so any non-empty page meets the end test below and
			// paging stops after it.
			int totalnum = (map.get("totalNum")) != null ? (Integer) map.get("totalNum") : 0;
			boolean isSuccess = (boolean) map.get("success");
			if (isSuccess&&list != null && list.size() > 0) {
				v_empty.setVisibility(View.GONE);
				// One try wraps the whole loop: a bad row, such as a null gifts_give_num or a
				// value of another type, ends parsing there, and the rows already built are still
				// handed to the adapter.
				try {
					for (Map<String, Object> listDataMap : list) {
						String giftId = (String) listDataMap.get("lottery_id");//奖品id
						String giftCode = (String) listDataMap.get("g_code");//奖品Code
						String type = ((Integer)listDataMap.get("lottery_type"))+"";//奖品类型
						String giftGetDate = (String) listDataMap.get("lottery_date");//奖品领取日期
						String giftStartDate = (String) listDataMap.get("g_effect_dt");//奖品领取开始时间
						String giftInvalidDate = (String) listDataMap.get("g_expired_dt");//奖品失效时间
						String giftTitle = (String) listDataMap.get("g_title");//名称
						String giftDescript = (String) listDataMap.get("g_description");//内容描述
						String giftContent = (String) listDataMap.get("g_content");//内容描述
						String giftPrize = (String) listDataMap.get("g_worth");//奖品金额
						String giftIntro = (String) listDataMap.get("remark");//备注
						String giftTypeName = (String) listDataMap.get("lottery_type_name");//类型名称
						String imgUrl = (String) listDataMap.get("g_icon_url");//奖品图片地址
						Integer giftsGiveNum = (Integer) listDataMap.get("gifts_give_num");
						Log.i("gift_dev","post--> imgUrl:  "+imgUrl);
						GiftInfo info=new GiftInfo(giftId, giftCode, giftTypeName, giftTitle, giftDescript, giftPrize,
								giftGetDate, giftStartDate, giftInvalidDate, giftContent, giftIntro, imgUrl, giftsGiveNum.intValue(), type);
						//礼品状态
						info.setGiftGetState(mStatus);
						giftList.add(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example with totalNum 25: the first load gives 10 rows and 10 < 25, so paging
				// goes on; if updateData adds each page, pages 1 and 2 raise the count to 20 and
				// 25, and 25 >= 25 sets current_page to -1.
				if (request_type == 1) { // 加载更多
					mAdapter.updateData(giftList);
					// 判断是否还有数据
					if(mAdapter.getCount() >= totalnum)
						current_page = -1;
				} else {
					mAdapter.clearData(giftList);
					// 判断是否还有数据
					if(mAdapter.getCount() >= totalnum)
						current_page = -1;
				}
			}else {
				// With no rows, a refresh empties the adapter and shows v_empty, while a load-more
				// keeps what is listed; either way paging stops.
				if (request_type == 2) { // 下拉刷新
					mAdapter.clearData(giftList);
					v_empty.setVisibility(View.VISIBLE);
				}
				current_page = -1;
			}
		}  else {
			// The reply's status code is turned into a message; the activity check covers a reply
			// arriving after the fragment is detached.
			String message = StatusUtil.getStatusInfo((resultMap.get("status")) + "");
			if (getActivity() != null){
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			}
			// A failed load-more stops paging, but a failed refresh leaves current_page at 0 and
			// the mode at BOTH, so both pulls stay available.
			if (request_type == 1) {
				current_page = -1;
			}
		}

		// At the end of the list pull-up is switched off, leaving pull-down as the only way to
		// reload.
		if (current_page == -1) {
			// 设置下拉刷新
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

}
