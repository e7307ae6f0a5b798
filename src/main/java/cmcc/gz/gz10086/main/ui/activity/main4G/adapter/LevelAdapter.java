/*
 * Binds a list of level maps to rows: each row shows the map's levelname and, below it, one
 * icon-and-text line per entry of its attr list. setData must supply the list before the adapter
 * is queried, because getCount and getView read it directly. Each attribute icon is fetched
 * through ImageLoader from the remote file base URL.
 */
package cmcc.gz.gz10086.main.ui.activity.main4G.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class LevelAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> data;

    public LevelAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Map<String, Object> map = data.get(i);

        // A new row is inflated on every call instead of reusing the recycled view, so attribute
        // lines added to an earlier row never carry over.
        view = inflater.inflate(R.layout.serviceinfo_4g_level_item, null);
        TextView labelName = (TextView) view.findViewById(R.id.serviceinfo_levelName);

        labelName.setText(map.get("levelname") + "");

        LinearLayout item = (LinearLayout) view.findViewById(R.id.serviceinfo_4g_level_item_attrs);

        List<Map> attrs = (List<Map>) map.get("attr");
        if (attrs != null && attrs.size() > 0) {
            // Reserves 30 per attribute plus 10, e.g. three attributes give a minimum height of
            // 100.
            item.setMinimumHeight(attrs.size() * 30 + 10);
            View attrView;
            ImageView attrImg;
            TextView attrText;
            for (Map attr : attrs) {
                attrView = inflater.inflate(R.layout.serviceinfo_4g_level_attr_item, null);

                attrImg = (ImageView) attrView.findViewById(R.id.iv_serviceinfo_4g_level_attr_item_img);
                attrText = (TextView) attrView.findViewById(R.id.tv_serviceinfo_4g_level_attr_item_text);

                String imgUrl = (String) attr.get("attriconurl");

                ImageLoader.displayImage(UrlManager.appRemoteFileUrl + imgUrl, attrImg, context);
                // Name and value are joined with no separator, and both keys must be present or
                // toString throws.
                attrText.setText(attr.get("attrname").toString() + attr.get("attrvalue").toString());
                item.addView(attrView);
            }
        }
        return view;
    }
}
