/*
 * Holds the gift center's gift data in static lists shared by all callers. updateAllGiftList
 * stores the full list, and each state getter clears its own shared list and refills it from that
 * full list, so the getters return nothing until a full list has been stored. getGiftTypeList
 * collects the distinct type names. getRankGiftList filters the claimable gifts by type name and
 * sorts them with a comparator chosen by an integer tag.
 */
package cmcc.gz.gz10086.giftcenter.manager;

import cmcc.gz.gz10086.giftcenter.model.GiftInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class GiftInfoManager {
	public final static int MESSGE_GET_ALL_GIFT_RESULT = 1;
	private static List<GiftInfo> mTempList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> mAllGiftList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> mGetGiftList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> mHasGetGiftList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> mInvalidGiftList = new ArrayList<GiftInfo>();
	public static List<String> mGiftTypeList = new ArrayList<String>();

	public final static int GIFT_CALLFEE_TYPE = 1; // 话费券
	public final static int GIFT_RGPS_TYPE = 2; // 商品券
	public final static int GIFT_COUPON_TYPE = 3; // 优惠券
	public final static int GIFT_OTHER_TYPE = 0; // 其它

	// 可用
	public final static int GIFT_GET = 0;
	public final static int GIFT_RECEIVE = 1;

	// 无效
	public final static int GIFT_INVALID = 2;

	public final static int GIFT_RANGK = 3;
	public final static int GIFT_VALID = 1;
	public final static int GIFT_INVALIDING = 0;

	/**
	 * 清空数据
	 */
	public static void clearGiftInfo() {
		mAllGiftList.clear();
		mTempList.clear();
		mHasGetGiftList.clear();
		mInvalidGiftList.clear();
		mGetGiftList.clear();
	}

	/**
	 * 更新临时列表
	 */
	public static void updateTempList(List<GiftInfo> list) {
		// The old list object is emptied before the field is pointed at the caller's list, so
		// anyone still holding the previous reference sees it empty. The new list is stored by
		// reference, not copied.
		mTempList.clear();
		mTempList = list;
	}

	/**
	 * 获取临时数据
	 */
	public static List<GiftInfo> getTempList() {

		return mTempList;
	}

	/**
	 * 更新礼品信息数据
	 */
	public static void updateAllGiftList(List<GiftInfo> list) {
		// Same reference swap as the temp list; passing null leaves mAllGiftList null, which each
		// getter checks before iterating.
		mAllGiftList.clear();
		mAllGiftList = list;
	}

	/**
	 * 获得可用奖品数据
	 */
	public static List<GiftInfo> getGiftList() {
		mGetGiftList.clear();
		if (mAllGiftList != null) {
			for (GiftInfo info : mAllGiftList) {
				// State 0 matches GIFT_GET. The returned list is the shared instance, so its
				// contents are replaced on the next call.
				if (info.getGiftGetState() == 0) {
					mGetGiftList.add(info);
				}
			}
		}
		return mGetGiftList;
	}

	/**
	 * 获取已领取的数据
	 */
	public static List<GiftInfo> getHasGetGiftList() {
		mHasGetGiftList.clear();
		if (mAllGiftList != null) {
			for (GiftInfo info : mAllGiftList) {
				if (info.getGiftGetState() == 1) {
					mHasGetGiftList.add(info);
				}
			}
		}
		return mHasGetGiftList;
	}

	/**
	 * 获取无效的礼品信息
	 */
	public static List<GiftInfo> getInvalidGiftList() {
		mInvalidGiftList.clear();
		if (mAllGiftList != null) {
			for (GiftInfo info : mAllGiftList) {
				if (info.getGiftGetState() == 2) {
					mInvalidGiftList.add(info);
				}
			}
		}
		return mInvalidGiftList;
	}

	/**
	 * 获得礼品类型
	 */
	public static List<String> getGiftTypeList() {
		List<String> tempTypeList = new ArrayList<String>();
		mGiftTypeList.clear();
		if (mAllGiftList != null) {
			for (GiftInfo info : mAllGiftList) {
				tempTypeList.add(info.getTypeName());
			}
			// The HashSet drops duplicate names, so the result's order follows set iteration
			// rather than gift order. If mAllGiftList is null, the previous type list is cleared
			// and returned empty.
			HashSet<String> set = new HashSet<String>(tempTypeList);
			tempTypeList.clear();
			tempTypeList.addAll(set);
			mGiftTypeList = tempTypeList;
		}
		return mGiftTypeList;
	}

	/*
	 * 根据礼品类型对礼品进行排序
	 */
	public static List<GiftInfo> getRankGiftList(String typeName, int rankTag) {
		List<GiftInfo> rankList = new ArrayList<GiftInfo>();
		List<GiftInfo> getGiftList = getGiftList();
		if (getGiftList != null) {
			for (GiftInfo info : getGiftList) {
				if (typeName.equals(info.getTypeName())) {
					rankList.add(info);
				}
			}
		}

		if (typeName.equals("全部")) {
			// "全部" swaps in the whole claimable list, which is the shared mGetGiftList, so the
			// sort below reorders that shared list in place.
			rankList = getGiftList;
		}
		Collections.sort(rankList, GiftInfoManager.getInstance(rankTag));

		return rankList;
	}

	private static class GiftComparator implements Comparator<GiftInfo> {

		private int mTag = 0;

		private GiftComparator(int tag) {
			mTag = tag;
		}

		@Override
		public int compare(GiftInfo lhs, GiftInfo rhs) {

			if (mTag == 0) {
				// Tag 0 sorts by invalid date in ascending order; a date that fails to parse
				// becomes 0 and sorts first.
				long time1 = getDateFormat(lhs.getGiftInvalidDate());
				long time2 = getDateFormat(rhs.getGiftInvalidDate());
				return time1 - time2 > 0 ? 1 : (time1 - time2 == 0 ? 0 : -1);
			} else if (mTag == 1) {
				// Integer.valueOf throws NumberFormatException on a non-numeric prize string,
				// which aborts the sort.
				int price1 = Integer.valueOf(lhs.getGiftPrize());
				int price2 = Integer.valueOf(rhs.getGiftPrize());
				// Tag 1 sorts by prize in descending order: for prizes "50" and "20", price2 -
				// price1 is -30, giving -1, so 50 comes first.
				return price2 - price1 > 0 ? 1 : (price2 - price1 == 0 ? 0 : -1);
			} else {
				// Any other tag treats all gifts as equal, and because Collections.sort is stable,
				// the filtered order is kept.
				return 0;
			}
		}

	}

	public static GiftComparator getInstance(int rankTag) {
		GiftComparator sGiftComparator;
		sGiftComparator = new GiftComparator(rankTag);
		return sGiftComparator;
	}

	/**
	 * 将日期字符串转换为秒数
	 */
	private static long getDateFormat(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt2;
		long lTime = 0;
		try {
			dt2 = sdf.parse(time);
			// Dividing the millisecond time by 1000 gives seconds. The date is parsed in the
			// default time zone, and on a ParseException the method returns 0.
			lTime = dt2.getTime() / 1000;
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return lTime;
	}

}
