package com.chinamobile.icloud.im.sync.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A contact as the SDKs move it around: its id, its name and its lists of data rows. */
public class RawContact {

	private long contactId;
	private StructuredNameKind structuredName = new StructuredNameKind();
	private String ringTone;
	private boolean hasPhoto;
	private byte[] photoData;
	private int state = SyncAction.ADD;
	private long serverContactId;
	private int version;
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

	/** SyncAction.ADD, REP, DEL or EQUAL against the last sync. */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getServerContactId() {
		return serverContactId;
	}

	public void setServerContactId(long serverContactId) {
		this.serverContactId = serverContactId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** The local id and the server id, as an acknowledgement lists them. */
	public JSONObject getJsonMapItem() throws JSONException {
		return new JSONObject().put("key", String.valueOf(contactId)).put("value", String.valueOf(serverContactId));
	}

	public String getMApItem() {
		return contactId + ":" + serverContactId + "\n";
	}

	/** The same for the same numbers in any order and spelling of separators. */
	public int getPhoneHashCode() {
		List<String> numbers = new ArrayList<String>();
		for (PhoneKind p : phones) {
			if (p.getNumber() != null) {
				numbers.add(p.getNumber().replaceAll("[\\s\\-]", ""));
			}
		}
		Collections.sort(numbers);
		return numbers.hashCode();
	}

	/** The contact as the sync server stores it. */
	public JSONObject toJSONObject() {
		JSONObject o = new JSONObject();
		try {
			o.put("name", structuredName.getDisplayName());
			o.put("given", structuredName.getGivenName());
			o.put("family", structuredName.getFamilyName());
			o.put("nickname", structuredName.getNickName());
			o.put("phones", toJSONArray(phones));
			o.put("emails", toJSONArray(emails));
			o.put("events", toJSONArray(events));
			o.put("ims", toJSONArray(ims));
			o.put("notes", toJSONArray(notes));
			o.put("organizations", toJSONArray(organizations));
			o.put("relations", toJSONArray(relations));
			o.put("sips", toJSONArray(sipAddress));
			o.put("addresses", toJSONArray(structuredPostals));
			o.put("websites", toJSONArray(websites));
		} catch (JSONException ignored) {
		}
		return o;
	}

	/** A contact read from the server's JSON (see toJSONObject). */
	public static RawContact fromJSONObject(JSONObject o) {
		RawContact c = new RawContact();
		c.structuredName.setDisplayName(o.optString("name", null));
		c.structuredName.setGivenName(o.optString("given", null));
		c.structuredName.setFamilyName(o.optString("family", null));
		c.structuredName.setNickName(o.optString("nickname", null));
		for (JSONObject k : items(o, "phones")) {
			PhoneKind kind = new PhoneKind();
			c.getPhones().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "emails")) {
			EmailKind kind = new EmailKind();
			c.getEmails().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "events")) {
			EventKind kind = new EventKind();
			c.getEvents().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "ims")) {
			ImKind kind = new ImKind();
			c.getIms().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "notes")) {
			NoteKind kind = new NoteKind();
			c.getNotes().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "organizations")) {
			OrganizationKind kind = new OrganizationKind();
			c.getOrganizations().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "relations")) {
			RelationKind kind = new RelationKind();
			c.getRelations().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "sips")) {
			SipAddressKind kind = new SipAddressKind();
			c.getSipAddress().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "addresses")) {
			StructuredPostalKind kind = new StructuredPostalKind();
			c.getStructuredPostals().add(kind);
			fill(kind, k);
		}
		for (JSONObject k : items(o, "websites")) {
			WebsiteKind kind = new WebsiteKind();
			c.getWebsites().add(kind);
			fill(kind, k);
		}
		return c;
	}

	private static JSONArray toJSONArray(List<? extends BaseKind> kinds) throws JSONException {
		JSONArray a = new JSONArray();
		for (BaseKind k : kinds) {
			JSONObject item = new JSONObject().put("v", k instanceof OrganizationKind ? ((OrganizationKind) k).getCompany()
					: k.getValue()).put("t", k.getType()).putOpt("l", k.getLabel());
			if (k instanceof OrganizationKind) {
				item.putOpt("title", ((OrganizationKind) k).getTitle()).putOpt("department",
						((OrganizationKind) k).getDepartment());
			} else if (k instanceof ImKind) {
				item.put("protocol", ((ImKind) k).getProtocol());
			}
			a.put(item);
		}
		return a;
	}

	private static List<JSONObject> items(JSONObject o, String key) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = o.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optJSONObject(i) != null && (!TextUtils.isEmpty(a.optJSONObject(i).optString("v"))
					|| a.optJSONObject(i).has("title") || a.optJSONObject(i).has("department"))) {
				list.add(a.optJSONObject(i));
			}
		}
		return list;
	}

	private static void fill(BaseKind kind, JSONObject k) {
		kind.setValue(k.optString("v", null));
		kind.setType(k.optInt("t"));
		kind.setLabel(k.optString("l", null));
		if (kind instanceof OrganizationKind) {
			((OrganizationKind) kind).setTitle(k.optString("title", null));
			((OrganizationKind) kind).setDepartment(k.optString("department", null));
		} else if (kind instanceof ImKind) {
			((ImKind) kind).setProtocol(k.optInt("protocol"));
		}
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
