package cmcc.gz.gz10086.business;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cmcc.gz.gz10086.BigDataDialogAct;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelPasswordresetActivity;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.optionalpackage.OptionalPackageActivity;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Password reset, the optional package's order and the big-data dialog, opened as the program opens them. */
@RunWith(RobolectricTestRunner.class)
public class LateJobsTest {
    Properties account;

    @Before
    public void fresh() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        account = server.account();
        signIn();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordResetChecksTheCodeThenSendsANewPassword() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessHandelLevelData.class).putExtra("levelcode", "212030701");
        Activity data = Robolectric.buildActivity(BusinessHandelLevelData.class, in).setup().get();
        BusinessHandlingTest.settle();
        Intent next = shadowOf(data).getNextStartedActivity();
        assertEquals(BusinessHandelLevelPasswordresetActivity.class.getName(), next.getComponent().getClassName());
        Activity reset = Robolectric.buildActivity(BusinessHandelLevelPasswordresetActivity.class, next).setup().get();
        type(reset, R.id.resetnumber, account.getProperty("phone"));
        reset.findViewById(R.id.btn_check).performClick();
        BusinessHandlingTest.settle();
        type(reset, R.id.smchecknum, "000000");
        reset.findViewById(R.id.nextBtn).performClick();
        BusinessHandlingTest.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.smchecknum, account.getProperty("business.smsCode"));
        reset.findViewById(R.id.nextBtn).performClick();
        BusinessHandlingTest.settle();
        reset.findViewById(R.id.nextBtn).performClick();
        type(reset, R.id.id_num, account.getProperty("business.certCode"));
        reset.findViewById(R.id.submitBtn).performClick();
        BusinessHandlingTest.confirm();
        assertEquals("101123", account.getProperty("password"));
    }

    @Test
    public void optionalPackageOrdersTheChosenFlowAndCalls() throws Exception {
        Activity screen = Robolectric.buildActivity(OptionalPackageActivity.class,
                IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "optionalPackage", "")).setup().get();
        OptionalPackageTest.settle();
        OptionalPackageTest.pick((OptionalPackageActivity) screen, R.id.activity_optional_package_gridview1, 1);
        OptionalPackageTest.pick((OptionalPackageActivity) screen, R.id.activity_optional_package_gridview2, 0);
        screen.findViewById(R.id.activity_optional_package_submit).performClick();
        BusinessHandlingTest.confirm();
        assertEquals("OPT_F2#OPT_C1", account.getProperty("business.optional"));
    }

    /** MainUITabMain fills the popup list from /app/getPopusData.app and opens the dialog; the shown popup is reported on close. */
    @Test
    public void bigDataDialogShowsThePopupAndReportsItOnClose() throws Exception {
        java.util.Map<String, Object> item = new java.util.HashMap<String, Object>();
        item.put("id", "77");
        item.put("type", 1);
        item.put("int_order", "1");
        item.put("icon_url", "/img/p77.png");
        Gz10086Application.popupsList.clear();
        Gz10086Application.popupsList.add(item);
        BigDataDialogAct dialog = Robolectric.buildActivity(BigDataDialogAct.class).setup().get();
        assertEquals(1, dialog.displayList.size());
        dialog.findViewById(R.id.btn_close).performClick();
        BusinessHandlingTest.settle();
        assertTrue(dialog.isFinishing());
        assertEquals("1", account.getProperty("start.clicks"));
    }
}
