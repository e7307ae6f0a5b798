/*
 * Finds likely duplicate raw contacts in the Android contacts provider, then merges or deletes
 * them on request. scanDuplicates reads name, phone, email, group and photo data rows for raw
 * contacts that are not deleted and not on the SIM accounts, and builds one CapacityContact per
 * raw contact id. It groups those contacts by display name, with spaces ignored, and by the last
 * eleven digits of each phone number, then hands the resulting maps to the registered
 * MergeCallback. mergeContacts and mergeContactsForUri take a chosen group, load each member's
 * full data through loadRawContact and fillRawContact, delete the originals, fold them into one
 * RawContact with mergeRawContacts and insert it through a batch. init must run before
 * getInstance; the merging flag blocks overlapping scans, and cancel raises cancelRequested, which
 * the scan polls between steps.
 */
package com.chinamobile.contacts.sdk.merge;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DuplicateContactsManager {

	/**
	 * Country prefix removed from the front of phone numbers before they are grouped or merged;
	 * getPrefixLength tests it first.
	 */
	public static final String CHINA_CODE = "+86";

	/**
	 * Like UNICOM_PREFIX, tested by getPrefixLength only when CHINA_CODE does not match, and cut
	 * from the front of a number when it does match.
	 */
	public static final String TELECOM_PREFIX = "12593";

	public static final String UNICOM_PREFIX = "17951";

	/**
	 * Created once by init; later init calls, even with another context, keep the first instance.
	 */
	private static DuplicateContactsManager instance;

	public static final String TAG = DuplicateContactsManager.class
			.getSimpleName();

	/**
	 * Used for every content-resolver query and passed to the delete, batch and ringtone helpers.
	 */
	private Context context;

	/**
	 * True while scanDuplicates runs. A second scan started meanwhile only reports an error, and
	 * cancel does nothing while this is false.
	 */
	private boolean merging;

	/**
	 * May be null; scan results and errors are then dropped silently.
	 */
	private MergeCallback mergeCallback;

	/**
	 * Only the first call builds the instance, which also initialises ContactSdkHelper with the
	 * same context.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new DuplicateContactsManager(context);
		}
	}

	/**
	 * Throws instead of returning null, so every caller fails fast when init has not run.
	 */
	public static DuplicateContactsManager getInstance() {
		if (instance == null) {
			throw new NullPointerException("are you ready call init?");
		}
		return instance;
	}

	private DuplicateContactsManager(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		this.context = context;
		ContactSdkHelper.init(this.context);
	}

	public void setMergeCallback(MergeCallback callback) {
		this.mergeCallback = callback;
	}

	/**
	 * Builds a WHERE fragment with one ? per simExtra entry, so simExtra doubles as the selection
	 * args; isGenerate is not read. With two entries the result is "deleted=0 AND (account_type IS
	 * NULL  OR (account_type<>? and account_type<>?))"; with null or empty simExtra only the IS
	 * NULL test stays inside the brackets.
	 */
	public static String buildSelection(boolean isGenerate, String[] simExtra) {
		StringBuffer accountTypeIsNull = new StringBuffer()
				.append(Data.DELETED).append("=0 AND (")
				.append(RawContacts.ACCOUNT_TYPE).append(" IS NULL ");
		if ((simExtra != null) && (simExtra.length > 0)) {
			accountTypeIsNull.append(" OR (");
			for (int i = 0; i < simExtra.length; i++) {
				if (i != (simExtra.length - 1))
					accountTypeIsNull.append(RawContacts.ACCOUNT_TYPE)
							.append("<>? and ");
				else
					accountTypeIsNull.append(RawContacts.ACCOUNT_TYPE)
							.append("<>?");
			}
			accountTypeIsNull.append(")");
		}
		accountTypeIsNull.append(")");

		return accountTypeIsNull.toString();
	}

	/**
	 * Stored by cancel and notified by the scan when it honours the request.
	 */
	CancelListener cancelListener;

	/**
	 * Polled between cursor rows and between grouping passes; reset to false whenever a cancel is
	 * honoured.
	 */
	private boolean cancelRequested = false;

	/**
	 * Runs the whole scan on the calling thread and reports through mergeCallback instead of
	 * returning a value. The result maps are cleared right after onDuplicatesFound returns, so a
	 * callback must copy anything it keeps.
	 */
	public void scanDuplicates() {
		if (!merging) {
			merging = true;
			final HashMap<String, List<SimpleRawContact>> filteredPhoneContacts = new HashMap<String, List<SimpleRawContact>>();
			final HashMap<String, List<SimpleRawContact>> filteredNameContacts = new HashMap<String, List<SimpleRawContact>>();

			HashMap<String, CapacityContact> originalValidContacts = new HashMap<String, CapacityContact>();
			HashMap<String, List<Long>> originalRemovedContacts = new HashMap<String, List<Long>>();

			HashMap<Long, CapacityContact> original = new HashMap<Long, CapacityContact>();
			HashMap<Long, CapacityContact> validContacts = new HashMap<Long, CapacityContact>();

			// Display name (after space folding) to every contact carrying it; this is the source
			// of the name groups.
			HashMap<String, List<CapacityContact>> originalNameContacts = new HashMap<String, List<CapacityContact>>();
			Uri uri = Data.CONTENT_URI;
			String[] projection = new String[] {
					BaseColumns._ID, // 0
					Data.RAW_CONTACT_ID, // 1
					Data.MIMETYPE, // 2
					Data.DATA1, // 3
					Data.DATA2, // 4
					Data.DATA3, // 5
					Photo.PHOTO, // 6
					Data.SYNC1 // 7
			};
			// These values fill the ? placeholders that buildSelection writes, in the same order.
			String[] simSelectionArgs = ContactAccessor.getSimSelectionArgs();

			// The display_name subquery lists every name in raw_contacts, so it admits any raw
			// contact whose display_name is not null, since NULL never matches IN.
			String selection = Data.RAW_CONTACT_ID
					+ " in(SELECT _id  FROM raw_contacts WHERE ("
					+ buildSelection(false, simSelectionArgs);

			selection += " AND display_name in (SELECT display_name from  raw_contacts GROUP BY display_name)))";
			ContentResolver resolver = context.getContentResolver();

			// Maps a name with its spaces removed to the stored form that represents it. A name
			// without spaces replaces any spaced entry under the same key, so "LiLei" wins over
			// "Li Lei" in either row order.
			HashMap<String, String> removeDuplicate = new HashMap<String, String>();
			Cursor query = null;

			try {
				// Up to API 20 the subquery runs inside the Data query. On newer releases the raw
				// contact ids are read first and passed to a second Data query as a literal IN
				// list without selection args.
				if (Build.VERSION.SDK_INT <= 20) {
					query = resolver.query(uri, projection, selection,
							simSelectionArgs, null);
				} else {
					StringBuilder rawIdBuilder = null;
					String rawcontactIds = null;// 逗号分割的id

					String SELECTION = buildSelection(false,
							simSelectionArgs)
							+ " AND display_name in "
							+ "(SELECT display_name from  raw_contacts "
							+ "GROUP BY display_name)";

					Log.e("MergerContactsManager", "SELECTION:" + SELECTION);

					query = resolver.query(RawContacts.CONTENT_URI,
							new String[] { RawContacts._ID }, SELECTION,
							simSelectionArgs, null);

					// Collects ids as "id," and cuts the last comma, so ids 5 and 9 give "5,9".
					if (query != null && query.moveToFirst()) {// 是否访问到第一个
						rawIdBuilder = new StringBuilder();
						do {
							long id = query.getLong(0);
							rawIdBuilder.append(id + ",");
						} while (query.moveToNext());
						if (rawIdBuilder != null) {
							rawcontactIds = rawIdBuilder
									.substring(
											0,
											rawIdBuilder.length() - 1);
						}
						query.close();
					} else if (query != null) {
						query.close();
					}
					// With no matching raw contacts the cursor is null, the row loop is skipped
					// and the callback still receives empty maps.
					if (!TextUtils.isEmpty(rawcontactIds)) {
						query = resolver
								.query(uri,
										projection,
										Data.RAW_CONTACT_ID
												+ " in ("
												+ rawcontactIds + " )",
										null, null);
					} else {
						// 没有id时不再读取已关闭的游标
						query = null;
					}
				}
				// Each data row is folded into the CapacityContact of its raw contact id, so one
				// contact gathers all of its rows.
				if (query != null && query.moveToFirst()) {

					do {
						// Returns without calling mergeCallback; the finally block still closes
						// the cursor.
						if (cancelRequested) {
							if (this.cancelListener != null) {
								this.cancelListener.onCancelled();
							}
							cancelRequested = false;
							merging = false;
							return;
						}

						long contactId = query.getLong(query
								.getColumnIndex(RawContacts.Data.RAW_CONTACT_ID));
						CapacityContact contact;
						// The first row of a raw contact creates its entry in original; later rows
						// of the same raw contact add to that entry.
						if (original.containsKey(contactId)) {
							contact = original.get(contactId);
						} else {
							contact = new CapacityContact();
							Set<String> mobileSet = new HashSet<String>();
							Set<String> email_sSet = new HashSet<String>();
							Set<String> groupsSet = new HashSet<String>();
							contact.getMobile().addAll(mobileSet);
							contact.getEmail().addAll(email_sSet);
							contact.getGroups().addAll(groupsSet);
							original.put(contactId, contact);

						}
						contact.setRawContactId(contactId);
						int data1Position = query.getColumnIndex(Data.DATA1);
						String mimetype = query.getString(query
								.getColumnIndex(Contacts.Data.MIMETYPE));
						// DATA1 of a structured-name row is the display name. Trace: "Li Lei"
						// stores LiLei→"Li Lei"; a later "LiLei" has no space and differs from the
						// stored value, so it overwrites it with LiLei→"LiLei".
						if (mimetype
								.equals(StructuredName.CONTENT_ITEM_TYPE)) {
							if (query.getString(data1Position) != null) {
								if (!query.getString(data1Position).contains(
										" ")
										&& (removeDuplicate.get(query
												.getString(data1Position)) == null || !removeDuplicate
												.get(query
														.getString(data1Position))
												.equals(query
														.getString(data1Position)))) {
									removeDuplicate.put(
											query.getString(data1Position),
											query.getString(data1Position));
								} else {
									// A spaced name only adds its entry when its spaceless key is
									// still free, so it never replaces a spaceless form.
									if (query.getString(data1Position).contains(
											" ")
											&& removeDuplicate
													.get(query
															.getString(data1Position)
															.replace(" ", "")) == null) {
										removeDuplicate
												.put(query.getString(
														data1Position).replace(
														" ", ""),
														query.getString(data1Position));
									}
								}
								contact.setDisplayName(query
										.getString(data1Position));
							}
							// setName runs even for a null name, while the display name is set
							// only when the name is present.
							contact.setName(query.getString(data1Position));
						} else if (mimetype
								.equals(Phone.CONTENT_ITEM_TYPE)) {
							// Removes dashes, spaces and at most one known prefix before storing,
							// so "+86 123-4567-8901" becomes "12345678901".
							if (query.getString(data1Position) != null) {
								String mobile = query.getString(data1Position)
										.replace("-", "").replace(" ", "");
								// 去除号码前缀
								int prefixLength = getPrefixLength(mobile);
								String number = mobile.substring(prefixLength,
										mobile.length());

								contact.getMobile().add(number);
							}
						} else if (mimetype
								.equals(Email.CONTENT_ITEM_TYPE)) {
							if (query.getString(data1Position) != null) {
								contact.getEmail().add(
										query.getString(data1Position));
							}
						} else if (mimetype
								.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
							if (query.getString(data1Position) != null) {
								contact.getGroups().add(
										query.getString(data1Position));
							}
						} else if (mimetype
								.equals(Photo.CONTENT_ITEM_TYPE)) {
							contact.setHasPhoto(1);
							contact.setData(query.getBlob(query
									.getColumnIndex(Data.DATA15)));
						}

					} while (query.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mergeCallback != null) {
					mergeCallback.onError("Read Duplicate Contact Error.", e);
				}
				merging = false;
				return;
			} finally {
				if (query != null) {
					query.close();
				}
			}

			// 将原始Contacts进行过滤，剔除无效Contact
			filterValidContacts(original, validContacts);

			// 填充名字联系人数据
			for (Long key : original.keySet()) {

				if (cancelRequested) {
					if (this.cancelListener != null) {
						this.cancelListener.onCancelled();
					}
					cancelRequested = false;
					merging = false;
					return;
				}

				CapacityContact contact = original.get(key);
				String disPlayName = contact.getDisplayName();
				// Contacts without a display name take part in neither the name grouping nor the
				// phone grouping.
				if (TextUtils.isEmpty(disPlayName)) {
					continue;
				}

				boolean hasSpace = false;

				// A name whose spaceless form is known is replaced by that stored form. A contact
				// whose name already equals the stored form goes to the front of its name list.
				if (removeDuplicate.get(disPlayName.replace(" ", "")) != null) {

					if (disPlayName.equals(removeDuplicate.get(disPlayName
							.replace(" ", "")))) {
						hasSpace = true;
					} else {
						hasSpace = false;
						disPlayName = removeDuplicate.get(disPlayName.replace(
								" ", ""));
					}
					contact.setDisplayName(disPlayName);
					contact.setName(disPlayName);
				}

				if (originalNameContacts.containsKey(disPlayName)) {
					List<CapacityContact> contacts = originalNameContacts
							.get(disPlayName);
					if (hasSpace) {
						contacts.add(0, contact);
					} else {
						contacts.add(contact);
					}
				} else {
					List<CapacityContact> contacts = new ArrayList<CapacityContact>();
					contacts.add(contact);
					originalNameContacts.put(disPlayName, contacts);
				}
				// Each number adds the contact to the list keyed by its last eleven digits, so one
				// contact can land in several phone groups, or twice in one.
				Set<String> mobile = contact.getMobile();

				if (mobile != null && mobile.size() > 0) {

					for (String number : mobile) {

						if (TextUtils.isEmpty(number)) {
							continue;
						}
						// 按最后十一位电话号码匹配
						String digits = extractDigits(number, true);

						List<SimpleRawContact> list = null;

						if (filteredPhoneContacts.containsKey(digits)) {
							list = filteredPhoneContacts.get(digits);
						} else {
							list = new ArrayList<SimpleRawContact>();
							filteredPhoneContacts.put(digits, list);
						}
						list.add(contact);
					}
				}
			}

			// Shared across all phone groups: a raw contact stays only in the first group, in
			// HashMap order, that keeps it, and later groups drop it.
			Set<Long> filteredContactsIntUri = new HashSet<Long>();
			// Iterates over a copy of the keys so entries can be removed from
			// filteredPhoneContacts inside the loop without ConcurrentModificationException.
			List<String> phonekeyToBeRemoved = new ArrayList<String>(
					filteredPhoneContacts.keySet());
			for (String key : phonekeyToBeRemoved) {

				if (cancelRequested) {
					if (this.cancelListener != null) {
						this.cancelListener.onCancelled();
					}
					cancelRequested = false;
					merging = false;
					return;
				}

				List<SimpleRawContact> value = filteredPhoneContacts
						.get(key);
				// Groups with more than ten members or a single member are dropped before
				// de-duplication and add nothing to the shared id set.
				if (value.size() > 10 || value.size() <= 1) {
					// 当检测到电话号码重复大于10
					filteredPhoneContacts.remove(key);
					continue;
				}
				// The i-- step revisits the element that shifted into the removed slot; ids [7, 8,
				// 7] become [7, 8].
				for (int i = 0; i < value.size(); i++) {
					if (!filteredContactsIntUri.add(value.get(i).getRawContactId())) {
						value.remove(i);
						i--;
					}
				}
				// A group left with fewer than two distinct raw contacts is no longer a duplicate
				// group.
				if (value.size() <= 1) {
					filteredPhoneContacts.remove(key);
					continue;
				}
			}
			for (String key : originalNameContacts.keySet()) {

				if (cancelRequested) {
					if (this.cancelListener != null) {
						this.cancelListener.onCancelled();
					}
					cancelRequested = false;
					merging = false;
					return;
				}
				// currentContact ends up as the last contact in the list that holds photo data;
				// lastContact as the last repeated one.
				CapacityContact currentContact = null;
				CapacityContact lastContact = null;
				HashMap<CapacityContact, Long> contactIntUri = new HashMap<CapacityContact, Long>();
				HashSet<CapacityContact> trdContacts = new HashSet<CapacityContact>();
				// 同名下去重后的联系人列表
				List<SimpleRawContact> removedContacts = new ArrayList<SimpleRawContact>();
				List<Long> originalRemoveList = new ArrayList<Long>();
				List<CapacityContact> list = originalNameContacts.get(key);

				// A name held by one contact is not a duplicate, so it gets no entry in any result
				// map.
				if (list.size() < 2) {
					continue;
				}
				for (CapacityContact contact : list) {
					if (contact.getData() != null) {
						currentContact = contact;
					}
					if (!trdContacts.contains(contact)) {
						contactIntUri.put(contact, contact.getRawContactId());
					}
					// A repeat, judged by CapacityContact equality, is recorded under the name and
					// has its raw id marked for removal. First occurrences form the name group
					// passed on as filteredNameContacts.
					if (trdContacts.add(contact) != true) {
						originalValidContacts.put(key, contact);
						originalRemoveList.add(contact.getRawContactId());
						lastContact = contact;
					} else {
						removedContacts.add(contact);
					}
				}
				// When repeats exist and a photo-bearing contact is present, the last repeat's id
				// is added and the photo contact's id is taken out, so its raw contact is kept.
				// remove receives a long value, so it removes by value rather than by index.
				if (currentContact != null && originalRemoveList.size() > 0) {
					originalRemoveList.add(contactIntUri.get(lastContact));
					originalRemoveList.remove(currentContact
							.getRawContactId());
				}

				if (!removedContacts.isEmpty()) {
					filteredNameContacts.put(key, removedContacts);
				}

				if (!originalRemoveList.isEmpty()) {
					originalRemovedContacts.put(key, originalRemoveList);
				}
			}

			// Keys are gathered first and removed in a second loop, because removing while
			// iterating keySet would throw.
			List<String> rawkeyToBeRemoved = new ArrayList<String>();
			for (String key : filteredNameContacts.keySet()) {

				if (cancelRequested) {
					if (this.cancelListener != null) {
						this.cancelListener.onCancelled();
					}
					cancelRequested = false;
					merging = false;
					return;
				}

				if (filteredNameContacts.get(key).size() <= 1) {
					rawkeyToBeRemoved.add(key);
				}
			}
			for (int i = 0; i < rawkeyToBeRemoved.size(); i++) {

				if (cancelRequested) {
					if (this.cancelListener != null) {
						this.cancelListener.onCancelled();
					}
					cancelRequested = false;
					merging = false;
					return;
				}

				filteredNameContacts.remove(rawkeyToBeRemoved.get(i));
			}

			if (cancelRequested) {
				if (this.cancelListener != null) {
					this.cancelListener.onCancelled();
				}
				cancelRequested = false;
				merging = false;
				return;
			}

			// merging is cleared only after the callback returns, so a scan started from inside
			// the callback is refused.
			if (mergeCallback != null) {
				mergeCallback.onDuplicatesFound(originalValidContacts,
						originalRemovedContacts, filteredNameContacts,
						filteredPhoneContacts, validContacts);
			}
			merging = false;

			originalValidContacts.clear();
			originalRemovedContacts.clear();
			filteredNameContacts.clear();
			filteredPhoneContacts.clear();
			validContacts.clear();
		} else {
			if (mergeCallback != null) {
				mergeCallback.onError("is doing...", null);
			}
		}
	}

	/**
	 * 排序（升序）
	 * 
	 */
	private void sortContacts(HashMap<String, CapacityContact> allContacts,
			HashMap<String, List<SimpleRawContact>> allSimpleRawContacts) {
		// Re-keying by getName keeps only the last contact for each name when several share one.
		ArrayList<CapacityContact> simpleRawContacts = new ArrayList<CapacityContact>(
				allContacts.values());
		Collections.sort(simpleRawContacts, new PinyinContactComparator());
		// 更新key-value，按照排名展示
		allContacts.clear();
		for (int i = 0; i < simpleRawContacts.size(); i++) {
			CapacityContact contact = simpleRawContacts.get(i);
			allContacts.put(contact.getName(), contact);
		}
		ArrayList<List<SimpleRawContact>> allSimpleRawContactList = new ArrayList<List<SimpleRawContact>>(
				allSimpleRawContacts.values());
		// Only a local copy of the lists is sorted; the map itself is unchanged, and each list
		// must be non-empty for the get(0) in the log line.
		Collections.sort(allSimpleRawContactList, new PinyinListComparator());
		for (int i = 0; i < allSimpleRawContactList.size(); i++) {

			Log.e(TAG, "simpleRawContacts:"
					+ allSimpleRawContactList.get(i).get(0).getName()
					+ " | pinyin:"
					+ allSimpleRawContactList.get(i).get(0).getPinyin());
		}
	}

	// 将原始的联系人数据过滤掉无效的联系人
	private void filterValidContacts(HashMap<Long, CapacityContact> original,
			HashMap<Long, CapacityContact> validContacts) {
		// Works on a copy of the values so that original is only read.
		ArrayList<CapacityContact> originalList = new ArrayList<CapacityContact>();
		originalList.addAll(original.values());
		for (int i = 0; i < originalList.size(); i++) {

			// A cancel here notifies the listener, resets the flag and stops early, leaving
			// validContacts partly filled.
			if (cancelRequested) {
				if (this.cancelListener != null) {
					this.cancelListener.onCancelled();
				}
				cancelRequested = false;
				break;
			}

			CapacityContact simpleRawContact = originalList.get(i);
			if (matchesName(simpleRawContact)) {
				validContacts.put(simpleRawContact.getRawContactId(),
						simpleRawContact);
			}
		}
	}

	/**
	 * 没有号码，或名字为空，或名字与某个号码一致时返回true
	 */
	private boolean matchesName(CapacityContact simpleRawContact) {
		// A contact with no numbers is accepted. Otherwise it is accepted when its normalised name
		// is empty or equals any of its normalised numbers.
		if (!simpleRawContact.getMobile().isEmpty()) {
			boolean matched = false;

			for (String mobile : simpleRawContact.getMobile()) {
				String phoneString = ContactUtils.normalize(mobile);
				String displayName = ContactUtils.normalize(simpleRawContact
						.getName());
				if (TextUtils.isEmpty(displayName)) {
					matched = true;
				} else if (displayName.equals(phoneString)) {
					matched = true;
				}

			}
			return matched;
		}
		return true;
	}

	/**
	 * Loads every raw contact before deleting any, because fillRawContact reads the data rows that
	 * the delete removes. An exception at any step returns false; steps already done are not
	 * undone here. An empty list reaches mergeRawContacts as null and yields a blank RawContact,
	 * which is still inserted.
	 */
	public boolean mergeContacts(List<SimpleRawContact> simpleRawContactList) {

		try {
			List<RawContact> contacts = null;
			for (SimpleRawContact simpleRawContact : simpleRawContactList) {
				if (contacts == null) {
					contacts = new ArrayList<RawContact>();
				}
				RawContact rawContact = loadRawContact(simpleRawContact.getRawContactId());
				// The chosen name from the group overrides the name read from the provider, so
				// mergeRawContacts sees the user's choice.
				rawContact.getStructuredName().setValue(simpleRawContact.getName());
				contacts.add(rawContact);
			}
			List<Long> rawIds = new ArrayList<Long>();
			for (SimpleRawContact simpleRawContact : simpleRawContactList) {
				rawIds.add(simpleRawContact.getRawContactId());
			}

			ContactOperations2.deleteRawContacts(rawIds, context);
			RawContact rawContact = mergeRawContacts(contacts);
			BatchOperation2 batchOperation = new BatchOperation2(context,
					context.getContentResolver());
			ContactOperations2.insertRawContact(rawContact, batchOperation);
			batchOperation.execute();

		} catch (Exception e) {
			Log.i("jdoe", e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Same load, delete, merge and insert sequence as mergeContacts, but returns the first Uri
	 * that the batch reports, or null when there is none or when any step throws.
	 */
	public Uri mergeContactsForUri(List<SimpleRawContact> simpleRawContactList) {

		try {
			List<RawContact> contacts = null;
			for (SimpleRawContact simpleRawContact : simpleRawContactList) {
				if (contacts == null) {
					contacts = new ArrayList<RawContact>();
				}
				RawContact rawContact = loadRawContact(simpleRawContact.getRawContactId());
				rawContact.getStructuredName().setValue(simpleRawContact.getName());

				contacts.add(rawContact);
			}
			List<Long> rawIds = new ArrayList<Long>();
			for (SimpleRawContact simpleRawContact : simpleRawContactList) {
				rawIds.add(simpleRawContact.getRawContactId());

			}

			ContactOperations2.deleteRawContacts(rawIds, context);
			RawContact rawContact = mergeRawContacts(contacts);
			BatchOperation2 batchOperation = new BatchOperation2(context,
					context.getContentResolver());
			ContactOperations2.insertRawContact(rawContact, batchOperation);
			List<Uri> uris = batchOperation.execute();
			return uris != null && uris.size() > 0 ? uris.get(0) : null;
		} catch (Exception e) {

			return null;
		}

	}

	/**
	 * Deletes the raw ids that onDuplicatesFound listed under the contact's name in the removal
	 * map; any exception gives false.
	 */
	public boolean removeContacts(CapacityContact validContact,
			HashMap<String, List<Long>> originalRemove) {

		try {
			ContactOperations2.deleteRawContacts(
					originalRemove.get(validContact.getName()), context);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Only the first matching prefix counts, so a number is shortened by one prefix at most;
	 * "+86123" gives 3 and a number without a known prefix gives 0.
	 */
	private int getPrefixLength(String number) {
		int prefixLength = 0;
		if (number.startsWith(DuplicateContactsManager.CHINA_CODE)) {
			prefixLength = DuplicateContactsManager.CHINA_CODE.length();
		} else if (number.startsWith(DuplicateContactsManager.TELECOM_PREFIX)) {
			prefixLength = DuplicateContactsManager.TELECOM_PREFIX.length();
		} else if (number.startsWith(DuplicateContactsManager.UNICOM_PREFIX)) {
			prefixLength = DuplicateContactsManager.UNICOM_PREFIX.length();
		}
		return prefixLength;
	}

	private boolean isDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}

	/**
	 * Walks the string from its end and prepends each digit while skipping other characters. With
	 * mobile set it stops at eleven digits, so "+86 123-4567-8901" gives "12345678901" and a
	 * shorter number keeps all of its digits. Null input returns null.
	 */
	private String extractDigits(String str, boolean mobile) {
		if (str != null) {

			int len = str.length();

			StringBuilder digitBuilder = new StringBuilder(len);

			for (int i = len - 1; i >= 0; i--) {
				char ch = str.charAt(i);
				if (isDigit(ch)) {
					digitBuilder.insert(0, ch);

					if (mobile && digitBuilder.length() >= 11) {
						break;
					}
				}
			}
			return digitBuilder.toString();
		}
		return null;
	}

	/**
	 * Orders contacts by pinyin using a Chinese Collator. A null contact, an empty pinyin or a
	 * collator failure compares as equal, so such entries keep their relative order under
	 * Collections.sort.
	 */
	private static class PinyinContactComparator implements
			Comparator<CapacityContact> {

		@Override
		public int compare(CapacityContact c1, CapacityContact c2) {
			int ret = 0;

			if ((c1 == null) || (c2 == null)) {
				return ret;
			}

			String prefix1 = c1.getPinyin();
			String prefix2 = c2.getPinyin();
			if (TextUtils.isEmpty(prefix1) || TextUtils.isEmpty(prefix2)) {
				return ret;
			}
			try {
				ret = Collator.getInstance(Locale.CHINESE).compare(prefix1,
						prefix2);
			} catch (Exception e) {
				ret = 0;
				e.printStackTrace();
			}

			return ret;
		}

		public int compareByPinyin(CapacityContact c1, CapacityContact c2) {
			return compare(c1, c2);
		}
	}

	/**
	 * Orders groups by the pinyin of their first member with the same equal-on-missing rules.
	 * Lists must be non-empty, since get(0) runs outside the try.
	 */
	private static class PinyinListComparator implements Comparator<List<SimpleRawContact>> {

		@Override
		public int compare(List<SimpleRawContact> lhs, List<SimpleRawContact> rhs) {
			int ret = 0;

			if ((lhs == null) || (rhs == null)) {
				return ret;
			}
			SimpleRawContact simpleRawContact1 = lhs.get(0);
			SimpleRawContact simpleRawContact2 = rhs.get(0);
			if ((simpleRawContact1 == null) || (simpleRawContact2 == null)) {
				return ret;
			}
			String prefix1 = simpleRawContact1.getPinyin();
			String prefix2 = simpleRawContact2.getPinyin();
			if (TextUtils.isEmpty(prefix1) || TextUtils.isEmpty(prefix2)) {
				return ret;
			}
			try {
				ret = Collator.getInstance(Locale.CHINESE).compare(prefix1,
						prefix2);
			} catch (Exception e) {
				ret = 0;
				e.printStackTrace();
			}

			return ret;
		}

		public int compareByPinyin(List<SimpleRawContact> lhs, List<SimpleRawContact> rhs) {
			return compare(lhs, rhs);
		}
	}

	/**
	 * Receives the scan results on the scanning thread: repeated contacts by name, raw ids to
	 * delete by name, name groups, phone groups and the contacts accepted by matchesName.
	 */
	public interface MergeCallback {

		public void onError(String message, Exception e);

		public void onDuplicatesFound(
				HashMap<String, CapacityContact> allContacts,
				HashMap<String, List<Long>> rawContactsIdToBeRemoved,
				HashMap<String, List<SimpleRawContact>> filteredNameContacts,
				HashMap<String, List<SimpleRawContact>> filteredPhoneContacts,
				HashMap<Long, CapacityContact> validContacts);

	}

	/**
	 * 获取组的标题信息
	 */
	private String getGroupTitle(ContentResolver resolver, long _id) {
		String title = null;
		Cursor cursor = resolver.query(Groups.CONTENT_URI, new String[] { Groups.TITLE }, Groups._ID
				+ "=? AND " + Groups.DELETED + "=?", new String[] { String.valueOf(_id), String.valueOf(0) },
				null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					title = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return title;
	}

	/**
	 * Reads every Data row whose raw contact id equals rawContact.getContactId(), which
	 * loadRawContact sets to the raw id, and turns each known mimetype into its kind object. Rows
	 * of unlisted mimetypes are ignored.
	 */
	public void fillRawContact(ContentResolver resolver, RawContact rawContact) {
		Cursor dataCursor = resolver.query(android.provider.ContactsContract.Data.CONTENT_URI, null,
				android.provider.ContactsContract.Data.RAW_CONTACT_ID + "=?",
				new String[] { String.valueOf(rawContact.getContactId()) }, null);
		if (dataCursor != null && dataCursor.moveToFirst()) {

			int mimetypeIdx = dataCursor.getColumnIndex(android.provider.ContactsContract.Data.MIMETYPE);

			int data1Idx = dataCursor.getColumnIndex(android.provider.ContactsContract.Data.DATA1);
			int data2Idx = dataCursor.getColumnIndex(android.provider.ContactsContract.Data.DATA2);

			do {
				String mimetype = dataCursor.getString(mimetypeIdx);
				if (mimetype.equals(Email.CONTENT_ITEM_TYPE)) {
					int type = dataCursor.getInt(data2Idx);
					String value = dataCursor.getString(data1Idx);
					EmailKind emailKind = new EmailKind();
					emailKind.setAddress(value);
					emailKind.setType(type);
					rawContact.getEmails().add(emailKind);
				} else if (mimetype.equals(Event.CONTENT_ITEM_TYPE)) {
					EventKind eventKind = new EventKind();
					int type = dataCursor.getInt(data2Idx);
					eventKind.setStartDate(dataCursor.getString(data1Idx));
					eventKind.setType(type);
					rawContact.getEvents().add(eventKind);
				} else if (mimetype.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
					GroupMembershipKind groupMembershipKind = new GroupMembershipKind();
					groupMembershipKind.setGroupId(dataCursor.getInt(data1Idx));
					String title = getGroupTitle(resolver, groupMembershipKind.getGroupId());
					if (!TextUtils.isEmpty(title)) {
						groupMembershipKind.setGroupSource(title);
						rawContact.getGroups().add(groupMembershipKind);
					}
				} else if (mimetype.equals(Identity.CONTENT_ITEM_TYPE)) {
					IdentityKind identityKind = new IdentityKind();
					String value1 = dataCursor.getString(data1Idx);
					String value2 = dataCursor.getString(data1Idx);
					identityKind.setIdentity(value1);
					identityKind.setNamespace(value2);
					rawContact.getIdentitys().add(identityKind);
				} else if (mimetype.equals(Im.CONTENT_ITEM_TYPE)) {
					ImKind kind = new ImKind();
					int type = dataCursor.getInt(data2Idx);
					String value = dataCursor.getString(data1Idx);
					kind.setValue(value);
					kind.setType(type);
					kind.setProtocol(dataCursor.getInt(dataCursor.getColumnIndex(Im.PROTOCOL)));
					rawContact.getIms().add(kind);
				} else if (mimetype.equals(Nickname.CONTENT_ITEM_TYPE)) {

					int type = dataCursor.getInt(data2Idx);
					String value = dataCursor.getString(data1Idx);
					rawContact.getStructuredName().setNickName(value);
				} else if (mimetype.equals(Note.CONTENT_ITEM_TYPE)) {
					NoteKind noteKind = new NoteKind();
					noteKind.setNote(dataCursor.getString(data1Idx));
					rawContact.getNotes().add(noteKind);
				} else if (mimetype.equals(Organization.CONTENT_ITEM_TYPE)) {
					OrganizationKind organizationKind = new OrganizationKind();
					int type = dataCursor.getInt(data2Idx);
					String value = dataCursor.getString(data1Idx);
					organizationKind.setCompany(value);
					organizationKind.setType(type);
					organizationKind.setTitle(dataCursor.getString(dataCursor
							.getColumnIndex(Organization.TITLE)));
					organizationKind.setDepartment(dataCursor.getString(dataCursor
							.getColumnIndex(Organization.DEPARTMENT)));
					organizationKind.setJobDescription(dataCursor.getString(dataCursor
							.getColumnIndex(Organization.JOB_DESCRIPTION)));
					organizationKind.setSymbol(dataCursor.getString(dataCursor
							.getColumnIndex(Organization.SYMBOL)));
					organizationKind.setPhoneticName(dataCursor.getString(dataCursor
							.getColumnIndex(Organization.PHONETIC_NAME)));
					organizationKind.setOfficeLocation(dataCursor.getString(dataCursor
							.getColumnIndex(Organization.OFFICE_LOCATION)));
					rawContact.getOrganizations().add(organizationKind);
				} else if (mimetype.equals(Phone.CONTENT_ITEM_TYPE)) {
					PhoneKind phoneKind = new PhoneKind();
					int type = dataCursor.getInt(data2Idx);
					String value = dataCursor.getString(data1Idx);

					phoneKind.setNumber(value);
					phoneKind.setType(type);
					rawContact.getPhones().add(phoneKind);
				} else if (mimetype.equals(Photo.CONTENT_ITEM_TYPE)) {
					rawContact.setHasPhoto(true);
					rawContact.setPhotoData(dataCursor.getBlob(dataCursor.getColumnIndex(Photo.PHOTO)));
				} else if (mimetype.equals(Relation.CONTENT_ITEM_TYPE)) {
					RelationKind relationKind = new RelationKind();
					int type = dataCursor.getInt(data2Idx);
					String value = dataCursor.getString(data1Idx);
					relationKind.setName(value);
					relationKind.setType(type);
					rawContact.getRelations().add(relationKind);
				} else if (mimetype.equals(SipAddress.CONTENT_ITEM_TYPE)) {
					SipAddressKind sipAddressKind = new SipAddressKind();
					int type = dataCursor.getInt(data2Idx);
					String value = dataCursor.getString(data1Idx);

					sipAddressKind.setAddress(value);
					sipAddressKind.setType(type);
					rawContact.getSipAddress().add(sipAddressKind);
				} else if (mimetype.equals(StructuredName.CONTENT_ITEM_TYPE)) {

					String displayName = dataCursor.getString(data1Idx);
					rawContact.getStructuredName().setDisplayName(displayName);
					rawContact.getStructuredName().setGivenName(dataCursor.getString(data2Idx));
					rawContact.getStructuredName().setFamilyName(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredName.FAMILY_NAME)));
					rawContact.getStructuredName().setPrefix(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredName.PREFIX)));
					rawContact.getStructuredName().setMiddleName(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredName.MIDDLE_NAME)));
					rawContact.getStructuredName().setSuffix(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredName.SUFFIX)));
					rawContact.getStructuredName().setPhoneticGivenName(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME)));
					rawContact.getStructuredName().setPhoneticMiddleName(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME)));
					rawContact.getStructuredName().setPhoneticFamilyName(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME)));
				} else if (mimetype.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
					StructuredPostalKind structuredPostalKind = new StructuredPostalKind();
					int type = dataCursor.getInt(data2Idx);
					structuredPostalKind.setFormatted_address(dataCursor.getString(data1Idx));
					structuredPostalKind.setType(type);
					structuredPostalKind.setStreet(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredPostal.STREET)));
					structuredPostalKind.setPobox(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredPostal.POBOX)));
					structuredPostalKind.setNeighborhood(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredPostal.NEIGHBORHOOD)));
					structuredPostalKind.setCity(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredPostal.CITY)));
					structuredPostalKind.setRegion(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredPostal.REGION)));
					structuredPostalKind.setPostcode(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredPostal.POSTCODE)));
					structuredPostalKind.setCountry(dataCursor.getString(dataCursor
							.getColumnIndex(StructuredPostal.COUNTRY)));
					rawContact.getStructuredPostals().add(structuredPostalKind);
				} else if (mimetype.equals(Website.CONTENT_ITEM_TYPE)) {
					WebsiteKind websiteKind = new WebsiteKind();
					int type = dataCursor.getInt(data2Idx);
					String value = dataCursor.getString(data1Idx);
					websiteKind.setUrl(value);
					websiteKind.setType(type);
					rawContact.getWebsites().add(websiteKind);
				}

			} while (dataCursor.moveToNext());
			// Looked up only when at least one data row exists; the id is narrowed to int for
			// RingtoneUtils.
			Uri ringtoneUri = RingtoneUtils.getRingtoneUri(context, (int) rawContact.getContactId());
			if (ringtoneUri != null) {
				rawContact.setRingTone(ringtoneUri.toString());
			}
		}

		if (dataCursor != null) {
			dataCursor.close();
		}
	}

	/**
	 * The raw contact id goes into the contactId field, because fillRawContact and
	 * mergeRawContacts read it from there.
	 */
	private RawContact loadRawContact(long rawContactId) {
		RawContact rawContact = new RawContact();
		rawContact.setContactId(rawContactId);
		fillRawContact(context.getContentResolver(), rawContact);
		return rawContact;
	}

	/**
	 * Takes its id and name from the first contact. Ringtone, nickname and photo data are
	 * overwritten by each later contact that has one, so the last one wins. Every list of kinds is
	 * de-duplicated by getValue across all contacts, with the first occurrence kept. Null or empty
	 * input returns a blank RawContact.
	 */
	public RawContact mergeRawContacts(List<RawContact> rawContacts) {
		RawContact result = new RawContact();
		if (rawContacts == null || rawContacts.isEmpty()) {
			return result;
		}

		boolean nameOfBody = true;
		Set<String> contactEmails = new HashSet<String>();
		Set<String> contactEvents = new HashSet<String>();
		Set<String> contactGroups = new HashSet<String>();
		Set<String> contactIdentitys = new HashSet<String>();
		Set<String> contactIms = new HashSet<String>();
		Set<String> contactNotes = new HashSet<String>();

		Set<String> contactOrganizations = new HashSet<String>();
		Set<String> contactPhone = new HashSet<String>();
		Set<String> contactRelations = new HashSet<String>();
		Set<String> contactSipAddress = new HashSet<String>();
		Set<String> contactStructuredPostals = new HashSet<String>();
		Set<String> contactWebsites = new HashSet<String>();
		result.setContactId(rawContacts.get(0).getContactId());
		result.getStructuredName().setValue(rawContacts.get(0).getStructuredName().getValue());
		for (RawContact rawContact : rawContacts) {
			if (!TextUtils.isEmpty(rawContact.getRingTone())) {
				result.setRingTone(rawContact.getRingTone());
			}
			if (!TextUtils.isEmpty(rawContact.getStructuredName().getNickName())) {
				result.getStructuredName().setNickName(rawContact.getStructuredName().getNickName());
			}
			if (rawContact.isHasPhoto()) {
				result.setPhotoData(rawContact.getPhotoData());
			}
			if (!rawContact.getEmails().isEmpty()) {
				for (EmailKind emailKind : rawContact.getEmails()) {
					if (contactEmails.add(emailKind.getValue())) {
						result.getEmails().add(emailKind);
					}
				}
			}
			if (!rawContact.getEvents().isEmpty()) {
				for (EventKind eventKind : rawContact.getEvents()) {
					if (contactEvents.add(eventKind.getValue())) {
						result.getEvents().add(eventKind);
					}
				}
			}
			if (!rawContact.getGroups().isEmpty()) {
				for (GroupMembershipKind groupMembershipKind : rawContact.getGroups()) {
					if (contactGroups.add(groupMembershipKind.getValue())) {
						result.getGroups().add(groupMembershipKind);
					}
				}
			}
			if (!rawContact.getIdentitys().isEmpty()) {
				for (IdentityKind identityKind : rawContact.getIdentitys()) {
					if (contactIdentitys.add(identityKind.getValue())) {
						result.getIdentitys().add(identityKind);
					}
				}
			}
			if (!rawContact.getIms().isEmpty()) {
				for (ImKind imKind : rawContact.getIms()) {
					if (contactIms.add(imKind.getValue())) {
						result.getIms().add(imKind);
					}
				}
			}
			if (!rawContact.getNotes().isEmpty()) {
				for (NoteKind noteKind : rawContact.getNotes()) {
					if (contactNotes.add(noteKind.getValue())) {
						result.getNotes().add(noteKind);
					}
				}
			}
			if (!rawContact.getOrganizations().isEmpty()) {
				for (OrganizationKind organizationKind : rawContact.getOrganizations()) {
					if (contactOrganizations.add(organizationKind.getValue())) {
						result.getOrganizations().add(organizationKind);
					}
				}
			}
			if (!rawContact.getPhones().isEmpty()) {
				for (PhoneKind phoneKind : rawContact.getPhones()) {
					String phoneString = phoneKind.getNumber();
					// Normalises the input PhoneKind in place, the same way the scan does, so
					// numbers that differ only in dashes, spaces or a prefix merge into one.
					phoneString = phoneString.replace("-", "");
					phoneString = phoneString.replace(" ", "");
					// 去除号码前缀
					int prefixLength = getPrefixLength(phoneString);
					phoneString = phoneString.substring(prefixLength);
					phoneKind.setNumber(phoneString);
					if (contactPhone.add(phoneKind.getValue())) {
						result.getPhones().add(phoneKind);
					}
				}
			}
			if (!rawContact.getRelations().isEmpty()) {
				for (RelationKind relationKind : rawContact.getRelations()) {
					if (contactRelations.add(relationKind.getValue())) {
						result.getRelations().add(relationKind);
					}
				}
			}
			if (!rawContact.getSipAddress().isEmpty()) {
				for (SipAddressKind sipAddressKind : rawContact.getSipAddress()) {
					if (contactSipAddress.add(sipAddressKind.getValue())) {
						result.getSipAddress().add(sipAddressKind);
					}
				}
			}
			if (!rawContact.getStructuredPostals().isEmpty()) {
				for (StructuredPostalKind structuredPostalKind : rawContact.getStructuredPostals()) {
					if (contactStructuredPostals.add(structuredPostalKind.getValue())) {
						result.getStructuredPostals().add(structuredPostalKind);
					}
				}
			}
			if (!rawContact.getWebsites().isEmpty()) {
				for (WebsiteKind websiteKind : rawContact.getWebsites()) {
					if (contactWebsites.add(websiteKind.getValue())) {
						result.getWebsites().add(websiteKind);
					}
				}
			}

			// The first contact with a non-empty name only clears nameOfBody. Each later name that
			// differs from the result's name becomes a note, de-duplicated with the other notes;
			// names "Li Lei", "LiLei" and "Li Lei" add one note, "LiLei".
			if (TextUtils.isEmpty(rawContact.getStructuredName().getValue())) {
				continue;
			}
			if (nameOfBody) {
				nameOfBody = false;
			} else if (!rawContact.getStructuredName().getValue()
					.equals(result.getStructuredName().getValue())) {
				NoteKind noteKind = new NoteKind();
				noteKind.setValue(rawContact.getStructuredName().getValue());
				if (contactNotes.add(noteKind.getValue())) {
					result.getNotes().add(noteKind);
				}
			}
		}
		return result;
	}

	/**
	 * Sorts in place by pinyin; entries without pinyin compare as equal.
	 */
	public void sortCapacityContacts(
			List<CapacityContact> capacityContacts) {
		Collections.sort(capacityContacts, new PinyinContactComparator());
	}

	/**
	 * Sorts groups in place by the pinyin of each group's first member; every group must be
	 * non-empty.
	 */
	public void sortGroupsByPinyin(List<List<SimpleRawContact>> originalGroupsRawContacts) {
		Collections.sort(originalGroupsRawContacts,
				new PinyinListComparator());
	}

	/**
	 * Only records the request; the scan notices it at its next check and calls onCancelled from
	 * the scanning thread. When no scan is running the listener is not stored and is never called.
	 */
	public void cancel(CancelListener cancelListener) {
		if (merging) {
			Log.e(TAG, "cancel start");
			this.cancelListener = cancelListener;
			cancelRequested = true;
		}
	}

	public interface CancelListener {
		public void onCancelled();
	}
}
