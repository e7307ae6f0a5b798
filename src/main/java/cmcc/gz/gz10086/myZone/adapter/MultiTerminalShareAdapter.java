/*
 * Lists share-group members, each with a checkbox, and records the checked members as a
 * comma-terminated string of phone numbers in the public index field. Each bind derives the
 * checkbox state from index, and while boolCK is true the checkbox listener appends or removes the
 * number as the user toggles it. Phone numbers are shown masked, and empty text fields show as
 * blank. setMultiTerminalShareGroups swaps the list without notifying the view.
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
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.myZone.bean.MultiTerminalShareGroupBean;

import com.lx100.personal.activity.R;

import java.util.ArrayList;

/**
 * 多终端共享Adapter
 */
public class MultiTerminalShareAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MultiTerminalShareGroupBean> multiTerminalShareGroups;

	public MultiTerminalShareAdapter(Context context,ArrayList<MultiTerminalShareGroupBean> multiTerminalShareGroups){
		this.mContext = context;
		this.multiTerminalShareGroups = multiTerminalShareGroups;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, so getView and getItem are never reached with a null list.
		return multiTerminalShareGroups != null ? multiTerminalShareGroups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return multiTerminalShareGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.activity_my_mobile_multiterminal_share_listview_item_layout, null);
			viewHolder.phoneType = (TextView)convertView.findViewById(R.id.phoneType) ;
			viewHolder.phone = (TextView)convertView.findViewById(R.id.phone) ;
			viewHolder.createTime = (TextView)convertView.findViewById(R.id.createTime) ;
			viewHolder.failureTime = (TextView)convertView.findViewById(R.id.failureTime) ;
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.item_checkbox);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The old listener is removed first, so that restoring the checked state on a recycled row
		// does not fire the previous row's listener and change index.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		// Prefixing a comma makes the match whole-token. With index "111,222," the searched text
		// is ",111,222,", which contains ",222," but not ",22,".
		viewHolder.checkBox.setChecked(("," + index).contains("," + ((MultiTerminalShareGroupBean) getItem(position)).getPhone() + ","));

		// boolCK为假时，让复选框不可选
		if(!boolCK){
			viewHolder.checkBox.setEnabled(false);
		}else{
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
					MultiTerminalShareGroupBean multiTerminalShareGroupsMeb = (MultiTerminalShareGroupBean) getItem(position);
					if (isCheck) {
						// Appending the number plus a comma keeps index in the "a,b," form that
						// the check above relies on.
						index += multiTerminalShareGroupsMeb.getPhone()+",";
					} else {
						index =index.replace(multiTerminalShareGroupsMeb.getPhone()+",", "");
					}
				}
			});
		}

		MultiTerminalShareGroupBean bean = (MultiTerminalShareGroupBean)getItem(position);
		viewHolder.phoneType.setText((HStringUtils.isEmpty(bean.getPhoneType()) ? "" : bean.getPhoneType())) ;
		if(AndroidUtils.isNotEmpty(bean.getPhone())) {
			// Shows characters 0 to 2, then ****, then characters 7 to 10; an 11-digit number
			// keeps its first three and last four digits. The number needs at least 11 characters,
			// otherwise subSequence throws.
			viewHolder.phone.setText(bean.getPhone().subSequence(0, 3)+"****"+bean.getPhone().subSequence(7, 11)) ;
		}else {
			viewHolder.phone.setText("未知");
		}
		viewHolder.createTime.setText((HStringUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime())) ;
		viewHolder.failureTime.setText((HStringUtils.isEmpty(bean.getFailureTime()) ? "" : bean.getFailureTime())) ;

		return convertView;
	}

	/**
	 * Read on each bind, so a change shows only after the list rebinds its rows.
	 */
	private boolean boolCK = true;
	public void setCheckGone(boolean bool){
		this.boolCK = bool;
	}
	/**
	 * Comma-terminated list of checked numbers, such as "111,222,". It is public so that callers
	 * can read the selection.
	 */
	public String index = "";

	public class ViewHolder{
		TextView phoneType;
		TextView phone;
		TextView createTime;
		TextView failureTime;
		CheckBox checkBox;
	}

	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged to redraw.
	 */
	public void setMultiTerminalShareGroups(ArrayList<MultiTerminalShareGroupBean> mGroupBeans){
		multiTerminalShareGroups = mGroupBeans;
	}
}
