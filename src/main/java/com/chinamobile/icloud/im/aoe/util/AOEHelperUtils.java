/*
 * Wraps AoiManager registration and keeps a per-device id. getAndSaveDevice_id looks first in the
 * AoiData preferences, then in a backup file on external storage named after the IMEI. If neither
 * has an id, it makes a random UUID. The result goes back into preferences and, on a background
 * thread, into that file. The token and the bind and registration status are read from the same
 * preferences file. Without READ_PHONE_STATE both the IMEI and the device id come back empty.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.permission.PermissionManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class AOEHelperUtils {
    private static final String TAG = "Caiyun AOEHelperUtil";
    /**
     * This overload adds the listener before registration starts; the one below registers without
     * adding one.
     */
    public static void doRegister(Context context,String appId,String appKey,AoiManager.OnAoiListener onAoiServicListener, PermissionManage.ICheckPermission check) {
        AoiManager.getInstance(context).registListener(onAoiServicListener);
        AoiManager.getInstance(context).doRegsister(appId, appKey,check);
    }

    public static void doRegister(Context context,String appId,String appKey, PermissionManage.ICheckPermission check) {
        AoiManager.getInstance(context).doRegsister(appId, appKey,check);
    }

    public static String getAoiToken(Context context) {
        // Returns an empty string when no token has been saved.
        return getSharedPreferences(context, AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS).getString(AOEConfig.AOI_TOKEN,"");
    }

    public static String getDeviceId(Context context){
        return getAndSaveDevice_id(context);
    }

    /**
     * Each of the length steps appends a whole decimal int, possibly negative, so length 2 can
     * give something like "17-40213" and length 0 gives ""; length counts ints, not characters.
     */
    public static String generateString(int length)
    {
        StringBuffer sb = new StringBuffer();
        Random rand = new Random();
        for(int i=0;i<length;i++)
        {
            sb.append(rand.nextInt());
        }
        return sb.toString();
    }

    public static String getAndSaveDevice_id(Context context){
        String deviceId = "";
        // Without the permission this returns "" and saves nothing.
        boolean permissionCheck = PermissionManage.hasPermission(context,new String[]{Manifest.permission.READ_PHONE_STATE}[0],0);
        if(!permissionCheck){
            return deviceId;
        }
        SharedPreferences sp =  getSharedPreferences(context, AOEConfig.AOIDATA,Context.MODE_PRIVATE);
        deviceId = sp.getString(AOEConfig.DEVICE_ID, "");
        // The backup file is named after the IMEI, so it is looked up per device even when
        // preferences already hold an id.
        File device_id_file = getDevice_ID_SDFileObj(context);
        if (TextUtils.isEmpty(deviceId) || deviceId == null)
        {
            boolean UUIDflag = false;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                try {
                    // A missing file is created empty and a new UUID is made for it; an existing
                    // file's contents are used only if non-empty and at most 40 characters long.
                    if (!device_id_file.exists()) {
                        device_id_file.getParentFile().mkdirs();
                        device_id_file.createNewFile();
                        UUIDflag = true;
                    } else {
                        String sdReadstr = getDevice_idFromSD(context);
                        if (sdReadstr == null || sdReadstr.equals("")
                                || sdReadstr.length() > AOEConfig.UUID_MAX_LENGTH) {
                            UUIDflag = true;
                        }else{
                            deviceId = sdReadstr;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UUIDflag = true;
                }
                if(UUIDflag){
                    deviceId = java.util.UUID.randomUUID().toString();
                }
            } else {
                // Storage not mounted: a fresh UUID is used while UUIDflag stays false, so only
                // preferences are written below.
                deviceId = java.util.UUID.randomUUID().toString();
            }
            // Preferences are always written here, but the file is rewritten only when a new UUID
            // was made, so an id read from the file is not written back to it.
            saveDevice_id(true,UUIDflag,deviceId,device_id_file,context);
        } else {
            // Refresh the SD card backup with the stored id
            saveDevice_id(false,true,deviceId,device_id_file,context);
        }
        return deviceId;
    }

    /**
     * Preferences are written at once with commit. The file is written on a new thread, so the
     * caller returns before it exists, and write errors are only printed.
     */
    private static void saveDevice_id(boolean saveSP,boolean saveSD,
                                      final String deviceId, final File device_id_file,
                                      final Context context) {
        if(saveSP){
            SharedPreferences sp =  getSharedPreferences(context,AOEConfig.AOIDATA,Context.MODE_PRIVATE);
            sp.edit().putString(AOEConfig.DEVICE_ID, deviceId).commit();
        }
        if(saveSD){
            new Thread() {
                public void run() {
                    FileOutputStream out = null;
                    try {
                        if (!device_id_file.exists()) {
                            device_id_file.getParentFile().mkdirs();
                            device_id_file.createNewFile();
                        }
                        out = new FileOutputStream(device_id_file);
                        out.write(deviceId.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null){
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Built once when the class loads, from the external storage directory at that time.
     */
    public final static String UUID_BACKUP_PATH = Environment
            .getExternalStorageDirectory()
            .toString() + "/data/";
    public static File getDevice_ID_SDFileObj(Context context) {
        return new File(UUID_BACKUP_PATH + "com.chinamobile.contacts.im/"
                + getIMEI(context));
    }

    /**
     * Reads the whole file in 128-byte chunks and decodes each chunk on its own; any exception,
     * including a missing file, gives "".
     */
    public static String getDevice_idFromSD(Context act) {
        StringBuffer sb = null;
        FileInputStream in = null;
        try {
            sb = new StringBuffer();
            File file = getDevice_ID_SDFileObj(act);
            in = new FileInputStream(file);
            byte[] bt = new byte[128];
            int n = -1;
            while ((n = in.read(bt)) != -1) {
                String temp = new String(bt, 0, n);
                sb.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if(in!=null){
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" without the permission, or when getDeviceId throws SecurityException.
     */
    public static String getIMEI(Context context) {
        String imeiStr = "";
        boolean permissionCheck = PermissionManage.hasPermission(context,new String[]{Manifest.permission.READ_PHONE_STATE}[0],0);
        if(!permissionCheck){
            return imeiStr;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imeiStr = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imeiStr;
    }

    /**
     * Same result as getDeviceId; both go through getAndSaveDevice_id.
     */
    public static String getUUID(Context context) {
        return getAndSaveDevice_id(context);
    }

    public static SharedPreferences getSharedPreferences(Context ctx, String name, int mode) {
        SharedPreferences sp;
        // The mode is picked by SDK level: above 10 the file is opened in multi-process mode,
        // otherwise in private mode.
        if (Build.VERSION.SDK_INT > 10) {
            sp = ctx.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
        } else {
            sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * True only when the stored value equals STATUS_SUS; a missing key reads as "" and gives
     * false.
     */
    public static boolean is_bind_success(Context context){
        SharedPreferences sp = getSharedPreferences(context, AOEConfig.AOIDATA,Context.MODE_MULTI_PROCESS);
        String is_bind = sp.getString(AOEConfig.QUERY_BIND_STATUS, "");
        if(is_bind!=null&&is_bind.equals(AOEConfig.STATUS_SUS)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Same check as is_bind_success, on the registration status key.
     */
    public static boolean is_reg_success(Context context){
        SharedPreferences sp = getSharedPreferences(context, AOEConfig.AOIDATA,Context.MODE_MULTI_PROCESS);
        String status = sp.getString(AOEConfig.QUERY_REG_STATUS, "");
        if(status!=null&&status.equals(AOEConfig.STATUS_SUS)){
            return true;
        }else{
            return false;
        }
    }

}
