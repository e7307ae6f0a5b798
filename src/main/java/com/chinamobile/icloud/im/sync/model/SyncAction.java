package com.chinamobile.icloud.im.sync.model;

/** How a local contact stands against the server copy it was last synced with. */
public class SyncAction {
    /** New on the phone. */
    public static final int ADD = 1;
    /** Changed on the phone. */
    public static final int REP = 2;
    /** Deleted on the phone. */
    public static final int DEL = 3;
    /** Unchanged. */
    public static final int EQUAL = 4;
}
