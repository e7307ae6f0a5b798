/*
 * Runs an Alipay payment off the calling thread and returns the result as a Message. Each payS
 * call starts a new thread that waits in PayTask.pay. That thread then sends the result string to
 * the handler given at construction, as obj with what set to ZHIFUBAORESULT.
 */
package com.lx100.personal.activity.alipays;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AlipayDao
{

    public static final int ZHIFUBAORESULT = 1;
    private Activity activity;
    private Handler handler;

    public AlipayDao(Activity activity, Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    public void payS(String payinfo)
    {

        final String payInfo = payinfo;
        Runnable payRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = ZHIFUBAORESULT;
                msg.obj = result;
                // Receivers recognise this message by what == ZHIFUBAORESULT; obj holds the raw
                // result string.
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
