/*
 * Holds one search hit as three independent string fields, port, company and remark, each read and
 * written through a plain getter and setter that store values without any checks.
 */
package cn.cydatix.online.smsapi;

/**
 * 搜索资源实体
 * 
 */
public class SearchResult {

	/**端口号*/
	private String port;
	/**特服品牌公司*/
	private String company;
	/**备注*/
	private String remark;
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
