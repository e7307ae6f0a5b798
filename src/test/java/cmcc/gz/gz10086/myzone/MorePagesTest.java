package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.text;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.ui.activity.index.AppShareActivity;
import cmcc.gz.gz10086.myZone.ApplicationRecommendActivity;
import cmcc.gz.gz10086.myZone.BusinessHallActivity;
import cmcc.gz.gz10086.myZone.BusinessHallAndWlanActivity;
import cmcc.gz.gz10086.myZone.ContactListActivity;
import cmcc.gz.gz10086.myZone.MoreActivity;
import cmcc.gz.gz10086.myZone.RechargePayActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetFwznActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetYdcxActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Pages the "more" screen opens (outlets and WLAN, service guides, waybill queries, app recommendations) and the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {
    /**
     * Account data held by the stub server. The outlets test blanks one entry here and then
     * expects the empty-list prompt.
     */
    Properties account;
    MoreActivity more;

    @Before
    public void signedIn() throws Exception {
        // The stub is reset and signed into before the more screen is built, so every tile opens
        // from a signed-in screen.
        StubServer.start().reset();
        account = StubServer.start().account();
        signIn();
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    <T extends Activity> T open(int tile, Class<T> page) {
        // Taps a tile and checks that the started intent targets the expected page, then builds
        // that page from the same intent so its extras reach it. If the tile starts nothing, next
        // is null and the call throws.
        tap(more.findViewById(tile));
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // next one.
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void outletsAreListedAndOneOpensItsDetails() throws Exception {
        BusinessHallAndWlanActivity outlets = open(R.id.v_nearby_outlets, BusinessHallAndWlanActivity.class);
        ListView list = ((PullToRefreshListView) outlets.findViewById(R.id.lv_waln_listView)).getRefreshableView();
        // The outlet list fills asynchronously. Wait for at least three entries before reading
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertEquals("城市", text(outlets, R.id.text_city));
        View row = null;
        // Only laid-out rows are children, so the search walks getChildCount, not the adapter
        // count. If the outlet is not among them, row stays null and the tap below throws.
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Children without the name view are skipped by the null check.
            row = v.findViewById(R.id.waln_display_name) != null && "喷水池WLAN".equals(((TextView) v.findViewById(R.id.waln_display_name)).getText().toString()) ? v : null;
        }
        tap(row.findViewById(R.id.waln_business_but));
        BusinessHallActivity hall = Robolectric.buildActivity(BusinessHallActivity.class, shadowOf(outlets).getNextStartedActivity()).setup().get();
        assertEquals("喷水池WLAN", text(hall, R.id.business_hall_name));
        // business_work_time carries the address here, matching the 地址： label below.
        assertEquals("贵阳市喷水池广场", text(hall, R.id.business_work_time));
        assertEquals("地址：", text(hall, R.id.business_work_title));

        // With the outlets entry empty, the page is expected to show its empty prompt instead of
        // rows.
        account.setProperty("myzone.outlets", "");
        BusinessHallAndWlanActivity none = open(R.id.v_nearby_outlets, BusinessHallAndWlanActivity.class);
        waitFor(() -> none.findViewById(R.id.tv_wlan_pmpt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void serviceGuideAndWaybillPagesOpenTheChosenEntry() throws Exception {
        SetFwznActivity guide = open(R.id.v_service, SetFwznActivity.class);
        ListView list = (ListView) guide.findViewById(R.id.lv_set_entries);
        // Two entries. Child 1 is the second one, whose link is the fee page.
        waitFor(() -> list.getAdapter().getCount() == 2);
        tap(list.getChildAt(1));
        Intent web = shadowOf(guide).getNextStartedActivity();
        assertEquals(ParticipateActWebActivity.class.getName(), web.getComponent().getClassName());
        // Links are expected to point at the local stub on port 8086.
        assertEquals("http://127.0.0.1:8086/wap/fee.html", web.getStringExtra("url"));

        SetYdcxActivity waybill = open(R.id.ydcx_lay, SetYdcxActivity.class);
        ListView carriers = (ListView) waybill.findViewById(R.id.lv_set_entries);
        waitFor(() -> carriers.getAdapter().getCount() == 2);
        // getItem returns the carrier name string itself.
        assertEquals("中国邮政", carriers.getAdapter().getItem(1));
    }

    /** The phone's contacts: name, number, photo id, contact id for each asked column. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row: name, number, photo id, contact id.
         */
        static final Object[][] PEOPLE = {{"张三", "13908510001", 0L, 1L}, {"李四", "13908510002", 0L, 2L}};

        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // where, args and order are ignored. So when the list drops to one row after a keyword
            // is typed, the filtering comes from the page, not this provider.
            MatrixCursor c = new MatrixCursor(columns);
            for (Object[] p : PEOPLE) {
                // columns must be non-null; there is no default projection.
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    String col = columns[i];
                    // display_name and sort_key both get the name. Any other column falls through
                    // to the contact id, so _id or an unknown column reads 1 or 2.
                    row[i] = col.equals("display_name") ? p[0] : col.equals("data1") ? p[1] : col.equals("photo_id") ? p[2] : col.equals("sort_key") ? p[0] : p[3];
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void contactPickedForRechargeFillsTheNumber() throws Exception {
        // Registered under the contacts authority so the picker's queries reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class).setup().get();
        tap(pay.findViewById(R.id.btn_recharge_contacts));
        // The pick is started for result. The same intent is handed back with the result below so
        // Robolectric can match the request code.
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, pick).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) contacts.findViewById(R.id.keyword)).setText("0002");
        // Only 13908510002 contains 0002, so one row is left.
        waitFor(() -> list.getAdapter().getCount() == 1);
        tap(list.getChildAt(0));
        // Picking a contact finishes the list page with its result.
        assertTrue(contacts.isFinishing());
        shadowOf(pay).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("13908510002", text(pay, R.id.et_recharge_tel));
    }

    @Test
    public void surveyOpensTheServersSurveyPage() throws Exception {
        tap(more.findViewById(R.id.v_survey));
        // The page is started only after the tap is processed. peek leaves the intent queued for
        // the get below.
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:8086/wap/nps.html", shadowOf(more).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void recommendedAppsAreSharedAndOpenedAndSharingThisAppOpensItsSharePage() throws Exception {
        ApplicationRecommendActivity apps = open(R.id.v_app, ApplicationRecommendActivity.class);
        // Two apps from the stub. Item 1 is the music app.
        waitFor(() -> apps.datalist.size() == 2);
        assertEquals("咪咕音乐", apps.datalist.get(1).get("appname"));

        ListView list = apps.listview.getRefreshableView();
        // Child positions are offset by the header views, so the app rows are at first and first +
        // 1.
        int first = list.getHeaderViewsCount();
        // Sharing another app shows a dialog instead of starting a page.
        tap(list.getChildAt(first + 1).findViewById(R.id.recommend_app_share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // another app: the share dialog
        // Child 2 equals first + 1 only when there is exactly one header view; the music URL check
        // relies on that.
        tap(list.getChildAt(2));
        assertEquals("http://127.0.0.1:8086/wap/music.html", shadowOf(apps).getNextStartedActivity().getStringExtra("url"));

        // Sharing the first row, this app, starts the share page instead.
        tap(list.getChildAt(first).findViewById(R.id.recommend_app_share));
        AppShareActivity share = Robolectric.buildActivity(AppShareActivity.class, shadowOf(apps).getNextStartedActivity()).setup().get();
        assertEquals("分享应用", text(share, R.id.centerTitle));
        waitFor(() -> "和生活".equals(text(share, R.id.tv_title)));
        tap(share.findViewById(R.id.leftImage));
        // The left title image acts as back and finishes the page.
        assertTrue(share.isFinishing());
    }
}
