package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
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
}
