package cmcc.gz.gz10086.found.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

/** A discovery list: asks its path for the list under its key and shows it with its adapter. */
public abstract class FoundListFragment extends BaseFragment {

    PullToRefreshListView listView;
    TextView nullText;
    private ProgressBar progress;

    protected abstract String url();

    protected abstract String listKey();

    protected abstract BaseAdapter adapter(Activity activity, List<Map<String, Object>> list);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_found_newslist, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_mListView);
        nullText = (TextView) view.findViewById(R.id.nullText);
        progress = (ProgressBar) view.findViewById(R.id.pb_mProgress);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pulling to refresh reloads the whole list from the same path.
                startAsyncThread(url(), null);
            }
        });
        startAsyncThread(url(), null);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onExcute(Map<String, Object> result, RequestBean requestBean) {
        // Spinner and pull state end on every reply, failures included, before anything is
        // checked.
        progress.setVisibility(View.GONE);
        listView.onRefreshComplete();
        // A null result is treated like a failed request.
        Object data = result == null ? null : result.get("responseData");
        if (!Boolean.TRUE.equals(result == null ? null : result.get("success")) || !(data instanceof Map)) {
            nullText.setText("网络不给力，请下拉刷新");
            return;
        }
        Map<String, Object> map = (Map<String, Object>) data;
        Object list = map.get(listKey());
        // Needs the inner success flag and a non-empty list under this page's key.
        if (!Boolean.TRUE.equals(map.get("success")) || !(list instanceof List) || ((List<?>) list).isEmpty()) {
            // The server's message is shown when it has one; otherwise a default.
            nullText.setText(map.get("msg") == null || "".equals(map.get("msg")) ? "暂无数据" : "" + map.get("msg"));
            nullText.setVisibility(View.VISIBLE);
            return;
        }
        nullText.setVisibility(View.GONE);
        // A fresh adapter for each reply; the old list is dropped.
        BaseAdapter adapter = adapter(getActivity(), (List<Map<String, Object>>) list);
        listView.setAdapter(adapter);
        // The adapter must also be an OnItemClickListener, or this cast throws ClassCastException.
        listView.setOnItemClickListener((AdapterView.OnItemClickListener) adapter);
    }
}
