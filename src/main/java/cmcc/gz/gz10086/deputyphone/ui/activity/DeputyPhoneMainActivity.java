package cmcc.gz.gz10086.deputyphone.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragmentActivity;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.deputyphone.ui.bean.SubInfo;
import cmcc.gz.gz10086.deputyphone.ui.fragment.DeputyPhoneMainFragment;
import cmcc.gz.gz10086.deputyphone.ui.fragment.DeputyPhoneSettingFragment;
import cmcc.gz.gz10086.deputyphone.ui.utils.JsonBinder;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 我的副号: asks for the user's secondary number; with one its settings page is shown, without
 * one the page that offers to apply for a number.
 */
public class DeputyPhoneMainActivity extends BaseFragmentActivity {
	private ProgressBarUtil progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deputy_phone_main);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		progressDialog = new ProgressBarUtil(this);
		progressDialog.showProgessDialog("", "", true);
		startAsyncThread(UrlManager.getSubinfo, null);
	}

	/** Shows the fragment in the content frame, optionally so that Back returns to the one before. */
	public void switchFragment(Fragment fragment, String tag, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_deputy_content, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		// Allows the switch even after the state has been saved, at the risk of losing the
		// transaction on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean requestBean) {
		// Dismissed first, so the dialog closes whatever the reply is.
		progressDialog.dismissProgessBarDialog();
		if (!UrlManager.getSubinfo.equals(requestBean.getReqUrl())) {
			return;
		}
		// Two success flags: the outer one is for the request, the inner one in responseData is
		// for the business result. If either fails, a message is shown and the page closes.
		Map<String, Object> data = Boolean.TRUE.equals(result.get("success"))
				? (Map<String, Object>) result.get("responseData") : null;
		if (data == null || !Boolean.TRUE.equals(data.get("success"))) {
			String msg = data == null ? ErrorMessageUtil.getErrorMessage("" + result.get("status")) : "" + data.get("msg");
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		List<Map<String, Object>> subList = (List<Map<String, Object>>) data.get("sublist");
		SubInfo subInfo = null;
		// Only the first secondary number is used. An empty list or a failed binding shows the
		// page that offers to apply for a number.
		if (subList != null && !subList.isEmpty()) {
			try {
				subInfo = (SubInfo) JsonBinder.mapToObject(subList.get(0), SubInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Not added to the back stack, so Back leaves the activity instead of returning to an
		// empty frame.
		switchFragment(subInfo == null ? new DeputyPhoneMainFragment() : new DeputyPhoneSettingFragment(subInfo),
				subInfo == null ? "main" : "setting", false);
	}
}
