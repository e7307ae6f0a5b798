/*
 * Placeholder screen whose refresh hook does nothing.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import cmcc.gz.gz10086.common.parent.BaseActivity;

public class BalanceDetaileActivity extends BaseActivity{

	@Override
	public void refreshActivity() {
		
	}
	
}
