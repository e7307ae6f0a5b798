package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.setting.ui.activity.SetAboutActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingActivity;

import com.lx100.personal.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.WeakReference;

import stubserver.StubServer;

/** The settings screen and the about page it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aboutPageFetchesTheDownloadAddress() throws Exception {
        String url = StubServer.start().account().getProperty("latestAppUrl");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.setting_ly_about));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetAboutActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SetAboutActivity.class, next).setup();
        PersonalCentreTest.waitFor(() -> url.equals(SharedPreferencesUtils.getStringValue("GetNewUrl", "")));
    }

    @Test
    public void aboutPageKeepsAnHttpsDownloadAddress() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        String url = "https://127.0.0.1:8086/download/app.apk";
        server.account().setProperty("latestAppUrl", url);
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            tap(settings.findViewById(R.id.setting_ly_about));
            Robolectric.buildActivity(SetAboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
            PersonalCentreTest.waitFor(() -> url.equals(SharedPreferencesUtils.getStringValue("GetNewUrl", "")));
        } finally {
            server.reset();
        }
    }

    @Test
    public void aboutPageShowsTheNewVersionItChecksFor() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        cmcc.gz.gz10086.start.Screens.tap(settings.findViewById(R.id.setting_ly_about));
        SetAboutActivity about = Robolectric.buildActivity(SetAboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        cmcc.gz.gz10086.start.Screens.tap(about.findViewById(R.id.btn_checkupdate));
        PersonalCentreTest.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("最新版本:2.0\n更新内容:\n新版本"));
    }

    @Test
    public void aboutPageIsLetGoOnceTheUserLeavesIt() throws Exception {
        StubServer.start();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        tap(settings.get().findViewById(R.id.setting_ly_about));
        settings.pause();
        ActivityController<SetAboutActivity> about = Robolectric.buildActivity(SetAboutActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup();
        settings.stop();
        PersonalCentreTest.waitFor(() -> !SharedPreferencesUtils.getStringValue("GetNewUrl", "").isEmpty());
        about.get().onBackPressed();
        about.pause();
        settings.restart().start().resume();
        WeakReference<SetAboutActivity> left = new WeakReference<SetAboutActivity>(about.stop().destroy().get());
        about = null;
        for (int i = 0; i < 20 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(left.get());
    }
}
