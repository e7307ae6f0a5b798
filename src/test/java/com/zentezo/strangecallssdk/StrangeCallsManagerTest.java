package com.zentezo.strangecallssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import cmcc.gz.gz10086.andcontacts.NumberLibraryUpdater;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StrangeCallsManagerTest {

    @Test
    public void downloadsTheNumberLibrary_looksUpAndMarksNumbers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StubServer.start().reset();
        // Built only for what it starts. The file appears later, so it is polled for up to 5 s.
        new NumberLibraryUpdater(app);
        StrangeCallsManager m = StrangeCallsManager.getInstance();
        File db = new File(app.getFilesDir(), "StrangeCalls.db");
        // This only sleeps and never idles the looper, so the file must be written off the main
        // thread.
        for (int i = 0; i < 100 && !db.exists(); i++) Thread.sleep(50);

        // the library from the server, then offline look-ups in it
        assertTrue(m.isUpdateAvailable());
        assertTrue(m.downloadDb());
        assertFalse(m.isUpdateAvailable());
        // The phone field of the result carries the label, not the number.
        assertEquals("快递送餐", m.lookupNumber("02112345678", false).phone);
        assertNull(m.lookupNumber("02199999999", false));

        // a mark sent to the server; the server's look-up gives it back
        assertTrue(m.reportNumber("+86 138-0000-0000", "骚扰电话"));
        assertEquals("骚扰电话", m.fetchInfo("13800000000", "").phone);
        assertEquals("银行客服", m.fetchInfo("95555", "").phone);
        assertNull(m.fetchInfo("02199999999", ""));
        // A 23-character note is refused, while the 4-character one above is accepted.
        assertFalse(m.reportNumber("13800000001", "这段备注写得实在是太长了超过了二十个字的限制呀"));
    }
}
