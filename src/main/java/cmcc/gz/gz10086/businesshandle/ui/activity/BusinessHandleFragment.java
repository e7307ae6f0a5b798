/*
 * Shows a pull-to-refresh list of business categories, each row holding a collapsible grid of
 * levels, with a grid of hot recommendations above it; tapping any level opens
 * BusinessHandelLevelData with that level's levelcode. The view is inflated once in onCreate and
 * handed back by onCreateView. asyncThread picks the requests from servicetype, and onExcute
 * receives every response, matching on the request URL to fill either the category list or the
 * recommendation grid. When servicetype equals serviceFlag the recommendation grid is hidden.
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

import com.commonadapter.CommonAdapter;
import com.commonadapter.ViewHolder;
import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办理导航
 */
@SuppressLint("ValidFragment")
public class BusinessHandleFragment extends BaseFragment {
	private View mainView = null;

	/**
	 * An Integer, so it stays null after the no-arg constructor; "" + null is "null", so
	 * asyncThread then takes its general branch and sends a null servicetype.
	 */
	private Integer servicetype;

	private PullToRefreshListView bh_listView = null;

	private NoScrollGridView layout = null;

	private BHHotAdapter recommendAdapter;
	/**
	 * The servicetype value for which the recommendation grid is hidden in onCreate.
	 */
	private int serviceFlag = 4;

	private ProgressBarUtil progressDialog;
	public ProgressBar pb_mProgress;

	public BusinessHandleFragment() {

	}

	/**
	 * The value is kept only in this field, not in the arguments Bundle, so a fragment rebuilt
	 * through the no-arg constructor has a null servicetype.
	 */
	public BusinessHandleFragment(int servicetype) {

		this.servicetype = servicetype;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The ViewPager is passed only to supply layout params (attach is false), so the activity
		// must already contain R.id.mpager when onCreate runs.
		mainView = inflater.inflate(R.layout.fragment_businesshandle_flow, (ViewPager)getActivity().findViewById(R.id.mpager), false);
		pb_mProgress = (ProgressBar) mainView.findViewById(R.id.pb_mProgress);
		bh_listView = (PullToRefreshListView) mainView.findViewById(R.id.bh_listview);
		layout = (NoScrollGridView) mainView.findViewById(R.id.recommend_gridview);

		if (servicetype != null && AndroidUtils.isNotEmpty(servicetype + "")) {
			// For example, servicetype 4 hides the grid, while servicetype 2 or null leaves it
			// visible.
			if (servicetype == serviceFlag) {
				layout.setVisibility(View.GONE);
			}
		}

		// The first load starts here, before any view is returned, so responses can arrive before
		// or after onCreateView.
		asyncThread();
		bh_listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		// Both pull callbacks rerun the same requests; onExcute calls onRefreshComplete to stop
		// the indicator, on success or failure.
		bh_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				Log.d("dxx", "我现在是1拉");

				asyncThread();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.d("dxx", "我现在是2拉");

				asyncThread();
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the view is built once in onCreate, so detach it from any previous parent before reuse
		ViewGroup p=(ViewGroup)mainView.getParent();
		if(p!=null){
			p.removeAllViewsInLayout();
		}
		return mainView;
	}

