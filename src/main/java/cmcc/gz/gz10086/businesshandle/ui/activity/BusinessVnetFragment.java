/*
 * Fragment for one ViewPager tab. It inflates its view once in onCreate and reuses it each time
 * onCreateView is called. Its button checks login and then opens a web page with a signed link
 * built from the user's number, a channel code and the current time. On resume it rebinds the
 * shared floating-window buttons. onExcute turns a successful response into a customer-service web
 * page.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.SignatureEncoder;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.HBaseFragment;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.lx100.personal.activity.R;

import java.util.Map;

@SuppressLint("ValidFragment")
public class BusinessVnetFragment extends HBaseFragment {
    private View rootView = null;

    public ProgressBar progressBar;

    private Button vnetButton;

    public BusinessVnetFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the pager as root with attachToRoot false gives the view the pager's layout
        // params without adding it, so the view is built before any container is known.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_businesshandle_vnet, (ViewPager) getActivity().findViewById(R.id.mpager), false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_mProgress);

        vnetButton = (Button) rootView.findViewById(R.id.btn_vnet);

        vnetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
                    String mobile = UserUtil.getUserInfo().getUserId();
                    // The timestamp in milliseconds goes both in the query and in the signed text,
                    // so the two stay consistent for one click.
                    long time = System.currentTimeMillis();
                    String channelId = "11";
                    // The signed input joins number, channel, time and a fixed tag with '&'; for
                    // number m and time 1000 it is "m&11&1000&carrierapp".
                    String loadUrl = "https://www.carrier.example/weixin/s2/inviteToVnetAction_initApp.action?fromPhone=" + mobile + "&channel=" + channelId + "&times=" + time + "&appInfo=" + SignatureEncoder.encode(mobile + "&" + channelId + "&" + time
                            + "&" + "carrierapp");
                    Intent openWebView = new Intent(getActivity(), ParticipateActWebActivity.class);
                    // 打开WAP页面
                    if (!AndroidUtils.isEmpty(loadUrl) && loadUrl.startsWith("http")) {
                        openWebView.putExtra("name", "集团V网");
                        openWebView.putExtra("url", loadUrl);
                    }
                    startActivity(openWebView);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager can call onCreateView again for the same fragment while rootView is reused, so
        // it is detached from any earlier parent first; returning a view that still has a parent
        // makes the later addView throw.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if(p!=null) {
            p.removeAllViewsInLayout();
        }
        goldeShareHandler(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewUtil.createFloatWindow(true, false);
        if (ViewUtil.refresh_ibtn != null) {
            // Setting a no-op listener replaces whatever click handler the shared refresh button
            // held for another page.
            ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        if (ViewUtil.customservice_ibtn != null) {
            ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
                        // The base address ends in "token=" so that a token can be appended to it.
                        ActivityHelper.openTokenPage(getActivity(),"在线客服","onlineCustomer","https://www.carrier.example/ocsfront/html5/webChat.jsp?channel=carrierapp&appType=Android&token=");
                    }
                }
            });
        }
    }

    @Override
    public void onExcute(Map<String, Object> data, RequestBean request) {
        super.onExcute(data, request);
        // Both success flags must be present Booleans, because unboxing a missing one throws; the
        // outer flag gates reading responseData.
        Boolean isSuccess = (Boolean) data.get("success");
        if (isSuccess) {
            Map<String, Object> responseData = (Map<String, Object>) data.get("responseData");
            Boolean success = (Boolean) responseData.get("success");
            if (success) {
                Intent intent = new Intent(getActivity(), ParticipateActWebActivity.class);
                intent.putExtra("name", "在线客服");
                // The returned linkURL is appended after "token=", and the remark extra tags the
                // page as online customer service.
                intent.putExtra("url", "https://www.carrier.example/ocsfront/html5/webChat.jsp?channel=carrierapp&appType=Android&token=" + responseData.get("linkURL"));
                intent.putExtra("remark", "onlineCustomer");
                startActivity(intent);

            }
        }
    }

}
