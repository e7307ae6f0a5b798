package cmcc.gz.gz10086.deputyphone.ui.bean;

/** A number of the pool offered for a new secondary number (getPool.app "poollist"). */
public class PoolPhone {
	private String phoneNum;
	/**
	 * UI state only; it is false until set.
	 */
	private boolean selected;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
