/*
 * Serializable data holder for one activity entry: a name, an int join flag and a link URL. The
 * fields are set through the constructor or the setters, and toString prints them field by field.
 */
package cmcc.gz.gz10086.mobilebutler.entity;

import java.io.Serializable;

public class PtEntity implements Serializable{

	private String acName;
	private int isJoin;
	private String url;
	public String getAcName() {
		return acName;
	}
	public void setAcName(String acName) {
		this.acName = acName;
	}
	public int getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		return "PtEntity [acName=" + acName + ", isJoin=" + isJoin + ", url="
				+ url + "]";
	}
	
	/**
	 * Being the only constructor, it removes the implicit no-argument one.
	 */
	public PtEntity(String acName, int isJoin, String url) {
		super();
		this.acName = acName;
		this.isJoin = isJoin;
		this.url = url;
	}
	
}
