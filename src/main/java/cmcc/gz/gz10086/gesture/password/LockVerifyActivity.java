package cmcc.gz.gz10086.gesture.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;

import com.lx100.personal.activity.R;

import java.util.List;

/**
 * Asks for the gesture lock kept in prefs "lock". After five wrong patterns, or when the user has
 * forgotten it, the lock is cleared and the user signs in again.
 */
public class LockVerifyActivity extends Activity implements LockPatternView.OnPatternListener {
	static final int MAX_TRIES = 5;

	private LockPatternView patternView;
	private TextView hintView;
	/**
	 * Lives with this activity instance, so a new instance starts again at five tries.
	 */
	private int triesLeft = MAX_TRIES;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_lock);
		hintView = (TextView) findViewById(R.id.lock_hint);
		hintView.setText(R.string.lock_verify_hint);
		patternView = (LockPatternView) findViewById(R.id.lock_pattern);
		patternView.setOnPatternListener(this);
		TextView forget = (TextView) findViewById(R.id.lock_action);
		forget.setText(R.string.lock_forget);
		forget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				signInAgain();
			}
		});
	}

	public void onPatternDetected(List<Integer> pattern) {
		// If no key is stored, equals(null) is false and every pattern counts as wrong.
		String key = getSharedPreferences("lock", MODE_PRIVATE).getString("lock_key", null);
		if (LockPatternView.encode(pattern).equals(key)) {
			startActivity(new Intent(this, MainUITabHostActivity.class));
			finish();
			return;
		}
		patternView.setWrong();
		// For example, the fifth wrong pattern brings this to 0, and the user is signed out.
		if (--triesLeft <= 0) {
			signInAgain();
		} else {
			hintView.setText(getString(R.string.lock_verify_wrong, triesLeft));
		}
	}

	private void signInAgain() {
		// Putting null removes the key, so the next launch has no lock to ask for.
		getSharedPreferences("lock", MODE_PRIVATE).edit().putString("lock_key", null).commit();
		LogoutHelper.logoutDefault();
		startActivity(SsoAuthManager.getLoginIntent(this));
		finish();
	}
}
