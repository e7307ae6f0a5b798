/*
 * Inflates the combo_list layout on creation; a refresh logs the action and calls onCreate again
 * with a null bundle, which sets the layout again.
 */
package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.os.Bundle;

import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;

public class ComboListActivity  extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_list);


    }

    @Override
    public void refreshActivity() {
        this.do_Calnenix_log("刷新套餐列表数据");
        this.onCreate(null);
    }
}
