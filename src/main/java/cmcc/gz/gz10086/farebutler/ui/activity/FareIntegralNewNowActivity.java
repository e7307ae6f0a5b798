/*
 * Shows the user's points balance, VIP star level, masked phone number, an operating banner and a
 * coupon shortcut. onCreate binds the views and then starts four async requests: points, VIP
 * level, operating banner and service list. Every response comes back through onExcute, which
 * picks a display method by comparing the request URL. onClick uses state those responses leave
 * behind: the coupon action works only after findCouponMap has stored a matching service entry in
 * couponMap.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.farebutler.integralexchange.TransferActivity;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.life.util.AlertUtil;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新积分首页
 */
public class FareIntegralNewNowActivity extends BaseActivity {
    /**
     * Filled by showUserPoint with the totalBalance value from the points response.
     */
    private TextView pointsText; // 积分值
    private ImageView starImage; // 用户等级
    private TextView phoneNumText; // 用户号码

    /**
     * Hidden until showVipLevel reads a level of zero or below; in that case it is shown instead
     * of a star image.
     */
    private TextView readyStartText;
    private ImageView shoppingBigImage; // 活动图片
    private ImageView shoppingMallImage; // 商品图片
    /**
     * Shown, together with bottomImage, only when the operating response has at least one entry;
     * shoppingBigImage is then hidden.
     */
    private LinearLayout operateLayout;
    private ImageView bottomImage;

    /**
     * Stays null until a service-list response holds an entry whose actioncode matches; while
     * null, a tap on the coupon button does nothing.
     */
    private Map couponMap; // 优惠券

    /**
     * Each action has both a button id and a text id mapped to the same case, so a tap on either
     * view acts the same way. The Intent built here is used only by the transfer branch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.jf_bt_precent_left:
            case R.id.jf_tv_precent_left:// 积分转让
                do_Calnenix_log("", "");
                intent.setClass(this, TransferActivity.class);
                this.startActivity(intent);
                break;
            case R.id.jf_bt_exchangecoupon_right://商城
            case R.id.jf_tv_exchangecoupon_right:
                do_Calnenix_log("", "");
                // Guards against a tap that arrives before the service-list response, or after a
                // response with no matching entry.
                if (couponMap != null) {
                    ActivityHelper.handleAction(this, couponMap);
                }
                break;
            case R.id.jf_img_shoping_big:
            case R.id.jf_img_shoping_mall:
                do_Calnenix_log("", "");
                AlertUtil.openWebPage(this, "", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_integral_new_now, false);
        // Must run before loadUserData, which writes to phoneNumText at once; with the order
        // swapped that field would still be null.
        initViews();
        this.loadUserData();
        loadOperatingByType("23");
        loadServiceList(); // 初始化服务列表
    }

    /**
     * Sends the operating type as the only parameter; onExcute routes the reply to
     * showOperatingBanner.
     */
    private void loadOperatingByType(String operatingType) {
        Map<String, Object> map = new HashMap<>();
        map.put("operatingType", operatingType);
        startAsyncThread("/app/getOperatingByType.app", map);
    }

    private void loadUserData() {
        // The user id from UserUtil is masked by ContactUtils before it is shown. The network
        // responses fill in the points and level later.
        phoneNumText.setText(ContactUtils.maskPhone(UserUtil.getUserInfo().getUserId()));
        startAsyncThread("/app/getUserPoint.app", null);//获取用户可用积分
        startAsyncThread("/app/getVipScore.app", null);//获取用户可用等级
    }

    private void initViews() {
        super.do_Calnenix_log("");
        // 设置标题
        this.setHeadView(R.drawable.common_return_button,
                "", "", 0, null, false, null, null, null);

        this.phoneNumText = (TextView) findViewById(R.id.jf_tv_phoneNum);
        this.pointsText = (TextView) findViewById(R.id.jf_tv_jfmath);
        this.starImage = (ImageView) findViewById(R.id.jf_img_star);
        this.readyStartText = (TextView) findViewById(R.id.ready_start);
        this.shoppingBigImage = (ImageView)findViewById(R.id.jf_img_shoping_big);
        shoppingBigImage.setOnClickListener(this);
        this.shoppingMallImage = (ImageView)findViewById(R.id.jf_img_shoping_mall);
        shoppingMallImage.setOnClickListener(this);
        this.operateLayout = (LinearLayout) findViewById(R.id.operate_ll);
        this.bottomImage = (ImageView) findViewById(R.id.image_bottom);

        findViewById(R.id.jf_bt_precent_left).setOnClickListener(this);
        findViewById(R.id.jf_tv_precent_left).setOnClickListener(this);
        findViewById(R.id.jf_bt_exchangecoupon_right).setOnClickListener(this);
        findViewById(R.id.jf_tv_exchangecoupon_right).setOnClickListener(this);
    }

    /**
     * Opens the progress dialog before the request; actionType 5 selects the service list that
     * findCouponMap later scans.
     */
    public void loadServiceList() {
        progressDialog.showProgessDialog("", "", true);
        Map<String, Object> map = new HashMap<>();
        map.put("actionType", "5");
        startAsyncThread("/app/getFunctionalAreaServiceList.app", map);
    }

