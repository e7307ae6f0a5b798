/*
 * Runs a countdown that keeps a button disabled and survives leaving and returning to the screen,
 * because the start time is stored in shared preferences under timeFlag. startCDT records the
 * current time and starts a timer. judge, called later, resumes whatever is left of the 60-second
 * window from that stored time. click disables the button and runs setAfterClick, and each tick
 * reports whole seconds left through onTickUI. When the timer ends, the button is re-enabled and
 * onFinishUI runs. UI changes are posted through a Handler made in the constructor, so the object
 * must be built on a thread with a Looper.
 */
package com.dallera;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

public abstract class CountTime
{
    /**
     * Tick interval in milliseconds, so onTickUI is reached about once a second.
     */
    private final long d_time = 1000L;

    private Handler handler;
    private long countTime = 60000L;// 60s
    private String timeFlag = "businessHandel_countTime_passwordReset";
    private Button btn;

    public CountTime(int rid, View v)
    {
        btn = (Button) v.findViewById(rid);
        handler = new Handler();
    }
    /*
     * levelcode 等级
     */
    public CountTime(int rid, View v,String levelcode)
    {
        btn = (Button) v.findViewById(rid);
        handler = new Handler();
        // Appending the level code gives each level its own stored start time, and so its own
        // countdown.
        timeFlag+=levelcode;
    }

    public void judge()
    {
        long currTime = System.currentTimeMillis();

        long cacheTime = SharedPreferencesUtils.getLongValue(timeFlag, 0L);

        // Example: a start stored 20000 ms ago leaves 40000 ms, so the button is disabled and a 40
        // s timer runs. With no stored value the default 0 makes the gap far over 60000, and
        // nothing changes.
        if(currTime - cacheTime < 60000L )
        {
            countTime = 60000L - (currTime - cacheTime);
            btn.setClickable(false);
            btn.setEnabled(false);

            getCDT(countTime).start();
        }
    }

    public void startCDT(final long tempTime)
    {
        Log.d("dxx", "startCDT");
        // The start time is stored before the timer starts so that judge can resume it later.
        SharedPreferencesUtils.setValue(timeFlag, System.currentTimeMillis());
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {

                // A non-positive tempTime falls back to the full 60000 ms.
                getCDT(tempTime > 0 ? tempTime : 60000L).start();
            }
        });

    }

    public void click()
    {
        // Acts only while the button is clickable, so taps during a countdown do nothing.
        if(btn.isClickable()){
            handler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    btn.setClickable(false);
                    btn.setEnabled(false);
                    setAfterClick();
                }
            });
        }

    }

    public void setBtn(final String getname)
    {
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                btn.setText(getname);
            }
        });

    }

    private CountDownTimer getCDT(long starttime)
    {
        CountDownTimer cdt = new CountDownTimer(starttime, d_time)
        {

            @Override
            public void onTick(final long millisUntilFinished)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Integer division floors the value, so 39500 ms left is reported as 39.
                        onTickUI(millisUntilFinished / 1000L);
                        btn.invalidate();
                    }
                });

            }

            @Override
            public void onFinish()
            {
                // The button is re-enabled before onFinishUI, so the subclass sees it usable
                // again.
                btn.setClickable(true);
                btn.setEnabled(true);
                onFinishUI();
            }

        };
        return cdt;
    }


    public abstract void setAfterClick();
    
    public abstract void onTickUI(long time);

    public abstract void onFinishUI();
}
