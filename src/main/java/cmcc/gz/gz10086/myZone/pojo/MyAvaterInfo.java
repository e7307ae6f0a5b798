/*
 * Describes one avatar choice: AvaterManager fills its local index and drawable id, and a selected
 * flag starts false until setSelect changes it.
 */
package cmcc.gz.gz10086.myZone.pojo;

public class MyAvaterInfo {
	/*
	 * 数据在本地index
	 */
	private int mIndex;
	/*
	 * 图片id
	 */
	private int mIconId;
	/*
	 * 是否选择了
	 */
	private boolean isSelect;
	public int getIndex() {
		return mIndex;
	}
	public void setIndex(int index) {
		mIndex = index;
	}
	public int getIconId() {
		return mIconId;
	}
	public void setIconId(int id) {
		mIconId = id;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean select) {
		isSelect = select;
	}
	
}
