/*
 * Shows the same member rows as the plain member adapter, plus a checkbox that lets the user pick
 * at most one member; getSelectMemberInfo returns that pick, or null when none. The choice lives
 * in mSelectMemberInfo rather than in the checkboxes, because row views are recycled. Each bind in
 * setData re-derives the checked state from it. A click updates it and calls notifyDataSetChanged,
 * so every visible row is redrawn and any previously checked box clears. setMainNumber must be
 * called before rendering, as setData compares against it.
 */
package cmcc.gz.gz10086.relativesfriend.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cmcc.gz.gz10086.deputyphone.ui.adapter.BaseListAdapter;
import cmcc.gz.gz10086.relativesfriend.bean.MemberInfo;

import com.lx100.personal.activity.R;

import java.util.List;

public class MemberInfoDeleteAdapter extends BaseListAdapter<MemberInfo> {
	private String mMainNumber;
	/**
	 * The single selected member, or null; shared by every row's click listener.
	 */
	private MemberInfo mSelectMemberInfo;

	public String getMainNumber() {
		return mMainNumber;
	}

	public void setMainNumber(String mainNumber) {
		mMainNumber = mainNumber;
	}

	public MemberInfo getSelectMemberInfo() {
		return mSelectMemberInfo;
	}

	public MemberInfoDeleteAdapter(Context context, List<MemberInfo> values) {
		super(context, values);
		
	}

	static class ViewHolder {
		TextView tv_order;
		TextView tv_cornet;
		TextView tv_type;
		TextView tv_phone;
		TextView tv_date;
		CheckBox cb_select;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_relatives_friend_edit_item, parent, false);
			holder = new ViewHolder();
			holder.tv_order = (TextView) convertView
					.findViewById(R.id.tv_order);
			holder.tv_cornet = (TextView) convertView
					.findViewById(R.id.tv_cornet);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.cb_select = (CheckBox) convertView
					.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		}

		MemberInfo memberInfo = mValues.get(position);
		setData(position, holder, memberInfo);
		return convertView;
	}

	private void setData(int position, ViewHolder holder,  final MemberInfo memberInfo ) {

		if (memberInfo != null) {
			holder.tv_order.setText(position + 1 + "");
			String phone = memberInfo.getMemberNum();
			int length = phone.length();
			// Same masking as the list adapter: "13812345678" becomes "138****5678".
			holder.tv_phone.setText(phone.subSequence(0, length / 2 - 2)
					+ "****" + phone.substring(length / 2 + 2, phone.length()));
			if (mMainNumber.equals(phone)) {
				holder.tv_type.setText("主号");
			} else {
				holder.tv_type.setText("副号");
			}
			holder.tv_cornet.setText(memberInfo.getShortNum());
			holder.tv_date.setText(memberInfo.getEffectTime());

			// MemberInfo does not override equals, so this matches only the very same object from
			// mValues.
			if (mSelectMemberInfo != null && mSelectMemberInfo.equals(memberInfo)) {
				holder.cb_select.setChecked(true);
			} else {
				holder.cb_select.setChecked(false);
			}

			// A new listener is built on every bind so it captures this row's current memberInfo;
			// setOnClickListener replaces the one left from the view's previous item.
			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("cb_select", "select = "
							+ ((CheckBox) v).isChecked());
					// By the time onClick runs the checkbox has already toggled, so isChecked
					// gives the new state; unchecking clears the selection entirely.
					if (((CheckBox) v).isChecked()) {
						mSelectMemberInfo = memberInfo;
					} else {
						mSelectMemberInfo = null;
					}

					Log.i("cb_select", "mSelectMemberInfo = "
							+ mSelectMemberInfo);
					notifyDataSetChanged();
				}
			};

			holder.cb_select.setOnClickListener(clickListener);
		}
	}

}
