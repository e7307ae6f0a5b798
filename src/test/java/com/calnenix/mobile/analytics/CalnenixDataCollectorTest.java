package com.calnenix.mobile.analytics;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnenix.mobile.analytics.exceptions.CalnenixException;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Event delivery to the stub collection server, retry limits, and rejection of bad settings and
 * events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalnenixDataCollectorTest {
    private Properties account;

    /**
     * Each test starts with a reset server and a collector configured against it.
     */
    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        account = server.account();
        CalnenixConfigurator.ConfigureDC(RuntimeEnvironment.getApplication());
    }

    /**
     * Reruns the check every 100 ms and rethrows the last assertion after 52 failed tries, about 5
     * s.
     */
    private static void waitFor(Runnable check) throws Exception {
        for (int i = 0; ; i++) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void clickEventReachesTheServer() throws Exception {
        assertTrue(CalnenixDataCollector.isConfigured());
        Map<String, String> data = new HashMap<String, String>();
        data.put("wt.es", "首页");
        data.put("wt.event", "refresh");
        CalnenixDataCollector.getInstance().onButtonClick("/sy", "sy", "click", data);
        waitFor(() -> {
            assertEquals("1", account.getProperty("calnenix.events"));
            // A delivered event also leaves the collector's queue.
            assertEquals(0, CalnenixDataCollector.getInstance().getEventCount());
        });
        String last = account.getProperty("calnenix.lastEvent");
        // The sent event carries the custom fields, the page URI from onButtonClick and WT.av=1.0.
        assertTrue(last, last.contains("wt.es=首页") && last.contains("dcsuri=/sy") && last.contains("WT.av=1.0"));
    }

    @Test
    public void refusedEventIsRetriedThenDropped() throws Exception {
        // With a limit of 2, the refused event is dropped quickly. The finally block sets 5 again
        // so later tests do not inherit 2.
        CalnenixDataCollector.setEventRetryMaximum(2);
        // The server now knows only the dcsid "another", so every send is refused.
        account.setProperty("calnenix.dcsid", "another");
        try {
            CalnenixDataCollector.getInstance().onCustomEvent("/CustomEvent", "", new HashMap<String, String>());
            waitFor(() -> assertEquals(0, CalnenixDataCollector.getInstance().getEventCount()));
            // The queue emptied because the event was dropped, not because it was delivered.
            assertEquals("0", account.getProperty("calnenix.events"));
        } finally {
            CalnenixDataCollector.setEventRetryMaximum(5);
        }
    }

    @Test
    public void badSettingsAndEventsAreRejected() throws Exception {
        try {
            // Loading the dcsid or the collection URL this way must throw CalnenixException.
            CalnenixConfigurator.LoadConfig(CalnenixConfigurator.ConfigSettings.WT_DC_DCSID, 1, "dcs123");
            fail();
        } catch (CalnenixException expected) {
        }
        try {
            CalnenixConfigurator.LoadConfig(CalnenixConfigurator.ConfigSettings.WT_DC_URL, 1, "http://127.0.0.1:8086/dcs");
            fail();
        } catch (CalnenixException expected) {
        }
        try {
            // An empty page URI is rejected before anything is queued, so the count below stays 0.
            CalnenixDataCollector.getInstance().onButtonClick("", "pagename", "click", new HashMap<String, String>());
            fail();
        } catch (IllegalCalnenixParameterValueException expected) {
        }
        assertEquals(0, CalnenixDataCollector.getInstance().getEventCount());
    }
}
