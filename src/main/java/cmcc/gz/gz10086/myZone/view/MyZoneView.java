package cmcc.gz.gz10086.myZone.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AppUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.main.ui.activity.MainUIMain;
import cmcc.gz.gz10086.myZone.BalanceActivity;

import com.lx100.personal.activity.R;

/** The "my zone" panel of the old home screen: the last known fee of the signed-in number, or a sign-in prompt. */
public class MyZoneView implements View.OnClickListener {
	private final MainUIMain screen;
	private final LinearLayout container;
	private final View view;

	public MyZoneView(MainUIMain screen, LinearLayout container) {
		this.screen = screen;
		this.container = container;
		view = View.inflate(screen, R.layout.my_zone_view, null);
		TextView info = (TextView) view.findViewById(R.id.tv_zone_info);
		if (signedIn()) {
			// Fees come from stored preferences, so they show the last saved values, or "--" when
			// none is stored.
			info.setText("余额" + SharedPreferencesUtils.getStringValue("commFee", "--")
					+ "  可用" + SharedPreferencesUtils.getStringValue("availableAmount", "--"));
		} else {
			info.setText("登录后查看话费、流量和积分");
		}
		view.setOnClickListener(this);
		container.addView(view);
	}

	private static boolean signedIn() {
		// A user object with an empty id counts as signed out.
		return UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId());
	}

	public void release() {
		// Removes only this panel's view from the container it was added to.
		container.removeView(view);
	}

	@Override
	public void onClick(View v) {
		// Checked again on tap because the sign-in state can change after the panel was built.
		if (signedIn()) {
			screen.startActivity(new Intent(screen, BalanceActivity.class));
		} else {
			AppUtil.toLogin(screen);
		}
	}
}
