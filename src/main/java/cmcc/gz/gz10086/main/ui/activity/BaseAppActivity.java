package cmcc.gz.gz10086.main.ui.activity;

import cmcc.gz.gz10086.common.parent.BaseActivity;

/** The app's screens of the main part are the common BaseActivity. */
public abstract class BaseAppActivity extends BaseActivity {
}
