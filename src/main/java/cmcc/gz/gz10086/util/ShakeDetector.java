/*
 * Watches the accelerometer for strong movement and reports it to a ShakeListener. It can also
 * give feedback: a beep, a vibration, and a full-screen popup whose two images slide apart and
 * back. start registers the sensor listener and prepares only the feedback its flags enable, so
 * the inner SensorListener checks the same flags before it touches the sound pool, popup, animator
 * or vibrator. stop unregisters the listener and does nothing else.
 */
package cmcc.gz.gz10086.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lx100.personal.activity.R;

/**
 * ShakeDetector
 * <p>
 * 摇一摇监听器
 */
public class ShakeDetector {

    private Activity activity;

    /**
     * Receives STATE_IDLE on every strong reading and STATE_SHAKE once the motion has settled.
     */
    private ShakeListener callback;

    private SensorManager sensorManager;

    private SensorListener sensorListener;

    private SoundPool soundPool;
    private Vibrator vibrator;
    private int soundId;

    private PopupWindow popupWindow;

    private AnimatorSet animatorSet;

    private ImageView aboveImage;

    private ImageView belowImage;

    //是否显示弹出框，默认否
    private boolean showPopup = false;

    //是否播放声音，默认否
    private boolean playSound = false;

    //摇动时震动，默认是
    private boolean vibrateOnShake = true;


    /**
     * Uses the field defaults: no popup, no sound, vibration on.
     */
    public ShakeDetector(Activity activity, ShakeListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public ShakeDetector(Activity activity, ShakeListener callback, boolean showPopup, boolean playSound, boolean vibrateOnShake) {
        this.activity = activity;
        this.callback = callback;
        this.showPopup = showPopup;
        this.playSound = playSound;
        this.vibrateOnShake = vibrateOnShake;
    }

    /**
     * initPopup must run before startShakeAnimation, because the animation is built on the images
     * that initPopup looks up.
     */
    public void start() {
        registerSensor();
        if (playSound) {
            initSound();
        }
        if (showPopup) {
            initPopup();
            startShakeAnimation();
        }
        if (vibrateOnShake) {
            initVibrator();
        }
    }

    /**
     * 注册转感器
     */
    private void registerSensor() {
        sensorManager = (SensorManager) activity.getSystemService(Service.SENSOR_SERVICE);
        Sensor sensor = null;
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        sensorListener = new SensorListener();
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 初始化震动
     */
    private void initVibrator() {
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 初始化弹出框
     */
    private void initPopup() {
        // Because attachToRoot is false, the root view only supplies layout parameters; the popup
        // becomes the content's parent.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.shake_view_layout, ViewRootHelper.getRootView(activity), false);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        aboveImage = (ImageView) contentView.findViewById(R.id.shake_view_above_imageView);
        belowImage = (ImageView) contentView.findViewById(R.id.shake_viw_below_imageView);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * 初始化声音及相关属性
     */
    private void initSound() {
        // Allows up to 10 simultaneous streams on the music stream; load returns the id that play
        // needs later.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        soundId = soundPool.load(activity, R.raw.beep, 1);
    }

    /**
     * 初始化动画
     */
    private void startShakeAnimation() {
        // The image isn't laid out yet, so it is measured with unspecified size. A 200 px image
        // gives a distance of 100 px.
        aboveImage.measure(0, 0);
        int distance = aboveImage.getMeasuredHeight() / 2;
        ObjectAnimator ainm1 = ObjectAnimator.ofFloat(aboveImage, "translationY", 0, -distance);
        ObjectAnimator ainm2 = ObjectAnimator.ofFloat(aboveImage, "translationY", -distance, 0);
        ObjectAnimator ainm3 = ObjectAnimator.ofFloat(belowImage, "translationY", 0, distance);
        ObjectAnimator ainm4 = ObjectAnimator.ofFloat(belowImage, "translationY", distance, 0);
        // 创建动画实例
        animatorSet = new AnimatorSet();
        // Both images move apart together, then ainm2 and ainm4 bring them back. setDuration gives
        // each child 1000 ms, so one run lasts about 2 seconds. The set is only built here;
        // onSensorChanged starts it.
        animatorSet.play(ainm1).with(ainm3);// 两个动画同时开始
        animatorSet.play(ainm2).after(ainm1).with(ainm4);// ainm2在ainm1执行完毕后执行
        animatorSet.setDuration(1000); // 动画时间
    }

    /**
     * Turns raw readings into shake events. lastShakeTime holds the time of the latest strong
     * reading and is 0 until the first one. shaking records that the end of the current burst has
     * already been reported.
     */
    class SensorListener implements SensorEventListener {

        private long lastShakeTime = 0;
        private boolean shaking = false;

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            int sensorType = sensorEvent.sensor.getType();
            //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
            float[] values = sensorEvent.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                float x = Math.abs(values[0]);
                float y = Math.abs(values[1]);
                float z = Math.abs(values[2]);
                // A reading counts as strong when any axis is above 16 m/s². Gravity alone is
                // about 9.8, so a phone at rest stays below it.
                if ((x > 16 || y > 16 || z > 16)) {
                    // This branch runs for every strong reading, so the callback, sound and
                    // vibration repeat for as long as the movement lasts.
                    callback.ShakeStateCallBack(ShakeListener.STATE_IDLE);
                    if (playSound) {
                        soundPool.play(soundId, 1.0F, 1.0F,
                                0, 0, 1.0F);
                    }
                    if (showPopup && activity.hasWindowFocus()) {
                        popupWindow.showAtLocation(ViewRootHelper.getRootView(activity), Gravity.CENTER, 0, 0);
                        animatorSet.start();
                    }
                    if (vibrateOnShake) {
                        vibrator.vibrate(500);
                    }
                    lastShakeTime = System.currentTimeMillis();
                    // Cleared so that the next quiet period can report this burst.
                    shaking = false;
                } else {
                    if (lastShakeTime != 0) {
                        long currentTime = System.currentTimeMillis();
                        // A quiet reading reports the burst only when it comes more than 500 ms
                        // after the last strong one. With strong readings at 0 and 200 ms, a quiet
                        // reading at 600 ms gives 400 and waits, while one at 750 ms gives 550 and
                        // fires.
                        if ((currentTime - lastShakeTime) > 500 && !shaking) {
                            shaking = true;
                            if (playSound) {
                                soundPool.stop(soundId);
                            }
                            if (showPopup) {
                                animatorSet.end();
                                popupWindow.dismiss();
                            }
                            callback.ShakeStateCallBack(ShakeListener.STATE_SHAKE);
                        }
                    }
                }

            }
        }
    }


    /**
     * Both constants are passed as the state argument of ShakeStateCallBack.
     */
    public interface ShakeListener {

        public static final int STATE_IDLE = 0;
        public static final int STATE_SHAKE = 1;

        void ShakeStateCallBack(int state);
    }

}
