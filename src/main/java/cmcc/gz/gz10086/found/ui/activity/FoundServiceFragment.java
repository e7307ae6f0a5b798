package cmcc.gz.gz10086.found.ui.activity;

import android.app.Activity;
import android.widget.BaseAdapter;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.found.ui.adapter.NewsListViewAdapter;

import java.util.List;
import java.util.Map;

/** Discovery page: convenience services, shown like news entries. */
public class FoundServiceFragment extends FoundListFragment {

    @Override
    protected String url() {
        return UrlManager.getFoundImgInfo;
    }

    @Override
    protected String listKey() {
        return "serviceList";
    }

    @Override
    protected BaseAdapter adapter(Activity activity, List<Map<String, Object>> list) {
        // Reuses the news adapter, so service items must carry the fields it reads.
        return new NewsListViewAdapter(activity, list);
    }
}
