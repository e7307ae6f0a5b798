package com.chinamobile.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

/** Puts contacts in the fake address book and reads them back. */
public final class Contacts {

    /**
     * Inserts a raw contact, then its name row, then one phone row per number in the given order.
     * Returns the raw contact id. With no phones, only the name row is written.
     */
    public static long add(ContentResolver r, String name, String... phones) {
        long id = ContentUris.parseId(r.insert(RawContacts.CONTENT_URI, new ContentValues()));
        row(r, id, StructuredName.CONTENT_ITEM_TYPE, name);
        for (String p : phones) row(r, id, Phone.CONTENT_ITEM_TYPE, p);
        return id;
    }

    private static void row(ContentResolver r, long id, String mime, String value) {
        ContentValues v = new ContentValues();
        v.put(Data.RAW_CONTACT_ID, id);
        v.put(Data.MIMETYPE, mime);
        v.put(Data.DATA1, value);
        r.insert(Data.CONTENT_URI, v);
    }

    /** "name: value, value" per raw contact, data rows in insertion order. */
    public static List<String> dump(ContentResolver r) {
        List<String> out = new ArrayList<String>();
        // display_name is filled in by the provider when the name row is inserted.
        Cursor c = r.query(RawContacts.CONTENT_URI, new String[] {"_id", "display_name"}, null, null, "_id");
        while (c.moveToNext()) {
            // Every value is appended after a single space, as in "张三: 13800138000 13911112222".
            StringBuilder sb = new StringBuilder(c.getString(1) + ":");
            // Name rows are skipped, so only the other data rows follow the name. Ordering by _id
            // keeps insertion order.
            Cursor d = r.query(Data.CONTENT_URI, new String[] {"data1"}, "raw_contact_id=? AND mimetype<>?",
                    new String[] {c.getString(0), StructuredName.CONTENT_ITEM_TYPE}, "_id");
            while (d.moveToNext()) sb.append(' ').append(d.getString(0));
            d.close();
            out.add(sb.toString());
        }
        c.close();
        return out;
    }
}
