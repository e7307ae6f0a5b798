package cmcc.gz.gz10086.main.ui.activity;

import android.content.DialogInterface;

import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;

/** "确定" of a tab's sign-out question: signs out, tells the screens (101002), shows the tab signed out. */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	private final BaseActivity screen;

	LogoutConfirmListener(BaseActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Signing out comes first, so screens handling 101002 and refreshActivity see the
		// signed-out state.
		LogoutHelper.logoutDefault();
		HandlerRegistry.send(101002);
		screen.refreshActivity();
	}
}
