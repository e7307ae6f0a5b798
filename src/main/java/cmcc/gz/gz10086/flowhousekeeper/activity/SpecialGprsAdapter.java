/*
 * Binds one row of the domestic-package list that FlowDetailCallback builds. It fills the name,
 * used-of-total and remaining texts and a progress bar, converting the values with FlowFormatter.
 */
package cmcc.gz.gz10086.flowhousekeeper.activity;

import android.content.Context;
import android.widget.ProgressBar;

import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 国内流量包适配器
 *
 */
class SpecialGprsAdapter extends BaseListAdapter2<Map> {

final FlowDetailCallback callback;

	SpecialGprsAdapter(FlowDetailCallback flowDetailCallback, Context context, List<Map> items,
			int resource) {
		super(context, items, resource);
this.callback = flowDetailCallback;
	}

	@Override
	public void bindView(ViewHolder holder, Map item) {
		// Unlike CommonGprsAdapter, no isJZSY check is made, so every row passed in is bound.
		// remain, amountDetail, used and gPRSName must all be present, since toString on a missing
		// value throws.
		ProgressBar pb = (ProgressBar) holder.findView(R.id.pb);
		int remainInt = FlowFormatter.toInt(item.get("remain").toString());
		int totalInt =  FlowFormatter.toInt(item.get("amountDetail").toString());
		int usedInt =  FlowFormatter.toInt(item.get("used").toString());
		holder.setText3(R.id.tv_name, item.get("gPRSName").toString());
		holder.setText3(R.id.tv_use, FlowFormatter.joinText("已用", usedInt, "M/",
				totalInt, "M"));
		holder.setText3(R.id.tv_overplus, FlowFormatter.joinText("剩余", remainInt, "M"));
		pb.setProgress(FlowFormatter.percent(usedInt, totalInt));
	}
}
