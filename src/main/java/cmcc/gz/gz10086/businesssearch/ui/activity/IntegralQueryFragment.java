/*
 * Shows the user's point balance and a short grid of recommended activities inside a pager page.
 * onCreate inflates the layout once, wires the widgets and a detail button that opens
 * MyPointActivity, then starts two asynchronous requests: hot activities and user points. Both
 * replies come back through onExcute, which tells them apart by request URL and fills the widgets
 * that onCreate stored in fields. onCreateView hands back that same prebuilt view each time, so
 * onCreate must run before either of the other two methods.
 */
package cmcc.gz.gz10086.businesssearch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.myZone.MyPointActivity;

import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralQueryFragment extends BaseFragment {

    private View mainView = null;
    private TextView grade = null;
    private Button detail = null;
    public ProgressBar pb_mProgress;
    private LinearLayout layout_iq = null;

    private List<Map<String, Object>> recommendList;
    private RecommendAdapter recommendAdatper;
    private NoScrollGridView recommend_gridView;
    private RelativeLayout rl_recommend=null;

    public IntegralQueryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater lif = getActivity().getLayoutInflater();
        // Inflating against the activity's ViewPager with attachToRoot false gives the view layout
        // params from the pager without adding it to the pager.
        mainView = lif.inflate(R.layout.fragment_businesssearch_integralquery, (ViewPager) getActivity().findViewById(R.id.mpager), false);

        grade = (TextView) mainView.findViewById(R.id.bs_iq_grade);
        detail = (Button) mainView.findViewById(R.id.bs_iq_detail);
        layout_iq = (LinearLayout) mainView.findViewById(R.id.bs_iq);

        pb_mProgress = (ProgressBar) mainView.findViewById(R.id.pb_mProgress);

        recommend_gridView = (NoScrollGridView) mainView.findViewById(R.id.recommondhot_gridView);
        // The adapter starts with a null list, so the grid reports zero items until addList
        // receives rows.
        recommendAdatper = new RecommendAdapter(getActivity(), null);
        recommend_gridView.setAdapter(recommendAdatper);
        // The adapter also handles item clicks, reading each row from the tapped view's tag.
        recommend_gridView.setOnItemClickListener(recommendAdatper);
        rl_recommend=(RelativeLayout)mainView.findViewById(R.id.rl_recommend);

        detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyPointActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // The two requests run independently, so their replies can reach onExcute in either order.
        getRecommendDataList();

        startAsyncThread("/app/getUserPoint.app", null);

    }

    @Override
    public void onExcute(Map<String, Object> result, RequestBean request) {

        super.onExcute(result, request);
        // The success flag is read once, before the URL check, and both branches below use it.
        boolean isTrue = (Boolean) result.get("success");
        if ("/app/getUserPoint.app".equals(request.getReqUrl())) {
            // The spinner is hidden whether the point request succeeded or failed.
            pb_mProgress.setVisibility(View.GONE);
            if (isTrue) {

                Map<String, Object> rsdata = (Map<String, Object>) result.get("responseData");
                layout_iq.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the balance into text, whatever numeric
                // type the response holds.
                grade.setText(rsdata.get("totalBalance") + "");
            } else {

                // The status is turned into a string so StatusUtil can map it to a message for the
                // toast.
                Toast.makeText(getActivity(), StatusUtil.getStatusInfo(result.get("status") + ""), Toast.LENGTH_SHORT).show();
            }
        }

        // A failed hot-activities reply is not reported, and the recommend section stays hidden.
        if ("/app/getHotActivities.app".equals(request.getReqUrl()) && isTrue) {

            Map<String, Object> rsList = (Map<String, Object>) result.get("responseData");
            recommendList = (List<Map<String, Object>>) rsList.get("rows");

            // The recommend section is shown only when the reply holds at least one row.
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
        if (parent != null) {

            // This clears every child of the old parent, which frees mainView to be returned and
            // attached again.
            parent.removeAllViewsInLayout();
        }

        return mainView;
    }

    /**
     * Requests the first page with three rows, the same request that PersonInfoFragment sends.
     */
    private void getRecommendDataList() {

        Map<String, Object> head = new HashMap<String, Object>();


        head.put("page", "1");
        head.put("rows", "3");

        startAsyncThread("/app/getHotActivities.app", head);
    }

}
