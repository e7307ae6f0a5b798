/*
 * Shows the test layout as a bare Activity, with no state or logic beyond the platform onCreate
 * call.
 */
package cmcc.gz.gz10086.welcome.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import cmcc.gz.gz10086.R;

public class TestActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
    }
}
