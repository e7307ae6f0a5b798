/*
 * Supplies the category rows of a popup list as a BaseAdapter. The row at selectedIndex gets a
 * visible check image and a highlight text color. Rows are recycled, with a GiftTypeViewHolder
 * stored as each view's tag.
 */
package cmcc.gz.gz10086.giftcenter_new.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cmcc.gz.gz10086.giftcenter_new.entity.GiftType;

import com.lx100.personal.activity.R;

import java.util.List;

public class GiftTypeAdapter extends BaseAdapter {

    private List<GiftType> types;  //全部分类数据

    /**
     * Starts at the first row. Setting it does not call notifyDataSetChanged, so the highlight
     * changes only when the list redraws.
     */
    private int selectedIndex = 0;  //当前选项

    @Override
    public Object getItem(int position) {
        return getType(position);
    }

    public void setTypes(List<GiftType> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    public List<GiftType> getTypes() {
        return types;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list shows no rows until setTypes is called.
        return types == null ? 0 : types.size();
    }

    public GiftType getType(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //根据数据创建或修改对应的view实例
        GiftTypeViewHolder holder;
        // A fresh row gets a holder stored in its tag, and a recycled row reuses that holder; both
        // branches below must therefore set visibility and color.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gift_center_main_popup_window_listview_item, parent, false);
            holder = new GiftTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftTypeViewHolder) convertView.getTag();
        }
        holder.textView.setText(types.get(position).getText());
        if (position == selectedIndex) {  // 选中
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(holder.context.getResources ().getColor(R.color.color_FFE40077));
        } else {  // 未选中
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.textView.setTextColor(holder.context.getResources ().getColor(R.color.color_FF344051));
        }
        return convertView;
    }
}
