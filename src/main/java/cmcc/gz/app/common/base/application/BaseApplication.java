package cmcc.gz.app.common.base.application;

import android.app.Application;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用基类：保存应用实例、请求附带的应用参数及当前登录用户
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;

	/** 每个请求附带的设备及应用参数（appparam） */
	public Map<String, Object> appParams = new HashMap<String, Object>();

	private AppUserBean userBean;

	public BaseApplication() {
		// Also set here, not only in onCreate, so getInstance is non-null before onCreate runs.
		instance = this;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Replaces the empty default map; a request sent before this line carries an empty
		// appparam.
		appParams = AndroidUtils.getAppInfo();
	}

	/** 当前登录用户，内存中没有时从持久缓存读取 */
	public AppUserBean getUserBean() {
		// Only a non-null result stays in memory; a null from storage is read again on the next
		// call.
		if (userBean == null) {
			userBean = SharedPreferencesUtils.getAppUserBean();
		}
		return userBean;
	}

	public void setUserBean(AppUserBean userBean) {
		this.userBean = userBean;
	}

	/**
	 * Same effect as setUserBean. Neither setter writes storage, so after a restart getUserBean
	 * returns the stored user.
	 */
	public void setAppUserBean(AppUserBean userBean) {
		this.userBean = userBean;
	}
}
