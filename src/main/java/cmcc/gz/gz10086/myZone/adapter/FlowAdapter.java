/*
 * Lists FlowDetail entries with two row layouts: limited entries show a name and a used/total
 * figure, the others show price, total and amount. getItemViewType and getViewTypeCount declare
 * the two kinds, so the list hands getView a recycled row only from the same kind, whose holder
 * has the matching fields filled. getView inflates by kind only for new rows, then binds through
 * bindLimitedFlow or bindOutFlow.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gz10086.myZone.bean.FlowDetail;
import cmcc.gz.gz10086.myZone.util.SpanTextBuilder;

import com.lx100.personal.activity.R;

import java.util.List;

public class FlowAdapter extends BaseAdapter  {
    private Context context;
    private List<FlowDetail> items;

    @Override
    public Object getItem(int position) {
        return getFlowItem(position);
    }

    public FlowAdapter(Context context, List<FlowDetail> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }



    public FlowDetail getFlowItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        FlowDetail item = getFlowItem(position);
        if (item.isLimited()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowDetail flow = getFlowItem(position);
        if (convertView == null) {
            // Only the fields of the chosen layout are looked up; the others stay null, so binding
            // has to follow the same isLimited test.
            ViewHolder holder = new ViewHolder();
            View view = null;
            if (flow.isLimited()) {
                // 限定使用量
                view = LayoutInflater.from(context).inflate(
                        R.layout.flow_limited_data_item, null);
                holder.name = (TextView) view.findViewById(R.id.tv_flow_name);
                holder.value = (TextView) view.findViewById(R.id.tv_flow_value);
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.my_flow_out_item, null);
                // 流量超值
                holder.price = (TextView) view.findViewById(R.id.tv_flow_price);
                holder.total = (TextView) view.findViewById(R.id.tv_flow_total);
                holder.amount = (TextView) view.findViewById(R.id.tv_flow_amount);

            }
            view.setTag(holder);
            convertView = view;
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (getFlowItem(position).isLimited()) {
            bindLimitedFlow(holder, getFlowItem(position), position);
        } else {
            bindOutFlow(holder, getFlowItem(position), position);
        }
        return convertView;
    }

    private void bindLimitedFlow(final ViewHolder holder, FlowDetail data, int position) {
        holder.name.setText(data.name);
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(context);
        // The used value goes in R.color.red and "/" plus the total in R.color.black, e.g. used
        // 200 and total 500 read 200/500.
        spanTextBuilder.setColorRes(R.color.red)
                .appendText(data.used)
                .setColorRes(R.color.black)
                .appendText("/" +  data.total);

        holder.value.setText(spanTextBuilder.getSpannable());
    }

    private void bindOutFlow(final ViewHolder holder, FlowDetail data, int position) {
        // Out-of-limit entries show their three values as plain text.
        holder.price.setText(data.price);
        holder.total.setText(data.total);
        holder.amount.setText(data.amount);
    }

    class ViewHolder {
        TextView name;
        TextView value;
        TextView price;
        TextView total;
        TextView amount;
    }

}
