/*
 * Shows one page-by-page list of gifts for a fixed status and type read from the fragment
 * arguments. Each onResume and each pull-down requests page 0 and replaces the list, and each
 * pull-up requests the next page and appends to it. All three requests go to the same endpoint
 * with type, status, pages and limt, and onExcute receives the reply, turning its rows into Gift
 * objects for the shared adapter. requestMode and pageIndex are set before each request and read
 * in onExcute, so they must describe the request still in flight. A pageIndex of -1 switches the
 * list to pull-down only.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GiftListFragment3 extends BaseFragment {

        public ProgressBarUtil progressBar;

        private PullToRefreshListView listView;
        private TextView emptyText;
        private View emptyView;

        private NewGiftInfoAdapter adapter;
        private int giftType;
        private int giftStatus;

        /**
         * Rows asked for per request, sent as the limt parameter.
         */
        private int pageLimit = 10;
        // -1 means there are no more pages to load
        private int pageIndex = -1;

        // 1: loading the next page, 2: reloading from the first page
        private int requestMode = 0;

        /**
         * Type and status are kept in the fragment arguments, so each instance keeps its own values,
         * also after being recreated.
         */
        public static GiftListFragment3 newInstance(int status, int type) {
            GiftListFragment3 fragment = new GiftListFragment3();
            Bundle args = new Bundle();
            args.putInt("status", status);
            args.putInt("type", type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                giftStatus = getArguments().getInt("status");
                giftType = getArguments().getInt("type");
            }
            // Built here, before any view exists, so onCreateView can attach it as both the list's
            // adapter and its item click listener; it carries the same status and type that the
            // requests send.
            adapter = new NewGiftInfoAdapter(getActivity(), giftStatus, giftType);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated without a parent, so layout parameters on the root of ui_gift_fragment are
            // not applied; the list, empty view and empty text are all looked up in this tree.
            View view = inflater.inflate(R.layout.ui_gift_fragment, null);
            emptyView = view.findViewById(R.id.v_empty);
            listView = (PullToRefreshListView) view.findViewById(R.id.lv_mListView);
            emptyText = (TextView) view.findViewById(R.id.gift_empty);

            listView.setOnItemClickListener(adapter);
            listView.setAdapter(adapter);

            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // OnRefreshListener2 gives separate callbacks for pulling from the top and from the
            // bottom, so each direction sets its own requestMode and page before the shared
            // request.
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestMode = 2;
                    pageIndex = 0;
                    // Restores pull-up in case an earlier reply set pageIndex to -1 and limited
                    // the list to PULL_FROM_START.
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    Map<String, String> params = new HashMap<>();
                    params.put("type", giftType + "");
                    params.put("status", giftStatus + "");
                    params.put("pages", pageIndex + "");
                    params.put("limt", pageLimit + "");

                    GiftListFragment3.this.startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", params);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestMode = 1;
                    // Advances from the last requested page; onExcute removes this pull end by
                    // switching the mode once pageIndex becomes -1.
                    pageIndex++;
                    Map<String, String> params = new HashMap<>();
                    params.put("type", giftType + "");
                    params.put("status", giftStatus + "");
                    params.put("pages", pageIndex + "");
                    params.put("limt", pageLimit + "");
                    GiftListFragment3.this.startAsyncThread("/app/getGiftInfoByTypeAndZKJ.app", params);
                }

            });
        }

        @Override
        public void onResume() {
            super.onResume();

            // Runs on every resume, not only the first, so coming back to the fragment reloads
            // page 0 and replaces whatever the adapter showed.
            pageIndex = 0;
            requestMode = 2;
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            // An earlier dialog is dismissed before the field is replaced, otherwise it would stay
            // on screen with no reference left to close it.
            if (progressBar != null) {
                progressBar.dismissProgessBarDialog();
            }
            progressBar = new ProgressBarUtil(getActivity());

            // onExcute dismisses this dialog, so the field must be set before any reply arrives;
            // pull requests reuse the same object.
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
            // Closing the dialog, showing the list and ending the refresh animation happen for
            // every reply, whether it succeeded or not.
            progressBar.dismissProgessBarDialog();
            listView.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();

            // Expects success as a Boolean in the outer result; responseData carries its own
            // success flag, the rows under data and the overall count under totalNum.
            if (((Boolean) result.get("success")).booleanValue()) {
                List<Gift> listGifts = new ArrayList<Gift>();
                Map data = (Map) result.get("responseData");
                List list = (List) data.get("data");

                int total = 0;
                // Without totalNum, total stays 0, every count is at least 0, and pageIndex
                // becomes -1 after the first filled page.
                if (data.get("totalNum") != null) {
                    total = (Integer) data.get("totalNum");
                }

                if (((Boolean) data.get("success")).booleanValue() && list != null && list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    Gift gift;
                    try {

                        // listGifts.add(gift) sits in the update clause, so each Gift is added
                        // after its body finishes; if a cast throws part-way, the catch ends the
                        // loop, the current row is dropped and the rows before it are kept.
                        for (Iterator<Map<String, Object>> iterator = list.iterator(); iterator.hasNext(); listGifts.add(gift)) {
                            Map<String, Object> map = (Map) iterator.next();

                            String key = (String) map.get("lottery_id");
                            String code = (String) map.get("g_code");
                            // lottery_type arrives as an Integer and is turned into text; a null
                            // value gives the text "null".
                            String lotteryType = ((Integer) map.get("lottery_type")) + "";
                            String lotteryTime = (String) map.get("lottery_date");
                            String totalTime = (String) map.get("g_effect_dt");
                            String endTime = (String) map.get("g_expired_dt");
                            String name = (String) map.get("g_title");
                            String remark = (String) map.get("g_description");
                            String detail = (String) map.get("g_content");
                            String description = (String) map.get("g_worth");
                            String introduction = (String) map.get("remark");
                            String subtitle = (String) map.get("lottery_type_name");
                            String imgUrl = (String) map.get("g_icon_url");
                            Integer giftsGiveNum = (Integer) map.get("gifts_give_num");
                            Log.i("gift", "post--> imgUrl:  " + imgUrl);
                            gift = new Gift(key, code, subtitle, name, remark, description, lotteryTime, totalTime, endTime, detail, introduction, imgUrl, giftsGiveNum, lotteryType);
                            gift.setStatus(giftStatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Example with totalNum 25: the first page replaces the list with 10 rows and
                    // pull-ups append 10 and then 5; both directions stay on until getCount
                    // reaches 25, when pageIndex becomes -1.
                    if (requestMode == 1) {
                        adapter.addGifts(listGifts);

                        if (adapter.getCount() >= total) {
                            pageIndex = -1;
                        }
                    } else {
                        adapter.replaceGifts(listGifts);
                        if (adapter.getCount() >= total) {
                            pageIndex = -1;
                        }
                    }
                } else {
                    // A reload that returns nothing clears the list and shows the empty view,
                    // while an empty next page keeps the rows already shown; either way there is
                    // nothing more to load.
                    if (requestMode == 2) {
                        adapter.replaceGifts(listGifts);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    pageIndex = -1;
                }
            } else {
                // The status value is turned into text to look up a message; the toast is skipped
                // when the fragment is no longer attached to an activity.
                String str = ErrorMessageUtil.getErrorMessage("" + result.get("status"));
                if (getActivity() != null)
                    Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
                // Only a failed next page stops paging; a failed reload keeps pageIndex at 0, so
                // pull-up stays available.
                if (requestMode == 1) {
                    pageIndex = -1;
                }
            }
            // Limiting the mode to PULL_FROM_START removes the pull-up end; onResume and pull-down
            // set it back to BOTH.
            if (pageIndex == -1) {

                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
