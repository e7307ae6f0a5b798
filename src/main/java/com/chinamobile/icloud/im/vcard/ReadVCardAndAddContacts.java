/*
 * Parses vCard data from a string or a content Uri into contact fields, then either returns them
 * as a RawContact or merges them into an existing contact and writes that update through a batch
 * operation. startImport is the entry point. It stores the context, resolver, target contact and
 * insert flag in static fields, and pre-parses the input with constructImportRequest to estimate
 * version, type, charset and entry count. It then passes each request to runInternal, which parses
 * through readOneVCard into the shared static committer. The committer's map of field lists is
 * then read by createdVcardStringToContact or by bindCombineContact. Because state passes between
 * these methods through static fields, startImport must run before runInternal, and
 * constructImportRequest needs mResolver set before it can read from a Uri.
 */
package com.chinamobile.icloud.im.vcard;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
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
import com.chinamobile.contacts.sdk.merge.BatchOperation2;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactOperations;
import com.chinamobile.icloud.im.vcard.exception.VCardException;
import com.chinamobile.icloud.im.vcard.exception.VCardNestedException;
import com.chinamobile.icloud.im.vcard.exception.VCardNotSupportedException;
import com.chinamobile.icloud.im.vcard.exception.VCardVersionException;
import com.chinamobile.icloud.im.vcard.impl.ImportRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** 读取vcard数据写入通讯录     */
public class ReadVCardAndAddContacts {

	static final String LOG_TAG = "LOGIN";
	/**
	 * Version codes carried by an ImportRequest: 0 makes runInternal try 2.1 and then 3.0, while 1
	 * or 2 selects a single parser.
	 */
	static final int VCARD_VERSION_AUTO_DETECT = 0;
	static final int VCARD_VERSION_V21 = 1;
	static final int VCARD_VERSION_V30 = 2;
	private static Uri localUri = Uri.parse("file://"
			+ Environment.getExternalStorageDirectory().toString()
			+ "/Downloads/test111.vcf");

	/**
	 * 没有可导入的vcard数据
	 */
	private static int NO_RESOURCE = 1;
	/**
	 * 执行失败
	 */
	private static int FALSE = -1;
	/**
	 * 执行成功
	 */
	private static int SUCCESSED = 0;

	/**
	 * One parser instance is shared by the whole class; constructImportRequest and readOneVCard
	 * each replace it with a new instance before parsing.
	 */
	private static VCardParser mVCardParser;
	/**
	 * Set by startImport from mContext; both the Uri read in constructImportRequest and the one in
	 * runInternal go through it.
	 */
	static ContentResolver mResolver;
	private static Context mContext;
	/**
	 * Receives the parsed entries. startImport creates it only when it is null, so it carries over
	 * between imports until createdVcardStringToContact clears it. Its getMap() holds the field
	 * lists that are read after parsing.
	 */
	private static VCardEntryCommitter committer;
	/**
	 * runInternal copies this into VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING; when
	 * false, the parsed data is merged into selectContact.
	 */
	private static boolean isInsertDatabase;// 判断是为创建联系人
	/**
	 * Holds the result of bindCombineContact; runInternal clears it for each request and writes it
	 * to the contacts store only when a merge has filled it.
	 */
	private static RawContact combinContact;
	/**
	 * The target contact given to startImport; a merge happens only when it is non-null.
	 */
	private static RawContact selectContact;
	/**
	 * Keys built by loadContacts from a display name plus a phone hash code; every value stored
	 * there is an empty string, so only the presence of a key carries meaning.
	 */
	private static Hashtable<String, String> mContactsHash;

	/**
	 * Runs requests in list order; an exception other than IOException stops the remaining
	 * requests and reaches startImport, which returns FALSE.
	 */
	private static void createdImportProcessor(List<ImportRequest> requests) {
		for (int i = 0; i < requests.size(); i++) {
			runInternal(requests.get(i));
		}
	}

