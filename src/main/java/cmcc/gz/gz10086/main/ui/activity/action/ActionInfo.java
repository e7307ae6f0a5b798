/*
 * Holds one action entry as five strings (id, title, content, image URL, link URL). They are
 * filled either all at once through the five-argument constructor, or one at a time through the
 * setters on an instance made by the no-argument constructor.
 */
package cmcc.gz.gz10086.main.ui.activity.action;

public class ActionInfo {

	private String actionId;
	private String actionTitle;
	private String actionContent;
	private String actionImgUrl;
	private String actionLinkUrl;

	public ActionInfo() {
	}

	public ActionInfo(String id, String title, String content, String imgUrl, String linkUrl) {
		actionId = id;
		actionTitle = title;
		actionContent = content;
		actionImgUrl = imgUrl;
		actionLinkUrl = linkUrl;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String id) {
		actionId = id;
	}

	public String getActionTitle() {
		return actionTitle;
	}

	public void setActionTitle(String title) {
		actionTitle = title;
	}

	public String getActionContent() {
		return actionContent;
	}

	public void setActionContent(String content) {
		actionContent = content;
	}

	public String getActionImgUrl() {
		return actionImgUrl;
	}

	public void setActionImgUrl(String imgUrl) {
		actionImgUrl = imgUrl;
	}

	public String getActionLinkUrl() {
		return actionLinkUrl;
	}

	public void setActionLinkUrl(String linkUrl) {
		actionLinkUrl = linkUrl;
	}

	/**
	 * Labels the fields with an m prefix that the fields themselves lack; a null field prints as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "ActionInfo [mActionId=" + actionId + ", mActionTitle="
				+ actionTitle + ", mActionContent=" + actionContent
				+ ", mActionImgUrl=" + actionImgUrl + ", mActionLinkUrl="
				+ actionLinkUrl + "]";
	}

}
