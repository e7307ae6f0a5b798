package com.chinamobile.icloud.im.vcard;

/** State shared by the vCard import's classes. */
public class VCardContactsManager {
	/** True while an import writes each contact to the phone; false while it only reads them. */
	public static volatile boolean READ_VCARD_CREAT_CONTACT_STRING;
}
