/*
 * Shows each coupon, held as a string-keyed map, as a single image loaded through ImageLoader from
 * its icon_url, and opens the coupon's goto_href with its title through OperatingJumper when the
 * image is tapped. setCoupons swaps the list and redraws.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.jump.OperatingJumper;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class CouponAdapter extends BaseAdapter {

	private Context context;
	public String lastHref = "";
	private List<Map<String, Object>> coupons;

	public CouponAdapter(Context context, List<Map<String, Object>> coupons) {
		this.context = context;
		this.coupons = coupons;
	}
	
	public void setCoupons(List<Map<String, Object>> coupons) {
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return coupons != null ? coupons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a valid position.
		return coupons.get(position);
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
					R.layout.main_ui_new_local_coupon_listview_item, null);
			holder.couponImage = (ImageView) convertView
					.findViewById(R.id.local_conpon_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> coupon = (Map<String, Object>) getItem(position);
    	// Concatenating with "" turns a missing value into the text "null" instead of throwing.
    	String icon_url = coupon.get("icon_url")+"";
    	final String href = coupon.get("goto_href")+"";
    	final String title = coupon.get("title")+"";
    	// 相对路径补全为远程文件地址
    	if (icon_url.indexOf("http")!=0) {
    		icon_url = UrlManager.appRemoteFileUrl + icon_url;
    	}
    	ImageLoader.loadImage(icon_url, holder.couponImage, context);
		
		// The listener is replaced on every bind so a recycled row opens the coupon it now shows.
		holder.couponImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OperatingJumper.jump(context, href, title, 0);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		ImageView couponImage;
	}
}
