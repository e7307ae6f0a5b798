/*
 * Lists business halls by name and address, with a button in each row that opens
 * BusinessHallActivity using that entry's name, address, work time, content and type id. Rows are
 * recycled through a WalnViewHolder stored in the view tag. updateUI replaces the list and
 * refreshes the view, while addListByEnd and addListByHead grow the list but leave the refresh to
 * the caller. If the adapter starts with a null list, either add method takes over the passed list
 * itself.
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
import cmcc.gz.gz10086.myZone.pojo.BusinessHallInfo;

import com.lx100.personal.activity.R;

import java.util.List;

public class WlanAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusinessHallInfo> mWalnList;

    public WlanAdapter(Context context, List<BusinessHallInfo> list) {
        this.mContext = context;
        this.mWalnList = list;
    }


    @Override
    public int getCount() {
        return mWalnList == null ? 0 : mWalnList.size();
    }

    @Override
    public Object getItem(int position) {
        // Missing data or a position past the end yields null instead of an exception; getView
        // reads the list directly and does not use this method.
        return (mWalnList == null || mWalnList.size() <= 0 || mWalnList.size() <= position) ? null : mWalnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WalnViewHolder holder = null;
        if (convertView == null) {
            holder = new WalnViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_waln_display, null);
            holder.mName = (TextView) convertView.findViewById(R.id.waln_display_name);
            holder.mAddress = (TextView) convertView.findViewById(R.id.waln_display_address);
            holder.mBusinessRegion = (TextView) convertView.findViewById(R.id.waln_business_but);

            convertView.setTag(holder);

        } else {
            holder = (WalnViewHolder) convertView.getTag();
        }
        final BusinessHallInfo info = mWalnList.get(position);
        // A null entry leaves the recycled row showing what it held before, including its old
        // click listener.
        if (info != null) {
            holder.mName.setText(info.getName());
            holder.mAddress.setText(info.getAddress());
            // A new listener is set on every bind, so a recycled button opens the entry now in
            // that row and not the one the row was first built for.
            holder.mBusinessRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("WlanAdapter", "onClick: getName: " + info.getName() + "   type: " + info.getTypeId() + "address: " + info.getAddress());
                    BusinessHallActivity.start(mContext, info.getName(), info.getAddress(), info.getWorkTime(), info.getWordContent(), info.getTypeId());

                }
            });

        }

        return convertView;
    }

    public void addListByEnd(List<BusinessHallInfo> lst) {
        if (mWalnList == null) {
            mWalnList = lst;
        } else {
            // Appends without checking ids, so duplicates can enter this way; the passed list must
            // not be null.
            mWalnList.addAll(lst);
        }
    }

    public void addListByHead(List<BusinessHallInfo> lst) {
        if (mWalnList == null) {
            mWalnList = lst;
        } else {
            // Each entry whose id is not yet present is inserted at index 0, so the passed order
            // ends up reversed at the top: passing A, B gives B, A, then the old items. A repeated
            // id inside lst is skipped after its first insert.
            for (BusinessHallInfo o : lst) {
                if (checkExsit(o)) {
                    mWalnList.add(0, o);
                }
            }
        }
    }

    // Returns true when no item with the same id is in the list yet
    public boolean checkExsit(BusinessHallInfo obj) {
        for (BusinessHallInfo o : mWalnList) {
            if (o.getId() == obj.getId()) {
                return false;
            }
        }
        return true;
    }

    public void updateUI(List<BusinessHallInfo> list){
        // Replaces the list reference rather than copying it, then redraws.
        this.mWalnList=list;
        notifyDataSetChanged();
    }

    class WalnViewHolder {

        TextView mName;
        TextView mAddress;
        TextView mBusinessRegion;

    }
}
