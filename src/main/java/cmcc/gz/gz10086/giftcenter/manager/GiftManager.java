/*
 * Keeps gift lists in static fields shared by the whole process and derives views from the list
 * stored by setGifts. The status getters clear and refill fixed static lists by Gift status, and
 * getGiftTypeNames collects the distinct type names. filterGifts refreshes the unused list,
 * narrows it to one type or keeps all of it, then sorts it with a GiftComparator chosen by sort
 * type. The getters return those shared lists themselves, so a caller's earlier result changes on
 * the next call. setGifts must run before the getters; otherwise they read the initial empty list.
 */
package cmcc.gz.gz10086.giftcenter.manager;

import cmcc.gz.gz10086.giftcenter.entity.Gift;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GiftManager {

    /**
     * SORT_NUMBER and SORT_DEFAULT are both 1, so the default is the number sort. SORT_UNKNOWN and
     * SORT_OTHER match neither branch in compareGifts, so every pair compares 0 and the stable
     * Collections.sort keeps the input order.
     */
    public final static int SORT_NUMBER = 1;
    public final static int SORT_DATE = 0;
    public static final int SORT_DEFAULT = 1;
    public static final int SORT_UNKNOWN = 2;
    public static final int SORT_OTHER = 3;

    /**
     * STATUS_OTHER is collected by none of the status getters.
     */
    public final static int STATUS_UNUSED = 0;
    public final static int STATUS_USED = 1;
    public final static int STATUS_EXPIRED = 2;
    public static final int STATUS_OTHER = 3;

    public final static int ORDER_ASC = 0;
    public final static int ORDER_DESC = 1;


    /**
     * Held apart from gifts; the status, type-name and filter methods read only gifts.
     */
    private static List<Gift> allGifts = new ArrayList<Gift>();
    public static List<Gift> gifts = new ArrayList<>();
    public static List<Gift> unusedGifts = new ArrayList<>();
    public static List<Gift> usedGifts = new ArrayList<>();
    public static List<Gift> expiredGifts = new ArrayList<>();
    public static List<String> giftTypeNames = new ArrayList<>();


    /**
     * 清除所有数据
     */
    public static void clearAll() {
        // Empties the lists in place, so a list handed to setGifts or setAllGifts is emptied for
        // its caller too; giftTypeNames is left as it is.
        gifts.clear();
        if (allGifts != null) {
            allGifts.clear();
        }
        usedGifts.clear();
        expiredGifts.clear();
        unusedGifts.clear();
    }


    public static void setAllGifts(List<Gift> allGifts) {
        // The identity check keeps a list from clearing itself when it is set again; any other
        // previously held list is emptied before it is replaced, even if some caller still uses
        // it.
        if (GiftManager.allGifts != null && GiftManager.allGifts != allGifts) {
            GiftManager.allGifts.clear();
        }
        GiftManager.allGifts = allGifts;
    }

    public static List<Gift> getAllGifts() {
        return GiftManager.allGifts;
    }

    public static void setGifts(List<Gift> gifts) {
        if (GiftManager.gifts != null && GiftManager.gifts != gifts) {
            GiftManager.gifts.clear();
        }
        GiftManager.gifts = gifts;
    }

    /**
     * 获取未使用的礼品
     */
    public static List<Gift> getUnusedGifts() {
        // Cleared first so that repeated calls don't accumulate duplicates; if gifts is null the
        // result is the empty shared list.
        GiftManager.unusedGifts.clear();
        if (gifts != null) {

            for (Gift gift : gifts) {
                if (gift.getStatus() == STATUS_UNUSED) {
                    unusedGifts.add(gift);
                }
            }

            return unusedGifts;
        }
        return unusedGifts;
    }

    /**
     * 获取已使用完的礼品
     */
    public static List<Gift> getUsedGifts() {
        GiftManager.usedGifts.clear();
        if (gifts != null) {

            for (Gift gift : gifts) {
                if (gift.getStatus() == STATUS_USED) {
                    usedGifts.add(gift);
                }
            }

            return usedGifts;
        }
        return usedGifts;
    }

    /**
     * 获取已过期的礼品
     */
    public static List<Gift> getExpiredGifts() {
        GiftManager.expiredGifts.clear();
        if (gifts != null) {

            for (Gift gift : gifts) {
                if (gift.getStatus() == STATUS_EXPIRED) {
                    expiredGifts.add(gift);
                }
            }

            return expiredGifts;
        }
        return expiredGifts;
    }

    /**
     * 所有礼品的分类名称（去重）
     */
    public static List<String> getGiftTypeNames() {

        // Duplicates are removed through a HashSet, so the order of the result is unspecified.
        // Example: types A, B, A give two entries. A null type name survives as one entry.
        List<String> list = new ArrayList<String>();
        // This empties whatever list the previous call returned, because that list is the one
        // stored in giftTypeNames.
        GiftManager.giftTypeNames.clear();
        if (gifts != null) {
            for (Gift gift : gifts) {
                list.add(gift.getTypeName());
            }
            Set<String> stringSet = new HashSet<String>(list);
            list.clear();
            list.addAll(stringSet);
            GiftManager.giftTypeNames = list;
            return list;
        }
        return GiftManager.giftTypeNames;
    }


    /**
     * 筛选并排序未使用的礼品
     *
     * @param typeName 分类名称，"全部" 表示不筛选
     * @param sortType 排序方式
     */
    public static List<Gift> filterGifts(String typeName, int sortType) {

        // A local list that shadows the static gifts field; the matches go here and the shared
        // lists stay untouched.
        List<Gift> gifts = new ArrayList<Gift>();

        // The call rebuilds unusedGifts from gifts before the loop reads it.
        if (getUnusedGifts() != null) {
            for (Gift gift : unusedGifts) {
                // typeName must not be null, because equals is called on it.
                if (typeName.equals(gift.getTypeName())) {
                    gifts.add(gift);
                }
            }
        }
        // For "全部" the result is the shared unusedGifts itself, so the sort below reorders that
        // static list in place.
        if (typeName.equals("全部")) {
            gifts = unusedGifts;
        }
        Collections.sort(gifts, createComparator(sortType));
        return gifts;
    }

    public static GiftComparator createComparator(int sortType) {
        GiftComparator comparator = new GiftComparator(sortType);
        return comparator;
    }



    /**
     * A raw Comparator; it casts each element to Gift.
     */
    private static class GiftComparator implements Comparator {
        private int sortType = 0;

        @Override
        public int compare(Object o1, Object o2) {
            return compareGifts((Gift) o1, (Gift) o2);
        }

        private GiftComparator(int sortType) {
            this.sortType = sortType;
        }

        public int compareGifts(Gift gift1, Gift gift2) {
            int flag = 0;
            // Ascending by date, earliest first. Example: "2020-01-02" against "2020-01-01" gives
            // l1-l2 = 86400 > 0, so flag is 1 and the later date goes after.
            if (this.sortType == SORT_DATE) {

                long l1 = GiftManager.parseDate(gift1.getDate());
                long l2 = GiftManager.parseDate(gift2.getDate());
                if (l1 - l2 <= 0) {
                    flag = (l1 - l2 == 0) ? 0 : -1;
                } else {
                    flag = 1;
                }
            } else if (this.sortType == SORT_NUMBER) {
                int i1 = Integer.valueOf(gift1.getUrl());
                int i2 = Integer.valueOf(gift2.getUrl());
                if (i2 - i1 <= 0) {
                    flag = (i2 - i1 == 0) ? 0 : -1;
                } else {
                    flag = 1;
                }
            }
            return flag;
        }

    }

    /**
     * Returns seconds since the epoch for a yyyy-MM-dd date in the default time zone. A new
     * formatter is made on each call. On ParseException the trace is printed and 0 is returned.
     */
    private static long parseDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        long l = 0;
        try {
            date = sdf.parse(str);
            l = date.getTime() / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }
}
