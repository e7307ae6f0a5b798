/*
 * Extends the base user bean with an int isLocalProvince value and a raw, untyped map of user
 * attributes, each with a getter and setter.
 */
package cmcc.gz.gz10086.common.parent;

import cmcc.gz.app.common.base.bean.AppUserBean;

import java.util.Map;

/**
 * 用户实体类
 */
public class Gz10086AppUserBean extends AppUserBean {
	private int isLocalProvince;
	/**
	 * 是否为本省客户
	 */
	public int getIsLocalProvince() {
		return isLocalProvince;
	}

	public void setIsLocalProvince(int isLocalProvince) {
		this.isLocalProvince = isLocalProvince;
	}

	/**
	 * 用户属性map集合
	 */
	private Map userAttributes;
	
	public Map getUserAttributes() {
		return userAttributes;
	}

	public void setUserAttributes(Map userAttributes) {
		this.userAttributes = userAttributes;
	}
}
