package cmcc.gz.gz10086.found.ui.activity;

import android.app.Activity;
import android.widget.BaseAdapter;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.found.ui.adapter.VideoListViewAdapter;

import java.util.List;
import java.util.Map;

/** Discovery page: videos. */
public class FoundVideoFragment extends FoundListFragment {

    @Override
    protected String url() {
        return UrlManager.getMobileVideoList;
    }

    @Override
    protected String listKey() {
        // The key of the list inside responseData; it must match what getMobileVideoList returns.
        return "videoList";
    }

    @Override
    protected BaseAdapter adapter(Activity activity, List<Map<String, Object>> list) {
        return new VideoListViewAdapter(activity, list);
    }
}
