package cmcc.gz.gz10086.deputyphone.ui.bean;

/** One of the user's current secondary numbers as listed in the menu. */
public class SubPhone {
	private String subphone;
	/**
	 * UI state only; it is false until set.
	 */
	private boolean selected;

	public String getSubphone() {
		return subphone;
	}

	public void setSubphone(String subphone) {
		this.subphone = subphone;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
