/*
 * A plain holder for one search record: the user permission, the name of the searched function, a
 * link target, a search time kept as a long, and the searched number, each with its own getter and
 * setter and no validation.
 */
package cmcc.gz.gz10086.main.search.model;

/**
 * 本类用于保存查询的号码和查询的对应的信息
 *
 */
public  class SearchInfo {
	private String userPermission;	// 用户权限
	private String searchName;		// 查询的功能名称
	private String linkTarget;		// 链接地址
	private long searchDT;			// 查询时间
	private String searchNum;

	public String getUserPermission() {
		return userPermission;
	}

	public void setUserPermission(String userPermission) {
		this.userPermission = userPermission;
	}
	
	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}



	public String getLinkTarget() {
		return linkTarget;
	}

	public void setLinkTarget(String linkTarget) {
		this.linkTarget = linkTarget;
	}

	public long getSearchDT() {
		return searchDT;
	}

	public void setSearchDT(long searchDT) {
		this.searchDT = searchDT;
	}
	public String getSearchNum() {
		return searchNum;
	}

	public void setSearchNum(String searchNum) {
		this.searchNum = searchNum;
	}
	@Override
	public String toString() {
		// The labels use prefixed names that differ from the field names, and searchNum is printed
		// second, right after userPermission.
		return "SearchInfo [userPermission=" + userPermission + ", mSearchNum="
				+ searchNum + ", mSeachName=" + searchName + ", mLinkTarget="
				+ linkTarget + ", mSearchDT=" + searchDT + "]";
	}
	
}
