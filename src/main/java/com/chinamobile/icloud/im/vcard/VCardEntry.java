package com.chinamobile.icloud.im.vcard;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One contact read from a vCard: its data by kind, as the import's map lists them. */
public class VCardEntry {

	/**
	 * Of the data classes, only OrganizationData reports a label.
	 */
	public enum EntryLabel {
		NAME, NICKNAME, PHONE, EMAIL, POSTAL_ADDRESS, ORGANIZATION, IM, WEBSITE, SIP, NOTE, BIRTHDAY
	}

	public static class NameData {
		String family, given, middle, prefix, suffix, formatted;

		public String getFamily() { return family; }
		public String getGiven() { return given; }
		public String getMiddle() { return middle; }
		public String getPrefix() { return prefix; }
		public String getSuffix() { return suffix; }
		public String getFormatted() { return formatted; }
	}

	public static class NicknameData {
		final String nickname;
		NicknameData(String nickname) { this.nickname = nickname; }
		public String getNickname() { return nickname; }
	}

	public static class PhoneData {
		final String number;
		final int type;
		PhoneData(String number, int type) { this.number = number; this.type = type; }
		public String getNumber() { return number; }
		public int getType() { return type; }
	}

	public static class EmailData {
		final String address;
		final int type;
		EmailData(String address, int type) { this.address = address; this.type = type; }
		public String getAddress() { return address; }
		public int getType() { return type; }
	}

	public static class PostalData {
		String pobox, street, city, region, postalCode, country, label;
		int type;

		public String getPobox() { return pobox; }
		public String getStreet() { return street; }
		public String getCity() { return city; }
		public String getRegion() { return region; }
		public String getPostalCode() { return postalCode; }
		public String getCountry() { return country; }
		public String getLabel() { return label; }
		public int getType() { return type; }
	}

	public static class OrganizationData {
		String organizationName, departmentName, title, phoneticName;
		/**
		 * Organizations are always work type; nothing read from the vCard changes it.
		 */
		int type = Organization.TYPE_WORK;

		public String getOrganizationName() { return organizationName; }
		public String getDepartmentName() { return departmentName; }
		public String getTitle() { return title; }
		public String getPhoneticName() { return phoneticName; }
		public int getType() { return type; }
		public EntryLabel getEntryLabel() { return EntryLabel.ORGANIZATION; }
	}

	public static class ImData {
		final String address;
		final int protocol, type;
		ImData(String address, int protocol, int type) { this.address = address; this.protocol = protocol; this.type = type; }
		public String getAddress() { return address; }
		public int getProtocol() { return protocol; }
		public int getType() { return type; }
	}

	public static class WebsiteData {
		final String website;
		WebsiteData(String website) { this.website = website; }
		public String getWebsite() { return website; }
	}

	public static class SipData {
		final String address;
		final int type;
		SipData(String address, int type) { this.address = address; this.type = type; }
		public String getAddress() { return address; }
		public int getType() { return type; }
	}

	public static class NoteData {
		final String note;
		NoteData(String note) { this.note = note; }
		public String getNote() { return note; }
	}

	public static class BirthdayData {
		final String birthday;
		BirthdayData(String birthday) { this.birthday = birthday; }
		public String getBirthday() { return birthday; }
		/**
		 * Always TYPE_BIRTHDAY, since BDAY is the only event read.
		 */
		public int getType() { return Event.TYPE_BIRTHDAY; }
	}

	/**
	 * Property names paired with the protocol number ImKind gets. A property name that isn't
	 * listed is dropped.
	 */
	private static final String[][] IM_PROTOCOLS = { { "X-AIM", "0" }, { "X-MSN", "1" }, { "X-YAHOO", "2" },
			{ "X-SKYPE-USERNAME", "3" }, { "X-QQ", "4" }, { "X-GOOGLE-TALK", "5" }, { "X-ICQ", "6" }, { "X-JABBER", "7" } };

	/**
	 * LinkedHashMap keeps the order in which kinds first appeared, so getMap lists them in vCard
	 * order.
	 */
	private final Map<String, List<Object>> data = new LinkedHashMap<String, List<Object>>();

	private void add(String key, Object item) {
		if (!data.containsKey(key)) {
			data.put(key, new ArrayList<Object>());
		}
		data.get(key).add(item);
	}

