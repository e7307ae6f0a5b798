/*
 * Shows the user's current secondary numbers as list rows, each with a masked number, a one-based
 * label and a radio icon that follows SubPhone.isSelected. Row views are reused through a
 * ViewHolder stored in the view tag. It inflates the same row layout as the pool adapter but never
 * looks up the avatar view.
 */
package cmcc.gz.gz10086.deputyphone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.deputyphone.ui.bean.SubPhone;

import com.lx100.personal.activity.R;

import java.util.List;

/**
 * 当前副号适配器
 */
public class MenuAdapter extends BaseListAdapter<SubPhone> {

	public MenuAdapter(Context context, List<SubPhone> mValues) {
		super(context, mValues);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the holder from the tag instead of searching the view tree again.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_deputy_phone, parent, false);
			holder = new ViewHolder();

			holder.iv_radio = (ImageView) convertView
					.findViewById(R.id.iv_radio);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);

			convertView.setTag(holder);
		}
		SubPhone subPhone = mValues.get(position);
		if (subPhone != null) {
			String subphone = subPhone.getSubphone();
			// The masking is the same as in the pool list: the four characters from index - 2 up
			// to index + 2 become ****, so the number needs at least four characters.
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

	static class ViewHolder {
		ImageView iv_radio;
		TextView tv_name;
		TextView tv_phone;

	}

}
