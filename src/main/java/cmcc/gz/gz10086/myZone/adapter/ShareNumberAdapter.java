/*
 * Lists the numbers of a multi-terminal share group with type, masked phone, create and failure
 * times and a checkbox. The checked state lives in selectedNumbers, a string of phone numbers each
 * followed by a comma, which the checkbox listeners add to and remove from and which getView reads
 * when binding a row. setCheckable and setNumbers don't redraw; the caller has to call
 * notifyDataSetChanged.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.myZone.bean.MultiTerminalShareGroupBean;

import com.lx100.personal.activity.R;

import java.util.ArrayList;

public class ShareNumberAdapter extends BaseAdapter {
	private ArrayList<MultiTerminalShareGroupBean> numbers;
	/**
	 * Holds entries like "A,B,", and stays empty when nothing is selected.
	 */
	public String selectedNumbers = "";
	private Context context;
	/**
	 * 是否需要选择功能
	 */
	private boolean checkable = true;
	
	public ShareNumberAdapter(Context context,
			ArrayList<MultiTerminalShareGroupBean> numbers) {
		this.context = context;
		this.numbers = numbers;
	}
	
	@Override
	public int getCount() {
		return numbers!=null?numbers.size():0;
	}

	@Override
	public Object getItem(int position) {
		return numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_my_mobile_multiterminal_share_listview_item_layout,
					null);

			holder.phoneType = (TextView) convertView
					.findViewById(R.id.phoneType);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.failureTime = (TextView) convertView.findViewById(R.id.failureTime);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Here the box is only disabled; its checked state and listener are not touched.
		if(!checkable){
			holder.checkBox.setEnabled(false);
		} else {
			// The old listener is removed before setChecked so restoring a recycled row's state
			// doesn't edit selectedNumbers.
			holder.checkBox.setOnCheckedChangeListener(null);
			MultiTerminalShareGroupBean current = (MultiTerminalShareGroupBean)getItem(position);
			// The leading comma makes the match cover whole numbers: for "123,456," the text
			// ",123,456," contains ",123," but not ",23,".
			holder.checkBox.setChecked(("," + selectedNumbers).contains("," + current.getPhone() + ","));
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MultiTerminalShareGroupBean bean = (MultiTerminalShareGroupBean)getItem(position);
					if(isChecked) {
						selectedNumbers += bean.getPhone() + ",";
					} else {
						// String.replace removes every occurrence of the number followed by a
						// comma.
						selectedNumbers = selectedNumbers.replace(bean.getPhone() + ",", "");
					}
				}
			});
		}

		MultiTerminalShareGroupBean bean = (MultiTerminalShareGroupBean)this.getItem(position);
		
		holder.phoneType.setText(ContactUtils.isBlank(bean.getPhoneType())?"":bean.getPhoneType());
		if (AndroidUtils.isNotEmpty(bean.getPhone())) {
			// Keeps the first three and the last four of eleven characters, e.g. 12345678901 shows
			// as 123****8901; shorter numbers can't be cut this way.
			holder.phone.setText(bean.getPhone().subSequence(0, 3) + "****" + bean.getPhone().subSequence(7, 11));
		} else {
			holder.phone.setText("未知");
		}
		// Blank times show as empty text.
		holder.createTime.setText(ContactUtils.isBlank(bean.getCreateTime())?"":bean.getCreateTime());
		holder.failureTime.setText(ContactUtils.isBlank(bean.getFailureTime())?"":bean.getFailureTime());
		
		return convertView;
	}

	public class ViewHolder {
		TextView phoneType;
		TextView phone;
		TextView createTime;
		TextView failureTime;
		CheckBox checkBox;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public void setNumbers(ArrayList<MultiTerminalShareGroupBean> numbers) {
		this.numbers = numbers;
	}
}