	/** The data lists by key: names, nicknames, phones, emails, postals, organizations, ims, websites, sips, notes, birthday. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String, List<?>> getMap() {
		// Returns the live map, not a copy.
		return (Map) data;
	}

	void addProperty(VCardParser.Property p) {
		Set<String> types = p.getTypes();
		// The value is the ';' parts joined by single spaces and trimmed. For example, "a;;b"
		// gives "a b".
		String value = p.getValue().trim();
		// N and FN are handled before the empty-value check, so an empty name line still creates
		// the name record.
		if (p.name.equals("N")) {
			NameData n = nameData();
			// N parts are family;given;middle;prefix;suffix, and empty parts become null.
			n.family = p.part(0);
			n.given = p.part(1);
			n.middle = p.part(2);
			n.prefix = p.part(3);
			n.suffix = p.part(4);
		} else if (p.name.equals("FN") || p.name.equals("NAME")) {
			nameData().formatted = value;
		} else if (value.isEmpty()) {
			return;
		} else if (p.name.equals("NICKNAME")) {
			add("nicknames", new NicknameData(value));
		} else if (p.name.equals("TEL")) {
			// FAX is checked first (HOME makes it a home fax, otherwise a work fax), then CELL,
			// WORK, HOME and PAGER. For example, TYPE=WORK,CELL gives mobile and a bare FAX gives
			// work fax.
			int type = types.contains("FAX") ? (types.contains("HOME") ? Phone.TYPE_FAX_HOME : Phone.TYPE_FAX_WORK)
					: types.contains("CELL") ? Phone.TYPE_MOBILE : types.contains("WORK") ? Phone.TYPE_WORK
					: types.contains("HOME") ? Phone.TYPE_HOME : types.contains("PAGER") ? Phone.TYPE_PAGER
					: Phone.TYPE_OTHER;
			add("phones", new PhoneData(value, type));
		} else if (p.name.equals("EMAIL")) {
			// WORK wins over HOME, and HOME over CELL.
			add("emails", new EmailData(value, types.contains("WORK") ? Email.TYPE_WORK : types.contains("HOME")
					? Email.TYPE_HOME : types.contains("CELL") ? Email.TYPE_MOBILE : Email.TYPE_OTHER));
		} else if (p.name.equals("ADR")) {
			PostalData a = new PostalData();
			a.pobox = p.part(0);
			// ADR parts are pobox;extended;street;city;region;code;country. The extended part and
			// the street are joined with a space, so "Flat 2" and "Main St" give "Flat 2 Main St".
			a.street = join(p.part(1), p.part(2));
			a.city = p.part(3);
			a.region = p.part(4);
			a.postalCode = p.part(5);
			a.country = p.part(6);
			// LABEL stays in the map only; toRawContact does not copy it.
			a.label = p.getParam("LABEL");
			a.type = types.contains("WORK") ? StructuredPostal.TYPE_WORK : types.contains("HOME")
					? StructuredPostal.TYPE_HOME : StructuredPostal.TYPE_OTHER;
			add("postals", a);
		} else if (p.name.equals("ORG")) {
			// ORG, TITLE and X-PHONETIC-ORG all fill the one organization record, so a second ORG
			// line overwrites the first.
			organization().organizationName = p.part(0);
			organization().departmentName = p.part(1);
		} else if (p.name.equals("TITLE")) {
			organization().title = value;
		} else if (p.name.equals("X-PHONETIC-ORG")) {
			organization().phoneticName = value;
		} else if (p.name.equals("URL")) {
			add("websites", new WebsiteData(value));
		} else if (p.name.equals("NOTE")) {
			add("notes", new NoteData(value));
		} else if (p.name.equals("BDAY")) {
			// Each BDAY line is kept, and toRawContact makes one event per line.
			add("birthday", new BirthdayData(value));
		} else if (p.name.equals("X-SIP") || (p.name.equals("IMPP") && value.startsWith("sip:"))) {
			// The "sip:" prefix is stripped, so "sip:1001" gives "1001".
			add("sips", new SipData(value.startsWith("sip:") ? value.substring(4) : value, SipAddress.TYPE_OTHER));
		} else {
			// A name matched neither above nor in IM_PROTOCOLS adds nothing.
			for (String[] im : IM_PROTOCOLS) {
				if (p.name.equals(im[0])) {
					add("ims", new ImData(value, Integer.parseInt(im[1]), types.contains("WORK") ? Im.TYPE_WORK
							: types.contains("HOME") ? Im.TYPE_HOME : Im.TYPE_OTHER));
				}
			}
		}
	}

	/**
	 * One name record per entry; N and FN lines both fill it.
	 */
	private NameData nameData() {
		if (!data.containsKey("names")) {
			add("names", new NameData());
		}
		return (NameData) data.get("names").get(0);
	}

