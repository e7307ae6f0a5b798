package cmcc.gz.gz10086.region4g.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Plays a video into a SurfaceView and keeps the seek bar and the played/total time texts in step.
 */
public class VideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

	public MediaPlayer mediaPlayer;
	private final SeekBar seekBar;
	private final TextView progressText;
	private final TextView totalText;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SurfaceHolder holder;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			synchronized (VideoPlayer.this) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					int duration = mediaPlayer.getDuration();
					int position = mediaPlayer.getCurrentPosition();
					if (duration > 0) {
						seekBar.setProgress((int) ((long) seekBar.getMax() * position / duration));
					}
					progressText.setText(formatTime(position));
					handler.postDelayed(this, 1000);
				}
			}
		}
	};

	public VideoPlayer(SurfaceView surfaceView, SeekBar seekBar, TextView progressText, TextView totalText) {
		this.seekBar = seekBar;
		this.progressText = progressText;
		this.totalText = totalText;
		surfaceView.getHolder().addCallback(this);
	}

	/**
	 * Opens the url and starts playing once it is ready; may be called off the main thread, as the
	 * tick, isPlaying, stop and surfaceCreated wait while it swaps the player.
	 */
	public synchronized void prepareAndPlay(String url) {
		try {
			release();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (holder != null) {
				mediaPlayer.setDisplay(holder);
			}
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			release();
		}
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		mp.start();
		handler.post(new Runnable() {
			@Override
			public void run() {
				totalText.setText(formatTime(mp.getDuration()));
				handler.post(tick);
			}
		});
	}

	public synchronized boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void play() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			handler.post(tick);
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public synchronized void stop() {
		handler.removeCallbacks(tick);
		release();
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	static String formatTime(int millis) {
		int seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		pause();
	}
}
