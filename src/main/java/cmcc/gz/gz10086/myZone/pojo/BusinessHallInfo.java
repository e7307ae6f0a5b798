/*
 * Holds one business hall record, with id, name, address, opening hours, supported business type
 * name and id, and notice text, behind plain getters and setters that do no checking; ints start
 * at 0 and strings at null until set.
 */
package cmcc.gz.gz10086.myZone.pojo;

public class BusinessHallInfo {
	/*
	 * 营业厅id
	 */
	private int mId;
	/*
	 * 营业厅名称
	 */
	private String mName;
	/*
	 * 营业厅地址
	 */
	private String mAddress;
	/*
	 * 营业时间
	 */
	private String mWorkTime;
	/*
	 * 支持业务类型
	 */
	private String mTypeName;
	/*
	 * 业务种类id
	 */
	private int mTypeId;
	/*
	 * 营业厅公告
	 */
	private String mWorkContent;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getTypeName() {
		return mTypeName;
	}

	public void setTypeName(String typeName) {
		mTypeName = typeName;
	}

	public String getWorkTime() {
		return mWorkTime;
	}

	public void setWorkTime(String workTime) {
		mWorkTime = workTime;
	}

	/**
	 * Returns the notice text stored by setWorkContent.
	 */
	public String getWordContent() {
		return mWorkContent;
	}

	public void setWorkContent(String workContent) {
		mWorkContent = workContent;
	}

	public int getTypeId() {
		return mTypeId;
	}

	public void setTypeId(int id) {
		mTypeId = id;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

}
