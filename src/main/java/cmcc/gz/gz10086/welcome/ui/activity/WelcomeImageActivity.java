/*
 * Shows the current advertising item picked from the saved list. It stays up for that item's
 * showTime seconds, or three seconds by default, then opens the gesture lock setup, lock verify or
 * main screen. Tapping skip navigates at once; tapping the image also opens the item's http link
 * on top of that screen. The tap handlers, onDestroy and the animation end share the skipClicked
 * flag, so the timer does not navigate again after a tap or after destroy. After showing an item,
 * it advances welcomeIndex so the next launch picks the next item.
 */
package cmcc.gz.gz10086.welcome.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.gesture.password.LockSetupActivity;
import cmcc.gz.gz10086.gesture.password.LockVerifyActivity;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;

import com.lx100.personal.activity.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 欢迎广告图页：展示当前投放期内的广告图，点击图片可打开其链接，
 * 跳过或动画结束后进入手势密码页或主界面
 */
public class WelcomeImageActivity extends BaseActivity {

    private ImageView welcomeImage; // 欢迎页默认图片
    private Button skipButton;
    private AlphaAnimation alphaAnimation; // 渐变动画
    public boolean ssmmCheckEnabled; // 手势密码功能激活标识
    /**
     * Once true, the end of the timer does nothing. Taps and onDestroy set it.
     */
    private boolean skipClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.do_Calnenix_log("欢迎页");
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.welcome_image, null);
        setContentView(view);
        welcomeImage = (ImageView) view.findViewById(R.id.iv_welcome);
        skipButton = (Button) view.findViewById(R.id.welcome_skip_btn);
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before navigating, so the timer ending later does not open a second screen.
                skipClicked = true;
                if (ssmmCheckEnabled) {
                    SharedPreferences locksp = getSharedPreferences("lock", MODE_PRIVATE);
                    if (locksp.getString("lock_key", null) == null) {
                        startLockSetup();
                    } else {
                        startLockVerify();
                    }
                } else {
                    startMainActivity();
                }
                finish();
            }
        });
        // 取手势密码设置
        ssmmCheckEnabled = SharedPreferencesUtils.getBooleanValue("SettingSSMMCheckSate", true);

        alphaAnimation = new AlphaAnimation(1, 1);
        // A three-second default, used when no item is read or the item gives no usable showTime.
        alphaAnimation.setDuration(Integer.parseInt("3") * 1000);

        String temp = SharedPreferencesUtils.getStringValue("welcomeListJson", "");
        if (AndroidUtils.isNotEmpty(temp)) {
            try {
                List<Map> list = JsonUtil.json2object(temp, List.class);

                // This is the index WelcomeActivity used to decide whether to open this page.
                // Taking it modulo the size picks the same item. Example: index 5 with 3 items
                // gives item 2.
                int welcomeIndex = (int) SharedPreferencesUtils.getIntValue("welcomeIndex", 0);
                if (list != null && list.size() > 0) {
                    final Map welcomeItem = list.get(welcomeIndex % list.size());
                    String strImgPath = SharedPreferencesUtils.getStringValue("welcomeimagepath_" + welcomeItem.get("id"));

                    Long startDate = (Long) welcomeItem.get("startDate");
                    Long endDate = (Long) welcomeItem.get("endDate");
                    // showTime is in seconds: "5" gives 5000 ms. It is set before the date check,
                    // so an out-of-period item still changes the delay. A missing showTime parses
                    // "null" and throws; the catch below then keeps three seconds and shows no
                    // image.
                    alphaAnimation.setDuration(Integer.parseInt("" + welcomeItem.get("showTime")) * 1000);

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Formatting now and parsing it back drops the milliseconds, so the comparison
                    // works in whole seconds.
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

                    // The window is inclusive at both ends, and the image file must exist on disk.
                    if (date2 != null && date3 != null && date1 != null && date1.getTime() >= date2.getTime() && date1.getTime() <= date3.getTime() && new File(strImgPath).exists()) {
                        // Advanced only when an item is shown. Example: index 2 with 3 items
                        // stores 3, so the next launch picks item 0.
                        SharedPreferencesUtils.setValue("welcomeIndex", welcomeIndex + 1);
                        // decodeFile returns null for an unreadable file, which leaves the image
                        // view empty while the timer still runs.
                        Bitmap bitmap = BitmapFactory.decodeFile(strImgPath);
                        new BitmapDrawable(bitmap);
                        welcomeImage.setImageBitmap(bitmap);
                        welcomeImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @SuppressLint("NewApi")
                            public void onClick(View v) {
                                skipClicked = true;
                                // A missing link becomes "null", which does not start with "http",
                                // so only the lock or main intent is built.
                                String linkUrl = welcomeItem.get("imgLinkUrl") + "";

                                // The array size follows the same link test as below, so every
                                // slot is filled before the activities start.
                                Intent[] intents = null;
                                if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("http")) {
                                    intents = new Intent[2];
                                } else {
                                    intents = new Intent[1];
                                }
                                if (ssmmCheckEnabled) {
                                    SharedPreferences locksp = getSharedPreferences("lock", MODE_PRIVATE);
                                    if (locksp.getString("lock_key", null) == null) {
                                        intents[0] = new Intent(context, LockSetupActivity.class);
                                    } else {
                                        intents[0] = new Intent(context, LockVerifyActivity.class);
                                    }
                                } else {
                                    intents[0] = new Intent(context, MainUITabHostActivity.class);
                                }

                                // The link page is placed last, so startActivities puts it on top
                                // with the lock or main screen beneath. Pressing back from the
                                // page lands there.
                                if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("http")) {
                                    Intent intent = new Intent(context, ParticipateActWebActivity.class);
                                    intent.putExtra("url", linkUrl);
                                    intent.putExtra("name", (welcomeItem.get("imgTitle") + ""));
                                    intents[1] = intent;
                                    // The image title is logged only when a link is actually
                                    // opened.
                                    do_Calnenix_log("欢迎页", (welcomeItem.get("imgTitle") + ""));
                                }
                                if (intents != null && intents.length > 0) {
                                    startActivities(intents);
                                }

                                finish();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any failure here leaves no tap handler on the image. The delay stays at whatever
                // was set before the error.
                e.printStackTrace();
            }
        }

        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {

                // Navigates only if neither a tap nor onDestroy has already set the flag.
                if (!skipClicked) {
                    if (ssmmCheckEnabled) {
                        SharedPreferences locksp = getSharedPreferences("lock", MODE_PRIVATE);
                        if (locksp.getString("lock_key", null) == null) {
                            startLockSetup();
                        } else {
                            startLockVerify();
                        }
                    } else {
                        startMainActivity();
                    }
                    finish();

                }

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }

        });
    }

    /**
     * Round-trips the milliseconds through the same pattern to strip them. It returns null only
     * when parsing fails; a null argument throws on unboxing.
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

    @Override
    protected void onResume() {
        super.onResume();
        //取手势密码设置
        ssmmCheckEnabled = SharedPreferencesUtils.getBooleanValue("SettingSSMMCheckSate", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before cancel, so an end callback caused by cancelling does not navigate from a
        // destroyed screen.
        skipClicked = true;
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
    }

    protected void startLockSetup() {
        Intent intent = new Intent(context, LockSetupActivity.class);
        if (intent != null) {
            startActivity(intent);
        }
    }

    protected void startLockVerify() {
        Intent intent = new Intent(context, LockVerifyActivity.class);
        if (intent != null) {
            startActivity(intent);
        }
    }

    protected void startMainActivity() {
        Intent intent = new Intent(context, MainUITabHostActivity.class);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void refreshActivity() {

    }
}
