package cmcc.gz.gz10086.relativesfriend.model;

/**
 * 亲情圈成员实体类
 */
public class RelativesFriendInfo {
	
	/**
	 * Member of a family circle. All fields are plain strings with no validation; the adapters
	 * expect phoneNumber to be non-null and at least 4 characters long for masking.
	 */
	private String cornet;
	
	/*日期*/
	private String date;
	
	/*成员类型*/
	private String memberType;
	
	/*电话号码*/
	private String phoneNumber;

	public RelativesFriendInfo(String cornet, String date, String memberType,
			String phoneNumber) {
		super();
		this.cornet = cornet;
		this.date = date;
		this.memberType = memberType;
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the cornet
	 */
	public String getCornet() {
		return cornet;
	}

	/**
	 * @param cornet the cornet to set
	 */
	public void setCornet(String cornet) {
		this.cornet = cornet;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the memberType
	 */
	public String getMemberType() {
		return memberType;
	}

	/**
	 * @param memberType the memberType to set
	 */
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
