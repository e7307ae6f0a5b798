package com.chinamobile.icloud.im.sync.provider;

import android.net.Uri;

/** Which server contact each local raw contact was last synced with, per user. */
public final class SyncStateContract {

    public static final String AUTHORITY = "com.chinamobile.icloud.im.sync.provider";

    public static final class SyncState {
        public static final String TABLE = "sync_state";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
        /**
         * Rows of several users share one table; this column tells them apart.
         */
        public static final String USER_ID = "userid";
        public static final String RAW_CONTACT_ID = "raw_contact_id";
        /**
         * The server contact the raw contact was last synced with.
         */
        public static final String SERVER_ID = "server_id";
        /** The raw contact's version when it was synced: another version means a local change. */
        public static final String VERSION = "version";
    }
}
