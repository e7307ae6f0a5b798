package cmcc.gz.gz10086.giftcenter.model;

/** 
* @ClassName: GiftMainItem 
* 首页显示的礼包很多项
*  
*/
public class GiftMainItem {
	private String actioncode;   //有礼操作码
	private String actionname;    //服务名称
	private String imageurl;      //图片地址
	/**
	 * Target address for the entry; how it is used depends on the action type.
	 */
	private String actiongoal;    //目标地址
	private String actiontype;    //操作类型
	
	public String getActiongoal() {
		return actiongoal;
	}
	public void setActiongoal(String actiongoal) {
		this.actiongoal = actiongoal;
	}
	public String getActiontype() {
		return actiontype;
	}
	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}
	
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	/**
	 * @return the actioncode
	 */
	public String getActioncode() {
		return actioncode;
	}
	/**
	 * @param actioncode the actioncode to set
	 */
	public void setActioncode(String actioncode) {
		this.actioncode = actioncode;
	}
	/**
	 * @return the actionname
	 */
	public String getActionname() {
		return actionname;
	}
	/**
	 * @param actionname the actionname to set
	 */
	public void setActionname(String actionname) {
		this.actionname = actionname;
	}
	
	
	
}
