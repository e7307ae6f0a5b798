package cmcc.gz.gz10086.setting.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;

/** A scanned code that is plain text (extra txt). */
public class SettingQRCodeTxtActivity extends BaseActivity {
	/**
	 * Shows the txt extra as given. Without it, the text stays empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_txt);
		setHeadView(R.drawable.common_return_button, "", "扫描结果", 0, "", false, null, null, null);
		((TextView) findViewById(R.id.qrcode_txt)).setText(getIntent().getStringExtra("txt"));
	}

	/**
	 * Nothing to reload; the text is read from the intent once.
	 */
	@Override
	public void refreshActivity() {
	}
}
