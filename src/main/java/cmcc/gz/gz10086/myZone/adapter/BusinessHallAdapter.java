/*
 * Shows FlowShareBean records as rows with a name, the phone value in the address field and a
 * button that opens BusinessHallActivity with the record's name, phone, end time, remark and
 * count. The list can be replaced, appended to, or have new records inserted at the front, where a
 * record counts as new when no held record has the same level. Only replaceItems calls
 * notifyDataSetChanged; after appendItems or prependNewItems the caller has to refresh the view.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gz10086.myZone.BusinessHallActivity;
import cmcc.gz.gz10086.myZone.bean.FlowShareBean;

import com.lx100.personal.activity.R;

import java.util.List;

public class BusinessHallAdapter extends BaseAdapter {
    private Context context;
    private List<FlowShareBean> items;
    public BusinessHallAdapter(Context context, List<FlowShareBean> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Null for a missing or empty list or a position past the end.
        return items!=null && items.size()>0&&items.size()>position?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_waln_display, null);
            holder.name = (TextView) convertView.findViewById(R.id.waln_display_name);
            holder.address = (TextView) convertView.findViewById(R.id.waln_display_address);
            holder.businessButton = (TextView) convertView.findViewById(R.id.waln_business_but);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FlowShareBean item = items.get(position);
        // Texts and the click listener are set only for a non-null record.
        if (item!=null){
            holder.name.setText(item.getName());
            holder.address.setText(item.getPhone());
            holder.businessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logged "type" is the record's count.
                    Log.i("hall", "onClick: getName: "+item.getName()+"   type: "+item.getCount()+"address: "+item.getPhone());
                    BusinessHallActivity.start(context,item.getName(),item.getPhone(),item.getEndTime(),item.getRemark(),item.getCount());
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView address;
        TextView businessButton;
    }

    /**
     * With no list held, the given list itself is adopted; otherwise its records are added at the
     * end in order.
     */
    public void appendItems(List<FlowShareBean> its){
        if (items==null){
            this.items = its;
        }else {
            items.addAll(its);
        }
    }

    public void prependNewItems(List<FlowShareBean> newItems){
        if(items==null){
            this.items = newItems;
        }else{
            // Each new record goes to index 0, so new records A, B, C end up as C, B, A ahead of
            // the old rows.
            for(FlowShareBean item:newItems){
                // The check also sees records inserted earlier in this loop, so of two new records
                // sharing a level only the first is added.
                if(isNewItem(item)){
                    items.add(0, item);
                }
            }
        }
    }


    /**
     * Levels are compared with ==; an empty held list makes every record new.
     */
    public boolean isNewItem(FlowShareBean item){
        for(FlowShareBean it:items){
            if(it.getLevel() == item.getLevel()){
                return false;
            }
        }
        return true;
    }


    /**
     * Takes the given list as is, null included, and redraws.
     */
    public void replaceItems(List<FlowShareBean> newItems){
        items = newItems;
        notifyDataSetChanged();
    }

}
