package cmcc.gz.gz10086.found.ui.activity;

import android.app.Activity;
import android.widget.BaseAdapter;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.found.ui.adapter.SurfingListViewAdapter;

import java.util.List;
import java.util.Map;

/** Discovery page: the reading ranking. */
public class FoundReadFragment extends FoundListFragment {

    @Override
    protected String url() {
        return UrlManager.getMobileReadingRanking;
    }

    @Override
    protected String listKey() {
        // The key of the list inside responseData; it must match what getMobileReadingRanking
        // returns.
        return "bookList";
    }

    @Override
    protected BaseAdapter adapter(Activity activity, List<Map<String, Object>> list) {
        return new SurfingListViewAdapter(activity, list);
    }
}
