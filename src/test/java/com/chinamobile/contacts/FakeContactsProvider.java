package com.chinamobile.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

/** The phone's contacts for tests: raw_contacts, data and groups in one SQLite database. */
public class FakeContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    /**
     * Registers under ContactsContract.AUTHORITY, so resolver calls on contacts URIs land in this
     * provider.
     */
    public static void install() {
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // The database lives in memory and is gone whenever the provider is created again.
        db = SQLiteDatabase.create(null);
        // raw_contacts gets sync1..sync4. The data table reuses the string through replace,
        // producing data_sync1..data_sync4.
        String sync = ", sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT";
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, deleted INTEGER DEFAULT 0,"
                + " account_type TEXT, account_name TEXT, display_name TEXT, custom_ringtone TEXT, sourceid TEXT,"
                + " version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 1" + sync + ")");
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER,"
                + " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0,"
                + " data_version INTEGER DEFAULT 0" + sync.replace("sync", "data_sync"));
        // data1..data14 are TEXT and data15 is BLOB.
        for (int i = 1; i <= 15; i++) data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        db.execSQL(data.append(")").toString());
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, deleted INTEGER DEFAULT 0,"
                + " account_type TEXT, account_name TEXT, sourceid TEXT, group_visible INTEGER DEFAULT 1)");
        // Reads of data go through this view, so each row also exposes its raw contact's
        // contact_id, account, deleted flag and display_name.
        db.execSQL("CREATE VIEW view_data AS SELECT data.*, r.contact_id, r.account_type, r.account_name,"
                + " r.deleted, r.display_name FROM data JOIN raw_contacts r ON data.raw_contact_id = r._id");
        // Every raw contact is its own contact, since insert sets contact_id to _id. Deleted raw
        // contacts are hidden.
        db.execSQL("CREATE VIEW view_contacts AS SELECT contact_id AS _id, display_name, custom_ringtone"
                + " FROM raw_contacts WHERE deleted = 0");
        return true;
    }

    /**
     * The first path segment picks the table. data reads use view_data and writes use data.
     * contacts always maps to view_contacts. Any other segment, such as raw_contacts or groups, is
     * used as given.
     */
    private static String table(Uri uri, boolean read) {
        String first = uri.getPathSegments().get(0);
        if (first.equals("data")) return read ? "view_data" : "data";
        if (first.equals("contacts")) return "view_contacts";
        return first;
    }

    /**
     * A second path segment is taken as the row id. For example, raw_contacts/5 with "deleted=0"
     * becomes "_id=5 AND (deleted=0)". The parentheses keep an OR in the selection from escaping
     * the id clause.
     */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        String id = "_id=" + ContentUris.parseId(uri);
        return selection == null ? id : id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(table(uri, true), projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri, false);
        // The "_id" null-column hack allows a row to be inserted from empty values, which
        // Contacts.add does for raw contacts.
        long id = db.insert(table, "_id", values);
        if (table.equals("raw_contacts")) {
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] {id});
        } else if (table.equals("data") && StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
            // Every name row copies data1 into display_name, so a later name row for the same raw
            // contact overwrites the earlier one.
            db.execSQL("UPDATE raw_contacts SET display_name = ? WHERE _id = ?",
                    new Object[] {values.getAsString("data1"), values.getAsLong("raw_contact_id")});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri, false), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri, false);
        String where = where(uri, selection);
        // Data rows go first. Their subquery reuses the same where and args to find the raw
        // contacts, which would already be gone after the delete below.
        if (table.equals("raw_contacts")) {
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts" + (where == null ? "" : " WHERE " + where) + ")", args);
        }
        return db.delete(table, where, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
