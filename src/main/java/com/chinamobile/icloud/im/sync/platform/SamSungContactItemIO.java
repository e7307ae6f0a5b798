/*
 * Reads one raw contact's rows from the Android contacts Data table into a RawContact model and
 * writes that model back through a ContactOperations builder, with extra handling for lunar
 * birthdays. readContactsData queries the contact's Data rows and hands each row to
 * loadContactItem, which dispatches on the MIME type and appends a model object to the matching
 * list or field of the RawContact. Event rows and note rows share state through the contact's note
 * list and its date type (1 lunar, 0 solar). An event whose DATA15 is 1 adds a note prefixed with
 * the lunar birthday marker and sets date type 1. Other events set date type 0 and drop marker
 * notes that end in a valid date, and writeContactsData repeats that removal before notes are
 * written when the date type is 0.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 
 * @description : 三星手机读取联系人部分数据
 */
public class SamSungContactItemIO extends AbsContactItemIO {

    /**
     * Single shared instance created at class load and handed out by getInstance; the private
     * constructor keeps callers from creating other instances.
     */
    private static final SamSungContactItemIO singleton = new SamSungContactItemIO();

    private SamSungContactItemIO() {
    }

    /**
     * Removes a marker note when it equals the most recent marker note seen before it. Notes
     * without the marker carry the last seen marker note forward as the comparison value. For
     * example, with notes ["[农历生日]2000-01-01", "x", "[农历生日]2000-01-01"], lastPerson keeps the
     * first note across "x", so the note at index 2 is removed.
     */
    private void delRepeat(RawContact rawContact) {
        String lastPerson = "";
        List<NoteKind> notes = rawContact.getNotes();
        for (int j = 0; j < notes.size(); j++) {
            NoteKind note = notes.get(j);
            String content;
            String onceNote = note.getNote();
            // Only notes carrying the lunar birthday marker update the comparison value or can be
            // removed.
            if (!TextUtils.isEmpty(onceNote) && onceNote.contains("[农历生日]")) {
                if (!TextUtils.isEmpty(lastPerson) && lastPerson.equals(onceNote)) {
                    notes.remove(j);
                }
                content = onceNote;
            } else {
                content = lastPerson;
            }
            lastPerson = content;
        }
    }

    public static SamSungContactItemIO getInstance() {
        return singleton;
    }

    /**
     * Reports whether the note list already holds a marker note followed by a valid date.
     * Splitting on ']' must give exactly two parts, so "[农历生日]2000-01-01" splits into "[农历生日" and
     * "2000-01-01" and counts. A bare marker splits into one part, because trailing empty strings
     * are dropped, and does not count.
     */
    private boolean isContainLunar(RawContact rawContact) {
        boolean bFlag = false;
        List<NoteKind> notes = rawContact.getNotes();
        for (int j = 0; j < notes.size(); j++) {
            NoteKind note = notes.get(j);
            String onceNote = note.getNote();
            if (!TextUtils.isEmpty(onceNote) && onceNote.contains("[农历生日]")) {
                String[] parts = onceNote.split("]");
                if (parts.length == 2 && isValidDate(parts[1])) {
                    bFlag = true;
                    break;
                }
            }
        }
        return bFlag;
    }

