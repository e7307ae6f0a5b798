/*
 * Holds one gift package's data as plain fields that callers fill through either constructor or
 * the setters and read back through the matching getters. No value is validated or derived. Both
 * full constructors copy their arguments straight into fields, and the shorter one leaves out the
 * type. The claim state is never set by a constructor, so it stays 0 until setGiftGetState is
 * called.
 */
package cmcc.gz.gz10086.giftcenter.model;

/**
 * 优惠包
 */
public class GiftInfo {

	private String mGiftId;				//礼包Id
	private String mTypeName;			//类别名称
	private String mGiftCode;			//兑换码
	private String mGiftDiscript; 		//礼包描述
	private String mGiftPrize; 			//奖品内容
	private String mGiftDetail;			//礼包详情
	private String mGiftIntro; 			//礼包介绍
	/**
	 * This int has no initializer, so a new object reports 0 here, and neither constructor takes
	 * it as an argument.
	 */
	private int mGiftGetState; 			//礼包领取状态
	/**
	 * The three dates are stored as the strings given. Nothing here parses or compares them, so
	 * any format checking falls to callers.
	 */
	private String mGiftGetGiftDate; 	//礼包领取时间
	private String mGiftInvalidDate;	//失效时间
	private String mGiftStartDate;		//生效时间
	private String mGiftTitle;			//礼包标题	
	private String mGiftImgUrl;			//图片URL
	private int mGiftsGiveNum;			//礼包个数
	private String mType;				//类型
	

	public GiftInfo() {

	}

	/**
	 * Arguments arrive in signature order: id, code, type name, title, description, prize, claim
	 * date, start date, invalid date, detail, intro, image URL, count, type. That differs from the
	 * assignment order below, so callers must follow the signature.
	 */
	public GiftInfo(String mGiftId, String mGiftCode, String mTypeName, String mGiftTitle,String mGiftDiscript,
			String mGiftPrize, String mGiftGetGiftDate,String mGiftStartDate, String mGiftInvalidDate, String mGiftDetail,
			String mGiftIntro, String mGiftImgUrl, int mGiftsGiveNum,String mType) {
		// The no-argument constructor has an empty body, so this call adds nothing beyond default
		// field values.
		this();
		this.mGiftId = mGiftId;
		this.mGiftCode = mGiftCode;
		this.mTypeName = mTypeName;
		this.mGiftTitle = mGiftTitle;
		this.mGiftDetail = mGiftDetail;
		this.mGiftDiscript = mGiftDiscript;
		this.mGiftIntro = mGiftIntro;
		this.mGiftPrize = mGiftPrize; 
		this.mGiftGetGiftDate = mGiftGetGiftDate; 
		this.mGiftStartDate = mGiftStartDate;
		this.mGiftInvalidDate = mGiftInvalidDate;
		this.mGiftImgUrl = mGiftImgUrl;
		this.mGiftsGiveNum = mGiftsGiveNum;
		this.mType = mType;
	}
	
	/**
	 * Same as the fourteen-argument form, except that mType is left null.
	 */
	public GiftInfo(String mGiftId, String mGiftCode, String mTypeName, String mGiftTitle,String mGiftDiscript,
			String mGiftPrize, String mGiftGetGiftDate,String mGiftStartDate, String mGiftInvalidDate, String mGiftDetail,
			String mGiftIntro, String mGiftImgUrl, int mGiftsGiveNum) {
		this();
		this.mGiftId = mGiftId;
		this.mGiftCode = mGiftCode;
		this.mTypeName = mTypeName;
		this.mGiftTitle = mGiftTitle;
		this.mGiftDetail = mGiftDetail;
		this.mGiftDiscript = mGiftDiscript;
		this.mGiftIntro = mGiftIntro;
		this.mGiftPrize = mGiftPrize; 
		this.mGiftGetGiftDate = mGiftGetGiftDate; 
		this.mGiftStartDate = mGiftStartDate;
		this.mGiftInvalidDate = mGiftInvalidDate;
		this.mGiftImgUrl = mGiftImgUrl;
		this.mGiftsGiveNum = mGiftsGiveNum;
	}
	

	/**
	 * Returns null for objects built with the thirteen-argument constructor unless setType has
	 * been called.
	 */
	public String getType() {
		return mType;
	}
	public void setType(String mType) {
		this.mType = mType;
	}
	

	public String getGiftTitle() {
		return mGiftTitle;
	}

	public void setGiftTitle(String mGiftTitle) {
		this.mGiftTitle = mGiftTitle;
	}


	public String getGiftDiscript() {
		return mGiftDiscript;
	}

	public void setGiftDiscript(String mGiftDiscript) {
		this.mGiftDiscript = mGiftDiscript;
	}


	public String getGiftPrize() {
		return mGiftPrize;
	}

	public void setGiftPrize(String mGiftPrize) {
		this.mGiftPrize = mGiftPrize;
	}


	public String getGiftDetail() {
		return mGiftDetail;
	}

	public void setGiftDetail(String mGiftDetail) {
		this.mGiftDetail = mGiftDetail;
	}


	public String getGiftIntro() {
		return mGiftIntro;
	}

	public void setGiftIntro(String mGiftIntro) {
		this.mGiftIntro = mGiftIntro;
	}


	public int getGiftGetState() {
		return mGiftGetState;
	}

	public void setGiftGetState(int mGiftGetState) {
		this.mGiftGetState = mGiftGetState;
	}


	public String getGiftGetGiftDate() {
		return mGiftGetGiftDate;
	}

	public void setGiftGetGiftDate(String mGiftGetGiftDate) {
		this.mGiftGetGiftDate = mGiftGetGiftDate;
	}

	

	public String getGiftInvalidDate() {
		return mGiftInvalidDate;
	}

	public void setGiftInvalidDate(String mGiftInvalidDate) {
		this.mGiftInvalidDate = mGiftInvalidDate;
	}

	public String getGiftStartDate() {
		return mGiftStartDate;
	}

	public void setGiftStartDate(String mGiftStartDate) {
		this.mGiftStartDate = mGiftStartDate;
	}
	
	

	public String getTypeName() {
		return mTypeName;
	}

	public void setTypeName(String mTypeName) {
		this.mTypeName = mTypeName;
	}


	public String getGiftId() {
		return mGiftId;
	}

	public void setGiftId(String mGiftId) {
		this.mGiftId = mGiftId;
	}
	
	public String getGiftCode() {
		return mGiftCode;
	}

	public void setGiftCode(String mGiftCode) {
		this.mGiftCode = mGiftCode;
	}

	

	public String getGiftImgUrl() {
		return mGiftImgUrl;
	}

	public void setGiftImgUrl(String mGiftImgUrl) {
		this.mGiftImgUrl = mGiftImgUrl;
	}
	
	
	

	/**
	 * Stays 0 when the no-argument constructor is used and this setter is never called.
	 */
	public int getGiftsGiveNum() {
		return mGiftsGiveNum;
	}

	public void setGiftsGiveNum(int mGiftsGiveNum) {
		this.mGiftsGiveNum = mGiftsGiveNum;
	}
	

}
