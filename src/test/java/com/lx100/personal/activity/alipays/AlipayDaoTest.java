package com.lx100.personal.activity.alipays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlipayDaoTest {

    @Test
    public void paymentComesBackUnpaid() throws Exception {
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles msg once handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        };
        new AlipayDao(Robolectric.buildActivity(Activity.class).get(), handler).payS("out_trade_no=1&total_fee=0.01");
        // Waits up to 100 × 20 ms for the answer, idling the main looper so the posted message is
        // handled.
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AlipayDao.ZHIFUBAORESULT, got[0].what);
        assertTrue(((String) got[0].obj).startsWith("resultStatus={6001}"));
    }
}
