/*
 * Runs at launch. It fires background requests for the version, pending items and home-page
 * images, and starts the SMS service. It also sends an auto-login request when one is saved, and
 * uses a two-second animation as a timer. Replies come back through onExcute, which dispatches on
 * the request URL and stores each result in shared preferences or the application's pending list;
 * login replies go to handleLoginResponse. When the timer ends, it opens the advertising page if
 * the saved current item is in its period and its image file exists. Otherwise it opens the
 * gesture lock setup, lock verify or main screen, then finishes this screen.
 */
package cmcc.gz.gz10086.welcome.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.Gz10086AppUserBean;
import cmcc.gz.gz10086.common.parent.callback.DefaultDataParser;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.gesture.password.LockSetupActivity;
import cmcc.gz.gz10086.gesture.password.LockVerifyActivity;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;
import cmcc.gz.gz10086.receiver.SmsService;

import com.veltazo.EncryptPhoneNum;
import com.lx100.personal.activity.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 欢迎页：预取版本、待办和首页图片信息，处理自动登录，
 * 并在动画结束后跳转到广告图页、手势密码页或主界面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Read from preferences by autoLogin and sent with the decoded number in the login request.
     */
    private String autoLoginPassword;
    public static final String flag100 = "100";
    public static final String flag010 = "010";
    public static final String flag001 = "001";
    public static final String flag011 = "011";
    public static final String flag111 = "111";
    public static final String flag000 = "000";

    private Activity activity = this;
    private Button button;
    /**
     * Holds the decoded number once autoLogin sends a request; stays empty otherwise.
     */
    private String phoneNum = "";
    /**
     * Empty unless an auto-login request was sent, so login events and errors from other paths
     * carry an empty name.
     */
    private String operationName = "";  // 轨迹埋点操作名称
    private ImageView welcomeImage; // 欢迎页默认图片
    private AlphaAnimation alphaAnimation; // 渐变动画
    /**
     * Defaults to true when never set, so the lock screens are the normal path.
     */
    public boolean ssmmCheckEnabled; // 手势密码功能激活标识
    /**
     * Set only during onCreate and read once when the timer ends.
     */
    private boolean showWelcomeImage = false; // （依据日期判断）是否有广告图展现标识


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.do_Calnenix_log("欢迎页");
        SharedPreferencesUtils.setValue("isReqBigData", "");
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.welcomeactivity, null);
        setContentView(view);
        welcomeImage = (ImageView) view.findViewById(R.id.iv_welcome);
        // Only the value "1" picks the default background; null or any other value picks the
        // alternative one.
        String appFlag = SsoAuthManager.getAppFlag();
        if (appFlag != null && "1".equals(appFlag)) {
            welcomeImage.setBackgroundResource(R.drawable.welcome);
        } else {
            welcomeImage.setBackgroundResource(R.drawable.welcome_hsh);
        }

        // 获取版本更新信息
        this.startAsyncThread("/app/getIndexVersion.app", null);

        // 待办事项信息
        startAsyncThread("/app/getActionList.app", null);
        // 首页轮播图
        Map<String, Object> posterMap = new HashMap<>();
        // Sends the region id under "acareacode"; the rows in the reply are later saved as
        // "imageList" in onExcute.
        posterMap.put("acareacode", RegionUtil.getRegionId());
        this.startAsyncThread("/app/getHomePageImages.app", posterMap);

        // 短信服务
        Intent smsIntent = new Intent(this, SmsService.class);
        startService(smsIntent);

        // 取手势密码设置
        ssmmCheckEnabled = SharedPreferencesUtils.getBooleanValue("SettingSSMMCheckSate", true);
        // Only queues the request; the reply arrives later through onExcute, independent of the
        // timer below.
        autoLogin(); // 处理自动登录逻辑

        // The alpha goes from 1 to 1, so nothing changes on screen; the 2000 ms animation serves
        // only as a delay before navigation.
        alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(2000);
        String temp = SharedPreferencesUtils.getStringValue("welcomeListJson", "");
        if (AndroidUtils.isNotEmpty(temp)) {
            try {
                List<Map> list = JsonUtil.json2object(temp, List.class);
                // This is the same saved index WelcomeImageActivity advances after showing an
                // item. Both screens take it modulo the list size, so they land on the same item.
                // Example: index 5 with 3 items picks item 2.
                int welcomeIndex = (int) SharedPreferencesUtils.getIntValue("welcomeIndex", 0);
                if (list != null && list.size() > 0) {
                    Map welcomeItem = list.get(welcomeIndex % list.size());
                    String strImgPath = SharedPreferencesUtils.getStringValue("welcomeimagepath_" + welcomeItem.get("id"));

                    // Both dates are epoch milliseconds. A missing one makes millisToDate throw
                    // when unboxing; the outer catch then leaves showWelcomeImage false.
                    Long startDate = (Long) welcomeItem.get("startDate");
                    Long endDate = (Long) welcomeItem.get("endDate");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Formatting now and parsing it back drops the milliseconds, so both sides of
                    // the comparison are whole seconds.
                    String d1 = formatter.format(new Date());
                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = null;
                    try {
                        date1 = formatter.parse(d1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date date2 = millisToDate(startDate);
                    Date date3 = millisToDate(endDate);
                    formatter = new SimpleDateFormat("yyyy-MM-dd");

                    // The window is inclusive at both ends. Example: an end of 12:00:00.900
                    // truncates to 12:00:00, and a current time of 12:00:00.400 also truncates to
                    // 12:00:00, so it still counts as inside. The image file must also exist on
                    // disk.
                    if (date2 != null && date3 != null && date1 != null && date1.getTime() >= date2.getTime() && date1.getTime() <= date3.getTime() && new File(strImgPath).exists()) {
                        showWelcomeImage = true;
                    }
                }
            } catch (Exception e) {
                // Bad JSON, a wrong cast or a missing field all land here. The flag stays false,
                // so the flow falls back to the lock or main screen.
                e.printStackTrace();
            }
        }

        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {

                // The advertising page makes its own lock or main decision when it ends, so only
                // one branch runs here.
                if (showWelcomeImage) {
                    Intent intent = new Intent(WelcomeActivity.this, WelcomeImageActivity.class);
                    startActivity(intent);
                } else {
                    if (WelcomeActivity.this.ssmmCheckEnabled) {
                        SharedPreferences locksp = getSharedPreferences("lock", MODE_PRIVATE);
                        // No stored "lock_key" means no gesture was ever set, so the setup screen
                        // opens instead of verify.
                        if (locksp.getString("lock_key", null) == null) {
                            WelcomeActivity.this.startLockSetup();
                        } else {
                            WelcomeActivity.this.startLockVerify();
                        }
                    } else {
                        WelcomeActivity.this.startMainActivity();
                    }
                }
                // Finishing removes this screen from the back stack, so pressing back on the next
                // screen does not return here.
                finish();

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }

        });
    }

    /**
     * Round-trips the milliseconds through the same pattern in the default time zone, which strips
     * the milliseconds. It returns null only if parsing fails; a null argument throws on unboxing.
     */
    private Date millisToDate(Long times) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = f.format(new Date(times));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 自动登录流程
    private void autoLogin() {

        // Auto-login runs only when the flag is set. The sign-in screen stored the number encoded;
        // it is decoded and sent as that screen sends it, with the stored password.
        if (SharedPreferencesUtils.getBooleanValue("autologinFlag", false)) {
            // A blank stored value means nothing was saved. The method then returns before the
            // login event below is reported.
            String password = SharedPreferencesUtils.getStringValue("autologinPhonenum");
            if (ContactUtils.isBlank(password)) {
                return;
            }
            phoneNum = EncryptPhoneNum.getDecode(password);
            autoLoginPassword = SharedPreferencesUtils
                    .getStringValue("autologinPassword");
            Map<String, Object> query = new HashMap<>();
            query.put("phoneNum", phoneNum);
            query.put("password", autoLoginPassword);
            query.put("loginSort", "01");
            // The reply comes back through onExcute, which matches this same resource URL and
            // hands it to handleLoginResponse.
            startAsyncThread(getResources().getString(
                    R.string.http_url_Login_new), query);
            // Set after the request goes out, so the event below and later success or error
            // reports carry this name.
            operationName = "服务密码_自动登录";

        }
        // Reached with an empty name when auto-login is off, or with the name above after the
        // request is sent.
        ActivityHelper.showLoginEvent(operationName, "");

    }

    // 移动号
    private boolean isMobileNumber(String phoneNumber) {

        String regexp = "^4600[027].*?$";
        return Pattern.matches(regexp, phoneNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //取手势密码设置
        ssmmCheckEnabled = SharedPreferencesUtils.getBooleanValue("SettingSSMMCheckSate", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alphaAnimation != null) {
            // The listener is removed before cancelling. Otherwise a callback triggered by cancel
            // could navigate from a destroyed screen.
            alphaAnimation.setAnimationListener(null);
            alphaAnimation.cancel();
        }
    }

    @SuppressWarnings({"rawtypes"})
    public void handleLoginResponse(Map responseMap) {
        if ((boolean) responseMap.get("success")) {//接口调用成功
            Map responseData = (Map) responseMap.get("responseData");
            if ((boolean) responseData.get("success")) {//登录成功
                //根据登录返回的结果，解析之后，转换为目标类
                UserUtil.saveUserInfo(responseMap, Gz10086AppUserBean.class);
                Gz10086AppUserBean user = (Gz10086AppUserBean) UserUtil.getUserInfo();
                // Any value other than "0" or "1" becomes "1". That includes a missing value,
                // which concatenates to "null".
                String isLocalProvince = "" + responseData.get("isLocalProvince");

                if (!isLocalProvince.equals("0") && !isLocalProvince.equals("1")) {
                    isLocalProvince = "1";
                }

                SharedPreferencesUtils.setValue("isLocalProvince", "1");
                // The user model receives the normalized value, so it is always 0 or 1.
                user.setIsLocalProvince(Integer.parseInt(isLocalProvince));

                //地域id
                SharedPreferencesUtils.setValue("regionId", user.getUserAttributes().get("regionId") + "");
                ActivityHelper.showLoginSuccess(operationName);
                ActivityHelper.reset(activity);
            } else {//登录失败
                // The flag is compared as text, so a numeric 1 and the string "1" both count as a
                // new number.
                if (responseData.get("flag") != null && ("" + responseData.get("flag")).equals("1")) {//新号码
                    ActivityHelper.showLoginError(operationName, "未验证短信的新用户禁止登录!");
                } else {
                    // Any other refusal goes through the default logout path instead of showing a
                    // message.
                    LogoutHelper.logoutDefault();
                }
            }
        } else {//接口调用失败
            // The error text joins the status and its looked-up message. Example: status 500 gives
            // "500_" followed by that message.
            ActivityHelper.showLoginError(operationName, responseMap.get("status") + "_" + ErrorMessageUtil.getErrorMessage(responseMap.get("status") + ""));

        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onExcute(Map<String, Object> map, RequestBean postedRequestBean) {
        super.onExcute(map, postedRequestBean);
        if (map == null) {
            return;
        }
        // The password login sent by autoLogin and the IMSI login share one response handler.
        if (this.getResources().getString(R.string.http_url_Login_new)
                .equals(postedRequestBean.getReqUrl()) || "/app/loginByImsi.app".equals(postedRequestBean.getReqUrl())) {
            //解析数据
            handleLoginResponse(map);

        }
        if ("/app/getActionList.app".equals(postedRequestBean.getReqUrl()) && (boolean) map.get("success")) {
            try {
                List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("responseData");
                if (list != null) {
                    // The shared static list is cleared before adding, so a repeated reply
                    // replaces the items instead of duplicating them.
                    Gz10086Application.pendingItems.clear();
                    //添加待办信息
                    Gz10086Application.pendingItems.addAll(list);
                    //存储待办返回结果
                    saveActionData(DefaultDataParser.getInstance().parseData(map));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("/app/getHomePageImages.app".equals(postedRequestBean.getReqUrl()) && (boolean) map.get("success")) {
            Map responseData = (Map) map.get("responseData");
            if (responseData != null && AndroidUtils.isNotEmpty(responseData.get("success") + "") && (boolean) responseData.get("success")) {
                List list = (List) responseData.get("rows");
                if (list != null) {
                    // Only a non-null rows list is saved, as JSON text, and it replaces any
                    // earlier value.
                    SharedPreferencesUtils.setValue("imageList", JsonUtil.toJson(list));
                }
            }

        }

        if ("/app/getIndexVersion.app".equals(postedRequestBean.getReqUrl()) && (boolean) map.get("success")) {
            Map responseData = (Map) map.get("responseData");
            if (responseData != null && (boolean) responseData.get("success")) {
                // The "newVersion" value must come back as an Integer; another type throws
                // ClassCastException, which is not caught here.
                SharedPreferencesUtils.setValue("newversion", ((Integer) responseData.get("newVersion")).intValue());
            }
        }
    }

    @Override
    public void refreshActivity() {

    }

    /**
     * Starts from the activity field, which is this screen. The lock verify and main launchers
     * below follow the same pattern.
     */
    protected void startLockSetup() {
        Intent intent = new Intent(activity, LockSetupActivity.class);
        if (intent != null) {
            startActivity(intent);
        }
    }

    protected void startLockVerify() {
        Intent intent = new Intent(activity, LockVerifyActivity.class);
        if (intent != null) {
            startActivity(intent);
        }
    }

    protected void startMainActivity() {
        Intent intent = new Intent(activity, MainUITabHostActivity.class);
        if (intent != null) {
            startActivity(intent);
        }
    }
}
