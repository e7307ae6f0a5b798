package cmcc.gz.gz10086.setting.ui.activity;

import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

/** A scanned web address (extra url), shown in the app's web screen. */
public class SettingQRCodeWebActivity extends ParticipateActWebActivity {
}
