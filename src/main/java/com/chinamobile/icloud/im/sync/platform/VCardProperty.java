package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.ArrayList;
import java.util.List;

/**
 * What a sync answer asks of the phone: contacts to add, to change and to delete, and the server
 * ids the uploaded contacts got (kept as the new contacts' map when nothing is added locally).
 */
public class VCardProperty {

    private final List<RawContact> newContacts = new ArrayList<RawContact>();
    private final List<RawContact> updateContacts = new ArrayList<RawContact>();
    private final List<RawContact> deleteContacts = new ArrayList<RawContact>();
    private final List<RawContact> mappedContacts = new ArrayList<RawContact>();
    private String syncToken;
    /**
     * -1 means the answer carried no count.
     */
    private int serverCount = -1;

    /**
     * The getters return the live lists, and the parser fills them in place.
     */
    public List<RawContact> getNewContacts() {
        return newContacts;
    }

    public List<RawContact> getUpdateContacts() {
        return updateContacts;
    }

    public List<RawContact> getDeleteContacts() {
        return deleteContacts;
    }

    /** Uploaded contacts: local id and the server id given to them. */
    public List<RawContact> getMappedContacts() {
        return mappedContacts;
    }

    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }

    /**
     * Only the lists are emptied. The sync token and the server count stay.
     */
    public void clear() {
        newContacts.clear();
        updateContacts.clear();
        deleteContacts.clear();
        mappedContacts.clear();
    }
}
