/*
 * Shows a page with one button that, for a logged-in user, opens a web activity on an invitation
 * URL carrying the user's ID, a fixed channel, the current time and an MD5 signature over them.
 * The view is inflated once in onCreate and handed back from onCreateView on each call. Each
 * onResume rebinds the shared floating buttons in ViewUtil, and the customer-service one asks
 * ActionClickUtil for a token. onExcute takes a result whose responseData holds a linkURL and
 * opens the chat page with it appended.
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
import android.widget.Button;
import android.widget.ProgressBar;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.Md5Util;
import cmcc.gz.gz10086.common.parent.HBaseFragment;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.lx100.personal.activity.R;

import java.util.Map;

/**
 * v网
 */
@SuppressLint("ValidFragment")
public class BusinessHandleV_NetFragment extends HBaseFragment {
	/**
	 * Built once in onCreate and reused, so the same view survives the pager recreating this
	 * fragment's view.
	 */
	private View mainView = null;
	private Button btn_vnet;

	public ProgressBar pb_mProgress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The pager is passed only for layout parameters; false keeps the view unattached until
		// onCreateView returns it.
		mainView = inflater.inflate(R.layout.fragment_businesshandle_vnet, (ViewPager) getActivity().findViewById(R.id.mpager), false);

		pb_mProgress = (ProgressBar) mainView.findViewById(R.id.pb_mProgress);
		btn_vnet = (Button) mainView.findViewById(R.id.btn_vnet);
		btn_vnet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginUtil.IsLogin(getActivity())) {
					String fromPhone = UserUtil.getUserInfo().getUserId();
					String channel = "11";
					String url = "https://portal.example/weixin/s2/inviteToVnetAction_initApp.action?";
					// The same timestamp goes into the query and the signed string, so the
					// signature matches the values actually sent.
					Long times = System.currentTimeMillis();
					// appInfo is an MD5 signature over phone, channel and timestamp
					String	loadUrl = url + "fromPhone=" + fromPhone + "&channel=" + channel + "&times=" + times + "&appInfo="
							+ Md5Util.getMD5Str(fromPhone + "&" + channel + "&" + times + "&APP_SIGN_KEY_PLACEHOLDER");
					Log.d("dxx", "loadUrl built");

					Intent intent = new Intent(getActivity(), ParticipateActWebActivity.class);
					// The name and url extras are added only when the URL looks like a web
					// address; the fixed base URL here always passes.
					if (!AndroidUtils.isEmpty(loadUrl) && loadUrl.startsWith("http")) {
						intent.putExtra("name", "集团V网");
						intent.putExtra("url", loadUrl);
					}

					startActivity(intent);

				}

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the view is built once in onCreate, so detach it from any previous parent before reuse
		ViewGroup p = (ViewGroup) mainView.getParent();
		if (p != null) {
			// This clears every child of the old parent, not only mainView, so the view can be
			// attached again.
			p.removeAllViewsInLayout();
		}
		goldeShareHandler(mainView);
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		ViewUtil.createFloatWindow(true, false);
		if (ViewUtil.refresh_ibtn != null) {
			// The empty listener replaces any earlier one, so refresh does nothing on this page.
			ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		if (ViewUtil.customservice_ibtn != null) {
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LoginUtil.IsLogin(BusinessHandleV_NetFragment.this.getActivity())) {
						ActionClickUtil.createToken(BusinessHandleV_NetFragment.this.getActivity(), "在线客服", "onlineCustomer",
								"https://portal.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");

					}
				}
			});
		}
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean reqBean) {
		super.onExcute(result, reqBean);
		// The result must hold a Boolean under success; if it is absent, unboxing throws.
		boolean success = (Boolean) result.get("success");

		if (success) {
			Map<String, Object> map = (Map<String, Object>) result.get("responseData");
			// Both the outer success and the inner responseData success must be true before the
			// chat page opens.
			boolean flag = (Boolean) map.get("success");
			if (flag) {
				Intent intent = new Intent(getActivity(), ParticipateActWebActivity.class);
				intent.putExtra("name", "在线客服");
				intent.putExtra("url",
						"https://portal.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=" + map.get("linkURL"));
				intent.putExtra("remark", "onlineCustomer");
				startActivity(intent);
			}
		}

	}

}
