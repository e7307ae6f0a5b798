/*
 * Shows night-time data plans from MemberBean records as a plan name, used and total texts and a
 * CommonSeekBar. The used amount comes from getExpireTime and the total from getJoinTime; for the
 * bar both are parsed as whole numbers after removing "M". A memberName of "1" labels the row as
 * carried over from last month, otherwise as this month's data.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gz10086.myZone.bean.MemberBean;
import cmcc.gz.gz10086.myZone.view.CommonSeekBar;

import com.lx100.personal.activity.R;

import java.util.List;

/**
 * 夜间闲时流量Adapter
 */
public class NightFlowAdapter extends BaseAdapter {
	private Context context;
	private List<MemberBean> items;

	@Override
	public Object getItem(int position) {
		return getFlowItem(position);
	}

	public NightFlowAdapter(Context context, List<MemberBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public MemberBean getFlowItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows inflate; a recycled row already holds its ViewHolder in its tag.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.activity_me_traffic_listview_item_layout, null);
			holder.planName = (TextView) convertView.findViewById(R.id.data_plan_name);
			holder.usedFlow = (TextView) convertView.findViewById(R.id.night_userd_flow);
			holder.totalFlow = (TextView) convertView.findViewById(R.id.night_total_flow);
			holder.seekBar = (CommonSeekBar) convertView.findViewById(R.id.night_seekbar);
			convertView.setTag(holder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		bindItem(viewHolder, getFlowItem(position), position);
		return convertView;
	}

	private void bindItem(final ViewHolder holder, final MemberBean member,
			int position) {
		// The suffix added to the role depends on memberName being exactly "1".
		if (member.getMemberName().equals("1")) {
			holder.planName.setText(member.getRole() + "(上月结转)");
		} else {
			holder.planName.setText(member.getRole() + "(本月流量)");
		}
		holder.usedFlow.setText(member.getExpireTime());
		holder.totalFlow.setText(member.getJoinTime());
		// Text that is empty or has no "M" leaves the value 0; "500M" gives 500.
		int total = 0;
		if (!TextUtils.isEmpty(member.getJoinTime()) && member.getJoinTime().contains("M")) {
			total = Integer.valueOf(member.getJoinTime().replace("M", ""));
		}
		int currentSize = 0;
		if (!TextUtils.isEmpty(member.getExpireTime()) && member.getExpireTime().contains("M")) {
			currentSize = Integer.valueOf(member.getExpireTime().replace("M", ""));
		}
		// Max is set before progress so a recycled bar's smaller max can't clamp the new progress.
		holder.seekBar.setMax(total);
		holder.seekBar.setProgress(currentSize);
	}

	class ViewHolder {
		TextView planName;
		TextView usedFlow;
		TextView totalFlow;
		CommonSeekBar seekBar;
	}

}
