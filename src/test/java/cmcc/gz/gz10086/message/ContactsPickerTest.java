package cmcc.gz.gz10086.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cmcc.gz.gz10086.start.Screens.tap;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cmcc.gz.gz10086.message.ui.activity.ContactsActivity;
import cmcc.gz.gz10086.message.ui.activity.RecommendDetailActivity;

import com.chinamobile.contacts.FakeContactsProvider;
import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts picker as the app-share screen opens it: picked people receive the recommendation. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPickerTest {

    /** The phone's contacts, also answering the phones view (content://com.android.contacts/data/phones). */
    public static class Phones extends FakeContactsProvider {
        /**
         * Every query is answered from phone-type data rows, whatever the uri. The caller's
         * selection and sort are ignored.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A clone, so the caller's projection array is left unchanged. A null projection
            // throws here.
            String[] cols = projection.clone();
            for (int i = 0; i < cols.length; i++) {
                // photo_id and sort_key are rewritten as SQL expressions: a constant 0, and the
                // display name.
                if (cols[i].equals("photo_id")) cols[i] = "0 AS photo_id";
                if (cols[i].equals("sort_key")) cols[i] = "display_name AS sort_key";
            }
            return super.query(ContactsContract.Data.CONTENT_URI, cols, "mimetype = ?", new String[] {Phone.CONTENT_ITEM_TYPE}, null);
        }
    }

    RecommendTest recommend = new RecommendTest();
    RecommendDetailActivity share;
    ContactsActivity picker;
    ListView list;
    Intent pick;

    /**
     * Inserts a raw contact, then a name row and a phone row that share its raw_contact_id.
     */
    static void contact(String name, String number) {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("account_type", "local");
        v.put("raw_contact_id", ContentUris.parseId(r.insert(ContactsContract.RawContacts.CONTENT_URI, v)));
        // account_type belongs to the raw contact only, so it is kept out of the data rows.
        v.remove("account_type");
        v.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
        v.put("data1", name);
        r.insert(ContactsContract.Data.CONTENT_URI, v);
        // The same values are reused; mimetype and data1 are overwritten and raw_contact_id is
        // kept.
        v.put("mimetype", Phone.CONTENT_ITEM_TYPE);
        v.put("data1", number);
        r.insert(ContactsContract.Data.CONTENT_URI, v);
    }

    @Before
    public void openPicker() throws Exception {
        recommend.fresh();
        // The provider must be registered before contact() inserts into it.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        // The spaced, dashed number is expected back as the digits 13900003333.
        contact("张三", "139 0000-3333");
        contact("李四", "13900004444");
        share = recommend.detail(""); // nobody picked yet: not sent
        tap(share.findViewById(R.id.btn_contact));
        // The picker is started for a result, and this intent is kept so the result can be
        // returned.
        pick = shadowOf(share).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
        RecommendTest.settle();
        list = (ListView) picker.findViewById(R.id.list_view);
    }

    void click(int position) {
        // Converts an adapter position into a child index.
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    @Test
    public void pickedContactReceivesTheRecommendation() throws Exception {
        assertEquals(2, list.getAdapter().getCount());
        click(1);
        assertEquals("张三", ContactsActivity.SELECTED_NAMES.get("13900003333"));
        tap(picker.findViewById(R.id.rightImage));
        assertTrue(picker.isFinishing());
        // The result comes back cancelled with no data. The share still goes to the picked number,
        // so the pick does not travel in the result.
        shadowOf(share).receiveResult(pick, Activity.RESULT_CANCELED, null);
        tap(share.findViewById(R.id.rightImage));
        RecommendTest.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The recorded share's third field is the receiving number.
        assertEquals("13900003333", recommend.account.getProperty("message.share.1").split("\\|")[2]);
    }

    @Test
    public void keywordFiltersAndAnUnknownNumberIsAddedByHand() throws Exception {
        // The latest toast is still the one from the unsent share in openPicker.
        assertEquals("请先选择您要分享的小伙伴", ShadowToast.getTextOfLatestToast());
        // Clearing with an empty keyword asks for one.
        tap(picker.findViewById(R.id.clearBtn));
        assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());
        EditText keyword = (EditText) picker.findViewById(R.id.keyword);
        keyword.setText("李");
        RecommendTest.settle();
        assertEquals(1, list.getAdapter().getCount());
        keyword.setText("");
        // Digits are typed one at a time with an idle after each, so every text change is handled.
        // A full unknown number shows the add button.
        for (char digit : "13700007777".toCharArray()) {
            keyword.append(String.valueOf(digit));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, picker.findViewById(R.id.addBtn).getVisibility());
        tap(picker.findViewById(R.id.addBtn));
        // A number added by hand is its own name.
        assertEquals("13700007777", ContactsActivity.SELECTED_NAMES.get("13700007777"));
        assertEquals("", keyword.getText().toString());
    }
}
