package cmcc.gz.gz10086.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;

/** Choice of the city whose offers the home screen shows; the choice is kept as the region id. */
public class RegionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Each name goes to nameToRegionId, so a renamed entry must still be known there.
     */
    static final String[] NAMES = {"贵州", "贵阳", "遵义", "安顺", "都匀", "凯里", "铜仁", "毕节", "六盘水", "兴义", "贵安"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region_list);
        setHeadView(R.drawable.btn_return, "", "选择地区", 0, "", false, null, null, null);
        ListView list = (ListView) findViewById(R.id.region_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes NAMES directly because the adapter is built from the same array.
        RegionUtil.saveRegionId(RegionUtil.nameToRegionId(NAMES[position]));
        do_Calnenix_log("选择地区", NAMES[position]);
        finish();
    }

    @Override
    public void refreshActivity() {
    }
}
