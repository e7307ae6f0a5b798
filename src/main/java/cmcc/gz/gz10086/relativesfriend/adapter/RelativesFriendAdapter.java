/*
 * Binds relative-circle member rows into a recycled list layout. Each row shows a 1-based
 * position, the short number, a main or secondary label, a masked phone number and the date. Rows
 * reuse a tagged ViewHolder, so the view lookups run once per inflated row. setMainNumber has to
 * be called before the list draws, since every bind compares each member against it.
 */
package cmcc.gz.gz10086.relativesfriend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cmcc.gz.gz10086.deputyphone.ui.adapter.BaseListAdapter;
import cmcc.gz.gz10086.relativesfriend.model.RelativesFriendInfo;

import com.lx100.personal.activity.R;

import java.util.List;

public class RelativesFriendAdapter extends BaseListAdapter<RelativesFriendInfo>{

	/*主号码*/
	private String mainNumber;

	/**
	 * @return the mainNumber
	 */
	public String getMainNumber() {
		return mainNumber;
	}

	/**
	 * @param mainNumber the mainNumber to set
	 */
	public void setMainNumber(String mainNumber) {
		this.mainNumber = mainNumber;
	}

	public RelativesFriendAdapter(Context context, List<RelativesFriendInfo> data) {
		super(context, data);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// A recycled row already carries its holder as the tag set below. Only a freshly inflated
		// row needs the findViewById lookups.
		if (null != convertView) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_relatives_friend_item, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.orderView = (TextView) convertView.findViewById(R.id.tv_order);
			viewHolder.cornetView = (TextView) convertView.findViewById(R.id.tv_cornet);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			
			convertView.setTag(viewHolder);
		}
		RelativesFriendInfo info = mValues.get(position);
		if (null != info) {
			
			viewHolder.orderView.setText(""+(position+1));
			
			String phone = info.getPhoneNumber();
			// Masks the four characters around the midpoint. For an 11-digit number mid is 5, so
			// characters 0–2 and 7–10 stay and characters 3–6 become ****.
			int mid = phone.length()/2;
			phone = phone.subSequence(0, mid-2)+"****"+phone.substring(mid+2, phone.length());
			viewHolder.phoneView.setText(phone);
			
			// The unmasked number is compared, so a row is labelled 主号 only on an exact string
			// match with mainNumber.
			if(this.mainNumber.equals(info.getPhoneNumber())){
				viewHolder.typeView.setText("主号");
			}else{
				viewHolder.typeView.setText("副号");
			}
			viewHolder.cornetView.setText(info.getCornet());
			viewHolder.dateView.setText(info.getDate());
			
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView orderView;
		TextView cornetView;
		TextView typeView;
		TextView phoneView;
		TextView dateView;
	}
}
