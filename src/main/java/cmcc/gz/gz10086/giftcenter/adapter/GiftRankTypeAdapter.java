/*
 * Shows a list of type labels and tracks which one is chosen. selectedStates maps each label to
 * whether it equals selectedType, and selectType rebuilds the map whenever the labels or the
 * choice change. getView reads the map to set each title's selected state. Until a row is clicked,
 * the chosen label is "全部", supplied by getSelectedType.
 */
package cmcc.gz.gz10086.giftcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftRankTypeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private List<String> types = new ArrayList<>();
    /**
     * Keyed by label text, so duplicate labels share one entry and are selected or cleared
     * together.
     */
    private Map<String, Boolean> selectedStates = new HashMap<>();
    private String selectedType;


    public GiftRankTypeAdapter(Context context, List<String> types) {
        this.context = context;
        this.types = types;
        // Applies the default choice to the starting list, so getView finds an entry for every
        // label.
        selectType(getSelectedType());
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return (types != null && types.size() >= position) ? types.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftRankTypeHolder giftRankTypeHolder;
        if (convertView == null) {
            giftRankTypeHolder = new GiftRankTypeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_rank_type, null);
            giftRankTypeHolder.title = (TextView) convertView.findViewById(R.id.rank_type_title);
            convertView.setTag(giftRankTypeHolder);
        } else {
            giftRankTypeHolder = (GiftRankTypeHolder) convertView.getTag();
        }
        String text = types.get(position);
        giftRankTypeHolder.title.setText(text);
        // After selectType, which both the constructor and setTypes run, every label in types has
        // an entry here.
        if (selectedStates.get(text)) {
            giftRankTypeHolder.title.setSelected(true);
        } else {
            giftRankTypeHolder.title.setSelected(false);
        }
        return convertView;
    }


    class GiftRankTypeHolder {
        TextView title;
    }


    public void setTypes(List<String> types) {
        this.types = types;
        // The previous choice carries over to the new list; if that label is absent, no row shows
        // as selected.
        selectType(getSelectedType());
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Empty or null labels are ignored, leaving the current choice; this handler changes only
        // the selection state.
        String type = (String) parent.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(type)) {
            selectedType = type;
            selectType(selectedType);
        }
    }

    /**
     * Fills in "全部" when no choice exists, so callers always get a non-null label; selectType
     * needs one because it calls equals on its argument.
     */
    public String getSelectedType() {
        if (TextUtils.isEmpty(selectedType)) {
            selectedType = "全部";
        }
        return selectedType;
    }

    public void selectType(String type) {
        // Example: with types ["全部", "A"] and type "A", the map becomes {全部=false, A=true}. With a
        // null list the map stays empty and no redraw is requested.
        selectedStates.clear();
        if (null != types) {
            for (int i = 0; i < types.size(); i++) {
                if (type.equals(types.get(i))) {
                    selectedStates.put(types.get(i), true);
                } else {
                    selectedStates.put(types.get(i), false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
