/*
 * Lets the user pick one of four call-forwarding types for the item in the shared
 * BusinessHandelLevelData.levelData map, then opens the detail page for it. onCreate reads the
 * map, builds the name, icon URL and optional price, and refreshViews draws them. Each forwarding
 * button calls forwardTo with an index into transferTypes. forwardTo writes the chosen type into
 * the same shared map and starts BusinessHandelLevelActivity, whose onCreate reads that map and
 * uses forwardTypeStr as its title.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity.level;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.businesshandle.confirm.LevelDataBean;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.Map;

//呼叫转移业务二级子页面 视图
public class BusinessHandelLevelCallForwardingActivity extends BaseActivity {
    /**
     * Used only in the refresh log line.
     */
    private String TAG = "BusinessHandelLevelCallForwardingActivity";

    LinearLayout optionLayout;
    LinearLayout optionBusyLayout;
    LinearLayout optionCantLayout;
    LinearLayout optionNoResponseLayout;
    LinearLayout optionUnconditionalLayout;

    private TextView levelNameView; //业务名称显示view
    private TextView levelPriceView; //业务价格显示view
    private ImageView levelImage; //业务图标显示view
    /**
     * Price text is built only when this is set; otherwise priceText stays empty and the price
     * view shows nothing.
     */
    private boolean showPrice = false;

    /**
     * The index order must match the click cases: 0 busy, 1 unreachable, 2 no answer, 3
     * unconditional. An index outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private String[] transferTypes = {"遇忙转移","不可及转移","无应答转移","无条件转移"};

    private String serviceName = ""; //业务名称
    private String iconUrl = ""; //业务图标的相对路径
    private String levelName = ""; //业务名称
    private String priceText = ""; //业务价格
    private String levelType = ""; //业务类型
    /**
     * The same map object as BusinessHandelLevelData.levelData, so puts made in forwardTo are seen
     * by the next page.
     */
    private Map<String, Object> levelData = null;   //二级业务的数据源

    private static final String SERVICE_NAME_KEY = "servicename";
    private static final String CONTENT_ICON_URL_KEY = "contenticonurl";
    private static final String LEVEL_NAME_KEY = "levelname";
    private static final String LEVEL_PRICE_KEY = "levelprice";
    private static final String LEVEL_UNIT_KEY = "levelunit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesshandle_detail_callforwarding_item);
        do_Calnenix_log("呼叫转移详情页面");

        levelData = BusinessHandelLevelData.levelData;

        // Built with += from "", so a missing key gives the text "null".
        serviceName += levelData.get(SERVICE_NAME_KEY);     //父业务名称
        Log.d("dxx", "level  data:" + serviceName);
        iconUrl += levelData.get(CONTENT_ICON_URL_KEY); //业务图标的url

        levelImage = (ImageView) findViewById(R.id.level_image);
        levelNameView = (TextView) findViewById(R.id.level_name);   //二级业务标题的显示view
        levelName += levelData.get(LEVEL_NAME_KEY);

        this.levelPriceView = (TextView) findViewById(R.id.level_price);

        if ("2".equals(levelType)) {    //业务类型为2时显示价格
            showPrice = true;
        }

        if (showPrice) {
            // Same rule as the detail page: "0" becomes "免费"; any other price is followed by its
            // unit, so "5" and "元/月" give "5元/月".
            String price = "" + levelData.get(LEVEL_PRICE_KEY);
            if ("0".equals(price)) {
                priceText = "免费";
            } else {
                priceText += price;
                priceText += levelData.get(LEVEL_UNIT_KEY);
            }
        }

        refreshViews();
    }


    /**
     * 刷新视图
     */
    private void refreshViews() {
        //设置headview中控件的显示
        setHeadView(R.drawable.common_return_button, "", serviceName, 0, "",
                true, null, null, null);

        //获取业务的相关图标并显示
        ImageLoader.display(UrlManager.appRemoteFileUrl + iconUrl, levelImage, this);

        //业务名称和业务费用的显示
        levelNameView.setText(levelName);
        levelPriceView.setText(priceText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatWindowManager.activity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return FloatWindowManager.handleTouch(event);
    }


    @Override
    public void onClick(View view) {
        String remark = "";

        switch (view.getId()) {
            case R.id.leftImage:
                finish();
                remark = "退出当前业务详情页面";
                break;
            case R.id.busy_transfer:    //遇忙转移
                forwardTo(0);
                Log.d("dxx", "LevelCall:busy_transfer");
                break;
            case R.id.cant_and_transfer:    //不可及转移
                forwardTo(1);
                Log.d("dxx", "LevelCall:cant_and_transfer");
                break;
            case R.id.no_response_transfer:    //无应答转移
                forwardTo(2);
                Log.d("dxx", "LevelCall:no_response_transfer");
                break;
            case R.id.unconditional_transfer:    //无条件转移
                forwardTo(3);
                Log.d("dxx", "LevelCall:unconditional_transfer");
                break;
        }
        // remark is set only for the back arrow; the four forwarding cases log an empty remark.
        do_Calnenix_log("业务办理", "" + remark);
    }

    private void forwardTo(int i) {
        // Both the label and its index are stored: the label becomes the detail page's title, and
        // the index travels with the map into the order.
        levelData.put("forwardTypeStr", transferTypes[i]);
        levelData.put("forwardType", i);
        Intent intent = new Intent(this, BusinessHandelLevelActivity.class);
        // A string dump goes under "datatest" and a serialized LevelDataBean under "data", but the
        // shown detail page reads the static map instead of these extras.
        intent.putExtra("datatest", levelData.toString());

        LevelDataBean levelDataBean = new LevelDataBean();
        levelDataBean.setLevelMap(levelData);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", levelDataBean);
        intent.putExtras(mBundle);

        // No finish call, so this page stays on the back stack beneath the detail page.
        startActivity(intent);
    }
    @Override
    public void refreshActivity() {
        Log.d("lyy", "refreshActivity   " + TAG);
        // The refresh reruns onCreate with a null bundle, which sets the content view again and
        // rebuilds all texts. The += fields are reset first, so they do not grow with each refresh.
        serviceName = "";
        iconUrl = "";
        levelName = "";
        priceText = "";
        onCreate(null);
    }
}
