/*
 * Shows a product page whose circle chart gets a fixed color-to-value map once in onCreate, and
 * wires the app's floating buttons on each resume. The view is inflated once and reused by
 * onCreateView, which first detaches it from any earlier container. onResume creates one progress
 * dialog on first use, asks ViewUtil for the floating window, and, when the customer-service
 * button exists, makes it open the online chat only for a logged-in user.
 */
package cmcc.gz.gz10086.flowhousekeeper.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;

import com.lx100.personal.activity.R;

import data.graph.DataCircle;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FlowHousekeeperProductFragment extends BaseFragment
{
    private View mainView = null;
    private DataCircle dc = null;
    private Map<Integer, Integer> colorAttr;
    public ProgressBar pb_mProgress;
    private ProgressBarUtil progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mainView = inflater.inflate(R.layout.fragment_flowhousekeeper_product, (ViewPager) getActivity().findViewById(
                R.id.mpager), false);

        pb_mProgress = (ProgressBar) mainView.findViewById(R.id.pb_mProgress);
        dc = (DataCircle) mainView.findViewById(R.id.fk_dc);

        // HashMap iteration does not follow insertion order, and each color key holds one value,
        // so a repeated color would overwrite the earlier entry.
        colorAttr = new HashMap<Integer, Integer>();
        colorAttr.put(Color.parseColor("#06C9AB"), 70);
        colorAttr.put(Color.YELLOW, 100);
        colorAttr.put(Color.RED, 20);
        colorAttr.put(Color.GREEN, 120);

        dc.setColorAttr(colorAttr, 30);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // mainView may still belong to an earlier container; removeAllViewsInLayout empties that
        // whole container before the view is returned again.
        ViewGroup p = (ViewGroup) mainView.getParent();
        if (p != null)
        {
            p.removeAllViewsInLayout();
        }
        return mainView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Created on the first resume only and reused on later ones.
        if (progressDialog == null)
        {
            progressDialog = new ProgressBarUtil(getActivity());
        }

        ViewUtil.createFloatWindow(true, false);
        // The floating buttons are static on ViewUtil and may be null, hence these checks; their
        // listeners are set again on every resume.
        if (ViewUtil.refresh_ibtn != null)
        {
            ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
        }

        if (ViewUtil.customservice_ibtn != null)
        {
            ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // For a user who is not logged in, this tap does nothing.
                    if (LoginUtil.IsLogin(getActivity()))
                    {
                        ActionClickUtil.createToken(getActivity(), "在线客服", "onlineCustomer",
                                "https://www.mobile-portal.example/ocsfront/html5/webChat.jsp?channel=portalapp&appType=Android&token=");
                    }
                }
            });
        }
    }

}
