/*
 * Shows a ranking of apps by traffic, each row holding the app's icon, its name and a horizontal
 * bar whose width is that app's share of the total passed to the constructor. Row views are reused
 * through a Datalist tag, and the bar's pixel size is recomputed on every getView call from the
 * caller's screen width.
 */
package cmcc.gz.gz10086.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.traffic.bean.TrafficRankBean;
import cmcc.gz.gz10086.traffic.util.DensityUtil;

import com.lx100.personal.activity.R;

import java.util.ArrayList;

public class TrafficRankAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<? extends TrafficRankBean> item;
	/**
	 * mScreenWidth is in pixels; totaltraffic is the denominator of every bar's share.
	 */
	private int mScreenWidth,totaltraffic;
	
	public TrafficRankAdapter( Context context, ArrayList<? extends TrafficRankBean> item ,int screenWidth, int totaltraffic){
		this.context = context;
		this.item = item;
		this.mScreenWidth = screenWidth;
		this.totaltraffic = totaltraffic;
	}
	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem( int position ) {
		return item.get(position);
	}

	@Override
	public long getItemId( int position ) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		Datalist data = new Datalist();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.traffic_rank_list_item,null);
			data.mimage = (ImageView)convertView.findViewById(R.id.traffic_listitem_appimg);
			data.mappname = (TextView)convertView.findViewById(R.id.traffic_listitem_appname);
			data.mapptraffic = (TextView)convertView.findViewById(R.id.traffic_listitem_apptraffic);
			data.mprogressimg = (ImageView)convertView.findViewById(R.id.traffic_listitem_appprogress);
			convertView.setTag(data);
		}else{
			data = (Datalist)convertView.getTag();
		}
		data.mimage.setImageDrawable(item.get(position).getAppImg());
		data.mappname.setText(item.get(position).getAppName());
		// Bar height is 8dp; the bar's full length is the screen width minus 95dp, both converted
		// to pixels through DensityUtil.
		final int mScreenHigh = DensityUtil.dip2px(context, 8.0F);
		final int item_else = DensityUtil.dip2px(context, 95.0F);
		final int item_img_width = mScreenWidth - item_else;
		// progress bar width is proportional to this app's share of total traffic
		double item_img_widths = item_img_width*(item.get(position).getApptotaltraffic()*1.0/(totaltraffic*1.0));
		// Example: an available width of 800px with 250 of 1000 units gives 200px, and the int
		// cast truncates fractions. A totaltraffic of 0 yields Infinity, which the cast turns into
		// Integer.MAX_VALUE (or NaN, cast to 0, when the app's own total is also 0).
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)item_img_widths, mScreenHigh);
		data.mprogressimg.setLayoutParams(param);
		return convertView;
	}
	
	
	private class Datalist{
		public ImageView mimage;
		public TextView mappname;
		public TextView mapptraffic;
		public ImageView mprogressimg;
	}
	
}
