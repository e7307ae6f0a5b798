package com.chinamobile.icloud.im.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.chinamobile.contacts.Contacts;
import com.chinamobile.contacts.FakeContactsProvider;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadVCardAndAddContactsTest {

    private Application app;
    private ContentResolver r;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        r = app.getContentResolver();
        FakeContactsProvider.install();
    }

    @Test
    public void importsEveryContactOfAVCard() {
        String v21 = "BEGIN:VCARD\r\nVERSION:2.1\r\nN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E5=BC=A0;=E4=B8=89;;;\r\n"
                + "TEL;CELL:138-0013-8000\r\nEMAIL;WORK:zs@example.com\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:李四\r\nTEL;HOME:02112345678\r\nEND:VCARD\r\n";
        assertEquals(0, ReadVCardAndAddContacts.startImport(app, v21, null, null, true));
        assertEquals(Arrays.asList("张三: 138-0013-8000 zs@example.com", "李四: 02112345678"), Contacts.dump(r));
    }

    @Test
    public void readsAVersion3CardWithoutWritingIt() {
        RawContact c = ReadVCardAndAddContacts.createdVcardStringToContact(app, "BEGIN:VCARD\nVERSION:3.0\n"
                + "N:王;五;;;\nTEL;TYPE=WORK:010-88886666\nORG:中国移动;市场部\nTITLE:经理\nEND:VCARD\n");
        assertEquals("王五", c.getStructuredName().getDisplayName());
        assertEquals("010-88886666", c.getPhones().get(0).getNumber());
        assertEquals(Phone.TYPE_WORK, c.getPhones().get(0).getType());
        assertEquals("中国移动", c.getOrganizations().get(0).getCompany());
        assertEquals("经理", c.getOrganizations().get(0).getTitle());
        assertTrue(Contacts.dump(r).isEmpty());
    }

    @Test
    public void mergesACardIntoAChosenContact_andIgnoresWhatIsNoVCard() {
        RawContact chosen = new RawContact();
        chosen.setContactId(Contacts.add(r, "赵六", "13500000000"));
        chosen.getStructuredName().setDisplayName("赵六");
        PhoneKind phone = new PhoneKind();
        phone.setNumber("13500000000");
        chosen.getPhones().add(phone);
        String card = "BEGIN:VCARD\nVERSION:3.0\nTEL;TYPE=CELL:13900000000\nNOTE:老同学\nEND:VCARD\n";
        assertEquals(0, ReadVCardAndAddContacts.startImport(app, card, null, chosen, false));
        assertEquals(Arrays.asList("赵六: 13500000000 13900000000 老同学"), Contacts.dump(r));

        assertEquals(1, ReadVCardAndAddContacts.startImport(app, "", null, null, true));
        ReadVCardAndAddContacts.startImport(app, "NAME:not a card", null, null, true);
        ReadVCardAndAddContacts.startImport(app, "BEGIN:VCARD\nVERSION:4.0\nFN:x\nEND:VCARD\n", null, null, true);
        assertEquals(1, Contacts.dump(r).size());
    }
}