	/** 通过vcard字符串转toDataStruct **/
	public static RawContact createdVcardStringToContact(
			Context context, String vcardString) {

		// Dropping the old committer makes startImport build a new one, so the map read below
		// holds only this string's entries and none from an earlier import.
		if (committer != null) {
			committer = null;
		}
		RawContact rawContact = new RawContact();
		// A null target contact and a false insert flag mean runInternal parses only and skips the
		// database merge, leaving the parsed fields in the committer's map.
		startImport(context, vcardString, null, null,false);
		if (committer != null) {
			List<EmailKind> emailKinds = null;
			List<EventKind> events = null;
			List<ImKind> ims = null;
			List<NoteKind> notes = null;
			List<OrganizationKind> organizations = null;
			List<PhoneKind> phones = null;
			List<SipAddressKind> sipAddress = null;
			List<StructuredPostalKind> postals = null;
			List<WebsiteKind> websites = null;
			// Each list is looked up by key; a missing key yields null and that whole field group
			// is skipped below. The birthday key is singular, unlike the others.
			if (committer.getMap() != null) {

				Map<String, List<?>> datas = committer.getMap();

				List<VCardEntry.NameData> name = datas.get("names")!=null?(List<VCardEntry.NameData>) datas
						.get("names"):null;
				List<VCardEntry.NicknameData> nickName = datas
						.get("nicknames")!=null?(List<VCardEntry.NicknameData>) datas
						.get("nicknames"):null;
				List<VCardEntry.PhoneData> phone = datas
						.get("phones")!=null?(List<VCardEntry.PhoneData>) datas
						.get("phones"):null;
				List<VCardEntry.EmailData> email = datas
						.get("emails")!=null?(List<VCardEntry.EmailData>) datas
						.get("emails"):null;
				List<VCardEntry.PostalData> postal = datas
						.get("postals")!=null?(List<VCardEntry.PostalData>) datas
						.get("postals"):null;
				List<VCardEntry.OrganizationData> organization = datas
						.get("organizations")!=null?(List<VCardEntry.OrganizationData>) datas
						.get("organizations"):null;
				List<VCardEntry.ImData> im = datas
						.get("ims")!=null?(List<VCardEntry.ImData>) datas
						.get("ims"):null;
				List<VCardEntry.WebsiteData> website = datas
						.get("websites")!=null?(List<VCardEntry.WebsiteData>) datas
						.get("websites"):null;
				List<VCardEntry.SipData> sip = datas
						.get("sips")!=null?(List<VCardEntry.SipData>) datas
						.get("sips"):null;
				List<VCardEntry.NoteData> note = datas
						.get("notes")!=null?(List<VCardEntry.NoteData>) datas
						.get("notes"):null;
				List<VCardEntry.BirthdayData> birthdays = datas
						.get("birthday")!=null?(List<VCardEntry.BirthdayData>) datas
						.get("birthday"):null;

				// All result lists are created up front, but a group's list is attached to
				// rawContact only when its source list exists.
				phones = new ArrayList<PhoneKind>();
				emailKinds = new ArrayList<EmailKind>();
				postals = new ArrayList<StructuredPostalKind>();
				organizations = new ArrayList<OrganizationKind>();
				ims = new ArrayList<ImKind>();
				websites = new ArrayList<WebsiteKind>();
				sipAddress = new ArrayList<SipAddressKind>();
				notes = new ArrayList<NoteKind>();
				events = new ArrayList<EventKind>();

				if (name != null) {
					// When several name entries exist, each one overwrites the name fields in
					// turn, so the last entry wins.
					for (VCardEntry.NameData nameData : name) {
						// The display name joins the parts with no separator in the order prefix,
						// family, middle, suffix, given: family Li, middle Ming, given Wei gives
						// LiMingWei. If every part is null or empty, the formatted name is used
						// instead.
						String mName = "";
						if (nameData.getPrefix() != null) {
							rawContact.getStructuredName().setPrefix(
									nameData.getPrefix());
							mName += nameData.getPrefix();
						}
						if (nameData.getFamily() != null) {
							rawContact.getStructuredName().setFamilyName(
									nameData.getFamily());
							mName += nameData.getFamily();
						}

						// Only the middle name must be non-empty; the other parts need only be
						// non-null, so an empty family name is still stored but adds nothing to
						// the display name.
						if (nameData.getMiddle() != null
								&& !TextUtils.isEmpty(nameData.getMiddle())) {
							rawContact.getStructuredName().setMiddleName(
									nameData.getMiddle());
							mName += nameData.getMiddle();
						}

						if (nameData.getSuffix() != null) {
							rawContact.getStructuredName().setSuffix(
									nameData.getSuffix());
							mName += nameData.getSuffix();
						}

						if (nameData.getGiven() != null) {
							rawContact.getStructuredName().setGivenName(
									nameData.getGiven());
							mName += nameData.getGiven();
						}

						if (!TextUtils.isEmpty(mName)) {
							rawContact.getStructuredName().setDisplayName(mName);
						} else {
							if (!TextUtils.isEmpty(nameData.getFormatted())) {

								rawContact.getStructuredName().setDisplayName(
										nameData.getFormatted());

							}

						}

					}
				}
				// Each non-null nickname replaces the previous one, so only the last remains.
				if (nickName != null) {
					for (VCardEntry.NicknameData nickNameData : nickName) {
						if (nickNameData.getNickname() != null) {

							rawContact.getStructuredName().setNickName(
									nickNameData.getNickname());
						}
					}
				}
				if (phone != null) {
					for (VCardEntry.PhoneData phoneData : phone) {
						// Numbers that are null or empty are dropped. setPhones still runs
						// whenever the source list exists, so a source holding only empty numbers
						// produces an empty list.
						if (!TextUtils.isEmpty(phoneData.getNumber())) {
							PhoneKind phoneKind = new PhoneKind();
							phoneKind.setNumber(phoneData.getNumber());
							phoneKind.setType(phoneData.getType());
							phones.add(phoneKind);
						}
					}
					rawContact.setPhones(phones);
				}
				// Unlike phones, emails are attached only when the source list is non-empty, so an
				// empty source leaves rawContact's emails untouched.
				if (email != null && email.size() > 0) {
					for (VCardEntry.EmailData emailData : email) {
						if (!TextUtils.isEmpty(emailData.getAddress())) {
							EmailKind emailKind = new EmailKind();
							emailKind.setType(emailData.getType());
							emailKind.setAddress(emailData.getAddress());
							emailKinds.add(emailKind);
						}
					}
					rawContact.setEmails(emailKinds);
				}

				// Postal entries are copied without filtering; only type, country, street, pobox,
				// label and region are carried over.
				if (postal != null) {
					for (VCardEntry.PostalData postalData : postal) {
						StructuredPostalKind structuredPostalKind = new StructuredPostalKind();
						structuredPostalKind.setType(postalData.getType());
						structuredPostalKind.setCountry(postalData.getCountry());
						structuredPostalKind.setStreet(postalData.getStreet());
						structuredPostalKind.setPobox(postalData.getPobox());
						structuredPostalKind.setLabel(postalData.getLabel());
						structuredPostalKind.setRegion(postalData.getRegion());
						postals.add(structuredPostalKind);
					}
					rawContact.setStructuredPostals(postals);
				}
				if (organization != null) {
					for (VCardEntry.OrganizationData organizationData : organization) {

						if (organizationData != null) {

							// An organization is kept only when it has a title or a company name;
							// its label is the name() of its entry label.
							if (!TextUtils.isEmpty(organizationData.getTitle())
									|| !TextUtils.isEmpty(organizationData
											.getOrganizationName())) {
								OrganizationKind organizationKind = new OrganizationKind();
								organizationKind.setType(organizationData
										.getType());
								organizationKind
										.setCompany(organizationData
												.getOrganizationName());
								organizationKind
										.setDepartment(organizationData
												.getDepartmentName());
								organizationKind.setLabel(organizationData
										.getEntryLabel().name());
								organizationKind.setPhoneticName(organizationData
										.getPhoneticName());
								organizationKind
										.setTitle(organizationData.getTitle());
								organizations.add(organizationKind);
							}
						}
					}
					rawContact.setOrganizations(organizations);
				}
				// IM, website, SIP and note entries are copied as they are, with no empty checks.
				if (im != null) {
					for (VCardEntry.ImData imData : im) {
						ImKind imKind = new ImKind();
						imKind.setType(imData.getType());
						imKind.setProtocol(imData.getProtocol());
						imKind.setValue(imData.getAddress());
						ims.add(imKind);
					}
					rawContact.setIms(ims);
				}

				if (website != null) {
					for (VCardEntry.WebsiteData websiteData : website) {
						WebsiteKind websiteKind = new WebsiteKind();
						websiteKind.setValue(websiteData.getWebsite());
						websites.add(websiteKind);
					}
					rawContact.setWebsites(websites);
				}
				if (sip != null) {
					for (VCardEntry.SipData sipData : sip) {
						SipAddressKind sipAddressKind = new SipAddressKind();
						sipAddressKind.setType(sipData.getType());
						sipAddressKind.setAddress(sipData.getAddress());
						sipAddress.add(sipAddressKind);
					}
					rawContact.setSipAddress(sipAddress);
				}
				if (note != null) {
					for (VCardEntry.NoteData noteData : note) {
						NoteKind noteKind = new NoteKind();
						noteKind.setNote(noteData.getNote());
						notes.add(noteKind);
					}
					rawContact.setNotes(notes);
				}
				// Each non-empty birthday becomes an event whose start date is the birthday
				// string. Events are attached only when the source list has at least one entry.
				if (birthdays != null) {
					if (birthdays.size() > 0) {
						for (int i = 0; i < birthdays.size(); i++) {
							if (birthdays.get(i) != null) {
								if (!TextUtils.isEmpty(birthdays.get(i)
										.getBirthday())) {
									EventKind eventKind = new EventKind();
									eventKind
											.setStartDate(birthdays.get(i)
													.getBirthday());
									eventKind.setType(birthdays.get(i)
											.getType());
									events.add(eventKind);
								}
							}
						}
						rawContact.setEvents(events);
					}
				}
			}

		} else {
			// Without a committer there is no parsed data, so the caller receives null rather than
			// an empty contact.
			rawContact = null;
		}

		return rawContact;
	}

