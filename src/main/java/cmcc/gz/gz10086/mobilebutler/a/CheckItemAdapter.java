/*
 * Shows a list of strings as rows in a ListView, each inflated from a layout with one TextView.
 * Rows are recycled through a ViewHolder kept in the row's tag, and setItems replaces the list and
 * tells the ListView to rebuild. Every row is disabled, so the list is display-only.
 */
package cmcc.gz.gz10086.mobilebutler.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.List;

public class CheckItemAdapter extends BaseAdapter {
    
    private Context context;
    private List<String> items;
    private LayoutInflater inflater;
    
    public CheckItemAdapter(Context context,List<String> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }
    
    /**
     * The list is held by reference, not copied. notifyDataSetChanged makes the ListView call
     * getCount and getView again.
     */
    public void setItems(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false for every position means no row reacts to clicks or can be selected.
     */
    @Override
	public boolean isEnabled(int position) {
		return false;
	}

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its TextView looked up once. Recycled rows take the holder
        // from their tag and skip findViewById.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.mobilebutler_check_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.mobilebutler_check_tv);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        String text = items.get(position);
        holder.textView.setText(text);
        return convertView;
    }
    
    class ViewHolder{
        private TextView textView;
    }

}
