package com.chinamobile.icloud.im.sync.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;

/** A group the contact is in: the group's row id and its title (the group source). */
public class GroupMembershipKind extends BaseKind {

	private long groupId;

	public String getMimeType() {
		return GroupMembership.CONTENT_ITEM_TYPE;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupSource() {
		return getValue();
	}

	public void setGroupSource(String title) {
		setValue(title);
	}

	@Override
	public ContentValues toContentValues() {
		// The values are built from scratch because GROUP_ROW_ID is the DATA1 column: the base
		// would put the title and a type there. The title is kept only for matching and is never
		// stored.
		ContentValues values = new ContentValues();
		values.put(GroupMembership.MIMETYPE, getMimeType());
		values.put(GroupMembership.GROUP_ROW_ID, groupId);
		return values;
	}
}