    @Override
    public void onExcute(Map<String, Object> map, RequestBean requestBean) {
        super.onExcute(map, requestBean);
        if ("/app/getUserPoint.app".equals(requestBean.getReqUrl())) {
            // 加载用户积分
            showUserPoint(map);
        }
        if ("/app/getVipScore.app".equals(requestBean.getReqUrl())) {
            // 加载用户等级
            Log.i("", map.toString() +"");
            showVipLevel(map);
        }
        if ("/app/getFunctionalAreaServiceList.app".equals(requestBean.getReqUrl())) {
            //进入到积分商城服务
            findCouponMap(map);
        }
        if ("/app/getOperatingByType.app".equals(requestBean.getReqUrl())) {
            // 获取运营active
            Log.i("", map.toString() +"");
            this.showOperatingBanner(map);
        }
    }

    @Override
    public void refreshActivity() {
    }

    /**
     * Any false success flag, or an empty or missing operatingList, falls back to the bundled
     * jf_shopping_big image. A non-empty list swaps the big image for operateLayout and uses only
     * the first entry: its icon_url is loaded into bottomImage and its goto_href and title are
     * opened on tap. With three entries, indexes 1 and 2 are ignored. The catch restores the
     * fallback image if loading or casting the entry throws.
     */
    private void showOperatingBanner(Map<String, Object> map) {
        Boolean success = (Boolean) map.get("success");
        if (success) {
            Map map2 = (Map) map.get("responseData");
            Boolean success2 = (Boolean) map2.get("success");
            if (success2) {
                // Declared final so the anonymous click listener below can read the first entry
                // when it is tapped.
                final List operatingList = (List) map2.get("operatingList");
                if (operatingList != null && operatingList.size() > 0) {
                    try {
                        shoppingBigImage.setVisibility(View.GONE);
                        operateLayout.setVisibility(View.VISIBLE);
                        if (operatingList.size() >= 1) {
                            String url = "" + ((Map) operatingList.get(0)).get("icon_url");
                            ImageLoader.loadImage(url, bottomImage, FareIntegralNewNowActivity.this);
                            bottomImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertUtil.openWebPage(FareIntegralNewNowActivity.this, "" + ((Map) operatingList.get(0)).get("goto_href"), "" + ((Map) operatingList.get(0)).get("title"));
                                }
                            });
                        }
                    } catch (Exception e) {
                        showInfo("");
                        shoppingBigImage.setImageResource(R.drawable.jf_shopping_big);
                    }
                } else {
                    shoppingBigImage.setImageResource(R.drawable.jf_shopping_big);
                }
            } else {
                shoppingBigImage.setImageResource(R.drawable.jf_shopping_big);
            }
        } else {
            shoppingBigImage.setImageResource(R.drawable.jf_shopping_big);
        }
    }

    /**
     * user_level arrives as a string and is parsed to pick a star image. For example, "3" gives
     * jf_user_star3, "7" is capped at jf_user_star5, and "0" or a negative value shows
     * readyStartText and leaves the star image unchanged. An empty level changes nothing.
     */
    private void showVipLevel(Map<String, Object> map) {
        Boolean success = (Boolean) map.get("success");
        if (success) {
            Map map2 = (Map) map.get("responseData");
            Boolean success2 = (Boolean) map2.get("success");
            if (success2 && map2 != null && map2.size() > 0) {
                String score = (String) map2.get("user_level");
                if (AndroidUtils.isNotEmpty(score)) {
                    Integer level = Integer.valueOf(score);
                    if(level <= 0) {
                        readyStartText.setVisibility(View.VISIBLE);
                    } else if (level == 1) {
                        starImage.setImageResource(R.drawable.jf_user_star1);
                    } else if (level == 2) {
                        starImage.setImageResource(R.drawable.jf_user_star2);
                    } else if (level == 3) {
                        starImage.setImageResource(R.drawable.jf_user_star3);
                    } else if (level == 4) {
                        starImage.setImageResource(R.drawable.jf_user_star4);
                    } else if(level >= 5) {
                        starImage.setImageResource(R.drawable.jf_user_star5);
                    }
                }
            }
        }
    }

    /**
     * 获取积分
     */
    private void showUserPoint(Map<String, Object> map) {
        Boolean success = (Boolean) map.get("success");
        if (success) {
            Map dataMap = (Map) map.get("responseData");
            Boolean seccess = (Boolean) dataMap.get("success");
            if (seccess && dataMap != null && dataMap.size() > 0) {
                // The string concatenation turns a missing totalBalance into the text "null"
                // rather than throwing.
                pointsText.setText("" + dataMap.get("totalBalance"));
            }
        }
    }

    /**
     * Here responseData is a list of service maps, not a single map. Every entry is checked, and
     * couponMap is reassigned on each match, so when several entries match the last one wins.
     */
    private void findCouponMap(Map<String, Object> map) {
        Boolean success = (Boolean) map.get("success");
        if (success) {
            List listMap = (List) map.get("responseData");
            if (listMap != null && listMap.size() > 0) {
                int listSize = listMap.size();
                for (int i = 0; i < listSize; i++) {
                    Map tempMap = (Map) listMap.get(i);
                    String code = ""+tempMap.get("actioncode");
                    if (AndroidUtils.isNotEmpty(code) && code.equals("")) {
                        couponMap = tempMap;
                    }
                }
            }
        }
    }

}
