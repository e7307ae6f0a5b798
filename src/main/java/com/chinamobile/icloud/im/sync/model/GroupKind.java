package com.chinamobile.icloud.im.sync.model;

/** A contact group of the phone and how many contacts are in it. */
public class GroupKind {

    private long groupId;
    private String title;
    /**
     * This holds only the number that was set. Nothing here keeps it in step with the group's
     * memberships.
     */
    private int count;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
