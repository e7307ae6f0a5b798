/*
 * Shows the user's star level and a short grid of recommended activities inside a pager page.
 * onCreate inflates the layout once and wires a detail button that opens a web page for the
 * current star level. It then starts a hot-activities request and a VIP-score request, and both
 * replies are handled in onExcute by request URL. The score reply sets starsNum, which the button
 * reads when it is clicked. onCreateView returns the view built in onCreate.
 */
package cmcc.gz.gz10086.businesssearch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.WebViewActivity;

import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonInfoFragment extends BaseFragment {

		private View mainView = null;
		private Button detail = null;
		private RatingBar startbar = null;
		private TextView weillbestar = null;
		private LinearLayout layout_star = null;
		/**
		 * Stays null until the first successful score reply. After that it always holds a value of
		 * zero or more.
		 */
		private Integer starsNum = null;
		public ProgressBar pb_mProgress;

		private List<Map<String, Object>> recommendList;
		private NoScrollGridView recommend_gridView;
		private RecommendAdapter recommendAdatper;
		private RelativeLayout rl_recommend=null;


		@Override
		public void onCreate(Bundle savedInstanceState) {

				super.onCreate(savedInstanceState);


				LayoutInflater lif = getActivity().getLayoutInflater();
				mainView = lif.inflate(R.layout.fragment_businesssearch_personinfo, (ViewPager) getActivity().findViewById(R.id.mpager), false);
				detail = (Button) mainView.findViewById(R.id.bs_pi_detail);
				startbar = (RatingBar) mainView.findViewById(R.id.bs_pi_startbar);
				weillbestar = (TextView) mainView.findViewById(R.id.willbestar);
				layout_star = (LinearLayout) mainView.findViewById(R.id.bs_pi_stargrade);
				pb_mProgress = (ProgressBar) mainView.findViewById(R.id.pb_mProgress);
				rl_recommend=(RelativeLayout)mainView.findViewById(R.id.rl_recommend);

				recommend_gridView = (NoScrollGridView)mainView.findViewById(R.id.recommondhot_gridView);
				recommendAdatper = new RecommendAdapter(getActivity(),null);
				recommend_gridView.setAdapter(recommendAdatper);
				recommend_gridView.setOnItemClickListener(recommendAdatper);

				detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

								// starsNum is read when the button is clicked, so the link uses
								// the level from the latest reply at that moment.
								String murl = new StringBuilder(String.valueOf(UrlManager.appRemoteWapUrl)).append("/10086/wap/star-tab.jsp?userLevel=").append(starsNum).toString();

								String muname = "我的星级";
								Intent intent = new Intent(PersonInfoFragment.this.getActivity(), WebViewActivity.class);
								intent.putExtra("url", murl);
								intent.putExtra("name", muname);
								PersonInfoFragment.this.getActivity().startActivity(intent);
						}
				});
				getRecommendDataList();

				startAsyncThread("/app/getVipScore.app", null);
		}


		@Override
		public void onExcute(Map<String, Object> result, RequestBean request) {

				super.onExcute(result, request);
				// This is the outer request flag. The score payload carries its own success flag
				// as well.
				boolean isTrue = (Boolean) result.get("success");

				if (request.getReqUrl().equals("/app/getVipScore.app")) {

						pb_mProgress.setVisibility(View.GONE);
						if (isTrue) {

								Map<String, Object> rsdata = (Map<String, Object>) result.get("responseData");
								// An inner success flag separates a reply that was delivered from
								// one that actually contains a level.
								Boolean flag = (Boolean) rsdata.get("success");

								if (flag) {

										String userlevel = (String) rsdata.get("user_level");
										// A missing or empty user_level counts as level 0.
										if (userlevel != null && !"".equals(userlevel)) {

												starsNum = Integer.valueOf(userlevel);
										} else {

												starsNum = 0;
										}

										// By default the rating bar is shown and the text hidden.
										// The checks below switch them for a level of zero or
										// less.
										startbar.setVisibility(View.VISIBLE);
										weillbestar.setVisibility(View.GONE);

										if (starsNum != null) {

												// A level of zero or below is clamped to 0 and shown
												// with the text view instead of the bar.
												if (starsNum <= 0) {

														starsNum = 0;

														weillbestar.setVisibility(View.VISIBLE);

														startbar.setVisibility(View.GONE);
												} else {

														// The rating bar shows at most five stars
														if (starsNum < 5 && starsNum > 0) {

																// For example, user_level "3" gives three stars, and
																// "7" falls to the next branch and shows five.
																startbar.setNumStars(starsNum);
														} else if (starsNum >= 5) {

																startbar.setNumStars(5);
														}

												}

										}

								} else {

										// An inner failure is shown the same way as level 0.
										starsNum = 0;

										weillbestar.setVisibility(View.VISIBLE);

										startbar.setVisibility(View.GONE);
								}

								// The star area is revealed after either inner outcome. An outer
								// failure leaves it hidden and shows a toast instead.
								layout_star.setVisibility(View.VISIBLE);

						} else {

								Toast.makeText(getActivity(), StatusUtil.getStatusInfo(result.get("status") + ""), Toast.LENGTH_SHORT).show();
						}
				}

				if (request.getReqUrl().equals("/app/getHotActivities.app") && isTrue) {

					Map<String, Object> rsList = (Map<String, Object>) result.get("responseData");
					// rows is the list of activity maps that RecommendAdapter binds. Each map is
					// read for acname, imageurl and acid.
					recommendList = (List<Map<String, Object>>) rsList.get("rows");
					Log.d("RecommendLog", "RecommendData::" + recommendList);
					if (recommendList != null && recommendList.size() > 0) {
						rl_recommend.setVisibility(View.VISIBLE);
						recommendAdatper.addList(recommendList);
					}

				}

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

				// The view is built once in onCreate; detach it from any previous parent before reuse
				ViewGroup parent = (ViewGroup) mainView.getParent();
				// This clears every child of the previous parent, so mainView can be attached
				// again.
				if (parent != null) {

						parent.removeAllViewsInLayout();
				}

				return mainView;
		}

	/**
	 * Asks for the first page of three hot activities. The reply is handled in onExcute.
	 */
	private void getRecommendDataList()
	{

		Map<String, Object> head = new HashMap<String, Object>();


		head.put("page", "1");
		head.put("rows", "3");


		startAsyncThread("/app/getHotActivities.app", head);
	}
}
