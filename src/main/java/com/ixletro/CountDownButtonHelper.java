/*
 * Locks a button during a countdown, one minute by default, passes the whole seconds left to the
 * subclass through onTick2, and re-enables the button before calling onCountDownFinished.
 * startCountDown stores its start time in shared preferences under spKey, so resumeCountDown can
 * continue what remains of a one-minute window after the view is rebuilt. start2 disables the
 * button and fires onCountDownStarted; the timer is started separately. UI updates are posted
 * through a Handler bound to the constructing thread's looper.
 */
package com.ixletro;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

public abstract class CountDownButtonHelper {
    private Button button;
    private Handler handler;
    private final long tickInterval = 1000; // 计时器tick值
    private long millisInFuture = 60 * 1000; // 计时器上限
    private String spKey = "businessHandel_countTime_passwordReset"; // sp中存启动时间的key

    public CountDownButtonHelper(int buttonResId, View parenView) {
        button = (Button) parenView.findViewById(buttonResId);
        handler = new Handler();
    }

    /**
     * The postfix gives each caller its own stored start time.
     */
    public CountDownButtonHelper(int buttonResId, View parenView, String spKeyPostfix) {
        button = (Button) parenView.findViewById(buttonResId);
        handler = new Handler();
        spKey = spKey + spKeyPostfix;
    }

    /**
     * 重启按钮倒计时.检查上次启动时间是否在一分钟内.如果在则按钮继续计时.
     */
    public void resumeCountDown() {
        long now = System.currentTimeMillis();
        // With no stored time, the default 0 makes the elapsed time huge, so nothing resumes. A
        // start 20 s ago leaves 40,000 ms.
        long lastStartTime = SharedPreferencesUtils.getLongValue(spKey, 0);
        if ((now - lastStartTime) < 60 * 1000) {
            millisInFuture = 60 * 1000 - (now - lastStartTime); // 计算剩余的时间
            button.setClickable(false);
            button.setEnabled(false);
            CountDownTimer timer = createTimer(millisInFuture);
            timer.start();
        }
    }

    /**
     * 开启按钮倒计时
     *
     * @param delayMillis 倒计时时长, 不大于0时使用一分钟
     */
    public void startCountDown(final long delayMillis) {
        Log.d("CountDownHelper","startCDT");
        SharedPreferencesUtils.setValue(spKey, System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                CountDownTimer timer = createTimer(delayMillis > 0 ? delayMillis : 60 * 1000);
                timer.start();
            }
        });
    }

    public void start2() {
        // Skipped while the button is already unclickable, so repeated calls fire
        // onCountDownStarted once per lock.
        if (button.isClickable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    button.setClickable(false);
                    button.setEnabled(false);
                    onCountDownStarted();
                }
            });
        }
    }

    public void setButtonText(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                button.setText(text);
            }
        });
    }

    /**
     * 计时器不能反复使用.每次都必须新建
     */
    private CountDownTimer createTimer(long remainTime) {
        return new CountDownTimer(remainTime, tickInterval) {
            @Override
            public void onTick(final long millisUntilFinished) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division truncates: 59,400 ms left shows as 59.
                        onTick2(millisUntilFinished / 1000);
                        button.invalidate();
                    }
                });
            }

            @Override
            public void onFinish() {
                button.setClickable(true);
                button.setEnabled(true);
                onCountDownFinished();
            }
        };
    }

    public abstract void onTick2(long sec);

    public abstract void onCountDownStarted();

    public abstract void onCountDownFinished();

}
