package cmcc.gz.gz10086.gesture.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;

import com.lx100.personal.activity.R;

import java.util.List;

/** Sets the gesture lock: the pattern is drawn twice, then kept as "lock_key" in prefs "lock". */
public class LockSetupActivity extends Activity implements LockPatternView.OnPatternListener {
	/**
	 * Patterns shorter than this are rejected on both the first and the second draw.
	 */
	static final int MIN_CELLS = 4;

	private LockPatternView patternView;
	private TextView hintView;
	private List<Integer> first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_lock);
		hintView = (TextView) findViewById(R.id.lock_hint);
		hintView.setText(R.string.lock_setup_hint);
		patternView = (LockPatternView) findViewById(R.id.lock_pattern);
		patternView.setOnPatternListener(this);
		TextView skip = (TextView) findViewById(R.id.lock_action);
		skip.setText(R.string.lock_skip);
		skip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// no lock wanted: the welcome screen stops asking until it is switched on in settings
				SharedPreferencesUtils.setValue("SettingSSMMCheckSate", false);
				openMain();
			}
		});
	}

	public void onPatternDetected(List<Integer> pattern) {
		// A too-short pattern leaves first as it was, so a valid first draw still stands.
		if (pattern.size() < MIN_CELLS) {
			patternView.setWrong();
			hintView.setText(R.string.lock_too_short);
		} else if (first == null) {
			// The listener received its own copy, so clearPattern does not empty what is kept
			// here.
			first = pattern;
			patternView.clearPattern();
			hintView.setText(R.string.lock_setup_again);
		} else if (!first.equals(pattern)) {
			// A mismatch starts over from the first draw.
			first = null;
			patternView.setWrong();
			hintView.setText(R.string.lock_setup_mismatch);
		} else {
			// Only the digest is kept. commit writes it before the main screen opens.
			getSharedPreferences("lock", MODE_PRIVATE).edit()
					.putString("lock_key", LockPatternView.encode(pattern)).commit();
			openMain();
		}
	}

	private void openMain() {
		startActivity(new Intent(this, MainUITabHostActivity.class));
		finish();
	}
}
