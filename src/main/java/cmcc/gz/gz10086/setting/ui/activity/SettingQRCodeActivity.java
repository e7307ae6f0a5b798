package cmcc.gz.gz10086.setting.ui.activity;

/** The more tab's 扫一扫 entry: the app's scanner. */
public class SettingQRCodeActivity extends com.zxing.CaptureActivity {
}
