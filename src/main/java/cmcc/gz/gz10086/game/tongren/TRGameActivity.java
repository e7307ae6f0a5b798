/*
 * Runs the game screen. It reads the activity type from the launching intent and prepares the game
 * through TRGameHelper, calling init, loadConfig and setup in that order. It then binds the game
 * view and a countdown label that starts at 20, and schedules a CountdownTask every second after a
 * one-second delay. onDestroy cancels both the timer and the task.
 */
package cmcc.gz.gz10086.game.tongren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.game.tongren.helper.TRGameHelper;
import cmcc.gz.gz10086.game.tongren.view.TRGameView;

import java.util.Timer;
import java.util.TimerTask;

public class TRGameActivity extends Activity {
	//主界面布局view
	private TRGameView gameView;
	private Timer timer;
	private TimerTask timerTask;
	TextView countdownText;
	int countdown = 20;
	String actType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main);
		
		Intent intent = getIntent();
		if (intent != null) {
			actType = intent.getStringExtra("actType");
		}

		//初始化操作
		TRGameHelper.init(this);
		
		TRGameHelper.loadConfig(this);
		
		TRGameHelper.setup(this);
		
		//初始化view属性
		gameView = (TRGameView) findViewById(R.id.sprite);
		
		countdownText = (TextView) findViewById(R.id.countdownText);
		
		countdownText.setText("" + countdown);
		
		//初始化定时器
		if (timer == null)
			timer = new Timer();
		//初始化任务类，进行定时器到时的处理
		if (timerTask == null)
			timerTask = new CountdownTask(this);
		
		//启动定时器。1秒后执行，每隔1秒执行1次任务
		timer.schedule(timerTask, 1000, 1000);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消定时器
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK : {
				// Returning true consumes the back press, so back does not finish this screen;
				// every other key falls through to the default handling.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
