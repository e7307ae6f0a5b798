package cmcc.gz.gz10086.setting.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/** 垃圾短信举报: reports a sender number and the message text. */
public class SetMessageReportActivity extends BaseActivity {
	EditText numberEdit, contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_message_report);
		setHeadView(R.drawable.common_return_button, "", "短信举报", 0, "", false, null, null, null);
		numberEdit = (EditText) findViewById(R.id.et_report_number);
		contentEdit = (EditText) findViewById(R.id.et_report_content);
		findViewById(R.id.btn_report_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_report_submit) {
			submit();
		}
	}

	void submit() {
		String number = numberEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// Both fields are required after trimming; otherwise nothing is sent.
		if (number.length() == 0 || content.length() == 0) {
			showInfo("请填写举报号码和短信内容");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("reportNum", number);
		params.put("content", content);
		doRequest(1, UrlManager.rubSmsmAccusation, params);
	}

	@Override
	protected void onExecuteSuccess(int requestId, ResultObject result) {
		Map<String, Object> data = result.getDataMap();
		// The server's msg is shown whether or not the report went through.
		showInfo("" + data.get("msg"));
		if (Boolean.TRUE.equals(data.get("success"))) {
			// Only the text is cleared on success, so the same number can be reported again.
			contentEdit.setText("");
		}
	}

	/**
	 * Nothing to reload; this screen only sends.
	 */
	@Override
	public void refreshActivity() {
	}
}
