package com.chinamobile.icloud.im.sync.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.chinamobile.icloud.im.sync.provider.SyncStateContract.SyncState;

/** Keeps the sync map of SyncStateContract in the app's own database. */
public class SyncStateProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Database version 1. onUpgrade does nothing, so raising the version leaves the existing
        // table as it is.
        helper = new SQLiteOpenHelper(getContext(), "contact_sync_state.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // No column is unique, so the same user and raw contact pair can be inserted more
                // than once.
                db.execSQL("CREATE TABLE " + SyncState.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + SyncState.USER_ID + " TEXT, " + SyncState.RAW_CONTACT_ID + " INTEGER, " + SyncState.SERVER_ID
                        + " INTEGER, " + SyncState.VERSION + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is not examined: every uri reads the one table.
        return helper.getReadableDatabase().query(SyncState.TABLE, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert gives a uri ending in
        // -1.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(SyncState.TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update(SyncState.TABLE, values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete(SyncState.TABLE, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
