/*
 * Renders each member record as a list row: a recycled row view keeps its text views in a
 * ViewHolder tag, and getItemView fills them with the 1-based position, a masked member number, a
 * type label, the short number and the effective time. The number set through setMainNumber
 * decides which row gets the main-number label, so it has to be set before the list is drawn.
 */
package cmcc.gz.gz10086.relativesfriend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cmcc.gz.gz10086.deputyphone.ui.adapter.BaseListAdapter;
import cmcc.gz.gz10086.relativesfriend.bean.MemberInfo;

import com.lx100.personal.activity.R;

import java.util.List;

public class MemberInfoAdapter extends BaseListAdapter<MemberInfo> {
	private String mMainNumber;

	public String getMainNumber() {
		return mMainNumber;
	}

	public void setMainNumber(String mainNumber) {
		this.mMainNumber = mainNumber;
	}

	public MemberInfoAdapter(Context context, List<MemberInfo> values) {
		super(context, values);
	}

	/**
	 * Cached lookups for one row, stored as the row view's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_order;
		TextView tv_cornet;
		TextView tv_type;
		TextView tv_phone;
		TextView tv_date;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_relatives_friend_item, parent, false);
			holder = new ViewHolder();
			holder.tv_order = (TextView) convertView
					.findViewById(R.id.tv_order);
			holder.tv_cornet = (TextView) convertView
					.findViewById(R.id.tv_cornet);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);

		}
		MemberInfo memberInfo = mValues.get(position);
		if (memberInfo != null) {
			holder.tv_order.setText(position + 1 + "");
			String phone = memberInfo.getMemberNum();
			int length = phone.length();
			// Masks the middle four characters: for "13812345678" (length 11, half 5) it keeps
			// [0,3) and [7,11), giving "138****5678".
			holder.tv_phone.setText(phone.subSequence(0, length / 2 - 2)
					+ "****" + phone.substring(length / 2 + 2, phone.length()));
			// Exact comparison against the unmasked number; a null main number throws here.
			if (mMainNumber.equals(phone)) {
				holder.tv_type.setText("主号");
			} else {
				holder.tv_type.setText("副号");
			}
			holder.tv_cornet.setText(memberInfo.getShortNum());
			holder.tv_date.setText(memberInfo.getEffectTime());
		}
		return convertView;
	}

}
