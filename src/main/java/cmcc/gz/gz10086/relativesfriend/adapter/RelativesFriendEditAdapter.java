/*
 * List adapter for editing the relative circle. It renders the same masked member rows as the
 * read-only adapter and adds a checkbox to each row, with at most one member selected at a time.
 * The selection lives in selectedMember and is set or cleared by a checkbox click. Each click
 * calls notifyDataSetChanged, so every visible row redraws its checkbox from that field.
 * setMainNumber must be called before rows are drawn, and getSelectedMember returns the current
 * choice or null.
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
import cmcc.gz.gz10086.relativesfriend.model.RelativesFriendInfo;

import com.lx100.personal.activity.R;

import java.util.List;

/**
 * 编辑状态下的亲情圈适配器
 */
public class RelativesFriendEditAdapter  extends BaseListAdapter<RelativesFriendInfo>{
	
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

	/*当前选中成员信息*/
	private RelativesFriendInfo selectedMember;
	
	
	/**
	 * selectedMember的getter()
	 * @return 返回当前选中成员信息
	 */
	public RelativesFriendInfo getSelectedMember() {
		return selectedMember;
	}

	public RelativesFriendEditAdapter(Context context, List<RelativesFriendInfo> data) {
		super(context, data);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		
		EditViewHolder viewHolder;

		if (null != convertView) {
			viewHolder = (EditViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_relatives_friend_edit_item, parent, false);
			viewHolder = new EditViewHolder();
			
			viewHolder.orderView = (TextView) convertView.findViewById(R.id.tv_order);
			viewHolder.cornetView = (TextView) convertView.findViewById(R.id.tv_cornet);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
			
			convertView.setTag(viewHolder);
		}
		final RelativesFriendInfo info = mValues.get(position);
		if (null != info) {
			
			viewHolder.orderView.setText(""+(position+1));
			
			/*显示号码实现脱敏*/
			String phone = info.getPhoneNumber();
			int mid = phone.length()/2;
			// Same masking as the read-only list: an 11-digit number keeps its first three and
			// last four characters.
			phone = phone.subSequence(0, mid-2)+"****"+phone.substring(mid+2, phone.length());
			viewHolder.phoneView.setText(phone);
			
			if(this.mainNumber.equals(info.getPhoneNumber())){
				viewHolder.typeView.setText("主号");
			}else{
				viewHolder.typeView.setText("副号");
			}
			
			viewHolder.cornetView.setText(info.getCornet());
			viewHolder.dateView.setText(info.getDate());
			
			// The checked state is reset on every bind because a recycled checkbox still shows the
			// state of the row it last displayed. The match uses equals, which RelativesFriendInfo
			// does not override, so only the same object counts as selected.
			if (  null != selectedMember && selectedMember.equals(info) ) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			// The listener is replaced on every bind so it captures this row's info rather than
			// that of an earlier row that used the recycled view.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("cb_select", "select = "+((CheckBox)v).isChecked());
					
					if (((CheckBox)v).isChecked()) {
						selectedMember = info;
					} else {
						selectedMember = null;
					}
					
					Log.i("cb_select", "mSelectMemberInfo = "+selectedMember);
					
					// Redraws all rows so a previously checked row is unchecked, leaving only one
					// box ticked.
					notifyDataSetChanged();
				}
			});
			
		}
		return convertView;
	}
	
	static class EditViewHolder {
		TextView orderView;
		TextView cornetView;
		TextView typeView;
		TextView phoneView;
		TextView dateView;
		CheckBox checkBox;
	}

	private void refreshSelection(int position, EditViewHolder viewHolder,
			RelativesFriendInfo info) {
	}
}
