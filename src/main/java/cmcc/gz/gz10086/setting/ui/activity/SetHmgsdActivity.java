package cmcc.gz.gz10086.setting.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/** 号码归属地: where a mobile number (11 digits starting with 1) is registered. */
public class SetHmgsdActivity extends BaseActivity {
	EditText numberEdit;
	TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_hmgsd);
		setHeadView(R.drawable.common_return_button, "", "号码归属地", 0, "", false, null, null, null);
		numberEdit = (EditText) findViewById(R.id.et_hmgsd_number);
		resultText = (TextView) findViewById(R.id.tv_hmgsd_result);
		findViewById(R.id.btn_hmgsd_query).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; only the query button sends a request here.
		super.onClick(v);
		if (v.getId() == R.id.btn_hmgsd_query) {
			refreshActivity();
		}
	}

	@Override
	public void refreshActivity() {
		String number = numberEdit.getText().toString().trim();
		// The trimmed input must be 1 followed by ten digits, e.g. 12345678901. Anything else is
		// answered on screen and no request is sent.
		if (!number.matches("1\\d{10}")) {
			resultText.setText("请输入正确的11位手机号码");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phoneNum", number);
		doRequest(1, "/app/queryNumberArea.app", params);
	}

	@Override
	protected void onExecuteSuccess(int requestId, ResultObject result) {
		Map<String, Object> data = result.getDataMap();
		if (Boolean.TRUE.equals(data.get("success"))) {
			// A missing province or city shows as "null".
			resultText.setText(data.get("province") + " " + data.get("city"));
		} else {
			resultText.setText("" + data.get("msg"));
		}
	}
}
