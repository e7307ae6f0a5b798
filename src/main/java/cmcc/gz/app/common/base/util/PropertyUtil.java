/*
 * Reads values from properties files in the application's assets. getPropertiesFile returns null
 * when the file cannot be opened or parsed, and the getPropertyValue overloads turn that null into
 * the caller's default. A missing file therefore reads the same as a missing key.
 */
package cmcc.gz.app.common.base.util;

import android.content.res.AssetManager;

import cmcc.gz.app.common.base.application.BaseApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件操作
 */
public class PropertyUtil {
    /**
     * 获取配置文件对象
     */
    public static Properties getPropertiesFile(String fileName){
        Properties p = new Properties();
        try {
            AssetManager am = BaseApplication.getInstance().getAssets();
            InputStream is = am.open(fileName);
            p.load(is);
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not a partly loaded object, signals failure to callers.
            p = null;
        }
        return p;
    }

    /**
     * 获取配置值
     */
    public static String getPropertyValue(String fileName, String key, String defaultVal){
        return getPropertyValue(getPropertiesFile(fileName), key, defaultVal);
    }

    /**
     * 获取配置值
     */
    public static String getPropertyValue(Properties properties, String key, String defaultVal){
        if (properties != null) {
            return properties.getProperty(key, defaultVal);
        } else {
            return defaultVal;
        }
    }
}
