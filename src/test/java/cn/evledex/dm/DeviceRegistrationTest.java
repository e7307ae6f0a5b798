package cn.evledex.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.evledex.dm.service.SdkService;
import cn.evledex.dm.util.SPUtils;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Checks that device registration is reported only when the server accepts the app key, and at
 * most once per day.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    @Test
    public void registrationIsReportedOnceADayAndOnlyWhenAccepted() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        Properties account = server.account();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).clearStartedServices();

        // The stub server knows only the key "another", so this app's registration is refused.
        account.setProperty("sdk2.dm.appkeys", "another");
        DMSDK.init(activity);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SdkService.class.getName(), started.getComponent().getClassName());
        runService(app, false);
        // A refusal leaves no registration MD5 stored and does not raise the server's report
        // count.
        assertNull("refused: nothing kept", SPUtils.getRegMD5(app));
        assertEquals("0", account.getProperty("sdk2.dm.reports"));

        account.setProperty("sdk2.dm.appkeys", "appkey");
        DMSDK.init(activity);
        assertNotNull(shadowOf(app).getNextStartedService());
        runService(app, true);
        assertEquals("1", account.getProperty("sdk2.dm.reports"));
        // The server records the last report with the package name first, followed by "|".
        assertTrue(account.getProperty("sdk2.dm.last").startsWith(app.getPackageName() + "|"));
        assertTrue(SPUtils.getReportSuccessTime(app) > 0);

        // A success time is stored by now, so a third init on the same day starts no service.
        DMSDK.init(activity);
        assertNull("reported today already", shadowOf(app).getNextStartedService());
    }

    /**
     * Starts the service, then waits up to 5 s for it to stop itself while idling the main looper.
     * With untilSaved set, it also requires the registration MD5 to have been stored.
     */
    private static void runService(Application app, boolean untilSaved) throws InterruptedException {
        Robolectric.buildService(SdkService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && shadowOf(app).getNextStoppedService() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (untilSaved) assertNotNull(SPUtils.getRegMD5(app));
    }
}
