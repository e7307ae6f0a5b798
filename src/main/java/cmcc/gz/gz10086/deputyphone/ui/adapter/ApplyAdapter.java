/*
 * Shows the numbers offered for selection as list rows, each with a radio icon, and reuses each
 * row's child views through a ViewHolder kept in the view tag. The fragment that owns the list
 * sets PoolPhone.isSelected and calls notifyDataSetChanged; this adapter only reads that flag to
 * pick the selected or normal radio image.
 */
package cmcc.gz.gz10086.deputyphone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.deputyphone.ui.bean.PoolPhone;

import com.lx100.personal.activity.R;

import java.util.List;

/**
 * 选号适配器
 */
public class ApplyAdapter extends BaseListAdapter<PoolPhone> {

	public ApplyAdapter(Context context, List<PoolPhone> mValues) {
		super(context, mValues);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only once for
		// each inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_deputy_phone, parent, false);
			holder = new ViewHolder();

			holder.iv_user_icon = (ImageView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.iv_radio = (ImageView) convertView
					.findViewById(R.id.iv_radio);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);

			convertView.setTag(holder);
		}
		PoolPhone subPhone = mValues.get(position);
		if (subPhone != null) {
			// The avatar is hidden on every bound row, because pool entries have no user picture.
			holder.iv_user_icon.setVisibility(View.GONE);
			String subphone = subPhone.getPhoneNum();
			// Masks the middle of the number. With 11 digits, index is 5, so characters 0 to 2
			// stay, 3 to 6 become ****, and 7 onward stay: 12345678901 shows as 123****8901. A
			// number shorter than four characters makes index - 2 negative, and subSequence
			// throws.
			int index = subphone.length() / 2;
			holder.tv_name.setText("副号" + (position+1));
			holder.tv_phone.setText(subphone.subSequence(0, index - 2) + "****"
					+ subphone.substring(index + 2, subphone.length()));
			if (subPhone.isSelected()) {
				holder.iv_radio
						.setImageResource(R.drawable.ic_deputy_phone_radio_selected);
			}else{
				holder.iv_radio
				.setImageResource(R.drawable.ic_deputy_phone_radio_nomal);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView iv_user_icon;
		public ImageView iv_radio;
		public TextView tv_name;
		public TextView tv_phone;

	}

}
