/*
 * Lists the gifts for one status and type, loading them page by page from
 * /app/getGiftInfoByType.app into a pull-to-refresh list. onViewCreated sends the first request
 * and installs the pull handlers. Pulling down reloads page 1, and pulling up asks for the next
 * page. Every response arrives in onExcute, which turns the raw maps into GiftInfo objects for
 * NewGiftInfoAdapter. onExcute then moves the shared paging state, current_page and request_type,
 * which the next pull reads. The adapter must exist before onCreateView wires it to the list, so
 * onCreate has to run first.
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
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.giftcenter.adapter.NewGiftInfoAdapter;
import cmcc.gz.gz10086.giftcenter.model.GiftInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftGetFragment extends cmcc.gz.app.common.base.activity.BaseFragment {
    /**
     * Status and type are set per instance by newInstance and they do not survive fragment
     * recreation.
     */
    private int mStatus;   //0-待领取,1-已领取,2-已使用，3-已作废
    /**
     * Sent unchanged as the type parameter of every request and passed to the adapter.
     */
    private int mType;
    private PullToRefreshListView mListView;
    private NewGiftInfoAdapter mAdapter;
    private TextView mEmptyView;

    private View v_empty;
    public ProgressBarUtil progressDialog;

    /**
     * Page length sent as limt; a response shorter than this is read as the last page.
     */
    private int PAGE_SIZE = 10;
    /**
     * Zero means nothing has been loaded yet and -1 means no further pages exist; both block
     * pull-up loading.
     */
    private int current_page = 0;//当前已加载页码
    /**
     * Set by each pull handler before its request so onExcute knows whether to append or replace;
     * it keeps its last value until the next pull.
     */
    private int request_type = 0;//0:第一次请求 1:上拉加载 2:下拉刷新

    public static GiftGetFragment newInstance(int status,int type) {
        GiftGetFragment fragment = new GiftGetFragment();
        fragment.mStatus = status;
        fragment.mType = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate from this instance's status and type, as set when this fragment was
        // created.
        mAdapter = new NewGiftInfoAdapter(getActivity(), mStatus, mType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_gift_fragment, null);
        v_empty = view.findViewById(R.id.v_empty);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_mListView);
        mEmptyView = (TextView) view.findViewById(R.id.gift_empty);
        // The adapter also receives item clicks, so the row click handling lives in
        // NewGiftInfoAdapter.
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
                // A refresh always asks for page 1, whatever current_page holds.
                request_type = 2;
                Map<String,Object> params = new HashMap<String, Object>();
                params.put("type", mType+"");
                params.put("status", mStatus + "");
                params.put("pages", "1");
                params.put("limt", PAGE_SIZE+"");
                startAsyncThread("/app/getGiftInfoByType.app",params);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Prevents loading more before the first page has arrived or after the last page
                // was reached.
                if(current_page == -1 || current_page == 0){
                    return;
                }
                request_type = 1;
                Map<String,Object> params = new HashMap<String, Object>();
                params.put("type", mType+"");
                params.put("status", mStatus + "");
                // Asks for the page after the last one loaded; with current_page at 1 it requests
                // page 2.
                params.put("pages", (current_page+1)+"");
                params.put("limt", PAGE_SIZE+"");
                startAsyncThread("/app/getGiftInfoByType.app",params);

            }

        });

        progressDialog = new ProgressBarUtil(getActivity());
        // Shown before the first request; onExcute dismisses it when any response arrives.
        progressDialog.showProgessDialog("","",false);

        Map<String,Object> params = new HashMap<String, Object>();
        params.put("type", mType+"");
        params.put("status", mStatus + "");
        params.put("limt", PAGE_SIZE+"");
        // The first request sends current_page, still 0 at this point, as the page number.
        params.put("pages", current_page+"");
        startAsyncThread("/app/getGiftInfoByType.app",params);
    }

    @Override
    public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
        super.onExcute(resultMap, reqBean);
        // Every response, success or not, hides the dialog and ends the pull animation so the list
        // never stays stuck refreshing.
        progressDialog.dismissProgessBarDialog();
        mListView.setVisibility(View.VISIBLE);
        mListView.onRefreshComplete();
        // Two flags are checked: the outer one covers the call itself, and the inner one inside
        // responseData covers the server's answer.
        boolean success = (Boolean) resultMap.get("success");
        if(success){
            List<GiftInfo> giftList = new ArrayList<GiftInfo>();
            Map<String, Object> map = (Map<String, Object>) resultMap.get("responseData");
            List<Map<String,Object>> list = (List<Map<String, Object>>) map.get("data");
            boolean isSuccess = (Boolean) map.get("success");
            if(isSuccess && list != null && list.size() > 0 ){
                v_empty.setVisibility(View.GONE);
                // An exception stops the loop, but the items converted before it are still shown,
                // and paging below still counts the raw list size.
                try {
                    //lottery_id,g_code(券号),g_effect_dt,lottery_date,图标,g_title,remark,g_description,g_content,g_expired_dt
                    for(Map<String,Object> listDataMap : list){
                        String giftId = (String) listDataMap.get("lottery_id");
                        String giftCode = (String) listDataMap.get("g_code");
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
                        Integer giftsGiveNum = (Integer) listDataMap.get("gifts_give_num"); //拥有兑换券的数量
                        Log.i("chen","post--> imgUrl:  "+imgUrl);

                        GiftInfo info = new GiftInfo(giftId,giftCode,giftTypeName,giftTitle,
                                giftDescript,giftPrize,giftGetDate,giftStartDate,giftInvalidDate,giftContent,giftIntro,imgUrl,giftsGiveNum);
                                // Each item is marked with this fragment's status so the adapter
                                // can show the matching state.
                                info.setGiftGetState(mStatus);
                        giftList.add(info);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // First load and load-more append the page. With PAGE_SIZE 10, a full page of 10
                // moves current_page from 1 to 2, while 4 items set it to -1 and end paging.
                if(request_type==0 || request_type == 1){
                    mAdapter.updateData(giftList);
                    if(list.size()<PAGE_SIZE){
                        current_page = -1;
                    }else{
                        current_page++;
                    }
                }else{
                    // A refresh hands the new first page to clearData and restarts paging from
                    // page 1.
                    mAdapter.clearData(giftList);
                    // For example, a refresh returning 10 items sets current_page to 1 and
                    // re-enables pull-up, while 6 items set it to -1.
                    current_page = list.size() < PAGE_SIZE ? -1 : 1;
                    if(current_page != -1){
                        // Mode BOTH allows pulling up again after an earlier last page had limited
                        // the list to pull-down only.
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }

            }else{
                v_empty.setVisibility(View.VISIBLE);
                // An empty or rejected page shows the empty view and stops paging, whichever
                // request produced it.
                current_page = -1;
            }
        }else{
            // A failed call only ends paging when it was a load-more; a failed first load or
            // refresh leaves current_page unchanged.
            if(request_type ==1){
                current_page = -1;
            }

        }
        if(current_page == -1){
            // Once no pages remain, only pull-down refresh stays available.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

}
