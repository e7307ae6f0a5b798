/*
 * Lists data plans, one row per DataPlanBean. Each row shows the plan name, tagged as carried over
 * from last month or as this month's allowance, the used and total amounts as text, and a seek bar
 * whose max and progress are parsed from those amounts. getView recycles rows through a ViewHolder
 * kept in the view tag, then bindData fills the row from getItem. The list is held as passed in,
 * so later changes to it appear only after the owner notifies the adapter.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gz10086.myZone.pojo.DataPlanBean;
import cmcc.gz.gz10086.myZone.view.CommonSeekBar;

import com.lx100.personal.activity.R;

import java.util.List;

public class MyTrafficPlanAdapter extends BaseAdapter {
	private Context mContext;
	private List<DataPlanBean> mBeanList;

	public MyTrafficPlanAdapter(Context ctx, List<DataPlanBean> dataPlanBeans) {
		mContext = ctx;
		mBeanList = dataPlanBeans;
	}

	@Override
	public int getCount() {
		return mBeanList == null ? 0 : mBeanList.size();
	}

	@Override
	public DataPlanBean getItem(int position) {
		return mBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids never tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// four views are looked up once and stored in the tag; recycled rows reuse those
		// references.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_me_traffic_listview_item_layout, null);
			holder.dataPlanNameTv = (TextView) convertView
					.findViewById(R.id.data_plan_name);
			holder.usedTv = (TextView) convertView
					.findViewById(R.id.night_userd_flow);
			holder.totalTv = (TextView) convertView
					.findViewById(R.id.night_total_flow);
			holder.seekbar = (CommonSeekBar) convertView
					.findViewById(R.id.night_seekbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DataPlanBean dataPlanBean = getItem(position);
		bindData(holder, dataPlanBean, position);
		return convertView;
	}

	private void bindData(ViewHolder holder, DataPlanBean bean, int position) {
		// The flag is compared as a string, where "1" marks a carried-over allowance; a null flag
		// throws here.
		if (bean.getIsJZSY().equals("1")) {
			holder.dataPlanNameTv.setText(bean.getgPRSName() + "(上月结转)");
		} else {
			holder.dataPlanNameTv.setText(bean.getgPRSName() + "(本月流量)");
		}
		holder.usedTv.setText(bean.getUsed());
		holder.totalTv.setText(bean.getAmountDetail());
		// Both values stay 0 when the text is empty or has no "M", which leaves the bar with an
		// empty range.
		int totalAcount = 0;
		int used = 0;
		if (!TextUtils.isEmpty(bean.getAmountDetail())
				&& bean.getAmountDetail().contains("M")) {
			// Only the "M" is stripped, so "30M" gives 30 and "1.5M" gives 1, but any other extra
			// character makes the parse throw.
			totalAcount = (int) Double.parseDouble(bean.getAmountDetail().replace("M",
					""));
		}
		if (!TextUtils.isEmpty(bean.getUsed())
				&& bean.getUsed().contains("M")) {
			used = (int) Double.parseDouble(bean.getUsed().replace("M", ""));
		}
		// For example, a total of "30M" and a used amount of "20M" give max 30 and progress 20, so
		// the bar is two thirds full.
		holder.seekbar.setMax(totalAcount);
		holder.seekbar.setProgress(used);
	}

	class ViewHolder {

		TextView dataPlanNameTv;
		TextView usedTv;
		TextView totalTv;
		CommonSeekBar seekbar;
	}
}
