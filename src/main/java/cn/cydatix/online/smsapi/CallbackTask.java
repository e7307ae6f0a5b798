/*
 * Runs an IThreadCallback's background work on whichever thread executes this Runnable. It then
 * reports on the main thread: onFinish with the returned value, or onFail if doInBackground
 * throws.
 */
package cn.cydatix.online.smsapi;

import android.os.Handler;
import android.os.Looper;

class CallbackTask implements Runnable {
    private ThreadPoolManager.IThreadCallback callback;

    public CallbackTask(@android.support.annotation.ad ThreadPoolManager.IThreadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A null callback makes the task a no-op that sends no notification at all.
            if (null != callback) {
                final Object o = callback.doInBackground();
                notifySuccess(o);
            }
        } catch (Exception ex) {
            notifyFailure();
        }
    }

    private void notifySuccess(final Object o) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(o);
            }
        });
    }

    private void notifyFailure() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail();
            }
        });
    }
}
