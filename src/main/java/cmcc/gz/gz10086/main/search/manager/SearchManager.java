/*
 * Holds quick-search state and reads search history through Gz10086Application.messageHelper,
 * which also saves and deletes entries. History for a number comes back sorted newest first and
 * trimmed to HISTORY_SEARCH_COUNT entries. The hot list is kept only in a static field that
 * updateHotSearchList replaces as a whole.
 */
package cmcc.gz.gz10086.main.search.manager;

import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.main.search.model.SearchInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 快捷搜索业务管理
 */
public class SearchManager {

	public static List<SearchInfo> mHistorySearchList = new ArrayList<SearchInfo>();
	/**
	 * Static, so one copy is shared across the process; getHotSearchList returns this exact list
	 * object, not a copy.
	 */
	public static List<SearchInfo> mHotSearchList = new ArrayList<SearchInfo>();
	
	/** 历史搜索最大记录数 */
	public final static int HISTORY_SEARCH_COUNT = 20;

	/** 分类类型：1.搜索 2.历史搜索 3.热门搜索 */
	public final static int TAG_SEARCH = 1;
	public final static int TAG_HISTORY = 2;
	public final static int TAG_HOT = 3;
	/** 无号码默认关键字 */
	public final static String DEFAULT_NUMBER_KEY = "888";

	/**
	 * 获取历史搜索列表，按时间倒序，最多返回 HISTORY_SEARCH_COUNT 条
	 * @param number
	 */
	public static List<SearchInfo> getHistorySearchList(String number) {
		List<SearchInfo> list = Gz10086Application.messageHelper.getSearchInfo(number);
		
		List<SearchInfo> chooseList = new ArrayList<SearchInfo>();
		// Sorts the fetched list in place, newest first. With 25 entries the loop below copies
		// indexes 0 to 19, while a list of 20 or fewer is returned as the same object.
		Collections.sort(list, SearchManager.getInstance(0));

		if (list.size() <= HISTORY_SEARCH_COUNT) {
			chooseList = list;
		} else {
			for (int i = 0; i < HISTORY_SEARCH_COUNT; i++) {
				SearchInfo info = list.get(i);
				chooseList.add(info);
			}
		}
		return chooseList;
	}
	
	/**
	 * 获取热门搜索列表
	 * @return
	 */
	public static List<SearchInfo> getHotSearchList() {
			
		return mHotSearchList;
	}
	/**
	 * 更新热门搜索列表
	 * @param list
	 */
	public static void updateHotSearchList(List<SearchInfo> list) {
		
		mHotSearchList = list;
	}
	/**
	 * 加入历史搜索
	 * 
	 * @param info
	 */
	public static void saveSearchInfo(SearchInfo info) {
		
		Gz10086Application.messageHelper.saveSearchInfo(info);
	}

	/**
	 * 删除历史搜索
	 * 
	 * @param number
	 * @return
	 */
	public static boolean deleteHistorySearchInfo(String number) {
		// The helper returns a count; any positive value maps to true, and zero or a negative
		// value maps to false.
		int result = Gz10086Application.messageHelper.deleteHistorySearchInfo(number);
		if(result >0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 获取搜索号码key
	 * @return
	 */
	public static String getSearchNumberkey(){
		return DEFAULT_NUMBER_KEY;
	}
	/**
	 * 按时间排序
	 * 
	 * @param tag
	 * @return
	 */
	public static SearchComparator getInstance(int tag) {
		return new SearchComparator(tag);
	}

	private static class SearchComparator implements Comparator<SearchInfo> {
		private int mTag = 0;

		private SearchComparator(int tag) {
			mTag = tag;
		}

		@Override
		public int compare(SearchInfo lhs, SearchInfo rhs) {
			long t1 = lhs.getSearchDT();
			long t2 = rhs.getSearchDT();
			// Orders by search time, descending. For lhs 100 and rhs 200, t2 - t1 is 100, which is
			// greater than 0, so the result is 1 and the newer rhs sorts first.
			return t2 - t1 > 0 ? 1 : (t2 - t1 == 0 ? 0 : -1);
		}
	}

}
