/*
 * Wraps the SSO AuthnHelper in a lazily created singleton. Each SSO method passes the current
 * HostConfig app id and key. If the helper is null the method returns without calling it, so the
 * listener is never invoked. The static IsLogin checks the stored user and opens the login screen
 * when there is none.
 */
package cmcc.gz.gz10086.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;

import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;

public class LoginUtil {
	private static LoginUtil mInstance;
	private AuthnHelper mAuthnHelper;

	private LoginUtil(Context context) {
		mAuthnHelper=new AuthnHelper(context);
	}

	public static LoginUtil getInstance(Context context) {
		// The context given on the first call builds the helper, and later contexts are ignored.
		if (mInstance == null) {
			mInstance = new LoginUtil(context);
		}
		return mInstance;
	}
	 /**
	    *  判断是否登陆
	    * @param context
	    * @return true：已登录   false：未登陆
	    */
	   public static boolean IsLogin(Context context){
	   	// A null user or an empty user id counts as logged out.
	   	if (UserUtil.getUserInfo() == null || !AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
				Intent intent = new Intent(context, AccountLoginMainActivity.class);
				// NEW_TASK lets the activity start when the context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// Returns false only after the login screen has been launched, so callers should
				// not open it again.
				return false;
			} else {
				return true;
			}
	   }
	/**  
	       * 获取短信验证码  
	       * @param phoneNo 手机号码  
	       * @param busiType 短信服务id  
	       */   
	public void getSmsCode(String phoneNo, String busiType,TokenListener listener) {
		if (mAuthnHelper != null) {
			mAuthnHelper.getSmsCode(HostConfig.getAppid(),
					HostConfig.getAppkey(), phoneNo, busiType, listener);
		}
	}
	
	/**
	  * 按条件获取token  
	 * @param phoneNo 手机号码
	 * @param authFlag 认证类型
	 * @param token  登陆的密码或验证码
	 */
	public void getAccessTokenByCondition(String phoneNo,String token,int authFlag,
			TokenListener listener){
		if (mAuthnHelper != null) {
			mAuthnHelper.enableLog(true);
			// The SDK takes authFlag before phoneNo, with token last, which differs from this
			// method's parameter order.
			mAuthnHelper.getAccessTokenByCondition(HostConfig.getAppid(),
					HostConfig.getAppkey(),authFlag, phoneNo,token, listener);
		}
	}	
	
	/**
	 *  取token  
	 */
	public void getAccessToken(TokenListener listener) {
		if (mAuthnHelper != null) {
			mAuthnHelper.getAccessToken(HostConfig.getAppid(),
					HostConfig.getAppkey(),"","default", listener);
		}
	}
	
	/**  
	  * 注册  
	  * @param phoneNo 手机号码
	  * @param pwd   密码
	  * @param validCode 下发短信的验证码
	  * @param listener 回调函数
	*/
	public void registerUser(String phoneNo,String pwd, String validCode,TokenListener listener){
		if(mAuthnHelper !=null){
			mAuthnHelper.registerUser(HostConfig.getAppid(),
					HostConfig.getAppkey(),phoneNo,pwd, validCode, listener);
		}
	}
	
	/**  
	* 设置密码(忘记密码)：  
	* @param phoneNo 手机号码
	* @param pwd 新密码
	* @param validCode 下发短信的验证码
	* @param listener 回调函数
	*/
	public void resetPassword(String phoneNo,String pwd, String validCode,TokenListener listener){
		if(mAuthnHelper !=null){
			Log.e("LoginUtil", "resetPassword(): phoneNo:"+phoneNo);
			// Turns on SDK logging before the reset call, as getAccessTokenByCondition also does.
			mAuthnHelper.enableLog(true);
			mAuthnHelper.resetPassword(HostConfig.getAppid(),
					HostConfig.getAppkey(),phoneNo,pwd, validCode, listener);
		}
	}
	
}
