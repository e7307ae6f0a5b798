package cmcc.gz.gz10086.business;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.BigDataDialogAct;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelPasswordresetActivity;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.optionalpackage.OptionalPackageActivity;
import cmcc.gz.gz10086.start.Screens;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

    /** Robolectric draws no frames; one drawn frame lets the pager's scroll to the tapped tab end, as the phone's next frame does. */
    private static void drawFrame(Activity a) {
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
    }

    /** Opens the password reset from the business list's personal tab, as a finger does. */
    private static Activity openPasswordReset() throws Exception {
        BusinessHandleActivity list = (BusinessHandleActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), BusinessHandleActivity.class));
        tap(list.findViewById(R.id.rb_bh_personal));
        Screens.settle();
        drawFrame(list);
        View page = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mpager + ":3").getView();
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.bh_listview)).getRefreshableView();
        View row = rows.getChildAt(rows.getHeaderViewsCount() + 1);
        tap(row.findViewById(R.id.bh_button));
        tap(((GridView) row.findViewById(R.id.bh_li_gridview)).getChildAt(1));
        return Screens.next(Screens.next(list));
    }

    @Test
    public void passwordResetChecksTheCodeThenSendsANewPassword() throws Exception {
        Activity reset = openPasswordReset();
        assertEquals(BusinessHandelLevelPasswordresetActivity.class, reset.getClass());
        type(reset, R.id.resetnumber, account.getProperty("phone"));
        tap(reset.findViewById(R.id.btn_check));
        BusinessHandlingTest.settle();
        type(reset, R.id.smchecknum, "000000");
        tap(reset.findViewById(R.id.nextBtn));
        BusinessHandlingTest.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.smchecknum, account.getProperty("business.smsCode"));
        tap(reset.findViewById(R.id.nextBtn));
        BusinessHandlingTest.settle();
        tap(reset.findViewById(R.id.nextBtn));
        type(reset, R.id.id_num, account.getProperty("business.certCode"));
        tap(reset.findViewById(R.id.submitBtn));
        BusinessHandlingTest.confirm();
        assertEquals("101123", account.getProperty("password"));
    }

    /** The float window's refresh button rebuilds the password-reset page; its name is shown once, not appended again. */
    @Test
    public void passwordResetPageKeepsItsNameWhenRefreshed() throws Exception {
        Activity reset = openPasswordReset();
        String name = ((TextView) reset.findViewById(R.id.level_name)).getText().toString();
        tap(ViewUtil.refresh_ibtn);
        assertEquals(name, ((TextView) reset.findViewById(R.id.level_name)).getText().toString());
    }

    @Test
    public void optionalPackageOrdersTheChosenFlowAndCalls() throws Exception {
        Activity screen = Robolectric.buildActivity(OptionalPackageActivity.class,
                IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "optionalPackage", "")).setup().get();
        OptionalPackageTest.settle();
        OptionalPackageTest.pick((OptionalPackageActivity) screen, R.id.activity_optional_package_gridview1, 1);
        OptionalPackageTest.pick((OptionalPackageActivity) screen, R.id.activity_optional_package_gridview2, 0);
        tap(screen.findViewById(R.id.activity_optional_package_submit));
        BusinessHandlingTest.confirm();
        assertEquals("OPT_F2#OPT_C1", account.getProperty("business.optional"));
    }

    /** MainUITabMain fills the popup list from /app/getPopusData.app and opens the dialog; a popup shown once is kept, and reported on close once it has been shown again. */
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
        tap(dialog.findViewById(R.id.btn_close));
        BusinessHandlingTest.settle();
        assertTrue(dialog.isFinishing());
        assertEquals("0", account.getProperty("start.clicks"));
        BigDataDialogAct again = Robolectric.buildActivity(BigDataDialogAct.class).setup().get();
        tap(again.findViewById(R.id.btn_close));
        BusinessHandlingTest.settle();
        assertEquals("1", account.getProperty("start.clicks"));
    }
}
