/*
 * Serializable row for the multi-terminal share group list, filled by MultiTerminalShareActivity
 * from each memberInfo entry with its phone type, phone, and effective and expiry times.
 */
package cmcc.gz.gz10086.myZone.bean;

import java.io.Serializable;

public class MultiTerminalShareGroupBean implements Serializable {
	/**
	 * The fixed version id keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String phoneType;//号码类型    主卡 or 成员
	private String phone;// 手机号码
	private String createTime;// 创建时间
	private String failureTime;// 失效时间
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getFailureTime() {
		return failureTime;
	}
	public void setFailureTime(String failureTime) {
		this.failureTime = failureTime;
	}
	@Override
	public String toString() {
		// Prints all four fields, with unset ones shown as null.
		return "MultiTerminalShareGroupBean [phoneType=" + phoneType + ", phone=" + phone + ", createTime=" + createTime
				+ ", failureTime=" + failureTime + "]";
	}
}
