package cmcc.gz.gz10086.setting.ui.activity;

import com.zxing.CaptureActivity;

/** The settings menu's scan entry: the same scan screen. */
public class SettingQRCodeActivity extends CaptureActivity {
}