    /**
     * Accepts strings of 8 to 10 characters that a non-lenient yyyy-MM-dd parser can read. Null,
     * empty or out-of-range lengths return false without parsing. Non-lenient mode rejects
     * out-of-range fields, so "2001-02-30" fails, while "2001-2-3" (8 characters) parses and
     * passes.
     */
    public boolean isValidDate(String str) {
        boolean convertSuccess = false;
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            if (length <= 10 && length >= 8) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    format.setLenient(false);
                    format.parse(str);
                    convertSuccess = true;
                } catch (ParseException e) {
                    convertSuccess = false;
                }
            }
        }
        return convertSuccess;
    }

    /**
     * Converts the Data row the cursor currently points at; the caller positions the cursor and
     * keeps ownership of it. The DATA1, DATA2, DATA14 and DATA15 indexes are looked up for every
     * row because several branches share them, while columns used by only one MIME type are looked
     * up inside that branch. Rows whose MIME type matches no branch add nothing.
     */
    @Override
    public void loadContactItem(ContentResolver resolver, Cursor mCursor, RawContact rawContact) {
        int mimeTypeColumnIndex = mCursor.getColumnIndex(Data.MIMETYPE);
        int dataColumnIndex = mCursor.getColumnIndex(Data.DATA1);
        int data2ColumnIndex = mCursor.getColumnIndex(Data.DATA2);
        int data14ColumnIndex = mCursor.getColumnIndex(Data.DATA14);
        int data15ColumnIndex = mCursor.getColumnIndex(Data.DATA15);
        String mimeType = mCursor.getString(mimeTypeColumnIndex);

        if (mimeType.equals(Email.CONTENT_ITEM_TYPE)) {
            int eType = mCursor.getInt(data2ColumnIndex);
            String address = mCursor.getString(dataColumnIndex);
            EmailKind email = new EmailKind();
            email.setAddress(address);
            email.setType(eType);
            rawContact.getEmails().add(email);

        } else if (mimeType.equals(Note.CONTENT_ITEM_TYPE)) {
            NoteKind nk = new NoteKind();
            String tmpNote = mCursor.getString(dataColumnIndex);
            // A note row is added only while no dated marker note exists yet. Once an event row
            // has added its lunar note, later note rows read for this contact are not stored.
            if (!isContainLunar(rawContact)) {
                nk.setNote(tmpNote);
                rawContact.getNotes().add(nk);
                // After appending, repeats of the previous marker note are pruned. When an earlier
                // event set date type 0 (solar), dated marker notes are removed as well; date type
                // 1 leaves the list as it is.
                delRepeat(rawContact);
                if (rawContact.getDateType() == 0) {

                    removeLunarNotes(rawContact);

                } else if (rawContact.getDateType() == 1) {

                }
            }

        } else if (mimeType.equals(Event.CONTENT_ITEM_TYPE)) {

            EventKind event = new EventKind();
            int eventType = mCursor.getInt(data2ColumnIndex);

            // 判断当Data15为1时，使用data14记录
            String eventTime = null;
            // A lunar event takes DATA14 first and falls back to DATA1. Any other event takes
            // DATA1 first and falls back to DATA14.
            int isLunarYear = mCursor.getInt(data15ColumnIndex);
            if (isLunarYear == 1) {
                eventTime = mCursor.getString(data14ColumnIndex);
                if (TextUtils.isEmpty(eventTime)) {
                    eventTime = mCursor.getString(dataColumnIndex);
                }
            } else {
                eventTime = mCursor.getString(dataColumnIndex);
                if (TextUtils.isEmpty(eventTime)) {
                    eventTime = mCursor.getString(data14ColumnIndex);
                }
            }
            // An event with neither column set adds nothing and returns early, leaving the notes
            // and the date type unchanged.
            if (TextUtils.isEmpty(eventTime)) {
                return;
            }

            // Dotted dates with exactly three parts become dashed, for example "1990.05.17"
            // becomes "1990-05-17". Other dotted forms are stored as read.
            if (eventTime.contains(".")) {
                String tmpArr[] = eventTime.split("\\.");
                if (tmpArr.length == 3) {
                    eventTime = tmpArr[0] + "-" + tmpArr[1] + "-" + tmpArr[2];
                }
            }
            event.setStartDate(eventTime);
            event.setType(eventType);

            rawContact.getEvents().add(event);

            // The lunar note is built from DATA1 rather than from the chosen eventTime, so it
            // holds DATA1 even when the event date came from DATA14. removeOtherNotes then drops
            // older dated marker notes that differ from this one.
            if (mCursor.getInt(data15ColumnIndex) == 1) {

                String lunarNote = "[农历生日]" + mCursor.getString(dataColumnIndex);
                NoteKind noteKind = new NoteKind();
                noteKind.setNote(lunarNote);
                rawContact.getNotes().add(noteKind);
                rawContact.setDateType(1); // 1表示农历 0表示公历
                removeOtherNotes(rawContact, lunarNote);
            } else {
                // Solar events set date type 0 and drop the dated marker notes collected so far.
                rawContact.setDateType(0); // 1表示农历 0表示公历
                removeLunarNotes(rawContact);
            }
        } else if (mimeType.equals(GroupMembership.CONTENT_ITEM_TYPE)) {

            GroupMembershipKind groupMem = new GroupMembershipKind();
            // DATA1 holds the group row id. Memberships whose id resolves through ContactAccessor
            // to a null or empty name are skipped, so only named groups are kept.
            int groupId = mCursor.getInt(dataColumnIndex);
            groupMem.setGroupId(groupId);
            String groupName = ContactAccessor.getInstance().getGroupName(resolver, groupMem.getGroupId());
            if (groupName == null || groupName.equals("")) {
                return;
            }
            groupMem.setGroupSource(groupName);
            rawContact.getGroups().add(groupMem);

        } else if (mimeType.equals(Identity.CONTENT_ITEM_TYPE)) {

            IdentityKind identity = new IdentityKind();

            String ident = mCursor.getString(dataColumnIndex);
            String namespace = mCursor.getString(mCursor.getColumnIndex(Identity.NAMESPACE));
            identity.setIdentity(ident);
            identity.setNamespace(namespace);
            rawContact.getIdentitys().add(identity);

        } else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) {

            ImKind im = new ImKind();
            int imID = mCursor.getInt(data2ColumnIndex);
            String value = mCursor.getString(dataColumnIndex);
            // DATA5 of an Im row is its protocol column.
            int protocal = mCursor.getInt(mCursor.getColumnIndex(Data.DATA5));
            im.setValue(value);
            im.setType(imID);
            im.setProtocol(protocal);
            rawContact.getIms().add(im);

        } else if (mimeType.equals(Nickname.CONTENT_ITEM_TYPE)) {

            int nickID = mCursor.getInt(data2ColumnIndex);
            String nickStr = mCursor.getString(dataColumnIndex);
            // The nickname is stored on the single structured name rather than in a list, so a
            // later nickname row replaces an earlier one.
            rawContact.getStructuredName().setNickName(nickStr);
        } else if (mimeType.equals(Organization.CONTENT_ITEM_TYPE)) {

            OrganizationKind organ = new OrganizationKind();
            int organTypeID = mCursor.getInt(data2ColumnIndex);
            organ.setCompany(mCursor.getString(dataColumnIndex));
            organ.setType(organTypeID);
            // DATA4 to DATA9 follow the Organization column layout: title, department, job
            // description, symbol, phonetic name and office location.
            organ.setTitle(mCursor.getString(mCursor.getColumnIndex(Data.DATA4)));
            organ.setDepartment(mCursor.getString(mCursor.getColumnIndex(Data.DATA5)));
            organ.setJobDescription(mCursor.getString(mCursor.getColumnIndex(Data.DATA6)));
            organ.setSymbol(mCursor.getString(mCursor.getColumnIndex(Data.DATA7)));
            organ.setPhoneticName(mCursor.getString(mCursor.getColumnIndex(Data.DATA8)));
            organ.setOfficeLocation(mCursor.getString(mCursor.getColumnIndex(Data.DATA9)));
            rawContact.getOrganizations().add(organ);

        } else if (mimeType.equals(Phone.CONTENT_ITEM_TYPE)) {

            PhoneKind phone = new PhoneKind();
            int phoneTypeID = mCursor.getInt(data2ColumnIndex);
            String number = mCursor.getString(dataColumnIndex);
            phone.setNumber(number);
            phone.setType(phoneTypeID);
            // The raw "data10" column equal to 1 marks the phone as major; any other value gives
            // false.
            phone.setMajor(mCursor.getInt(mCursor.getColumnIndex("data10")) == 1 ? true : false);
            rawContact.getPhones().add(phone);

        } else if (mimeType.equals(Photo.CONTENT_ITEM_TYPE)) {

            // photos are not read here

        } else if (mimeType.equals(Relation.CONTENT_ITEM_TYPE)) {

            RelationKind relation = new RelationKind();
            int typeID = mCursor.getInt(data2ColumnIndex);
            relation.setName(mCursor.getString(dataColumnIndex));
            relation.setType(typeID);
            rawContact.getRelations().add(relation);

        } else if (mimeType.equals(SipAddress.CONTENT_ITEM_TYPE)) {

            SipAddressKind sipaddr = new SipAddressKind();
            int typeID = mCursor.getInt(data2ColumnIndex);
            sipaddr.setAddress(mCursor.getString(dataColumnIndex));
            sipaddr.setType(typeID);
            rawContact.getSipAddress().add(sipaddr);

        } else if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {

            // For structured names DATA1 is the display name, DATA2 the given name and DATA3 the
            // family name. The remaining columns follow the StructuredName layout.
            String displayName = mCursor.getString(dataColumnIndex);
            rawContact.getStructuredName().setDisplayName(displayName);

            rawContact.getStructuredName().setGivenName(mCursor.getString(data2ColumnIndex));
            rawContact.getStructuredName().setFamilyName(mCursor.getString(mCursor.getColumnIndex(Data.DATA3)));
            rawContact.getStructuredName().setPrefix(mCursor.getString(mCursor.getColumnIndex(Data.DATA4)));
            rawContact.getStructuredName().setMiddleName(mCursor.getString(mCursor.getColumnIndex(Data.DATA5)));
            rawContact.getStructuredName().setSuffix(mCursor.getString(mCursor.getColumnIndex(Data.DATA6)));
            rawContact.getStructuredName().setPhoneticGivenName(mCursor.getString(mCursor.getColumnIndex(Data.DATA7)));
            rawContact.getStructuredName().setPhoneticMiddleName(mCursor.getString(mCursor.getColumnIndex(Data.DATA8)));
            rawContact.getStructuredName().setPhoneticFamilyName(mCursor.getString(mCursor.getColumnIndex(Data.DATA9)));

        } else if (mimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {

            StructuredPostalKind strucPost = new StructuredPostalKind();
            int strucPostID = mCursor.getInt(data2ColumnIndex);
            // DATA1 is the formatted address, and DATA4 to DATA10 hold its street-to-country
            // parts.
            strucPost.setFormatted_address(mCursor.getString(dataColumnIndex));
            strucPost.setType(strucPostID);
            strucPost.setStreet(mCursor.getString(mCursor.getColumnIndex(Data.DATA4)));
            strucPost.setPobox(mCursor.getString(mCursor.getColumnIndex(Data.DATA5)));
            strucPost.setNeighborhood(mCursor.getString(mCursor.getColumnIndex(Data.DATA6)));
            strucPost.setCity(mCursor.getString(mCursor.getColumnIndex(Data.DATA7)));
            strucPost.setRegion(mCursor.getString(mCursor.getColumnIndex(Data.DATA8)));
            strucPost.setPostcode(mCursor.getString(mCursor.getColumnIndex(Data.DATA9)));
            strucPost.setCountry(mCursor.getString(mCursor.getColumnIndex(Data.DATA10)));
            rawContact.getStructuredPostals().add(strucPost);

        } else if (mimeType.equals(Website.CONTENT_ITEM_TYPE)) {

            WebsiteKind web = new WebsiteKind();
            int webTypeID = mCursor.getInt(data2ColumnIndex);
            web.setUrl(mCursor.getString(dataColumnIndex));
            web.setType(webTypeID);
            rawContact.getWebsites().add(web);

        } else if (mimeType.equals("vnd.android.cursor.item/comingcall.style")) {
            ComingCallShowKind ccs = new ComingCallShowKind();
            ccs.setValue(mCursor.getString(dataColumnIndex));
            rawContact.getComingCallShow().add(ccs);
        }
    }

    /**
     * Re-reads only the Event rows of the contact, using getContactId as RAW_CONTACT_ID, and
     * appends them to its event list without touching notes or the date type. Unlike
     * loadContactItem it always prefers DATA14 over DATA1, whatever DATA15 holds. It returns at
     * the first event row that has no date in either column, so rows after it are not read.
     */
    public void queryBirsday(ContentResolver resolver, RawContact rawContact) {
        Cursor mCursor = resolver.query(
            Data.CONTENT_URI,
            null,
            RawContacts.Data.RAW_CONTACT_ID + "=?",
            new String[] {
                String.valueOf(rawContact.getContactId()) },
            null);
        if (null != mCursor) {
            if (mCursor.moveToFirst()) {
                do {
                    int TypeColumn = mCursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
                    int DataColumn1 = mCursor.getColumnIndex(ContactsContract.Data.DATA1);
                    int DateTypeColumn = mCursor.getColumnIndex(ContactsContract.Data.DATA2);
                    int ContactIdColumn = mCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
                    int DataColumn14 = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA14);
                    int DateColumn15 = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA15);
                    int DateColumn3 = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA3);
                    String type = mCursor.getString(TypeColumn);
                    if (type.equals(Event.CONTENT_ITEM_TYPE)) {
                        EventKind event = new EventKind();
                        int eventType = mCursor.getInt(DateTypeColumn);
                        String eventTime = null;
                        // 只读data14;data1
                        eventTime = mCursor.getString(DataColumn14);
                        if (TextUtils.isEmpty(eventTime)) {
                            eventTime = mCursor.getString(DataColumn1);
                        }
                        if (TextUtils.isEmpty(eventTime)) {
                            return;
                        }
                        // Same dotted-to-dashed rewrite as in loadContactItem, so "1990.05.17" is
                        // stored as "1990-05-17".
                        if (eventTime.contains(".")) {
                            String tmpArr[] = eventTime.split("\\.");
                            if (tmpArr.length == 3) {
                                eventTime = tmpArr[0] + "-" + tmpArr[1] + "-" + tmpArr[2];
                            }
                        }
                        event.setStartDate(eventTime);
                        event.setType(eventType);

                        rawContact.getEvents().add(event);
                    }

                } while (mCursor.moveToNext());
            }
        }
        // Closing after the loop releases the cursor even when the query matched no rows.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    /**
     * Loads every Data row of the contact through loadContactItem, in the order the cursor returns
     * them, binding getContactId as RAW_CONTACT_ID. The order matters because note handling
     * depends on the date type set by event rows read earlier and on the marker notes already
     * present. Nothing is added when the query returns null or no rows.
     */
    @Override
    public void readContactsData(ContentResolver resolver, RawContact rawContact) {

        Cursor mCursor = resolver.query(
            Data.CONTENT_URI,
            null,
            RawContacts.Data.RAW_CONTACT_ID + "=?",
            new String[] {
                String.valueOf(rawContact.getContactId()) },
            null);
        if (null != mCursor) {
            if (mCursor.moveToFirst()) {
                do {

                    loadContactItem(resolver, mCursor, rawContact);

                } while (mCursor.moveToNext());
            }
        }

        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

    }

    /**
     * 清空手机中旧格式[农历生日]
     * 
     * @param rawContact
     */
    public void removeLunarNotes(RawContact rawContact) {
        // Removes notes holding the marker followed by exactly one valid date. Marker notes with
        // other text after the bracket are kept: "[农历生日]abc" survives because "abc" fails
        // isValidDate.
        List<NoteKind> notes = rawContact.getNotes();
        for (int j = 0; j < notes.size(); j++) {
            NoteKind note = notes.get(j);
            String onceNote = note.getNote();
            if (!TextUtils.isEmpty(onceNote)) {
                if (onceNote.contains("[农历生日]")) {
                    String[] parts = onceNote.split("]");
                    if (parts.length == 2 && isValidDate(parts[1])) {
                        notes.remove(j);
                    }
                }
            }
        }
    }

    /**
     * 清空手机中多个[农历生日]格式的数据
     * 
     * @param rawContact
     * @param onceNote
     */
    public void removeOtherNotes(RawContact rawContact, String onceNote) {
        // Removes other dated marker notes so that onceNote remains, and does so only when
        // onceNote itself holds the marker. Notes equal to onceNote under TextUtils.equals are
        // left in place, so exact copies of it are kept.
        List<NoteKind> notes = rawContact.getNotes();
        for (int j = 0; j < notes.size(); j++) {
            NoteKind note = notes.get(j);
            String noteStr = note.getNote();
            if (!TextUtils.isEmpty(noteStr) && !TextUtils.isEmpty(onceNote)
                && !TextUtils.equals(onceNote, noteStr)) {
                if (noteStr.contains("[农历生日]") && onceNote.contains("[农历生日]")) {
                    String[] parts = noteStr.split("]");
                    if (parts.length == 2 && isValidDate(parts[1])) {
                        notes.remove(j);
                    }
                }

            }
        }
    }

    /**
     * Chains every field group into the operations builder. Events go through addEventForSamSung,
     * which receives the whole contact and opType. Notes are added last: for date type 0, dated
     * marker notes are removed through removeLunarNotes before the notes are passed; any other
     * date type passes the notes as stored.
     */
    @Override
    public void writeContactsData(ContactOperations operations, RawContact rawContact, int opType) {
        operations
            .addName(rawContact.getStructuredName())
            .addEmail(rawContact.getEmails())
            .addEventForSamSung(rawContact, opType)
            .addGroupMembership(rawContact.getGroups())
            .addIdentity(rawContact.getIdentitys())
            .addIm(rawContact.getIms())
            .addOrganization(rawContact.getOrganizations())
            .addRelation(rawContact.getRelations())
            .addSipAddress(rawContact.getSipAddress())
            .addStructuredPostal(rawContact.getStructuredPostals())
            .addPhone(rawContact.getPhones())
            .addWebsite(rawContact.getWebsites())
            .addAvatar(rawContact.getAvatarUrl())
            .addComingCallShow(rawContact.getComingCallShow());

        if (rawContact.getDateType() == 0) { // 表示表示公历，这里要把农历的note去掉
            removeLunarNotes(rawContact);
            operations.addNote(rawContact.getNotes());
        } else {
            operations.addNote(rawContact.getNotes());
        }
    }
}
