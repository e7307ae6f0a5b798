/*
 * Adds two public string properties, iconPath and strEncode, each with a plain getter and setter,
 * to the app's user bean.
 */
package cmcc.gz.gz10086.common.parent;

public class AppWebBean extends Gz10086AppUserBean {
	public String iconPath;
	public String strEncode;
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public String getStrEncode() {
		return strEncode;
	}
	public void setStrEncode(String strEncode) {
		this.strEncode = strEncode;
	}
}
