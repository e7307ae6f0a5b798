/*
 * Helpers for phone numbers and device contacts: testing text for blankness, finding a contact
 * name for a number through the contacts provider, and masking a number for display.
 */
package cmcc.gz.gz10086.farebutler.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import cmcc.gz.app.common.base.util.AndroidUtils;

public class ContactUtils {
	/**
	 * Blank means null, empty, or the word null in any case with surrounding spaces; a string of
	 * only spaces is not blank.
	 */
	public static boolean isBlank(String str){
		return str == null ? true : (str.length() <= 0 ? true :
			(
					"null".equals(str.trim().toLowerCase())? true : false
					)
			);
	}
	
	/**
	 * Scans every contact and, for each, its phone rows, stripping dashes and spaces before an
	 * exact match with number. It returns the first matching name, or an empty string, and closes
	 * both cursors before returning.
	 */
	public static String findContactNameByPhone(Context context,String number) {
		ContentResolver resolver = context.getContentResolver();
		//查找联系人
		Cursor cursor = resolver.query(Contacts.CONTENT_URI,null, null, null, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
				
				Cursor phones = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + id, null, null);
				while (phones.moveToNext()) {
					String phone = phones.getString(phones.getColumnIndex(Phone.NUMBER)).replace("-", "").replace(" ", "").trim();
					if(phone != null && phone.equals(number)) {
						Log.e("hrx", "name:" + name);
						phones.close();
						cursor.close();
						return name;
					}
				}	
				phones.close();
			}
			Log.e("hrx", "name:");
			cursor.close();
		}
		return "";
	}
	
	public static String findDisplayName(String number,Context cx){
		ContentResolver resolver = cx.getContentResolver();
		Cursor cursor = resolver
				.query(Phone.CONTENT_URI,
						new String[] { Phone.DISPLAY_NAME }, "data1=?",
						new String[] { number }, null);
		if (cursor != null) {
			// When more than one row matches the number, the number itself is returned, just as
			// when no row matches.
			if(cursor.getCount() > 1){
				cursor.close();
				return number;
			}
			else if (cursor.moveToFirst()) {
				String name = cursor.getString(cursor
						.getColumnIndex(Phone.DISPLAY_NAME));
				cursor.close();
				return name;
			}
			cursor.close();
		}
		return number;
	}
		
	public static String maskPhone(String phone){
	    // Keeps the first three chars and everything from index 7, so 12345678901 gives
	    // 123****8901. Empty input gives an empty string, and non-empty input needs at least 7
	    // chars.
	    return AndroidUtils.isNotEmpty(phone)?(phone.substring(0, 3) + "****" + phone.substring(7,phone.length())):"";
	}
	
}
