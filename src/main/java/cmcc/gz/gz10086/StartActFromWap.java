/*
 * Routes an incoming link URI to a native screen: the link's host names the target and its query
 * carries data. When the query asks for login and no user id is stored, login runs first and
 * onActivityResult resumes the same routing from the saved host and query; otherwise routing
 * happens at once. Either way the main tab screen is started beneath the target unless the host is
 * "main", and this activity finishes.
 */
package cmcc.gz.gz10086;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.common.EscapeUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;

import com.lx100.personal.activity.R;

public class StartActFromWap extends BaseActivity {

	/**
	 * Kept in fields so that onActivityResult can route once login returns.
	 */
	private String host;
	private String queryString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView iv=new ImageView(this);
		iv.setBackgroundResource(R.drawable.welcome);
		setContentView(iv);

		Intent intent = getIntent();
		intent.getScheme();
		Uri uri = intent.getData();

		// With no URI nothing is routed, and the welcome image stays shown.
		if (null != uri) {
			host = uri.getHost();
			intent.getDataString();

			queryString = uri.getQuery();
			wapToNativeUtil(host, queryString);
		}

	}

	private void wapToNativeUtil(String localtionUrl, String data) {
		if(data != null && data.contains("logintype=1")
				&&(UserUtil.getUserInfo()==null||AndroidUtils.isEmpty(UserUtil.getUserInfo().getUserId()))){
			Intent intent = new Intent(this,
					AccountLoginMainActivity.class);
			intent.putExtra("fromAct", "wapLogin");
			startActivityForResult(intent,1001);

		}else{
			if(!localtionUrl.equals("main")){
				Intent intent = new Intent(this, MainUITabHostActivity.class);
				startActivity(intent);
			}
			startActivity(EscapeUtil.getStartNextAct(this, localtionUrl, data));
			finish();
		}
	}

	@Override
	public void refreshActivity() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Routes for any resultCode, so routing goes ahead whether or not a user logged in.
		if(requestCode==1001){
			if(!"main".equals(host)){
				Intent intent = new Intent(this, MainUITabHostActivity.class);
				startActivity(intent);
			}
			startActivity(EscapeUtil.getStartNextAct(this, host, queryString));
			finish();
		}
	}


}