	/**
	 * 缓存通讯录中已有联系人的显示名与号码哈希
	 */
	private static void loadContacts() {
		// Loads the initial contact data through ContactAccessor using the shared resolver, so
		// mResolver must already be set.
		List<RawContact> contacts = ContactAccessor.getInstance()
				.loadInitContactsDatas(mResolver, null);
		// Created lazily and never cleared here, so keys accumulate across calls.
		if (mContactsHash == null) {
			mContactsHash = new Hashtable<String, String>();
		}
		for (RawContact contact : contacts) {
			// The key is the display name followed by the phone hash code in decimal: Alice with
			// hash 12345 gives Alice12345, and a null display name becomes the text null.
			String key = contact.getStructuredName().getDisplayName()
					+ String.format("%d", Integer.valueOf(contact.getPhoneHashCode()));
			Log.e("VCardService", "" + key);
			// Contacts that produce the same key collapse into a single entry.
			if (!mContactsHash.containsKey(key)) {
				mContactsHash.put(key, "");
			}
		}
		if (contacts != null) {
			contacts.clear();
		}
	}

	/**
	 * 解析请求中的vcard；非创建联系人模式下，将数据合并到选中的联系人并更新通讯录
	 */
	private static void runInternal(ImportRequest request) {
		InputStream is = null;

		// Auto-detect tries 2.1 first and then 3.0; any other version value is tried alone.
		final int[] possibleVCardVersions = (request.vcardVersion == VCARD_VERSION_AUTO_DETECT ? new int[] {
				VCARD_VERSION_V21, VCARD_VERSION_V30 } : new int[] { request.vcardVersion });
		final Uri uri = request.uri;
		final Account account = request.account;
		final int estimatedVCardType = request.estimatedVCardType;
		final String estimatedCharset = request.estimatedCharset;
		final int entryCount = request.entryCount;
		// Each request gets its own constructor, but entries go to the shared static committer,
		// whose cached contact is cleared first.
		VCardEntryConstructor builder = new VCardEntryConstructor(
				estimatedVCardType, account, estimatedCharset);
		VCardEntryCommitter committer = ReadVCardAndAddContacts.committer;
		committer.setCacheContact(null);
		builder.addEntryHandler(committer);
		try {
			// A Uri takes precedence over byte data. When both are null nothing is parsed, but the
			// merge step below still runs on whatever map the committer already holds.
			if (uri != null) {
				Log.e(LOG_TAG, "start importing one vCard (Uri: " + uri + ")");
				is = mResolver.openInputStream(uri);
			} else if (request.data != null) {
				Log.e(LOG_TAG, "start importing one vCard (byte[])");
				is = new ByteArrayInputStream(request.data);
			}

			// Set before parsing and read back below; the merge runs only when it is false.
			VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING = isInsertDatabase;
			if (is != null) {
				readOneVCard(is, estimatedVCardType, estimatedCharset,
						builder, possibleVCardVersions);
			}
			if (VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING == false) {
				combinContact = null;
				if (committer.getMap() != null && selectContact != null) {
					Log.e(LOG_TAG, "committer.getMap()!=null");
					bindCombineContact(committer.getMap(), selectContact);
				}
				// combinContact was reset above, so it is set only when bindCombineContact ran
				// for this request.
				if (combinContact != null) {
					// The merged contact's update is queued into one batch by
					// ContactOperations.updateContact and applied by execute.
					BatchOperation2 batchOperation = new BatchOperation2(
							mContext, mResolver);
					ContactOperations.updateContact(mContext, combinContact,
							batchOperation);
					batchOperation.execute();
				}
			}
		} catch (IOException e) {
		} finally {
			// readOneVCard also closes this stream; errors from closing are ignored here.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Tries each version in turn with a 2.1 or 3.0 parser and returns true on the first parse that
	 * completes. Each failure is logged and the next version is tried; false means no attempt
	 * finished.
	 */
	static private boolean readOneVCard(InputStream is, int vcardType,
			String charset, VCardInterpreter builder, int[] possibleVCardVersions) {
		final int length = possibleVCardVersions.length;
		for (int i = 0; i < length; i++) {
			final int vcardVersion = possibleVCardVersions[i];
			try {
				// On a retry the constructor is cleared, so entries half-built by the failed
				// attempt are dropped.
				if (i > 0 && (builder instanceof VCardEntryConstructor)) {
					((VCardEntryConstructor) builder).clear();
				}
				// Only the creation of the shared parser holds the VCardParser class lock; the
				// parse below runs outside it.
				synchronized (VCardParser.class) {
					mVCardParser = vcardVersion == VCARD_VERSION_V30 ? new VCardParser_V30(
							vcardType) : new VCardParser_V21(vcardType);
				}
				mVCardParser.parse(is, builder);
				return true;
			} catch (IOException e) {
				Log.e(LOG_TAG, "IOException was emitted: " + e.getMessage());
			} catch (VCardNestedException e) {
				Log.e(LOG_TAG, "Nested Exception is found.");
			} catch (VCardNotSupportedException e) {
				Log.e(LOG_TAG, e.toString());
			} catch (VCardVersionException e) {
				// A version mismatch is expected while trying candidates, so it is logged only
				// when the last candidate fails.
				if (i == length - 1) {
					Log.e(LOG_TAG,
							"Appropriate version for this vCard is not found.");
				}
			} catch (VCardException e) {
				Log.e(LOG_TAG, e.toString());
			} finally {
				// The stream is closed after every attempt, whether it succeeded or failed.
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/**
	 * 将vcard数据合并到指定的联系人
	 */
	public static RawContact bindCombineContact(
			Map<String, List<?>> datas, RawContact contact) {
		// This new object is only a placeholder; at the end combinContact is replaced by the
		// contact that was passed in.
		combinContact = new RawContact();
		// The passed contact is changed in place and returned, so the caller's object ends up
		// holding the merged data.
		RawContact datasContact = contact;

		// Values are cast straight from the map without the null checks used in
		// createdVcardStringToContact; a missing key still yields null and skips that group.
		List<VCardEntry.NameData> name = (List<VCardEntry.NameData>) datas
				.get("names");
		List<VCardEntry.NicknameData> nickName = (List<VCardEntry.NicknameData>) datas
				.get("nicknames");
		List<VCardEntry.PhoneData> phone = (List<VCardEntry.PhoneData>) datas
				.get("phones");
		List<VCardEntry.EmailData> email = (List<VCardEntry.EmailData>) datas
				.get("emails");
		List<VCardEntry.PostalData> postal = (List<VCardEntry.PostalData>) datas
				.get("postals");
		List<VCardEntry.OrganizationData> organization = (List<VCardEntry.OrganizationData>) datas
				.get("organizations");
		List<VCardEntry.ImData> im = (List<VCardEntry.ImData>) datas
				.get("ims");
		List<VCardEntry.WebsiteData> website = (List<VCardEntry.WebsiteData>) datas
				.get("websites");
		List<VCardEntry.SipData> sip = (List<VCardEntry.SipData>) datas
				.get("sips");
		List<VCardEntry.NoteData> note = (List<VCardEntry.NoteData>) datas
				.get("notes");
		List<VCardEntry.BirthdayData> birthdays = (List<VCardEntry.BirthdayData>) datas
				.get("birthday");
		List<EmailKind> emails = null;
		List<EventKind> events = null;
		List<ImKind> ims = null;
		List<NoteKind> notes = null;
		List<OrganizationKind> organizations = null;
		List<PhoneKind> phones = null;
		List<SipAddressKind> sipAddress = null;
		List<StructuredPostalKind> postals = null;
		List<WebsiteKind> websites = null;

		if (name != null) {
			// Each present part overwrites the contact's own. The display name joins the parts in
			// the order prefix, family, given, suffix, middle: family Li, given Wei, middle Ming
			// gives LiWeiMing, where createdVcardStringToContact gives LiMingWei.
			for (VCardEntry.NameData nameData : name) {
				String mName = "";
				String mDisplayName = "";
				if (nameData.getPrefix() != null) {
					datasContact.getStructuredName().setPrefix(
							nameData.getPrefix());
					mName += nameData.getPrefix();
					if (!TextUtils.isEmpty(datasContact.getStructuredName()
							.getPrefix())) {
						mDisplayName += datasContact.getStructuredName()
								.getPrefix();
					}
				}
				if (nameData.getFamily() != null) {
					datasContact.getStructuredName().setFamilyName(
							nameData.getFamily());
					mName += nameData.getFamily();
					if (!TextUtils.isEmpty(datasContact.getStructuredName()
							.getFamilyName())) {
						mDisplayName += datasContact.getStructuredName()
								.getFamilyName();
					}
				}

				if (nameData.getGiven() != null) {
					datasContact.getStructuredName().setGivenName(
							nameData.getGiven());
					mName += nameData.getGiven();
					if (!TextUtils.isEmpty(datasContact.getStructuredName()
							.getGivenName())) {
						mDisplayName += datasContact.getStructuredName()
								.getGivenName();
					}
				}

				if (nameData.getSuffix() != null) {
					datasContact.getStructuredName().setSuffix(
							nameData.getSuffix());
					mName += nameData.getSuffix();
					if (!TextUtils.isEmpty(datasContact.getStructuredName()
							.getSuffix())) {
						mDisplayName += datasContact.getStructuredName()
								.getSuffix();
					}
				}

				if (nameData.getMiddle() != null
						&& !TextUtils.isEmpty(nameData.getMiddle())) {
					datasContact.getStructuredName().setMiddleName(
							nameData.getMiddle());
					mName += nameData.getMiddle();
					if (!TextUtils.isEmpty(datasContact.getStructuredName()
							.getMiddleName())) {
						mDisplayName += datasContact.getStructuredName()
								.getMiddleName();
					}
				}

				// If the vCard supplies no name parts, the formatted name becomes the display
				// name; if it supplies neither, the existing display name stays.
				if (!TextUtils.isEmpty(mName)) {
					datasContact.getStructuredName().setDisplayName(mName);
				} else {
					if (!TextUtils.isEmpty(nameData.getFormatted())) {

						datasContact.getStructuredName().setDisplayName(
								nameData.getFormatted());

					}

				}

			}
		}
		if (nickName != null) {
			for (VCardEntry.NicknameData nickNameData : nickName) {
				if (nickNameData.getNickname() != null) {

					datasContact.getStructuredName().setNickName(
							nickNameData.getNickname());
				}
			}
		}
		// Existing phones come first and vCard phones are appended with no duplicate or empty
		// check. getPhones is iterated directly, so it must not return null. Every group below
		// repeats this copy-then-append pattern with the same requirement.
		phones = new ArrayList<PhoneKind>();
		for (PhoneKind dtoPhone : datasContact.getPhones()) {
			phones.add(dtoPhone);
		}
		if (phone != null) {
			for (VCardEntry.PhoneData phoneData : phone) {
				PhoneKind phoneKind = new PhoneKind();
				phoneKind.setNumber(phoneData.getNumber());
				phoneKind.setType(phoneData.getType());
				phones.add(phoneKind);
			}
		}
		datasContact.setPhones(phones);
		emails = new ArrayList<EmailKind>();
		for (EmailKind dtoEmail : datasContact.getEmails()) {
			emails.add(dtoEmail);
		}
		// Emails are appended even when the address is empty.
		if (email != null) {
			for (VCardEntry.EmailData emailData : email) {

				EmailKind emailKind = new EmailKind();
				emailKind.setType(emailData.getType());
				emailKind.setAddress(emailData.getAddress());
				emails.add(emailKind);
			}
		}
		datasContact.setEmails(emails);

		postals = new ArrayList<StructuredPostalKind>();
		for (StructuredPostalKind dtoPostal : datasContact
				.getStructuredPostals()) {
			postals.add(dtoPostal);
		}
		if (postal != null) {
			for (VCardEntry.PostalData postalData : postal) {

				StructuredPostalKind structuredPostalKind = new StructuredPostalKind();
				structuredPostalKind.setType(postalData.getType());
				structuredPostalKind.setCountry(postalData.getCountry());
				structuredPostalKind.setStreet(postalData.getStreet());
				structuredPostalKind.setPobox(postalData.getPobox());
				structuredPostalKind.setLabel(postalData.getLabel());
				structuredPostalKind.setRegion(postalData.getRegion());
				postals.add(structuredPostalKind);
			}
		}
		datasContact.setStructuredPostals(postals);
		organizations = new ArrayList<OrganizationKind>();
		for (OrganizationKind dtoOrganization : datasContact
				.getOrganizations()) {
			organizations.add(dtoOrganization);
		}
		// Every organization is appended, including ones with no title or company, unlike the
		// filtered copy in createdVcardStringToContact.
		if (organization != null) {
			for (VCardEntry.OrganizationData organizationData : organization) {
				OrganizationKind organizationKind = new OrganizationKind();
				organizationKind.setType(organizationData.getType());
				organizationKind.setCompany(organizationData
						.getOrganizationName());
				organizationKind.setDepartment(organizationData
						.getDepartmentName());
				organizationKind.setLabel(organizationData.getEntryLabel()
						.name());
				organizationKind.setPhoneticName(organizationData
						.getPhoneticName());
				organizationKind.setTitle(organizationData.getTitle());
				organizations.add(organizationKind);
			}
		}
		datasContact.setOrganizations(organizations);
		ims = new ArrayList<ImKind>();
		for (ImKind dtoIm : datasContact.getIms()) {
			ims.add(dtoIm);
		}
		if (im != null) {
			for (VCardEntry.ImData imData : im) {
				ImKind imKind = new ImKind();
				imKind.setType(imData.getType());
				imKind.setProtocol(imData.getProtocol());
				imKind.setValue(imData.getAddress());
				ims.add(imKind);
			}
		}
		datasContact.setIms(ims);

		websites = new ArrayList<WebsiteKind>();
		for (WebsiteKind dtoWebsite : datasContact.getWebsites()) {
			websites.add(dtoWebsite);
		}
		if (website != null) {
			for (VCardEntry.WebsiteData websiteData : website) {
				WebsiteKind websiteKind = new WebsiteKind();
				websiteKind.setValue(websiteData.getWebsite());
				websites.add(websiteKind);
			}
		}
		datasContact.setWebsites(websites);
		sipAddress = new ArrayList<SipAddressKind>();
		for (SipAddressKind dtoSipAddress : datasContact.getSipAddress()) {
			sipAddress.add(dtoSipAddress);
		}
		if (sip != null) {
			for (VCardEntry.SipData sipData : sip) {
				SipAddressKind sipAddressKind = new SipAddressKind();
				sipAddressKind.setType(sipData.getType());
				sipAddressKind.setAddress(sipData.getAddress());
				sipAddress.add(sipAddressKind);
			}
		}
		datasContact.setSipAddress(sipAddress);
		notes = new ArrayList<NoteKind>();
		for (NoteKind dtoNote : datasContact.getNotes()) {
			notes.add(dtoNote);
		}
		if (note != null) {
			for (VCardEntry.NoteData noteData : note) {
				NoteKind noteKind = new NoteKind();
				noteKind.setNote(noteData.getNote());
				notes.add(noteKind);
			}
		}
		datasContact.setNotes(notes);
		// Birthdays are the only group still filtered here: null entries and empty dates are
		// skipped.
		events = new ArrayList<EventKind>();
		for (EventKind dtoEvent : datasContact.getEvents()) {
			events.add(dtoEvent);
		}
		if (birthdays != null) {
			if (birthdays.size() > 0) {
				for (int i = 0; i < birthdays.size(); i++) {
					if (birthdays.get(i) != null) {
						if (!TextUtils.isEmpty(birthdays.get(i).getBirthday())) {
							EventKind eventKind = new EventKind();
							eventKind.setStartDate(birthdays.get(i)
									.getBirthday());
							eventKind.setType(birthdays.get(i).getType());
							events.add(eventKind);
						}
					}
				}
			}
		}
		datasContact.setEvents(events);

		// combinContact now refers to the caller's contact; runInternal checks it to decide
		// whether to write an update.
		combinContact = datasContact;
		return combinContact;
	}

	/**
	 * 
	 * 预解析vcard数据，检测版本、类型与字符集并统计条目数
	 * 
	 * @throws VCardException
	 *             vcard异常
	 * @throws IOException
	 *             IO异常
	 */
	public static ImportRequest constructImportRequest(Context context,
			final byte[] data, Uri uri, final String displayName)
			throws IOException, VCardException {
		// Runs a counting pass before the real import. It parses as 2.1 with an entry counter and
		// a source detector and retries as 3.0 on a version mismatch. The result is an
		// ImportRequest carrying the estimated type, charset, version and entry count.
		ContactManager.init(context);
		InputStream is;
		int vcardVersion;
		VCardEntryCounter counter = null;
		VCardSourceDetector detector = null;
		// Byte data is preferred over the Uri; the Uri path reads through mResolver, which
		// startImport sets.
		if (data != null) {
			is = new ByteArrayInputStream(data);
		} else {
			is = mResolver.openInputStream(uri);
		}
		mVCardParser = new VCardParser_V21();
		try {
			try {
				counter = new VCardEntryCounter();
				detector = new VCardSourceDetector();

				mVCardParser.addInterpreter(counter);
				mVCardParser.addInterpreter(detector);
				mVCardParser.parse(is);
				vcardVersion = VCARD_VERSION_V21;
			} catch (VCardVersionException e1) {
				// The first stream may already be partly consumed, so it is closed and the input
				// is opened again from the start.
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}

				// 重新打开数据，按3.0版本再解析一次
				if (data != null) {
					is = new ByteArrayInputStream(data);
				} else {
					is = mResolver.openInputStream(uri);
				}
				mVCardParser = new VCardParser_V30();
				try {
					// A new counter and detector discard whatever the failed 2.1 pass recorded.
					counter = new VCardEntryCounter();
					detector = new VCardSourceDetector();

					mVCardParser.addInterpreter(counter);
					mVCardParser.addInterpreter(detector);
					mVCardParser.parse(is);
				} catch (VCardVersionException e2) {
					// A mismatch under 3.0 as well means neither supported version fits, and this
					// is reported as a general VCardException.
					throw new VCardException(
							"vCard with unspported version.");
				}
				vcardVersion = VCARD_VERSION_V30;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					// ignore
				}
			}
		} catch (VCardNestedException e) {
			// A nested-vCard error is logged and treated as version 2.1, and the counts gathered
			// up to that point are still returned.
			Log.e(LOG_TAG,
					"Nested Exception is found (it may be false-positive).");
			// Go through without throwing the Exception
			vcardVersion = VCARD_VERSION_V21;
		}
		// The account is null, and the version passed here is always 2.1 or 3.0, never
		// auto-detect.
		return new ImportRequest(null, data, uri, displayName,
				detector.getEstimatedType(),
				detector.getEstimatedCharset(), vcardVersion,
				counter.getCount());
	}

	/**
	 * Stores the context, resolver, target contact and insert flag in static fields, reusing any
	 * existing committer. A non-empty string is imported from its bytes, otherwise the Uri is
	 * used; with neither it returns NO_RESOURCE (1). Pre-parse errors return FALSE (-1), any
	 * exception during processing also returns FALSE, and otherwise it returns SUCCESSED (0).
	 */
	public static int startImport(Context ctx, String vcardString, Uri vCardFile, RawContact rawContact,boolean f) {
		List<ImportRequest> importRequests = new ArrayList<ImportRequest>();
		mContext = ctx;
		mResolver = mContext.getContentResolver();
		if (committer == null) {
			committer = new VCardEntryCommitter(mResolver);
		}
		isInsertDatabase = f;
		selectContact = rawContact;
		try {
			ContactManager.init(mContext);
			// A non-empty string takes precedence over the Uri; getBytes without an argument
			// encodes it in the platform default charset.
			if (!TextUtils.isEmpty(vcardString)) {
				ImportRequest request = constructImportRequest(ctx,
						vcardString.getBytes(), null, "ddd");
				importRequests.add(request);
			} else {
				if (vCardFile == null) {
					return NO_RESOURCE;
				} else {
					ImportRequest request = constructImportRequest(ctx, null,
							vCardFile, "ddd");
					importRequests.add(request);
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return FALSE;
		} catch (VCardException e1) {
			e1.printStackTrace();
			return FALSE;
		}
		try {
			// runInternal swallows its own IOExceptions, so a failed read can still end in
			// SUCCESSED; only other exceptions reach this catch.
			createdImportProcessor(importRequests);
		} catch (Exception e) {
			return FALSE;
		}
		return SUCCESSED;
	}
}