	private void asyncThread() {
		// Type 3 sends one request to the "New" endpoint with a fixed servicename; any other value
		// sends two requests sharing one map, whose replies may reach onExcute in either order.
		if (("" + servicetype).equals("3")) {
			Map<String, Object> parm = new HashMap<String, Object>();
			parm.put("servicename", "朋友网#亲友网");
			startAsyncThread("/app/getProfessionInfoNew.app", parm);

		} else {
			Map<String, Object> parm = new HashMap<String, Object>();
			parm.put("servicetype", servicetype);
			startAsyncThread("/app/getProfessionInfo.app", parm);
			startAsyncThread("/app/getHotProfessionList.app", parm);
		}
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean reqBean) {
		super.onExcute(result, reqBean);
		Log.d("dxx", "只是试试" + result.toString());
		// Boolean.TRUE.equals treats a missing or non-Boolean flag as failure instead of throwing.
		boolean success = Boolean.TRUE.equals(result.get("success"));
		if (success) {

			// Both list endpoints are handled alike; responseData is a list of maps holding
			// servicename, listiconurl and a "level" list.
			if (reqBean.getReqUrl().equals("/app/getProfessionInfo.app") || reqBean.getReqUrl().equals("/app/getProfessionInfoNew.app")) {
				pb_mProgress.setVisibility(View.GONE);
				final List dataResult = (List) result.get("responseData");
				bh_listView.onRefreshComplete();
				// Each refresh builds a new adapter that replaces the previous one.
				bh_listView.setAdapter(new CommonAdapter<Map>(getActivity(), dataResult, R.layout.list_item_businesshandle) {

					@Override
					public void convert(ViewHolder helper, Map item) {
						helper.setText(R.id.bh_li_textview, "" + item.get("servicename"));
						helper.setImageByUrl(R.id.bh_li_imageview, "" + item.get("listiconurl"));

						final NoScrollGridView li_gridview = helper.getView(R.id.bh_li_gridview);

						// The same list feeds the grid adapter and its click listener, so a click
						// position indexes the entry that was drawn.
						final List data = (List) item.get("level");
						li_gridview.setAdapter(new CommonAdapter<Map>(BusinessHandleFragment.this.getContext(), data,
								R.layout.gridview_item_businesshandle) {

							@Override
							public void convert(ViewHolder helper, Map item) {

								// levelname is split on runs of spaces, e.g. "A  B" gives
								// ["A","B"]: "A" goes to bh_gv_button1 and "B" to bh_gv_button; a
								// single word hides the second button.
								String[] levelnames = ("" + item.get("levelname")).split(" +");
								if (levelnames != null) {
									helper.setText(R.id.bh_gv_button1, levelnames[0]);
								}
								if (levelnames.length > 1) {
									helper.setText(R.id.bh_gv_button, levelnames[1]);
								} else {
									helper.setVisible(R.id.bh_gv_button, View.GONE);
								}

							}
						});

						li_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								Intent intent = new Intent(getActivity(), BusinessHandelLevelData.class);
								Map itemmap = (Map) data.get(position);
								intent.putExtra("levelcode", "" + itemmap.get("levelcode"));
								startActivity(intent);
							}
						});

						ImageButton bh_button = helper.getView(R.id.bh_button);
						bh_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Both views are looked up through the row's helper when the click
								// happens.
								ImageButton temp_button = helper.getView(R.id.bh_button);
								NoScrollGridView temp_view = helper.getView(R.id.bh_li_gridview);
								// toggle the level grid and the arrow icon
								if (temp_view.getVisibility() == View.GONE) {
									// The down icon is shown while the grid is expanded and the up
									// icon while it is collapsed.
									temp_button.setImageResource(R.drawable.down_green_on);
									temp_view.setVisibility(View.VISIBLE);
								} else {

									temp_button.setImageResource(R.drawable.up_green_on);
									temp_view.setVisibility(View.GONE);
								}
								temp_button.invalidate();
								temp_view.invalidate();
							}
						});

					}
				});
			}
			if (reqBean.getReqUrl().equals("/app/getHotProfessionList.app")) {
				
				final List dataResult = (List) result.get("responseData");

				// At most two entries are shown: a list of 0–2 items is used whole, and a longer
				// one is cut to indices 0 and 1.
				layout.setAdapter(new CommonAdapter<Map>(getActivity(), (dataResult.size() < 3 ? dataResult : dataResult.subList(0, 2)), R.layout.list_item_businesshandle_hot) {

					@Override
					public void convert(ViewHolder helper, Map item) {
						helper.setText(R.id.recommend_title, "" + item.get("servicename"));
						String str = (String) item.get("levelname");
				    	StringBuffer sb = new StringBuffer();
				    	// Each space-separated word becomes its own bullet line, e.g. "X Y" gives
				    	// "● X\r\n● Y\r\n"; a null levelname would throw here.
				    	for (String s : str.split(" +")) {
				    		sb.append("● ").append(s).append("\r\n");
						}
				    	helper.setText(R.id.recommend_item, sb.toString());
						helper.setImageByUrl(R.id.recommend_image, "" + item.get("leveliconurl"));

					}
				});
				
				layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						Intent intent = new Intent(getActivity(), BusinessHandelLevelData.class);
						// Grid positions index the full dataResult, which lines up because the
						// grid shows its leading entries.
						Map itemmap = (Map) dataResult.get(position);
						intent.putExtra("levelcode", "" + itemmap.get("levelcode"));
						startActivity(intent);
					}
				});
			}

		} else {
			// On failure only the progress bar and refresh indicator are cleared, and the existing
			// adapters stay in place.
			pb_mProgress.setVisibility(View.GONE);
			bh_listView.onRefreshComplete();
		}

	}

}
