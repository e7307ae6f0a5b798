package com.zentezo.strangecallssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.zentezo.strangecallssdk.model.CallerInfo;
import com.zentezo.strangecallssdk.util.DeviceUtils;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StrangeCallsManagerTest {

    private static CallerInfo mark(String number, String tag) {
        CallerInfo info = new CallerInfo();
        info.name = number;
        info.phone = tag;
        info.tag = "";
        info.website = "";
        return info;
    }

    @Test
    public void keepsTheNumberLibrary_looksUpAndMarksNumbers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StrangeCallsManager.init(app);
        StrangeCallsManager m = StrangeCallsManager.getInstance();
        File db = new File(app.getFilesDir(), "StrangeCalls.db");
        for (int i = 0; i < 100 && !db.exists(); i++) Thread.sleep(50);

        // the library as a download stores it, then an offline lookup
        assertTrue(DeviceUtils.uploadRecords(app, Arrays.asList(mark("02112345678", "快递送餐"))));
        assertEquals("快递送餐", m.lookupNumber("02112345678", false).phone);
        assertNull(m.lookupNumber("02199999999", false));
        assertNull(m.lookupNumber("", false));

        // the mark server can't be reached: the mark is kept locally, still to be sent
        assertTrue(m.reportNumber("+86 138-0000-0000", "骚扰电话"));
        CallerInfo marked = m.lookupNumber("+86 138-0000-0000", false);
        assertEquals("骚扰电话", marked.phone);
        assertEquals(CallerInfo.TYPE_THREE, marked.count);
        assertFalse(m.reportNumber("13800000001", "这段备注写得实在是太长了超过了二十个字的限制呀"));
        assertFalse(m.isUpdateAvailable());
        assertFalse(m.downloadDb());
    }
}
