package cmcc.gz.gz10086.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.game.helper.GameHelper;

/** The game itself: a GameView and a 20-second countdown, then the result screen. */
public class GameActivity extends Activity {

	private final Handler handler = new Handler();
	private TextView countdownText;
	/**
	 * Seconds left; the task below takes one off each second.
	 */
	private int countdown = 20;

	private final Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			countdown--;
			countdownText.setText("" + countdown);
			if (countdown > 0) {
				// Reposts itself each second until zero.
				handler.postDelayed(this, 1000);
			} else {
				// The game is marked over before the result screen opens, then this screen closes.
				GameHelper.finish();
				GameOverActivity.launch(GameActivity.this);
				finish();
			}
		}
	};

	public static void launch(Context context) {
		context.startActivity(new Intent(context, GameActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		countdownText = (TextView) findViewById(R.id.countdownText);
		countdownText.setText("" + countdown);
		handler.postDelayed(countdownTask, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the task stops ticks after leaving, so no result screen opens from a destroyed
		// activity.
		handler.removeCallbacks(countdownTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so a round cannot be left early.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
