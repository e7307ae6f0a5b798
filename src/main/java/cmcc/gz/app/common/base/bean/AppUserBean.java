package cmcc.gz.app.common.base.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class AppUserBean implements Serializable {
	/**
	 * userId starts as an empty string, while mobile and signature start as null.
	 */
	private String userId = "";
	private String userMobile;
	private String signatureCode;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getSignatureCode() {
		return signatureCode;
	}

	public void setSignatureCode(String signatureCode) {
		this.signatureCode = signatureCode;
	}
}
