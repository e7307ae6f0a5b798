/*
 * Caches interface responses in the client_interface_cache table, keyed by the MD5 of the
 * parameter map's text and an interface name cut from the request URL. saveCache replaces any
 * earlier row for that key with the new JSON and its save time. getCache returns the row with an
 * isCache flag that turns "false" for empty or expired JSON. Both methods lock the class, so saves
 * and reads never interleave.
 */
package cmcc.gz.app.common.base.util;

import android.util.Log;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.database.DataBaseUtils;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 缓存相关操作类
 */
public class CacheUtil {

    public static synchronized void saveCache(RequestBean req, Map<String, Object> map, String cacheStr, long curCacheTimes) {
        try {
            String urlPath = req.getReqUrl();
            // The name is the text between the last "/" and the last ".", so ".../app/getUser.do"
            // gives "getUser"; with no "." after the last "/", substring throws.
            String interfaceName = urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.lastIndexOf("."));
            // Deleting first keeps one row per key pair; the key hashes map.toString(), so the
            // same entries printed in a different order give a different key.
            DataBaseUtils.update("delete from client_interface_cache where reqpara_md5='" + Md5Util.encode(map.toString()) + "' and interface_name='" + escapeSql(interfaceName) + "'");
            DataBaseUtils.update(
                    "insert into client_interface_cache (reqpara_md5,interface_name,cache_json,cache_times ) values (" +
                            "'" + Md5Util.encode(map.toString()) + "','" + escapeSql(interfaceName) + "','" + escapeSql(cacheStr) + "','" + curCacheTimes + "')", new Object[0]);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static synchronized Map getCache(RequestBean req, Map<String, Object> map) {
        Map vo = null;
        try {
            String urlPath = req.getReqUrl();
            String interfaceName = urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.lastIndexOf("."));
            //查询缓存JSON
            vo = DataBaseUtils.query("select * from client_interface_cache" +
                    " where reqpara_md5='" + Md5Util.encode(map.toString()) + "' and interface_name='" + escapeSql(interfaceName) + "'", null);
            // A null String appends as the four-character text "null", not as null.
            String cacheJson = new StringBuilder().append((String) vo.get("cache_json")).toString();
            if (AndroidUtils.isNotEmpty(cacheJson)) {
                vo.put("isCache", "true");
            } else {
                vo.put("isCache", "false");
            }
            String curCacheTimesStr = new StringBuilder().append((String) vo.get("cache_times")).toString();
            //如果存下的缓存的时间少于调用的时间，说明缓存的数据已失效，不再使用
            if (AndroidUtils.isNotEmpty(curCacheTimesStr) &&
                    (System.currentTimeMillis() - Long.parseLong(curCacheTimesStr)) > req.getCacheTimes()) {
                // For example, a row saved at 1,000,000 ms and read at 1,090,000 with a cache time
                // of 60,000 has an age of 90,000, which exceeds 60,000, so it is flagged stale
                // here.
                vo.put("isCache", "false");
            }
            Log.d("CacheUtil" , "getcache map= " + vo.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return vo;
    }

    //转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
