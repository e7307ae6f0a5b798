/*
 * Checks whether the app can really write, read and delete entries in the system contacts store.
 * It inserts a throwaway raw contact with a name row, scans all Data rows for it, deletes it, then
 * scans again to confirm it is gone. Deletions here are a single-operation batch on the raw
 * contact URI marked as coming from a sync adapter. Two private helpers keep a JSON file of raw
 * contact ids under the key NO_RIGHT_RAWCONTACTID: one appends ids and one deletes the listed
 * contacts. ContactManager must be initialised before its log is written, so hasRightReadWrite
 * calls init first.
 */
package com.chinamobile.icloud.im.sync.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.chinamobile.icloud.im.monitor.utils.FileUtil;
import com.chinamobile.icloud.im.sync.platform.ContactManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * 删除插入的无效数据
     */
    public static void delPermissionCheckData(Context context, long id) {
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        // With CALLER_IS_SYNCADAPTER set to true, the provider removes the raw contact outright
        // instead of only flagging it as deleted for a later sync.
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newDelete(ContentUris.withAppendedId(
                        ContactsContract.RawContacts.CONTENT_URI, id)
                        .buildUpon()
                        .appendQueryParameter(
                                ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                        .build());
        list.add(builder.withYieldAllowed(true).build());
        try {
            ContentProviderResult[] results = context
                    .getContentResolver()
                    .applyBatch(ContactsContract.AUTHORITY,
                            list);
            results.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            list.clear();
        }
    }

    /**
     * The file holds a JSON object whose NO_RIGHT_RAWCONTACTID value is a JSON array stored as a
     * string. For example, {"NO_RIGHT_RAWCONTACTID":"[\"42\",\"57\"]"} leads to deleting raw
     * contacts 42 and then 57. A non-numeric entry throws inside the loop, and the empty catch
     * stops processing of any ids after it.
     */
    private void getcontactIdByFile(Context context, String permissionFile) {
        try {
            JSONArray array = null;
            String content = FileUtil.readFromFile(permissionFile);
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                content = json.optString("NO_RIGHT_RAWCONTACTID", "");
            }
            // An empty file or a missing key leaves content empty, so nothing is deleted.
            if (!TextUtils.isEmpty(content)) {
                array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    Long id = Long.valueOf(array.getString(i));
                    delPermissionCheckData(context, id);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 检测是否有读取和写入权限
     */
    public static boolean hasRightReadWrite(Context context) {
        Context applicationContext = context.getApplicationContext();
        ContactManager.init(applicationContext);

        boolean isHasPermissionRead = false;
        // 1插入一条数据
        long rawContactId = 0;
        try {
            ContentValues values = new ContentValues();
            // Empty values create a raw contact with no account, and parseId takes the numeric
            // last path segment of the returned URI as the new id.
            Uri rawContactUri = applicationContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            rawContactId = ContentUris.parseId(rawContactUri);
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "和通讯录权限检测记录");
            applicationContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->插入数据", 0);
        } catch (Exception e) {
            ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->插入数据异常" + e.getMessage(), 0);
        }
        // 2, 读取插入的数据，
        try {
            // No projection or selection is given, so every Data row is scanned. Read access
            // counts as proven only when a row with the new raw contact id is seen.
            Cursor dataCursor = applicationContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    null, null, null, null);
            if (dataCursor != null && dataCursor.moveToFirst()) {
                do {
                    long id = dataCursor.getLong(dataCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    if (id == rawContactId) {// id不相等，则读取数据没权限，相等则有权限
                        ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->读取插入数据成功，有读取权限", 0);
                        isHasPermissionRead = true;
                        break;
                    }
                } while (dataCursor.moveToNext());
            }
            if (dataCursor != null) {
                dataCursor.close();
            }
        } catch (Exception e) {
            ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->读取插入数据失败" + e.getMessage(), 0);
            isHasPermissionRead = false;
        }

        // 3，删除插入的数据
        try {
            ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
    		ContentProviderOperation.Builder builder = ContentProviderOperation
    				.newDelete(ContentUris.withAppendedId(
    						ContactsContract.RawContacts.CONTENT_URI, rawContactId)
    						.buildUpon()
    						.appendQueryParameter(
    								ContactsContract.CALLER_IS_SYNCADAPTER, "true")
    						.build());
    		list.add(builder.withYieldAllowed(true).build());
    		try {
    			applicationContext
    					.getContentResolver()
    					.applyBatch(ContactsContract.AUTHORITY,
    							list);
    			ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据", 0);
    		} catch (Exception e) {
    			e.printStackTrace();
    			ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据失败111"+e.getMessage(), 0);
    		} finally {
    			list.clear();
    		}
        } catch (Exception e) {
            // 删除插入数据异常。
        	ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据失败222"+e.getMessage(), 0);
        	// This outer catch covers only building the delete operation, because failures of
        	// applyBatch are caught by the inner try.
        	isHasPermissionRead = false;
        }
        // 4， 再次读取删除的旧id的数据，看是否能找到。删除成功的条件是没有旧id的数据
        try {
            // The second scan does not break early. If any row still carries the old id, the
            // result is forced back to false. The method therefore returns true only when the row
            // was seen after the insert and absent after the delete.
            Cursor dataCursor = applicationContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    null, null, null, null);
            if (dataCursor != null && dataCursor.moveToFirst()) {
                do {
                    long id = dataCursor.getLong(dataCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    if (id == rawContactId) {// 根据旧id能查询到数据，删除失败
                        ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据成功", 0);
                        isHasPermissionRead = false;
                    }
                } while (dataCursor.moveToNext());
            }
            if (dataCursor != null) {
                dataCursor.close();
            }
        } catch (Exception e) {
            ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据失败"+e.getMessage(), 0);
            isHasPermissionRead = false;
        }

        return isHasPermissionRead;
    }

    /**
     * Appends the id as a string to the array kept in the file, and starts a new array when the
     * file or key is empty. For example, a stored "[\"42\"]" plus id 57 is written back as
     * {"NO_RIGHT_RAWCONTACTID":"[\"42\",\"57\"]"}. Only JSON errors are caught here.
     */
    private void saveContactIdByFile(String id, String permissionFile) {
        try {
            JSONArray array = null;
            String content = FileUtil.readFromFile(permissionFile);
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                content = json.optString("NO_RIGHT_RAWCONTACTID", "");
            }
            if (!TextUtils.isEmpty(content)) {
                array = new JSONArray(content);
            } else {
                array = new JSONArray();
            }
            array.put("" + id);
            JSONObject permissionJson = new JSONObject();
            permissionJson.put("NO_RIGHT_RAWCONTACTID", array.toString());
            FileUtil.writeToFile(permissionFile, permissionJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the single most recent task. The result is true when its top activity belongs
     * to a different package, and false when it belongs to this app or the task list is empty.
     */
    public static boolean isAppBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList.isEmpty() == false) {
            ComponentName topActivity = taskList.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
