package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.List;

/** A contact as the SDKs move it around: its id, its name and its lists of data rows. */
public class RawContact {

	private long contactId;
	private StructuredNameKind structuredName = new StructuredNameKind();
	private String ringTone;
	private boolean hasPhoto;
	private byte[] photoData;
	private List<PhoneKind> phones = new ArrayList<PhoneKind>();
	private List<EmailKind> emails = new ArrayList<EmailKind>();
	private List<EventKind> events = new ArrayList<EventKind>();
	private List<GroupMembershipKind> groups = new ArrayList<GroupMembershipKind>();
	private List<IdentityKind> identitys = new ArrayList<IdentityKind>();
	private List<ImKind> ims = new ArrayList<ImKind>();
	private List<NoteKind> notes = new ArrayList<NoteKind>();
	private List<OrganizationKind> organizations = new ArrayList<OrganizationKind>();
	private List<RelationKind> relations = new ArrayList<RelationKind>();
	private List<SipAddressKind> sipAddress = new ArrayList<SipAddressKind>();
	private List<StructuredPostalKind> structuredPostals = new ArrayList<StructuredPostalKind>();
	private List<WebsiteKind> websites = new ArrayList<WebsiteKind>();

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public StructuredNameKind getStructuredName() {
		return structuredName;
	}

	public String getRingTone() {
		return ringTone;
	}

	public void setRingTone(String ringTone) {
		this.ringTone = ringTone;
	}

	public boolean isHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public byte[] getPhotoData() {
		return photoData;
	}

	public void setPhotoData(byte[] photoData) {
		this.photoData = photoData;
	}

	/** Every data row but the name and the photo, in one list. */
	public List<BaseKind> getAllKinds() {
		List<BaseKind> all = new ArrayList<BaseKind>();
		all.addAll(phones);
		all.addAll(emails);
		all.addAll(events);
		all.addAll(groups);
		all.addAll(identitys);
		all.addAll(ims);
		all.addAll(notes);
		all.addAll(organizations);
		all.addAll(relations);
		all.addAll(sipAddress);
		all.addAll(structuredPostals);
		all.addAll(websites);
		return all;
	}

	public List<PhoneKind> getPhones() {
		return phones;
	}

	public void setPhones(List<PhoneKind> phones) {
		this.phones = phones;
	}

	public List<EmailKind> getEmails() {
		return emails;
	}

	public void setEmails(List<EmailKind> emails) {
		this.emails = emails;
	}

	public List<EventKind> getEvents() {
		return events;
	}

	public void setEvents(List<EventKind> events) {
		this.events = events;
	}

	public List<GroupMembershipKind> getGroups() {
		return groups;
	}

	public void setGroups(List<GroupMembershipKind> groups) {
		this.groups = groups;
	}

	public List<IdentityKind> getIdentitys() {
		return identitys;
	}

	public void setIdentitys(List<IdentityKind> identitys) {
		this.identitys = identitys;
	}

	public List<ImKind> getIms() {
		return ims;
	}

	public void setIms(List<ImKind> ims) {
		this.ims = ims;
	}

	public List<NoteKind> getNotes() {
		return notes;
	}

	public void setNotes(List<NoteKind> notes) {
		this.notes = notes;
	}

	public List<OrganizationKind> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(List<OrganizationKind> organizations) {
		this.organizations = organizations;
	}

	public List<RelationKind> getRelations() {
		return relations;
	}

	public void setRelations(List<RelationKind> relations) {
		this.relations = relations;
	}

	public List<SipAddressKind> getSipAddress() {
		return sipAddress;
	}

	public void setSipAddress(List<SipAddressKind> sipAddress) {
		this.sipAddress = sipAddress;
	}

	public List<StructuredPostalKind> getStructuredPostals() {
		return structuredPostals;
	}

	public void setStructuredPostals(List<StructuredPostalKind> structuredPostals) {
		this.structuredPostals = structuredPostals;
	}

	public List<WebsiteKind> getWebsites() {
		return websites;
	}

	public void setWebsites(List<WebsiteKind> websites) {
		this.websites = websites;
	}
}
