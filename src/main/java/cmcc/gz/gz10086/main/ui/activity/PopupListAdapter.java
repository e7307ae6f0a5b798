package cmcc.gz.gz10086.main.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gz10086.R;

import java.util.List;
import java.util.Map;

/** The offers of the big-data popup; an entry with flag 0 starts a new type group and shows the type. */
public class PopupListAdapter extends BaseAdapter {
    /**
     * The index is the type number; 0 and out-of-range types fall back to "其他".
     */
    static final String[] TYPE_NAMES = {"其他", "营销活动", "惠生活", "政企推广", "弹窗"};
    private final MainUITabMain activity;
    private final List popups;

    public PopupListAdapter(MainUITabMain activity, Context context, List popups) {
        this.activity = activity;
        this.popups = popups;
    }

    static String typeName(Object type) {
        // A non-Integer type counts as 0. For example, 3 gives 政企推广 and 9 gives 其他.
        int t = type instanceof Integer ? (Integer) type : 0;
        return t > 0 && t < TYPE_NAMES.length ? TYPE_NAMES[t] : TYPE_NAMES[0];
    }

    @Override
    public int getCount() {
        return popups.size();
    }

    @Override
    public Object getItem(int position) {
        return popups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(activity, R.layout.popup_list_item, null);
        }
        Map item = (Map) popups.get(position);
        TextView group = (TextView) view.findViewById(R.id.popup_item_type);
        group.setText(typeName(item.get("type")));
        // Visibility is set on every call because recycled views keep their last state. Headers
        // only group correctly when entries arrive sorted by type.
        group.setVisibility(position == 0 || Integer.valueOf(0).equals(item.get("flag")) ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.popup_item_title)).setText("" + item.get("title"));
        return view;
    }
}
