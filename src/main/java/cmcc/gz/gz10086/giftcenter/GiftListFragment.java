/*
 * Shows one paged list of gifts for a given status and type, fetched from
 * /app/getGiftInfoByType.app. newInstance stores status and type in the arguments, onCreate reads
 * them back and builds the adapter, onCreateView wires the pull-to-refresh list, and onViewCreated
 * sends the first request. Every reply arrives in onExcute, which turns the rows into Gift objects
 * and then adds to or replaces the adapter data, depending on the loadMode the refresh callbacks
 * set before each request. pageIndex is shared state: it holds the last page loaded, or -1 once no
 * more pages exist, and it gates pull-up loading.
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

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.giftcenter.adapter.NewGiftInfoAdapter;
import cmcc.gz.gz10086.giftcenter.entity.Gift;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftListFragment extends BaseFragment {
    public ProgressBarUtil progressDialog;
    private View emptyView;
    private PullToRefreshListView listView;
    private NewGiftInfoAdapter adapter;
    private TextView emptyText;

    /**
     * Rows requested per page; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;
    /**
     * Last page loaded: 0 before the first reply, -1 once the server has run out of rows,
     * otherwise the number of pages loaded so far.
     */
    private int pageIndex = 0;
    private int loadMode = 0;// 0:从起始页开始加载，1:从下一页开始加载, 2:从第一页开始加载且重置适配器
    /**
     * Per-instance type and status, read from the fragment arguments set by newInstance.
     */
    private int giftType;
    private int giftStatus;

    /**
     * Both values go into the fragment arguments so they survive the platform recreating the
     * fragment; onCreate reads them back.
     */
    public static GiftListFragment newInstance(int status, int type) {
        GiftListFragment fragment = new GiftListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay 0, and the adapter is built with those values.
        if (getArguments() != null) {
            giftStatus = getArguments().getInt("status");
            giftType = getArguments().getInt("type");
        }
        adapter = new NewGiftInfoAdapter(getActivity(), giftStatus, giftType);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_gift_fragment, null);
        emptyView = view.findViewById(R.id.v_empty);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_mListView);
        emptyText = (TextView) view.findViewById(R.id.gift_empty);
        // The adapter also serves as the item click listener.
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
                // Pull-down always refetches page 1 and marks the reply to replace the list rather
                // than append to it.
                loadMode = 2;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", "" + giftType);
                params.put("status", "" + giftStatus);
                params.put("pages", "" + 1);
                params.put("limt", "" + pageSize);
                startAsyncThread("/app/getGiftInfoByType.app", params);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is ignored until the first reply has set pageIndex to 1 or more, and
                // again once it has become -1; with pageIndex 2, for example, the request asks for
                // page 3.
                if (pageIndex != -1 && pageIndex != 0) {
                    loadMode = 1;
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("type", "" + giftType);
                    params.put("status", "" + giftStatus);
                    params.put("pages", "" + (pageIndex + 1));
                    params.put("limt", "" + pageSize);
                    startAsyncThread("/app/getGiftInfoByType.app", params);
                }
            }
        });

        progressDialog = new ProgressBarUtil(getActivity());
        // The dialog is dismissed at the top of onExcute whatever the reply.
        progressDialog.showProgessDialog("", "", false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "" + giftType);
        params.put("status", "" + giftStatus);
        params.put("limt", "" + pageSize);
        // The first load sends pageIndex, still 0 here, with loadMode still 0, so its reply is
        // appended.
        params.put("pages", "" + pageIndex);
        startAsyncThread("/app/getGiftInfoByType.app", params);
    }

    @Override
    public void onExcute(Map<String, Object> response, RequestBean requestBean) {
        super.onExcute(response, requestBean);
        progressDialog.dismissProgessBarDialog();
        listView.setVisibility(View.VISIBLE);
        listView.onRefreshComplete();

        // Two success flags are checked: the outer one for the call itself, the inner one inside
        // responseData for the query.
        boolean success = (boolean) response.get("success");
        if (success) {
            List<Gift> tempList = new ArrayList<>();
            Gift tempGift;
            Map<String, Object> contentMap = (Map<String, Object>) response.get("responseData");

            List<Map<String, Object>> datalist = (List<Map<String, Object>>) contentMap.get("data");


            if ((boolean) contentMap.get("success") && datalist != null && datalist.size() > 0) {
                emptyView.setVisibility(View.GONE);

                // A failure while reading any row stops the loop; rows already built are still
                // shown, while the paging below counts the raw rows in datalist.
                try {
                    for (Map<String, Object> giftMap : datalist) {
                        String lotteryCode = (String) giftMap.get("lottery_id");
                        String giftCode = (String) giftMap.get("g_code");
                        String useEndDate = (String) giftMap.get("lottery_date");
                        String useBeginDate = (String) giftMap.get("g_effect_dt");
                        String overdueDate = (String) giftMap.get("g_expired_dt");  // 礼品截止日期
                        String giftTitle = (String) giftMap.get("g_title");
                        String giftSubtitle = (String) giftMap.get("g_description");
                        String giftIntroduce = (String) giftMap.get("g_content");
                        String giftIntegral = (String) giftMap.get("g_worth");
                        String giftUseIntroduce = (String) giftMap.get("remark");
                        String lotteryType = (String) giftMap.get("lottery_type_name");
                        String giftImg = (String) giftMap.get("g_icon_url");
                        Integer giftNum = (Integer) giftMap.get("gifts_give_num");
                        Log.i("GiftDebug", "post--> imgUrl:  " + giftImg);

                        tempGift = new Gift(lotteryCode, giftCode, lotteryType, giftTitle, giftSubtitle, giftIntegral, useEndDate, useBeginDate, overdueDate, giftIntroduce,
                                giftUseIntroduce, giftImg, giftNum);
                        tempGift.setStatus(giftStatus);
                        tempList.add(tempGift);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Modes 0 and 1 append. With pageSize 10 and pageIndex 1, a reply of 10 rows makes
                // pageIndex 2, while a reply of 7 rows marks the end with -1.
                if (loadMode == 0 || loadMode == 1) {
                    adapter.addGifts(tempList);
                    if (datalist.size() < pageSize) {
                        pageIndex = -1;
                    } else {
                        pageIndex = pageIndex + 1;
                    }
                } else {
                    // Mode 2 replaces the list and resets paging to page 1, or to -1 if this page
                    // was short; when more pages exist it turns pull-up back on, because an
                    // earlier end of data switched it off.
                    adapter.replaceGifts(tempList);
                    pageIndex = datalist.size() < pageSize ? -1 : 1;
                    if (pageIndex != -1) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            } else {
                //显示默认空界面
                emptyView.setVisibility(View.VISIBLE);
                // An empty or unsuccessful query ends paging and shows the empty view.
                pageIndex = -1;
            }
        } else {
            // A failed call ends paging only when it was a pull-up; a failed first load or
            // pull-down leaves pageIndex as it was.
            if (loadMode == 1) {
                pageIndex = -1;
            }
        }

        // Limiting the list to pull-down stops further pull-up requests until a refresh returns a
        // full page.
        if (pageIndex == -1) {
            // 没有更多数据了
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }
}
