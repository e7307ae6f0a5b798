package cmcc.gz.gz10086.myZone;

import android.os.Bundle;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的话费: balance and this month's fee; with a "date" extra (yyyyMM) also that month's bill total.
 */
public class BalanceActivity extends BaseActivity {
	private static final int REQ_BALANCE = 1;
	private static final int REQ_MONTH = 2;
	TextView balanceText, realTimeFeeText, monthText, monthFeeText;
	String month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance);
		setHeadView(R.drawable.common_return_button, "", "我的话费", 0, "", false, null, null, null);
		balanceText = (TextView) findViewById(R.id.tv_balance_value);
		realTimeFeeText = (TextView) findViewById(R.id.tv_realtime_fee);
		monthText = (TextView) findViewById(R.id.tv_bill_month);
		monthFeeText = (TextView) findViewById(R.id.tv_bill_month_fee);
		month = getIntent().getStringExtra("date");
		refreshActivity();
	}

	@Override
	public void refreshActivity() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Without a signed-in user the number is sent empty; the request is still made.
		params.put("phoneNum", UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getUserId());
		doRequest(REQ_BALANCE, UrlManager.queryPhFeeAndStarLevel, params);
		// The extra may be absent, empty or the literal "null"; each of these skips the bill
		// query.
		if (month != null && !"".equals(month) && !"null".equals(month)) {
			monthText.setText(month);
			doRequest(REQ_MONTH, "/app/queryMonthBillHistory.app", params);
		}
	}

	@Override
	protected void onExecuteSuccess(int requestId, ResultObject result) {
		Map<String, Object> data = result.getDataMap();
		// Both requests carry a success flag; on failure the server's message is shown and nothing
		// is updated.
		if (!Boolean.TRUE.equals(data.get("success"))) {
			showInfo("" + data.get("msg"));
			return;
		}
		if (requestId == REQ_BALANCE) {
			balanceText.setText("" + data.get("commonFee"));
			realTimeFeeText.setText("" + data.get("RealTimeFee"));
			return;
		}
		List<Map<String, Object>> months = result.getListMap();
		// Shows "--" unless a returned month equals the yyyyMM extra as text; a later match
		// overwrites an earlier one.
		monthFeeText.setText("--");
		for (Map<String, Object> m : months) {
			if (month.equals(String.valueOf(m.get("month")))) {
				monthFeeText.setText(m.get("TotalFee") + "元");
			}
		}
	}
}
