/*
 * Holds two static helpers: a check that treats the text "null" like an empty string, and a
 * contact-name lookup that scans every contact and each of its phone numbers for an exact match.
 */
package cmcc.gz.gz10086.farebutler.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

public class HStringUtils {

	public static boolean isEmpty(String str) {
		// Returns true for null, for "", and for "null" in any letter case with spaces around it,
		// e.g. " NULL "; a string of only spaces returns false.
		if ((str == null) || (str.length() <= 0) || ("null".equals(str.trim().toLowerCase()))) {
			return true;
		}
		return false;
	}
	
	public static String getNameByPhoneNo(Context context, String phoneNo) {
		String name = "";
		ContentResolver cr = context.getContentResolver();
		// Stored numbers have dashes and spaces removed before an exact comparison, so "12-34 56"
		// matches "123456". The first match is returned with both cursors closed; no match or a
		// null cursor gives "".
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String contact = cursor.getString(nameFieldColumnIndex);
				String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);

				while (phone.moveToNext()) {
					String PhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-", "").replace(" ", "").trim();
					
					if (PhoneNumber != null && PhoneNumber.equals(phoneNo)) {
						name = contact;
						Log.e("hrx", "name:" + name);
						phone.close();
						cursor.close();
						return name;
					}
				}
				phone.close();

			}
			Log.e("hrx", "name:" + name);
			cursor.close();
			return name;
		}
		return name;

	}
}
