/*
 * Shows the SIM card's two PUK codes. Building the views shows a progress dialog and sends
 * "/app/queryUserSIMPuk.app" with no parameters. onExcute dismisses the dialog and fills the two
 * text views when both the outer and inner success flags are true. Other screens open it through
 * launch.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;

import java.util.Map;

public class PukQueryActivity extends BaseActivity implements View.OnClickListener {

	private TextView puk1Text;
	private TextView puk2Text;

	/**
	 * Needs no extras, so any Context can start the screen.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, PukQueryActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_query_puk);
		initViews();
	}

	private void initViews() {
		setHeadView(R.drawable.common_return_button, "","",0, "", false,null, null, null);
		puk1Text = (TextView) findViewById(R.id.puk1_password);
		puk2Text = (TextView) findViewById(R.id.puk2_password);
		findViewById(R.id.leftImage).setOnClickListener(this);
		// The query runs after the text views are bound, because the response handler writes to
		// them.
		queryPuk();
		do_Calnenix_log("",null);
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean request) {
		super.onExcute(result, request);
		Log.d("", result.toString());
		// The dialog is dismissed for every response, before the URL is checked, so it cannot stay
		// on screen.
		progressDialog.dismissProgessBarDialog();
		String reqUrl = request.getReqUrl();
		if (reqUrl.equals("/app/queryUserSIMPuk.app")) {
			boolean success = (Boolean) result.get("success");
			if (success) {
				Map<String, Object> response = (Map<String, Object>) result.get("responseData");
				// Both the transport flag and the inner flag must be true; a null inner flag goes
				// to the toast branch.
				if (response != null && response.get("success") != null && (Boolean) response.get("success")) {
					String puk1 = response.get("") + "";
					String puk2 = response.get("") + "";
					// Concatenation makes a missing value the text "null", which passes this check
					// and is shown.
					if (AndroidUtils.isNotEmpty(puk1)) {
						puk1Text.setText(puk1 + "");
					}
					if (AndroidUtils.isNotEmpty(puk2)) {
						puk2Text.setText(puk2 + "");
					}
				} else {
					Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				}
			} else {
				// A transport failure shows the message mapped from the status code.
				showInfo(ErrorMessageUtil.getErrorMessage("" + result.get("status")));
			}
		}
	}

	private void queryPuk() {
		progressDialog.showProgessDialog("", "", true);
		startAsyncThread("/app/queryUserSIMPuk.app", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImage:
			finish();
			break;
		}
	}

	@Override
	public void refreshActivity() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.currentActivity = this;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.handleTouchEvent(event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.currentActivity = null;
	}
	
}
