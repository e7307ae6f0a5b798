/*
 * Keeps the city, county and business-type lists for the business hall search in static fields and
 * answers name-to-id, id-to-name and per-city county lookups from them. Each update method
 * replaces the stored list by reference, so the caller's list becomes the shared one and later
 * edits to it are seen here. Every lookup scans the current list linearly under a lock on that
 * list object and returns the first match. It falls back to 0, an empty string or an empty list
 * when nothing matches or the list is null.
 */
package cmcc.gz.gz10086.myZone.manager;

import cmcc.gz.gz10086.myZone.pojo.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存查询营业厅全部地市信息
 *
 */
public class BusinessHallManager {
    /*
     * 城市列表信息暂时保存在本地，下次筛选时直接加载，在下次查询列表时更新
     */
    public static List<CityInfo> sCityInfoList = new ArrayList<CityInfo>();
    /*
     * 县城列表暂时保存
     */
    public static List<CityInfo> sCountyList = new ArrayList<CityInfo>();

    /*
     * 业务种类信息
     */
    public static List<CityInfo> sBusinessTypeList = new ArrayList<CityInfo>();

    /*
     * 刷新城市信息
     */
    public static void updateCityInfoList(List<CityInfo> cityInfoList) {
        // Stores the reference as given, so passing null makes the lookups below return their
        // fallbacks.
        sCityInfoList = cityInfoList;
    }

    /*
     * 刷新城区信息
     */
    public static void updateCountyInfoList(List<CityInfo> countyInfoList) {
        sCountyList = countyInfoList;
    }

    /*
     * 刷新业务种类信息
     */
    public static void updateBusinessTypeList(List<CityInfo> typeList) {
        sBusinessTypeList = typeList;
    }

    /*
     * 获取城市列表信息
     */
    public static List<CityInfo> getCityInfoList() {
        return sCityInfoList;
    }

    /*
     * 获取城区信息
     */
    public static List<CityInfo> getCountyList() {
        return sCountyList;
    }

    /*
     * 获取业务种类信息
     */
    public static List<CityInfo> getBusinessTypeList() {
        return sBusinessTypeList;
    }

    /*
     * 获取城市id
     */
    public static int getCityId(String cityName) {
        if (sCityInfoList != null) {
            // The lock is taken on the list object itself, so a caller that synchronizes on the
            // same list while editing it is kept out during the scan.
            synchronized (sCityInfoList) {
                for (CityInfo cityInfo : sCityInfoList) {
                    if (cityInfo.getCityName().equals(cityName)) {
                        return cityInfo.getCityId();
                    }
                }
            }
        }
        // 0 is returned both for an unknown name and for a missing list, so callers cannot tell
        // the two apart.
        return 0;
    }

    /*
     * 获取城区id
     */
    public static int getCountyId(String countyName) {
        if (sCountyList != null) {
            synchronized (sCountyList) {
                for (CityInfo countyInfo : sCountyList) {
                    if (countyInfo.getCountyName().equals(countyName)) {
                        return countyInfo.getCountyId();
                    }
                }
            }
        }
        return 0;
    }

    /*
     * 获取业务类型id
     */
    public static int getTypeId(String typeName) {
        if (sBusinessTypeList != null) {
            synchronized (sBusinessTypeList) {
                for (CityInfo typeInfo : sBusinessTypeList) {
                    if (typeInfo.getTypeName().equals(typeName)) {
                        return typeInfo.getTypeId();
                    }
                }
            }
        }
        return 0;
    }

    /*
     * 根据城市id获取城市名称
     */
    public static String getCityNameForCityId(int cityId) {
        if (sCityInfoList != null) {
            synchronized (sCityInfoList) {
                for (CityInfo cityInfo : sCityInfoList) {
                    if (cityInfo.getCityId() == cityId) {
                        return cityInfo.getCityName();
                    }
                }
            }
        }
        return "";
    }

    /*
     * 获取某市下的城区信息列表
     */
    public static List<CityInfo> getCountyListForCityId(int cityId) {
        // A fresh list is built on every call, holding the shared CityInfo entries whose city id
        // matches; it is empty, never null, when none match.
        List<CityInfo> resultList = new ArrayList<CityInfo>();

        if (sCountyList != null) {
            synchronized (sCountyList) {
                for (CityInfo countyInfo : sCountyList) {
                    if (countyInfo.getCityId() == cityId) {
                        resultList.add(countyInfo);
                    }
                }
            }
        }

        return resultList;
    }

}
