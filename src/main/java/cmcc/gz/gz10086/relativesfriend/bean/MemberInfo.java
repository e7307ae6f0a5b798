/*
 * Plain mutable holder for one member record, all four values kept as strings; the member adapters
 * read the member number, short number and effective time from it.
 */
package cmcc.gz.gz10086.relativesfriend.bean;

public class MemberInfo{

	private String ShortNum;//短号
	private String EffectTime;//生效时间
	private String ExpireTime;
	private String MemberNum;//号码
	
	
	
	/**
	 * Arguments come in the order short number, effective time, expire time, member number;
	 * nothing is validated or trimmed.
	 */
	public MemberInfo(String shortNum, String effectTime, String expireTime,
			String memberNum) {
		super();
		ShortNum = shortNum;
		EffectTime = effectTime;
		ExpireTime = expireTime;
		MemberNum = memberNum;
	}
	public String getShortNum() {
		return ShortNum;
	}
	public void setShortNum(String shortNum) {
		ShortNum = shortNum;
	}
	public String getEffectTime() {
		return EffectTime;
	}
	public void setEffectTime(String effectTime) {
		EffectTime = effectTime;
	}
	public String getExpireTime() {
		return ExpireTime;
	}
	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}
	public String getMemberNum() {
		return MemberNum;
	}
	public void setMemberNum(String memberNum) {
		MemberNum = memberNum;
	}
	
	
	

}
