/*
 * Holds three process-wide lists of ShareDetailBean items, for call-fee balance, special accounts
 * and flow, and answers lookups against them. Setters swap in the caller's list and getters hand
 * back the live list, so callers share the same objects and can change them. Each lookup locks the
 * list it scans and returns the first match. It falls back to 0, an empty string or an empty list
 * when nothing matches or the list is null.
 */
package cmcc.gz.gz10086.myZone.store;

import cmcc.gz.gz10086.myZone.bean.ShareDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存放话费、专项账户和流量的列表数据
 */
public class ItemListStore {
    public static List<ShareDetailBean> commonFeeItems = new ArrayList<ShareDetailBean>();//话费余额
    public static List<ShareDetailBean> specialFeeItems = new ArrayList<ShareDetailBean>();//专项账户
    public static List<ShareDetailBean> flowItems = new ArrayList<ShareDetailBean>();//流量

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to items show
     * through this store.
     */
    public static void setCommonFeeItems(List<ShareDetailBean> items) {
        ItemListStore.commonFeeItems = items;
    }

    public static void setSpecialFeeItems(List<ShareDetailBean> items) {
        ItemListStore.specialFeeItems = items;
    }

    public static void setFlowItems(List<ShareDetailBean> items) {
        ItemListStore.flowItems = items;
    }

    public static List<ShareDetailBean> getCommonFeeItems() {
        return ItemListStore.commonFeeItems;
    }

    public static List<ShareDetailBean> getSpecialFeeItems() {
        return ItemListStore.specialFeeItems;
    }

    public static List<ShareDetailBean> getFlowItems() {
        return ItemListStore.flowItems;
    }

    /**
     * 获取话费项目对象的金额
     *
     * @param name:item的名称
     */
    public static int getCommonFeeValue(String name) {
        if (commonFeeItems != null) {
            // Synchronizes on the current list object, so a writer that also locks that list
            // cannot change it during the scan.
            synchronized (commonFeeItems) {
                for (ShareDetailBean temp : commonFeeItems) {
                    // Matches the title exactly and returns that item's total; when two items
                    // share a title, the first one wins.
                    if (temp.getTitle().equals(name)) {
                        return temp.getTotal();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 获取某类专项账户余额
     *
     * @param name:专项账户的subtitle
     */
    public static int getSpecialFeeValue(String name) {
        if (specialFeeItems != null) {
            synchronized (specialFeeItems) {
                for (ShareDetailBean temp : specialFeeItems) {
                    // Special accounts are looked up by subtitle, and the value returned is the
                    // offset rather than the total.
                    if (temp.getSubtitle().equals(name)) {
                        return temp.getOffset();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 获取与name对应的流量对象的值，找不到时返回0
     *
     * @param name:流量对象的url
     */
    public static int getFlowValue(String name) {
        if (flowItems != null) {
            synchronized (flowItems) {
                for (ShareDetailBean temp : flowItems) {
                    // Flow items are matched by type name and return the type id.
                    if (temp.getTypeName().equals(name)) {
                        return temp.getTypeId();
                    }
                }
            }
        }
        return 0;
    }

    public static String getCommonFeeName(int kind) {
        if (commonFeeItems != null) {
            synchronized (commonFeeItems) {
                for (ShareDetailBean temp : commonFeeItems) {
                    // Inverse of getCommonFeeValue: for an item titled A whose total is 50,
                    // getCommonFeeName(50) gives A, and when several items share that total the
                    // first title wins.
                    if (temp.getTotal() == kind)
                        return temp.getTitle();
                }
            }
        }
        return "";
    }

    /**
     * 获取total等于给定值的专项账户的list
     *
     * @param total:要匹配的total值
     */
    public static List<ShareDetailBean> getSpecialFeeItemsByType(int total) {
        // A fresh list, so callers can change which items it holds without touching the store,
        // though the beans in it are shared.
        List<ShareDetailBean> list = new ArrayList<ShareDetailBean>();
        if (specialFeeItems != null) {
            synchronized (specialFeeItems) {
                for (ShareDetailBean temp : specialFeeItems) {
                    if (temp.getTotal() == total) {
                        list.add(temp);
                    }
                }
            }
        }
        return list;
    }
}
