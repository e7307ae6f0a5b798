package cmcc.gz.gz10086.main.search.data;

import cmcc.gz.gz10086.main.search.model.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest search results, kept for the result tab.
 */
public class SearchResultHolder {

	/**
	 * Static, so there is one list for the whole process. setData stores the caller's list itself,
	 * so later changes to that list show here. Null may be stored.
	 */
	private static List<SearchInfo> data = new ArrayList<SearchInfo>();

	public static void setData(List<SearchInfo> list) {
		data = list;
	}

	public static List<SearchInfo> getData() {
		return data;
	}
}
