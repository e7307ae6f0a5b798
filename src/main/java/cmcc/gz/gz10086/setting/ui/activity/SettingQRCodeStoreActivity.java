/*
 * Handles a scanned QR code for a business sign-up. On creation it issues a login request (code 2)
 * and then a lookup of the scanned qr_code (code 1), both through RequestTask. The phone field is
 * prefilled with the logged-in user's id when there is one. Pressing the submit button sends the
 * qr_code, the typed number and recommendedId to the business endpoint (code 3); an empty number
 * only shows a toast. All three requests report to the single handler.
 */
package cmcc.gz.gz10086.setting.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.store.RequestTask;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class SettingQRCodeStoreActivity extends BaseActivity implements
		View.OnClickListener {

	TextView titleView;
	Activity activity = this;
	String phoneCache = "";
	String recommendedId;
	private String qrCode;

	public void onClick(View v) {
		super.onClick(v);
		// The number is read and trimmed before the view id is checked, so an empty field shows
		// the toast for any click routed here. super.onClick runs first in every case.
		String phone = ((EditText) activity.findViewById(R.id.phone))
				.getText().toString().trim();
		if (phone.equals("")) {
			ToastUtil.showShortToast(activity, "请输入手机号码");
		} else {
			switch (v.getId()) {
			case R.id.btn_bus:

				// Code 3 tags this request, apart from the login (2) and scan (1) requests that
				// share the handler.
				RequestTask task1 = new RequestTask(activity, handler, 3);
				Map map2 = new HashMap<String, String>();
				map2.put("qr_code", qrCode);
				phone = ((EditText) activity.findViewById(R.id.phone))
						.getText().toString().trim();
				String phoneKey = "phone" + phone;
				map2.put("mobile", phone);
				map2.put("login_id", "10086");
				map2.put("recommended_id", recommendedId);
				task1.execute(new RequestBean("/app/qrcodeBusi.app", map2));
				break;
			}
		}
	}

	/**
	 * One handler serves every request on this screen, and ResultCallback receives this activity.
	 * The distinct codes given to each RequestTask are the only thing in this class that tells the
	 * requests apart.
	 */
	private Handler handler = new Handler(new ResultCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.business);
		// The login request is issued before the scan lookup below.
		RequestTask task1 = new RequestTask(this, handler, 2);

		RequestBean bean1 = new RequestBean();
		bean1.setReqUrl("/app/loginByZk.app");
		Map map2 = new HashMap<String, String>();
		map2.put("sys_id", "10086");
		map2.put("password", "YOUR_PASSWORD");
		bean1.setReqParamMap(map2);
		task1.execute(bean1);

		setHeadView(R.drawable.common_return_button, "", "扫描办理", 0, "", false,
				this, this, null);
		if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
			((TextView) findViewById(R.id.phone)).setText(UserUtil.getUserInfo().getUserId());
		}
		titleView = (TextView) findViewById(R.id.title);
		Bundle extras = getIntent().getExtras();
		// qr_code comes from the launching intent and is reused by both the scan lookup and the
		// submit request.
		qrCode = extras.getString("qr_code");

		findViewById(R.id.btn_bus).setOnClickListener(this);
		RequestTask task = new RequestTask(this, handler, 1);

		RequestBean bean = new RequestBean();
		bean.setReqUrl("/app/qrcodeScan.app");
		Map map = new HashMap<String, String>();
		map.put("qr_code", qrCode);
		bean.setReqParamMap(map);

		task.execute(bean);
	}

	@Override
	public void refreshActivity() {
	}
}
