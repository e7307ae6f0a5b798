/*
 * Plain holder for one promotional activity: its id, title, description, image URL and
 * click-through link. All five are kept as strings without checks, and toString prints them field
 * by field.
 */
package cmcc.gz.gz10086.main.ui.activity.model;

public class ActionInfo {
	private String mActionId;//活动ID
	private String mActionTitle;//活动标题
	private String mActionContent;//活动内容描述
	private String mActionImgUrl;//活动图片地址
	private String mActionLinkUrl;//点击广告区域的链接地址
	
	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public ActionInfo() {
		super();
		
	}
	/**
	 * All five parameters are strings, so arguments passed in the wrong order still compile. Keep
	 * the order id, title, content, image URL, link URL.
	 */
	public ActionInfo(String mActionId, String mActionTitle,
			String mActionContent, String mActionImgUrl, String mActionLinkUrl) {
		super();
		this.mActionId = mActionId;
		this.mActionTitle = mActionTitle;
		this.mActionContent = mActionContent;
		this.mActionImgUrl = mActionImgUrl;
		this.mActionLinkUrl = mActionLinkUrl;
	}
	public String getActionId() {
		return mActionId;
	}
	public void setActionId(String mActionId) {
		this.mActionId = mActionId;
	}
	public String getActionTitle() {
		return mActionTitle;
	}
	public void setmActionTitle(String mActionTitle) {
		this.mActionTitle = mActionTitle;
	}
	public String getActionContent() {
		return mActionContent;
	}
	public void setActionContent(String mActionContent) {
		this.mActionContent = mActionContent;
	}
	public String getActionImgUrl() {
		return mActionImgUrl;
	}
	public void setActionImgUrl(String mActionImgUrl) {
		this.mActionImgUrl = mActionImgUrl;
	}
	public String getActionLinkUrl() {
		return mActionLinkUrl;
	}
	public void setActionLinkUrl(String mActionLinkUrl) {
		this.mActionLinkUrl = mActionLinkUrl;
	}
	/**
	 * The output lists the raw field names and values, and a null field shows as the text null.
	 */
	@Override
	public String toString() {
		return "ActionInfo [mActionId=" + mActionId + ", mActionTitle="
				+ mActionTitle + ", mActionContent=" + mActionContent
				+ ", mActionImgUrl=" + mActionImgUrl + ", mActionLinkUrl="
				+ mActionLinkUrl + "]";
	}
	
}
