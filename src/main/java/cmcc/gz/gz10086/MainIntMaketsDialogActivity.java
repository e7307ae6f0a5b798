/*
 * Shows a full-screen marketing pop-up built from a serialized HashMap that start passes in.
 * onCreate sizes the inflated layout to the display, then loadData unpacks the map and loadImage
 * fetches the picture with Glide. Both click paths read only the first entry of resultList.
 * Closing reports feedback type "12"; tapping the image opens BusinessHandelLevelData with that
 * entry's offer fields and reports type "4". Either path then finishes the screen. loadData must
 * run before loadImage and before any click, because they read intentData and resultList.
 */
package cmcc.gz.gz10086;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.RecommendUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;

import com.bumptech.glide.Glide;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainIntMaketsDialogActivity extends BaseActivity {
    private HashMap<String, Object> intentData;
    private List<Map<String, Object>> resultList;

    /**
     * The map is wrapped in a Bundle under "data", and that Bundle is put in the intent under the
     * extra "data". loadData unwraps both levels with the same key, so changing one side means
     * changing the other.
     */
    public static void start(Context context, HashMap data) {
        Intent intent = new Intent(context, MainIntMaketsDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this;
        do_Calnenix_log("一体化首页弹窗");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_main_int_makets_dialog, null);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        // The factor of 1 keeps the full display width and height, so the content view covers the
        // whole screen.
        int width = d.getWidth() * 1;
        int height = d.getHeight() * 1;
        setContentView(layout, new ViewGroup.LayoutParams(width, height));
        loadData();
        loadImage();
    }

    @Override
    public void refreshActivity() {

    }

    private void loadData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        // This expects the two-level "data" extra that start writes. The value under "resultList"
        // must be a list of maps, because later code indexes it and reads keys from its first
        // entry.
        intentData = (HashMap<String, Object>) bundle.getSerializable("data");
        resultList = (List<Map<String, Object>>) intentData.get("resultList");
    }

    private void loadImage() {
        // Appending "" turns a missing img_path into the text "null" instead of throwing. The
        // final URL is UrlManager.appRemoteFileUrl followed by that path.
        ImageView imageView = (ImageView) findViewById(R.id.main_int_makets_dialog_content_ImageView);

        //获取图片路径
        String img_path = intentData.get("img_path") + "";

        //拼接获取图片的url
        String imgUrl = UrlManager.appRemoteFileUrl + img_path;

        //使用glide加载图片
        Glide.with(this).load(imgUrl).into(imageView);
    }

    private void sendFeedback(final String type) {
        // The recommendation id, offer id and component instance id all come from the first list
        // entry, each turned into a string by concatenation. The map is then posted asynchronously
        // to marketingFreeBack.app along with the feedback type.
        Map<String, Object> map = RecommendUtil.buildRecomMap("" + resultList.get(0).get("recomId"), type, "" + resultList.get(0).get("offerId"), "" + resultList.get(0).get("compInstId"));
        startAsyncThread("/app/marketingFreeBack.app", map);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_int_makets_dialog_close_ImageView:
                sendFeedback("12");
                finish();
                break;
            case R.id.main_int_makets_dialog_content_ImageView:
                Intent transportDataIntent;
                transportDataIntent = new Intent(MainIntMaketsDialogActivity.this, BusinessHandelLevelData.class);
                // The offer id of the first entry is passed as "levelcode", so the next screen
                // shows that offer.
                transportDataIntent.putExtra("levelcode", "" + resultList.get(0).get("offerId"));
                transportDataIntent.putExtra("channel", "1");//渠道
                transportDataIntent.putExtra("recomId", "" + resultList.get(0).get("recomId"));
                transportDataIntent.putExtra("compInstId", "" + resultList.get(0).get("compInstId"));
                startActivity(transportDataIntent);
                // Feedback type "4" is sent after the next screen is started. finish then removes
                // this pop-up, so pressing back does not return to it.
                sendFeedback("4");
                finish();
                break;
            default:
                break;
        }


    }

    @Override
    public void onExcute(Map<String, Object> map, RequestBean bean) {
        super.onExcute(map, bean);
    }

}
