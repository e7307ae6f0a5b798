/*
 * Turns a usage-detail response into the bill page by writing totals, two package lists and
 * monthly history straight into the owning FlowBillFragment's views. In each list, rows flagged
 * isJZSY "1" are summed into one aggregate bar, while all other rows become adapter rows and a
 * remaining total. Each outcome logs IQ_LLCX: "99" on success, "-99" on failure or error.
 */
package cmcc.gz.gz10086.flowhousekeeper.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cmcc.gz.gz10086.common.ErrorMessageUtil;

import com.lx100.personal.activity.R;
import com.i.ResponseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cmcc.gz.gz10086.flowhousekeeper.activity.FlowFormatter.*;

/**
 *	流量明细回调对象
 *
 */
@SuppressWarnings("all")
class FlowDetailCallback extends ResponseHandler {
	final FlowBillFragment fragment;

	FlowDetailCallback(FlowBillFragment flowBillFragment, Context context,
			Map resp) {
		super(context, resp);
		fragment = flowBillFragment;
	}

	@Override
	public void onSuccess(Object data) {
		fragment.do_Business_log("IQ_LLCX", "",
				"99");
		
		String usedTotalAmount = formatFlow(getString("usedTotalAmount"));
		String commonGprsPlus = formatFlow(getString("commonGprsPlus"));
		String specialGprsPlus = formatFlow(getString("specialGprsPlus"));
		List<Map> commonGprsDetailList = getList("commonGprsDetailList");
		List<Map> specialGprsDetailList = getList("specialGprsDetailList");
		List<Map> historyNetList = getList("historyNet");
		fragment.flowUseText.setText(usedTotalAmount);
		// The shared amount is shown as an integer taken from its formatted text, while the
		// special amount stays as formatted text.
		fragment.flowOverplusText.setText(toInt(commonGprsPlus) + "");
		fragment.specialFlowText.setText(specialGprsPlus);
		// Both lists null, or both present and empty, hides the whole detail section. One null and
		// one empty falls through, and the null list then hides its own block.
		if(commonGprsDetailList == null && specialGprsDetailList == null) {
			fragment.flowDetailLayout.setVisibility(View.GONE);
		}
		else if(commonGprsDetailList != null && commonGprsDetailList.size() == 0
				&& specialGprsDetailList != null && specialGprsDetailList.size() == 0) {
			fragment.flowDetailLayout.setVisibility(View.GONE);
		}
		else {
			// 公共流量包
			if(commonGprsDetailList != null && commonGprsDetailList.size() > 0) {
				Integer sumRemain = 0;
				Integer sumTotal = 0;
				Integer sumUsed = 0;
				Integer sumOverAll = 0;
				List<Map> list = new ArrayList<Map>();
				// Example: flagged row remain 300, amountDetail 500, used 200, plus an unflagged
				// row with remain 100. This gives sumRemain 300, sumTotal 500, sumUsed 200,
				// sumOverAll 100, and a one-row list.
				for(Map map : commonGprsDetailList) {
					if("1".equals(map.get("isJZSY"))) {
						sumRemain += toInteger((String) (map.get("remain")));
						sumTotal += toInteger((String) (map.get("amountDetail")));
						sumUsed += toInteger((String) (map.get("used")));
					}
					else {
						sumOverAll += toInteger((String) (map.get("remain")));
						list.add(map);
					}
				}
				// With no unflagged rows, or with the fragment detached, the list block is hidden
				// even when flagged rows were summed.
				if(list.size() > 0 && fragment.getActivity() != null) {
					CommonGprsAdapter adapter = new CommonGprsAdapter(this, fragment.getActivity(), list, R.layout.item_housekeeper_progressbar);
					fragment.commonListView.setAdapter(adapter);
					fragment.commonOverplusAllText.setText(sumOverAll.toString());
					// When the flagged amounts add up to 0, the aggregate section is hidden
					// instead of being filled.
					if(sumTotal != null && sumTotal > 0) {
						fragment.commonRemainText.setText((sumRemain).toString());
						fragment.commonUsedText.setText(joinText("已用", sumUsed, "M/",
								sumTotal, "M"));
						fragment.commonRemain2Text.setText(joinText("剩余", sumRemain, "M"));
						fragment.commonProgressBar.setProgress(percent(sumUsed, sumTotal));
					}
					else {
						fragment.rootView.findViewById(R.id.ll_syjz).setVisibility(View.GONE);
					}
				}
				else {
					fragment.commonListLayout.setVisibility(View.GONE);
				}
			}
			else {
				fragment.commonListAllLayout.setVisibility(View.GONE);
			}
			// 国内流量包
			if(specialGprsDetailList != null && specialGprsDetailList.size() > 0) {
				List<Map> list = new ArrayList<Map>();
				Integer sumRemain = 0;
				Integer sumTotal = 0;
				Integer sumUsed = 0;
				Integer sumOverAll = 0;
				// Same split as the shared list. SpecialGprsAdapter binds every row it receives.
				for(Map map : specialGprsDetailList) {
					if("1".equals(map.get("isJZSY"))) {
						sumRemain += toInteger((String) (map.get("remain")));
						sumTotal += toInteger((String) (map.get("amountDetail")));
						sumUsed += toInteger((String) (map.get("used")));
					}
					else {
						sumOverAll += toInteger((String) (map.get("remain")));
						list.add(map);
					}
				}
				if(list.size() > 0 && fragment.getActivity() != null) {
					SpecialGprsAdapter adapter = new SpecialGprsAdapter(this, fragment.getActivity(), list, R.layout.item_housekeeper_progressbar);
					fragment.specialListView.setAdapter(adapter);
					fragment.specialOverplusAllText.setText(sumOverAll.toString());
					if(sumTotal != null && sumTotal > 0) {
						fragment.specialRemainText.setText((sumRemain).toString());
						fragment.specialUsedText.setText(joinText("已用", sumUsed, "M/",
								sumTotal, "M"));
						fragment.specialRemain2Text.setText(joinText("剩余", sumRemain, "M"));
						fragment.specialProgressBar.setProgress(percent(sumUsed, sumTotal));
					}
					else {
						fragment.rootView.findViewById(R.id.ll_sp_lm).setVisibility(View.GONE);
					}
				}
				else {
					fragment.specialListLayout.setVisibility(View.GONE);
				}
			}
			else {
				fragment.specialListAllLayout.setVisibility(View.GONE);
			}
		} 
		if(historyNetList != null && historyNetList.size() > 0) {
			LinkedHashMap<String, Integer> dataMap = new LinkedHashMap<String, Integer>();
			for(Map map : historyNetList) {
				// MonthId must be at least four characters long, and its fifth character onward
				// plus 月 forms the label; for example "201703" gives "03月". LinkedHashMap keeps
				// response order, and a repeated label overwrites the value but keeps its first
				// position.
				dataMap.put(((String) map.get("MonthId")).substring(4) + "月", toInt(((String) map.get("totalNet"))));
			}
			fragment.curveView.setData(dataMap, false);
		}
		else {
			fragment.recentFlowLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure() {
		// On failure, dashes replace the three totals; the lists and history stay as they were.
		fragment.flowUseText.setText("--");
		fragment.flowOverplusText.setText("--");
		fragment.specialFlowText.setText("--");
		fragment.do_Business_log("IQ_LLCX", "",
				"-99");
	}

	@Override
	public void onError(String errorMsg) {
		fragment.do_Business_log("IQ_LLCX", "",
				"-99");
		// The toast is shown only while the fragment is attached, because it needs the activity.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),
					ErrorMessageUtil.getErrorMsg(errorMsg), Toast.LENGTH_SHORT).show();
		}
	}
}
