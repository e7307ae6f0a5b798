package cmcc.gz.gz10086.found.ui.activity;

import android.app.Activity;
import android.widget.BaseAdapter;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.found.ui.adapter.NewsListViewAdapter;

import java.util.List;
import java.util.Map;

/** Discovery page: news. */
public class FoundNewsFragment extends FoundListFragment {

    @Override
    protected String url() {
        return UrlManager.getMobileNewsList;
    }

    @Override
    protected String listKey() {
        // The key of the list inside responseData; it must match what getMobileNewsList returns.
        return "newsList";
    }

    @Override
    protected BaseAdapter adapter(Activity activity, List<Map<String, Object>> list) {
        return new NewsListViewAdapter(activity, list);
    }
}
