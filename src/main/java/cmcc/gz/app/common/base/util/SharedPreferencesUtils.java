/*
 * Wraps one SharedPreferences file, named by AndroidUtils.getAppCurName(), for typed reads with
 * defaults and typed writes. Each call fetches the file again from the application, so no handle
 * is kept. The user bean is stored as JSON together with its concrete class name, so
 * getAppUserBean can rebuild a subclass. setAppUserBean also pushes the bean into the application
 * object.
 */
package cmcc.gz.app.common.base.util;

import android.app.Activity;
import android.content.SharedPreferences;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;

/**
 * SharedPreferences封装，相关属性操作通过此类可以进行持久缓存存储
 */
public class SharedPreferencesUtils {

    public static SharedPreferences getSharePreferences(){
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AndroidUtils.getAppCurName(), Activity.MODE_PRIVATE);
        return sp;
    }

    /**
     * 获取配置
     */
    public static boolean getBooleanValue(String key){
        return getSharePreferences().getBoolean(key, false);
    }

    public static boolean getBooleanValue(String key, boolean defaultValue){
        return getSharePreferences().getBoolean(key, defaultValue);
    }

    /**
     * 获取配置
     */
    public static String getStringValue(String key, String defaultValue){
        return getSharePreferences().getString(key, defaultValue);
    }
    public static String getStringValue(String key){
        // A missing key gives "" rather than null.
        return getSharePreferences().getString(key, "");
    }

    /**
     * 获取配置
     */
    public static float getFloatValue(String key){
        return getSharePreferences().getFloat(key, 0f);
    }
    public static float getFloatValue(String key, float defaultValue){
        return getSharePreferences().getFloat(key, defaultValue);
    }


    /**
     * 获取配置
     */
    public static int getIntValue(String key){
        return getSharePreferences().getInt(key, 0);
    }
    public static float getIntValue(String key, int defaultValue){
        return getSharePreferences().getInt(key, defaultValue);
    }

    /**
     * 获取配置
     */
    public static Long getLongValue(String key){
        return getSharePreferences().getLong(key, 0l);
    }

    /**
     * 获取配置
     */
    public static Long getLongValue(String key, long defaultValue){
        return getSharePreferences().getLong(key, defaultValue);
    }

    /**
     * 设置配置
     * 支持类型：boolean, int, float, long, string
     */
    public static void setValue(String key , Object object){
        SharedPreferences.Editor sp = getSharePreferences().edit();
        // Only Boolean, Integer, Float, Long and String are written. Any other type, or null,
        // falls through, and commit then saves no change for the key.
        if(object instanceof Boolean){
            sp.putBoolean(key , (Boolean)object);
        }else if(object instanceof Integer){
            sp.putInt(key, (Integer)object);
        }else if(object instanceof Float){
            sp.putFloat(key, (Float)object);
        }else if(object instanceof Long){
            sp.putLong(key, (Long)object);
        }else if(object instanceof String){
            sp.putString(key, (String)object);
        }
        // commit writes synchronously on the calling thread before it returns.
        sp.commit();
    }

    /**
     * 获取用户信息
     */
    public static AppUserBean getAppUserBean(){
        String appUserBeanJson = getStringValue("sp_appuserbean");
        // The class name defaults to AppUserBean when none was saved.
        String className = getStringValue("sp_appuserbean_class", AppUserBean.class.getName());
        try {
            Class<?> clazz = Class.forName(className);
            // The instance is made only to check that the class is an AppUserBean. newInstance
            // needs an accessible no-argument constructor; without one, the catch logs the error
            // and the method returns null.
            Object o = clazz.newInstance();
            if(o instanceof AppUserBean && AndroidUtils.isNotEmpty(appUserBeanJson)){
                return (AppUserBean)JsonUtil.json2object(appUserBeanJson, clazz);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存用户信息
     */
    public static void setAppUserBean(AppUserBean appUserBean){
        SharedPreferences.Editor sp = getSharePreferences().edit();
        sp.putString("sp_appuserbean", JsonUtil.object2Json(appUserBean));
        // Saving the runtime class lets a subclass come back as that subclass. Passing null throws
        // by this line at the latest, before commit, so nothing is saved.
        sp.putString("sp_appuserbean_class", appUserBean.getClass().getName());
        sp.commit();
        setApplicationCache(appUserBean);
    }

    /**
     * 设置应用缓存
     */
    private static void setApplicationCache(AppUserBean appUserBean){
        BaseApplication.getInstance().setUserBean(appUserBean);
    }

}
