/*
 * Server-driven life screen. onCreate inflates the layout, binds views in initViews and requests
 * the activity list for types 11, 12 and 13. onExcute picks a layout by item count: exactly three
 * items fill the fixed three-slot row, and any other count builds LifeGridItems into a
 * LifeGridView placed in the container. In both layouts a tap opens the item's action only if the
 * isLocalProvince parameter in its actiongoal is non-empty and not "0"; otherwise the
 * non-local-user dialog appears. refreshActivity is empty, so the list is loaded once per
 * creation.
 */
package cmcc.gz.gz10086.life;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.life.util.AlertUtil;
import cmcc.gz.gz10086.life.function.LifeGridItem;
import cmcc.gz.gz10086.life.function.LifeGridView;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeNewActivity extends BaseActivity {


    private LinearLayout threeLayout;
    private RelativeLayout appointLayout;
    private RelativeLayout purseLayout;
    private RelativeLayout tourismLayout;
    private TextView firstTitle;
    private ImageView firstImage;
    private TextView secondTitle;
    private ImageView secondImage;
    private TextView thirdTitle;
    private ImageView thirdImage;
    private TextView leftTitle;
    private TextView leftContent;
    private ImageView leftImage;
    private TextView rightTitle;
    private TextView rightContent;
    private ImageView rightImage;
    private LinearLayout gridContainer;
    private LifeGridView gridView;
    private List<LifeGridItem> gridItems;
    private View firstLine;
    private View threeLine;
    /**
     * These three lists are filled in matching order by initViews, so index i in each refers to
     * the same slot, and the three-item branch of onExcute relies on that.
     */
    private List<TextView> titleViews = new ArrayList<TextView>();
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<RelativeLayout> entryLayouts = new ArrayList<RelativeLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_new, false);
        initViews();
        requestActivityList();
    }

    private void requestActivityList() {
        Map<String, Object> map = new HashMap<>();
        // The type codes are sent as a single comma-separated string.
        map.put("actTypes", "11,12,13");
        startAsyncThread("/app/getActionRegionListByType.app", map);
    }


    private void initViews() {
        setHeadView(0, "", "生活", 0, "", true, null, null, null);
        threeLayout = (LinearLayout) findViewById(R.id.life_ll_new_three);
        appointLayout = (RelativeLayout) findViewById(R.id.life_appoint);
        purseLayout = (RelativeLayout) findViewById(R.id.life_purse);
        tourismLayout = (RelativeLayout) findViewById(R.id.life_tourism);
        // The order here (appoint, purse, tourism) must match the first/second/third order of the
        // title and image lists below.
        entryLayouts.add(appointLayout);
        entryLayouts.add(purseLayout);
        entryLayouts.add(tourismLayout);
        firstTitle = (TextView) findViewById(R.id.life_new_tv_frist_title);
        firstImage = (ImageView) findViewById(R.id.life_new_image_frist);
        secondTitle = (TextView) findViewById(R.id.life_new_tv_second_title);
        secondImage = (ImageView) findViewById(R.id.life_new_image_second);
        thirdTitle = (TextView) findViewById(R.id.life_new_tv_third_title);
        thirdImage = (ImageView) findViewById(R.id.life_new_image_third);
        titleViews.add(firstTitle);
        titleViews.add(secondTitle);
        titleViews.add(thirdTitle);
        imageViews.add(firstImage);
        imageViews.add(secondImage);
        imageViews.add(thirdImage);
        gridContainer = (LinearLayout) findViewById(R.id.life_new_vp_gv_ll);
        firstLine = findViewById(R.id.line);
        threeLine = findViewById(R.id.three_line);
        leftTitle = (TextView) findViewById(R.id.life_tv_left_title);
        leftContent = (TextView) findViewById(R.id.life_tv_left_content);
        leftImage = (ImageView) findViewById(R.id.life_image_left);
        rightTitle = (TextView) findViewById(R.id.life_tv_right_title);
        rightContent = (TextView) findViewById(R.id.life_tv_right_content);
        rightImage = (ImageView) findViewById(R.id.life_image_right);
    }


    @Override
    public void onExcute(Map<String, Object> result, RequestBean requestBean) {
        super.onExcute(result, requestBean);

        final Boolean isSuccess = (Boolean) result.get("success");
        String status = (String) result.get("status");
        if (isSuccess) {
            final List<Map<String, String>> data = (List<Map<String, String>>) result.get("responseData");
            Log.i("cx", "data" + data);
            // A missing or empty list returns early, so both layouts stay as the XML defines them.
            if (data == null || data.size() == 0) {
                return;
            }
            // 恰好三条时使用三格布局，否则使用网格
            if (data.size() == 3) {
                threeLayout.setVisibility(View.VISIBLE);
                threeLine.setVisibility(View.VISIBLE);
                firstLine.setVisibility(View.GONE);
                gridItems = new ArrayList<>();
                try {
                    for (int i = 0; i < 3; i++) {

                        // Each item is read by the keys actionname, imageurl and actiongoal; a
                        // missing key gives null for that value.
                        final String actionName = data.get(i).get("actionname");
                        String imgUrl = data.get(i).get("imageurl");
                                final String actionGoal = data.get(i).get("actiongoal");

                        titleViews.get(i).setText(actionName);
                        ImageLoader.loadImage(imgUrl, imageViews.get(i), this);


                        // Unlike LifeActivity, the local flag comes from the item's own actiongoal
                        // parameter, not from stored preferences. It is read once when the data
                        // arrives and captured by the listener.
                        final String localFlag = AlertUtil.getUrlParam(actionGoal, "isLocalProvince");
                        // Final locals give each listener its own item's values, and setting the
                        // listener replaces any earlier one on that layout.
                        entryLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!AndroidUtils.isEmpty(localFlag) && !localFlag.equals("0")) {
                                    AlertUtil.openAction(LifeNewActivity.this, actionGoal, actionName);
                                } else {
                                    dialogShow(getString(R.string.txt_no_gz_mobile_user_dialog));
                                }
                            }
                        });

                    }
                }
                catch (Exception e){
                    showInfo("数据解析异常");
                }

            } else {
                threeLayout.setVisibility(View.GONE);
                threeLine.setVisibility(View.GONE);
                firstLine.setVisibility(View.VISIBLE);
                gridItems = new ArrayList<>();
                try {
                    for (int i = 0; i < data.size(); i++) {
                        final String actionName = data.get(i).get("actionname");
                        String imgUrl = data.get(i).get("imageurl");
                        final String actionGoal = data.get(i).get("actiongoal");

                        final String localFlag = AlertUtil.getUrlParam(actionGoal, "isLocalProvince");

                        // Before the add, gridItems.size() equals i, so items receive positions 0,
                        // 1, 2 and so on in server order.
                        LifeGridItem gridItem = new LifeGridItem(actionName, imgUrl, gridItems.size(), new LifeGridItem.ItemClickListener() {
                            @Override
                            public void onItemClick(View view) {
                                if (!AndroidUtils.isEmpty(localFlag) && !localFlag.equals("0")) {
                                    AlertUtil.openAction(LifeNewActivity.this, actionGoal, actionName);
                                } else {
                                    dialogShow(getString(R.string.txt_no_gz_mobile_user_dialog));
                                }
                            }
                        });
                        gridItems.add(gridItem);
                    }

                    // The grid is built only after every item parses, so a failure on any item
                    // leaves no grid at all.
                    gridView = new LifeGridView(this, gridItems);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    gridContainer.addView(gridView, params);
                }catch (Exception e){
                    showInfo("数据解析异常");
                }
            }
        } else {
            // Every unsuccessful result shows this timeout toast, whatever its status value.
            ToastUtil.showShortToast(LifeNewActivity.this, "链接服务器网络超时");
        }
    }


    @Override
    public void refreshActivity() {

    }

    @Override
    public void onBackPressed() {
        exit();
    }
}
