/*
 * Wraps an SSO authentication helper for SMS codes, token requests, registration and password
 * reset, and offers static helpers for login checks and screen selection. The helper lives in one
 * lazily created shared instance, and each request passes SsoConfig's current app id and key, so
 * any SsoConfig.setAppId/setAppKey call must come before the requests it should affect. Results
 * reach callers only through the supplied TokenListener. The static screen helpers read the
 * appFlag property from app.properties with "1" as fallback: "1" selects the non-Pass activities
 * and guide1 to guide5, and any other value selects the Pass-prefixed activities and images.
 */
package cmcc.gz.gz10086.common;

import android.content.Context;
import android.content.Intent;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.account.ui.activity.PassAccountLoginMainActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelPasswordresetActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.PassBusinessHandelLevelPasswordresetActivity;
import cmcc.gz.gz10086.welcome.ui.activity.WelcomeActivity;

import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.lx100.personal.activity.R;

/**
 * SSO单点登录管理类
 * 功能：注册、登录、重置密码
 */
public class SsoAuthManager {

    private static SsoAuthManager instance;
    private AuthnHelper authHelper;

    private SsoAuthManager(Context context) {
        authHelper = new AuthnHelper(context);
    }

    /**
     * The context given on the first call builds the helper; contexts passed on later calls are
     * ignored, so the first one is kept in a static field for the life of the process.
     */
    public static SsoAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new SsoAuthManager(context);
        }
        return instance;
    }

    /**
     * 检查登录状态，未登录则跳转到登录页面
     */
    public static boolean checkLoginOrRedirect(Context context) {
        // A user counts as logged in only with non-null user info and a non-empty user id;
        // otherwise the login screen is opened and false returned, so callers should stop their
        // action on false.
        if (UserUtil.getUserInfo() == null
                || !AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
            startLoginActivity(context);
            return false;
        }
        return true;
    }

    /**
     * Same result and side effect as checkLoginOrRedirect, including opening the login screen.
     */
    public static boolean checkLogin(Context context) {
        return checkLoginOrRedirect(context);
    }

    /**
     * 检查用户是否已登录
     */
    public static boolean isLoggedIn() {
        // Same test as checkLoginOrRedirect, but it never opens a screen.
        return UserUtil.getUserInfo() != null
                && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId());
    }

    /**
     * 获取短信验证码
     *
     * @param phoneNo       手机号
     * @param interfaceCode 接口编码
     * @param listener      验证码回调
     */
    public void requestSmsCode(String phoneNo, String interfaceCode,
                               TokenListener listener) {
        if (authHelper != null) {
            // phoneNo and interfaceCode are passed through unchanged together with the configured
            // app id and key; the outcome is reported to listener.
            authHelper.getSmsCode(
                    SsoConfig.getAppId(),
                    SsoConfig.getAppKey(),
                    phoneNo,
                    interfaceCode, listener);
        }
    }

    /**
     * 根据条件获取access token
     *
     * @param phoneNo       手机号
     * @param password      密码或验证码
     * @param interfaceCode 登录场景/接口类型
     * @param listener      认证回调监听
     */
    public void requestAccessTokenByCondition(String phoneNo, String password,
                                              int interfaceCode, TokenListener listener) {
        if (authHelper != null) {
            // Turns on the helper's logging before this request; note that interfaceCode is an int
            // here, unlike the String in requestSmsCode.
            authHelper.enableLog(true);
            authHelper.getAccessTokenByCondition(
                    SsoConfig.getAppId(), SsoConfig.getAppKey(),
                    interfaceCode, phoneNo, password, listener);
        }
    }

    /**
     * 获取access token（通用）
     *
     * @param listener 认证回调监听
     */
    public void requestAccessToken(TokenListener listener) {
        if (authHelper != null) {
            authHelper.getAccessToken(
                    SsoConfig.getAppId(), SsoConfig.getAppKey(),
                    "", "default", listener);
        }
    }

    /**
     * 注册用户
     */
    public void registerUser(String phoneNo, String pwd, String smsCode,
                             TokenListener listener) {
        if (authHelper != null) {
            authHelper.registerUser(
                    SsoConfig.getAppId(), SsoConfig.getAppKey(),
                    phoneNo, pwd, smsCode, listener);
        }
    }

    /**
     * 重置密码
     */
    public void resetPassword(String phoneNo, String newPwd, String smsCode,
                              TokenListener listener) {
        if (authHelper != null) {
            authHelper.enableLog(true);
            authHelper.resetPassword(
                    SsoConfig.getAppId(), SsoConfig.getAppKey(),
                    phoneNo, newPwd, smsCode, listener);
        }
    }

    /**
     * 跳转到登录界面
     */
    public static void startLoginActivity(Context context) {
        Intent intent;
        String appFlag = PropertyUtil.getPropertyValue("app.properties", "appFlag", "1");
        if (appFlag != null && appFlag.equals("1")) {
            intent = new Intent(context, AccountLoginMainActivity.class);
        } else {
            intent = new Intent(context, PassAccountLoginMainActivity.class);
        }
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取登录Activity的Intent
     */
    public static Intent getLoginIntent(Context context) {
        // Same choice as startLoginActivity but with no flags set; the caller decides the flags
        // and how to start it.
        Intent intent;
        String appFlag = PropertyUtil.getPropertyValue("app.properties", "appFlag", "1");
        if (appFlag != null && appFlag.equals("1")) {
            intent = new Intent(context, AccountLoginMainActivity.class);
        } else {
            intent = new Intent(context, PassAccountLoginMainActivity.class);
        }
        return intent;
    }

    /**
     * 获取密码修改页面的Intent
     */
    public static Intent getPasswordResetIntent(Context context) {
        Intent intent;
        String appFlag = PropertyUtil.getPropertyValue("app.properties", "appFlag", "1");
        // Uses the same appFlag rule as the login helpers, so the password-reset screen always
        // matches the login variant.
        if (appFlag != null && appFlag.equals("1")) {
            intent = new Intent(context, BusinessHandelLevelPasswordresetActivity.class);
        } else {
            intent = new Intent(context, PassBusinessHandelLevelPasswordresetActivity.class);
        }
        return intent;
    }

    /**
     * 获取引导页Activity的Intent
     */
    public static Intent getWelcomeIntent(Context context) {
        return new Intent(context, WelcomeActivity.class);
    }

    /**
     * 获取当前版本的引导页图片资源ID数组
     */
    public static int[] getGuideImageIds() {
        // A new five-element array is built on every call, so a caller may change its copy without
        // affecting others.
        String appFlag = PropertyUtil.getPropertyValue("app.properties", "appFlag", "1");
        if (appFlag != null && appFlag.equals("1")) {
            return new int[]{
                    R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
                    R.drawable.guide4, R.drawable.guide5
            };
        } else {
            return new int[]{
                    R.drawable.pass_guide1, R.drawable.pass_guide2, R.drawable.pass_guide3,
                    R.drawable.pass_guide4, R.drawable.pass_guide5
            };
        }
    }

    /**
     * 获取当前版本的appFlag标识
     */
    public static String getAppFlag() {
        // The property is read on every call rather than cached, using the same key, file and
        // fallback as the other helpers here.
        return PropertyUtil.getPropertyValue("app.properties", "appFlag", "1");
    }
}
