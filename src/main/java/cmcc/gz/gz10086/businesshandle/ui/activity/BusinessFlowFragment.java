/*
 * Shows one business category as a pull-to-refresh list of services, with an optional grid of hot
 * entries above it. onCreate inflates a cached view and calls loadData, which starts one or two
 * async requests depending on the page type. Every reply comes back through onExcute, which tells
 * the replies apart by request URL. Each successful reply installs a fresh adapter on the list or
 * on the hot grid. Pulling the list re-runs loadData, so a refresh rebuilds both views from the
 * server data. Tapping a level in either view opens BusinessHandelLevelData with that level's
 * code.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.businesshandle.adapter.BHHotAdapter;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;

import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class BusinessFlowFragment extends BaseFragment {
    private View rootView = null;
    private PullToRefreshListView pullListView = null;
    private NoScrollGridView hotGridView = null;
    /**
     * Page type whose hot grid is hidden.
     */
    private int hideGridType = 4;
    private ProgressBarUtil progressBarUtil;
    /**
     * Stays null when the no-argument constructor is used.
     */
    private Integer type;
    private BHHotAdapter adapter;
    public ProgressBar progressBar;

    public BusinessFlowFragment()
    {

    }

    public BusinessFlowFragment(int type)
    {
        this.type = type;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_businesshandle_flow, (ViewPager) getActivity().findViewById(R.id.mpager), false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_mProgress);
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.bh_listview);
        hotGridView = (NoScrollGridView) rootView.findViewById(R.id.recommend_gridview);


        // For example, a fragment built with type 4 never shows the hot grid. loadData still
        // requests the hot list for it, because only type 3 skips that request.
        if (AndroidUtils.isNotEmpty(type + "") && type == hideGridType) {
            hotGridView.setVisibility(View.GONE);
        }
        // The first load starts before the refresh listener is attached. Its results arrive in
        // onExcute, which also ends the refresh animation.
        loadData();
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Both pull callbacks just re-run loadData. With the mode set above, only pulling from the
        // start of the list is enabled.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                Log.d("dxx", "我现在是1拉");
                loadData();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                Log.d("dxx", "我现在是2拉");
                loadData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup p = (ViewGroup) rootView.getParent();
        if(p!=null) {
            p.removeAllViewsInLayout();
        }
        return rootView;
    }

    /**
     * Type 3 queries a different endpoint, keyed by a fixed service name, and sends no hot-list
     * request, so its hot grid never gets an adapter. Every other type sends the same servicetype
     * map to both the service-list and hot-list endpoints.
     */
    private void loadData() {
        if (("" + type).equals("3")) {
            Map<String, Object> params2 = new HashMap<String, Object>();
            params2.put("servicename", "朋友网#亲友网");
            startAsyncThread("/app/getProfessionInfoNew.app", params2);
        } else {
            Map<String, Object> params2 = new HashMap<String, Object>();
            params2.put("servicetype", type);
            startAsyncThread("/app/getProfessionInfo.app", params2);
            startAsyncThread("/app/getHotProfessionList.app", params2);
        }
    }


    @Override
    public void onExcute(Map<String, Object> data, RequestBean requestBean) {
        super.onExcute(data, requestBean);
        Log.d("dxx", "只是试试" + data.toString());
        // A failed reply to any request hides the progress bar and ends the pull animation. The
        // list and grid keep whatever adapters they already had.
        Boolean isSuccess = (Boolean) data.get("success");
        if (!Boolean.TRUE.equals(isSuccess)) {
            progressBar.setVisibility(View.GONE);
            pullListView.onRefreshComplete();
        } else {
            if (requestBean.getReqUrl().equals("/app/getProfessionInfo.app") || requestBean.getReqUrl().equals("/app/getProfessionInfoNew.app")) {
                progressBar.setVisibility(View.GONE);
                // Each entry is one service map carrying servicename, listiconurl and a "level"
                // list; that list fills the row's inner grid.
                final List<Map> list = (List<Map>) data.get("responseData");

                pullListView.onRefreshComplete();

                // A new adapter replaces the old one on every successful list reply, so a refresh
                // rebuilds every row.
                pullListView.setAdapter(new BaseListAdapter2<Map>(
                        getActivity(), list,
                        R.layout.list_item_businesshandle) {

                    @Override
                    public void convert(final ViewHolder holder, Map item) {
                        holder.setText3(R.id.bh_li_textview, item.get("servicename") + "");

                        holder.loadImage(R.id.bh_li_imageview, item.get("listiconurl") + "");

                        NoScrollGridView gridView = (NoScrollGridView) holder.findView(R.id.bh_li_gridview);
                        // The inner grid's click listener reads levelcode from this same list by
                        // grid position, so grid positions and list indices must match.
                        final List<Map> list = (List<Map>) item.get("level");
                        gridView.setAdapter(new BaseListAdapter2<Map>(BusinessFlowFragment.this.getContext(), list,
                                R.layout.gridview_item_businesshandle) {
                            @Override
                            public void convert(ViewHolder itemHolder, Map item) {
                                String levelname = item.get("levelname") + "";
                                // The split treats runs of spaces as one separator, so "A  B C"
                                // gives ["A", "B", "C"]. The first token labels bh_gv_button1 and
                                // the second labels bh_gv_button; any further tokens are not
                                // shown. With a single token, the second button is hidden.
                                String[] levelss = levelname.split(" +");
                                if (levelss != null) {
                                    itemHolder.setText3(R.id.bh_gv_button1, levelss[0]);


                                }
                                if (levelss.length > 1) {
                                    itemHolder.setText3(R.id.bh_gv_button, levelss[1]);

                                } else {
                                    itemHolder.setVisibility2(R.id.bh_gv_button, View.GONE);
                                }
                            }
                        });

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Opens the level detail screen, passing the tapped level's code
                                // as a string extra.
                                Intent intent = new Intent(BusinessFlowFragment.this.getActivity(), BusinessHandelLevelData.class);
                                intent.putExtra("levelcode", list.get(
                                        position).get(
                                        "levelcode") + "");
                                BusinessFlowFragment.this.startActivity(intent);

                            }
                        });

                        ((ImageButton) holder.findView(R.id.bh_button))
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The views are looked up through this row's holder at
                                        // click time, so the toggle acts on the row the button
                                        // belongs to.
                                        ImageButton img = (ImageButton) holder
                                                .findView(R.id.bh_button);
                                        NoScrollGridView gView = (NoScrollGridView) holder
                                                .findView(R.id.bh_li_gridview);

                                        // A collapsed grid is expanded and gets the down icon; an
                                        // expanded grid is collapsed and gets the up icon.
                                        if (gView.getVisibility() == View.GONE) {
                                            img.setImageResource(R.drawable.down_green_on);
                                            gView.setVisibility(View.VISIBLE);
                                        } else {
                                            img.setImageResource(R.drawable.up_green_on);
                                            gView.setVisibility(View.GONE);
                                        }
                                        img.invalidate();
                                        gView.invalidate();

                                    }
                                });
                    }
                });
            }
            if (requestBean.getReqUrl().equals("/app/getHotProfessionList.app")) {
                // The grid shows only a prefix of list, so grid position i is also index i in
                // list, which the click listener below relies on. For example, 5 entries give
                // subList(0, 2), which shows entries 0 and 1.
                final List<Map> list = (List<Map>) data.get("responseData");
                // show at most two hot entries
                List<Map> hotList;
                if (list.size() < 3) {
                    hotList = list;
                } else {
                    hotList = list.subList(0, 2);
                }
                hotGridView.setAdapter(new BaseListAdapter2<Map>(getActivity(),
                        hotList,
                        R.layout.list_item_businesshandle_hot) {
                    @Override
                    public void convert(ViewHolder holder, Map item) {
                        holder.setText3(R.id.recommend_title, item.get("servicename") + "");
                        // The cast means levelname must be present and be a String here, unlike
                        // the fields above that go through + "". Each space-separated token
                        // becomes its own bulleted line, so "A B" renders as "● A\r\n● B\r\n".
                        String levelname = (String) item.get("levelname");
                        StringBuffer strBui = new StringBuffer();
                        for (String level : levelname.split(" +")) {
                            strBui.append("\u25CF ").append(level).append("\r\n");
                        }
                        holder.setText3(R.id.recommend_item, strBui.toString());
                        // Hot entries use leveliconurl, while list rows use listiconurl.
                        holder.loadImage(R.id.recommend_image, item.get("leveliconurl") + "");

                    }
                });

                hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(getActivity(), BusinessHandelLevelData.class);
                        intent.putExtra("levelcode", list.get(i).get("levelcode") + "");
                        startActivity(intent);
                    }
                });
            }
        }
    }


}
