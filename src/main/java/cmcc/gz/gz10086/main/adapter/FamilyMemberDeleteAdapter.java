/*
 * Binds family-network members to deletion rows, each showing a 1-based index, short number,
 * main/secondary label, effective time, masked phone number and checkbox. Checkbox state lives in
 * the static FamilyNetworkDeleteActivity.selectedMembers set, keyed by the MemberNum value as a
 * string, so rows rebuilt from recycled views read and write that shared set rather than any
 * adapter field. setMainNumber has to run before rows are bound, because getView reads the numbers
 * and flag it stores. notifyDataSetChanged(list) swaps the backing list and redraws.
 */
package cmcc.gz.gz10086.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkDeleteActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FamilyMemberDeleteAdapter extends BaseAdapter {
    private String MainNumber;
	private List<Map<String, Object>> mTotalList;
	private Context mContext;

	private HashMap<String, Object> mCheckPhoneNumsHashMap;
	private String myNumber;
	private boolean isNotMainNumber;
	
	public FamilyMemberDeleteAdapter(Context ctx, List<Map<String, Object>> mTotalList){
		this.mContext = ctx;
		this.mTotalList = mTotalList;
	}
	
	
	public void notifyDataSetChanged(List<Map<String, Object>> list){
		this.mTotalList = list;
		
		notifyDataSetChanged();
	}
	
	public HashMap<String, Object> getCheckPhoneNumsHashMap() {
		return mCheckPhoneNumsHashMap;
	}
    /**
     * The flag is stored inverted: passing false makes isNotMainNumber true, and then only the row
     * whose trimmed MemberNum equals myNumbers keeps an enabled checkbox; passing true leaves
     * every row selectable.
     */
    public void setMainNumber(String phoneNumber,String myNumbers,boolean notMainNumber){
    	MainNumber = phoneNumber;
    	  myNumber=myNumbers;
    	  isNotMainNumber=!notMainNumber;
    }
	
	@Override
	public int getCount() {
		return mTotalList != null ? mTotalList.size() : 0;
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mTotalList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_main_family_network_delete_item_layout,
					null);
			holder.xvhao_tv = (TextView) convertView.findViewById(R.id.xvhao_tv);
			holder.ShortNum = (TextView) convertView.findViewById(R.id.ShortNum);
			holder.member_type = (TextView) convertView.findViewById(R.id.member_type);
			holder.EffectTime = (TextView) convertView.findViewById(R.id.EffectTime);
			holder.MemberNum = (TextView) convertView.findViewById(R.id.phone_num);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_checkbox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String,Object> map = getItem(position);

		CheckBox mCheckBox = holder.checkBox;
		holder.xvhao_tv.setText((position+1)+"");
		
		holder.ShortNum.setText(HStringUtils.isEmpty(map.get("ShortNum") + "") ? ""
				: "" + map.get("ShortNum"));
		
		holder.EffectTime.setText(HStringUtils.isEmpty(map.get("EffectTime") + "") ? ""
				: "" + map.get("EffectTime"));
		// Trimmed for comparison with myNumber and MainNumber and for masking; the selection keys
		// below use the untrimmed value.
		String MemberNum = (map.get("MemberNum") + "").trim();

		// myNumber must be non-null here whenever the flag is set. A recycled checkbox is
		// re-enabled when the row may be selected.
		if(isNotMainNumber&&!myNumber.equals(MemberNum)){
			holder.checkBox.setEnabled(false);
			holder.checkBox.setBackgroundResource(R.drawable.disabled);
		} else {
			holder.checkBox.setEnabled(true);
		}
		
		String sPhoneNum = "";
		if (!HStringUtils.isEmpty(MemberNum)) {
			if (!HStringUtils.isEmpty(MainNumber)) {
				// Both sides are trimmed, so the main number still matches when either value
				// carries surrounding spaces.
				boolean isMainNumber = MainNumber.trim().equals(MemberNum);
				holder.member_type.setText(isMainNumber ? "主号" : "副号");
			}
			
			// 隐藏号码中间四位
			 String sPhoneNum1 = MemberNum.trim().substring(0, 3);
			 String sPhoneNum3 = MemberNum.substring(7, MemberNum.length());
						
			sPhoneNum = sPhoneNum1 + "****" + sPhoneNum3;
		}
		holder.MemberNum.setText(HStringUtils.isEmpty(sPhoneNum) ? "" : sPhoneNum);

	    // Clearing the listener first stops setChecked on a recycled checkbox from firing the
	    // previous row's listener, which would add or remove that row's number in selectedMembers.
	    mCheckBox.setOnCheckedChangeListener(null);
	    // Uses the same string key as the add and remove below, so membership checks stay
	    // consistent.
	    mCheckBox.setChecked(FamilyNetworkDeleteActivity.selectedMembers.contains(""+ map.get("MemberNum")));
	    mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    	
	      // Captures this row's map, so a toggle updates the set for the member shown when the
	      // listener was attached.
	      public void onCheckedChanged(CompoundButton buttonView,
	          boolean isChecked) {	        	
	        if (isChecked) {
	        	FamilyNetworkDeleteActivity.selectedMembers.add(""+ map.get("MemberNum"));
	        } else {
	        	FamilyNetworkDeleteActivity.selectedMembers.remove(""+map.get("MemberNum"));
	        }
	        
	      }
	    });
		return convertView;
	}

	/**
	 * Holds the row's views, found once at inflation and kept as the row's tag.
	 */
	class ViewHolder {
		TextView xvhao_tv;
		TextView ShortNum;
		TextView member_type;
		TextView EffectTime;
		TextView MemberNum;
		CheckBox checkBox;
	}
	
}
