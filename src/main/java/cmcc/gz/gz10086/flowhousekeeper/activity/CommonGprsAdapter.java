/*
 * Binds one row of the shared-package list that FlowDetailCallback builds. It turns a response
 * map's name, remain, total and used values into two texts and a progress bar, converting the
 * numbers with FlowFormatter.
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
 * 公共流量包适配器
 *
 */
class CommonGprsAdapter extends BaseListAdapter2<Map> {

final FlowDetailCallback callback;

	CommonGprsAdapter(FlowDetailCallback flowDetailCallback, Context context, List<Map> items,
			int resource) {
		super(context, items, resource);
this.callback = flowDetailCallback;
	}

	/**
	 * Only rows with isJZSY equal to "0" are bound. Any other row has its texts and progress
	 * cleared.
	 */
	@Override
	public void bindView(ViewHolder holder, Map item) {
		// String.valueOf turns a missing flag into the text "null", so such a row is cleared like
		// any other value that isn't "0".
		String enableFlag = String.valueOf(item.get("isJZSY"));
		if(!"0".equals(enableFlag)) {
			holder.setText3(R.id.tv_name, "");
			holder.setText3(R.id.tv_use, "");
			holder.setText3(R.id.tv_overplus, "");
			((ProgressBar) holder.findView(R.id.pb)).setProgress(0);
			return;
		}
		ProgressBar pb = (ProgressBar) holder.findView(R.id.pb);
		// remain, amountDetail, used and gPRSName must all be present, since toString on a missing
		// value throws NullPointerException.
		int remainInt = FlowFormatter.toInt(item.get("remain").toString());
		int totalInt =  FlowFormatter.toInt(item.get("amountDetail").toString());
		int usedInt =  FlowFormatter.toInt(item.get("used").toString());
		holder.setText3(R.id.tv_name, item.get("gPRSName").toString());
		holder.setText3(R.id.tv_use, FlowFormatter.joinText("已用", usedInt, "M/",
				totalInt, "M"));
		holder.setText3(R.id.tv_overplus, FlowFormatter.joinText("剩余", remainInt, "M"));
		// The bar takes FlowFormatter.percent of used and total, the same helper that drives the
		// aggregate bar in FlowDetailCallback.
		pb.setProgress(FlowFormatter.percent(usedInt, totalInt));
	}
}