	private OrganizationData organization() {
		if (!data.containsKey("organizations")) {
			add("organizations", new OrganizationData());
		}
		return (OrganizationData) data.get("organizations").get(0);
	}

	private static String join(String a, String b) {
		// Null parts are skipped, so join(null, b) is b.
		return a == null ? b : b == null ? a : a + " " + b;
	}

	/** The contact to write: formatted name (else family and given joined), numbers and the rest. */
	public RawContact toRawContact() {
		RawContact c = new RawContact();
		// The list holds at most one name record.
		for (Object o : list("names")) {
			NameData n = (NameData) o;
			c.getStructuredName().setFamilyName(n.family);
			c.getStructuredName().setGivenName(n.given);
			c.getStructuredName().setPrefix(n.prefix);
			c.getStructuredName().setMiddleName(n.middle);
			c.getStructuredName().setSuffix(n.suffix);
			// The fallback joins prefix, family, middle, given and suffix with no separator and
			// skips null parts. For example, family "Li" and given "Lei" give "LiLei".
			String joined = (n.prefix == null ? "" : n.prefix) + (n.family == null ? "" : n.family)
					+ (n.middle == null ? "" : n.middle) + (n.given == null ? "" : n.given) + (n.suffix == null ? "" : n.suffix);
			// An empty FN loses to the joined name.
			c.getStructuredName().setDisplayName(!TextUtils.isEmpty(n.formatted) ? n.formatted : joined);
		}
		// Each nickname overwrites the previous one, so only the last stays.
		for (Object o : list("nicknames")) c.getStructuredName().setNickName(((NicknameData) o).nickname);
		for (Object o : list("phones")) {
			PhoneKind k = new PhoneKind();
			k.setNumber(((PhoneData) o).number);
			k.setType(((PhoneData) o).type);
			c.getPhones().add(k);
		}
		for (Object o : list("emails")) {
			EmailKind k = new EmailKind();
			k.setAddress(((EmailData) o).address);
			k.setType(((EmailData) o).type);
			c.getEmails().add(k);
		}
		for (Object o : list("postals")) {
			PostalData a = (PostalData) o;
			StructuredPostalKind k = new StructuredPostalKind();
			k.setType(a.type);
			k.setStreet(a.street);
			k.setPobox(a.pobox);
			k.setCity(a.city);
			k.setRegion(a.region);
			k.setPostcode(a.postalCode);
			k.setCountry(a.country);
			c.getStructuredPostals().add(k);
		}
		for (Object o : list("organizations")) {
			OrganizationData d = (OrganizationData) o;
			OrganizationKind k = new OrganizationKind();
			k.setCompany(d.organizationName);
			k.setDepartment(d.departmentName);
			k.setTitle(d.title);
			k.setPhoneticName(d.phoneticName);
			k.setType(d.type);
			c.getOrganizations().add(k);
		}
		for (Object o : list("ims")) {
			ImKind k = new ImKind();
			k.setValue(((ImData) o).address);
			k.setProtocol(((ImData) o).protocol);
			k.setType(((ImData) o).type);
			c.getIms().add(k);
		}
		for (Object o : list("websites")) {
			WebsiteKind k = new WebsiteKind();
			k.setUrl(((WebsiteData) o).website);
			c.getWebsites().add(k);
		}
		for (Object o : list("sips")) {
			SipAddressKind k = new SipAddressKind();
			k.setAddress(((SipData) o).address);
			k.setType(((SipData) o).type);
			c.getSipAddress().add(k);
		}
		for (Object o : list("notes")) {
			NoteKind k = new NoteKind();
			k.setNote(((NoteData) o).note);
			c.getNotes().add(k);
		}
		for (Object o : list("birthday")) {
			EventKind k = new EventKind();
			k.setStartDate(((BirthdayData) o).birthday);
			k.setType(Event.TYPE_BIRTHDAY);
			c.getEvents().add(k);
		}
		return c;
	}

	/**
	 * A missing kind reads as an empty list that is not stored in the map.
	 */
	private List<Object> list(String key) {
		return data.containsKey(key) ? data.get(key) : new ArrayList<Object>();
	}
}
