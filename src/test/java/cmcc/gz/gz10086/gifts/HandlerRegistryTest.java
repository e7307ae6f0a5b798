package cmcc.gz.gz10086.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cmcc.gz.gz10086.giftcenter.HandlerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The message registry the gift tabs, search and sign-in screens talk through. */
@RunWith(RobolectricTestRunner.class)
public class HandlerRegistryTest {

    @Test
    public void registeredHandlersGetTheMessageUntilUnregistered() {
        final List<Object> got = new ArrayList<Object>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.obj);
            }
        };
        // send returns false while no handler holds the code.
        assertFalse(HandlerRegistry.send(102002, "nobody"));
        // The same handler is registered twice, once through the array form. Only one message is
        // delivered below, so the duplicate does not double delivery.
        HandlerRegistry.register(new int[] {102002}, handler);
        HandlerRegistry.register(102002, handler);
        assertTrue(HandlerRegistry.send(102002, "results"));
        // Delivery is posted to the handler's looper, so it only runs on idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("results", got.get(0));

        // One unregister removes the handler despite the two registrations.
        HandlerRegistry.unregister(102002, handler);
        assertFalse(HandlerRegistry.send(102002, "late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
