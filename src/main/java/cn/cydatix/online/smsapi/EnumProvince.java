/*
 * Maps each province-level region, plus the nationwide entry QUANGUO, to a display name, a
 * two-digit iccid code, a three-digit server code and a two-letter brief name. The two static
 * lookups convert between brief name and iccid code by scanning values() in declaration order, and
 * return null when nothing matches.
 */
package cn.cydatix.online.smsapi;

/**
 * 省份枚举
 */
public enum EnumProvince {
	BEIJING("北京", "01", "110", "BJ"),
	TIANJING("天津", "02", "220","TJ"),
	HEBEI("河北", "03","311", "HB"),
	SHANXIJIN("山西", "04","351", "SX"),
	NEIMENGGU("内蒙古", "05", "471", "NM"),
	LIAONING("辽宁", "06","240", "LN"),
	JILIN("吉林", "07","431", "JL"),
	HEILONGJIANG("黑龙江","08", "451", "HL"),
	SHANGHAI("上海", "09", "210","SH"),
	JIANGSU("江苏", "10", "250", "JS"),
	ZHEJIANG("浙江", "11", "571","ZJ"),
	ANHUI("安徽", "12", "551", "AW"),
	FUJIAN("福建", "13","591", "FJ"),
	JIANGXI("江西", "14","791", "JX"),
	SHANDONG("山东", "15", "531", "SD"),
	HENAN("河南", "16", "371", "HN"),
	HUBEI("湖北", "17", "270", "WH"),
	HUNAN("湖南", "18", "731", "CS"),
	GUANGDONG("广东", "19","200", "GD"),
	GUANGXI("广西", "20","771", "GX"),
	HAINAN("海南", "21","898", "HK"),
	SICHUAN("四川", "22", "280", "SC"),
	GUIZHOU("贵州", "23","851", "GZ"),
	YUNNAN("云南", "24","871", "YN"),
	XIZANG("西藏", "25","891", "XZ"),
	SHANXISHAN("陕西", "26","290", "XA"),
	GANSU("甘肃", "27","931",  "GS"),
	QINGHAI("青海", "28","971",  "QH"),
	NINGXIA("宁夏", "29","951",  "NX"),
	XINJIANG("新疆", "30", "991", "XJ"),

	CHONGQING("重庆", "31", "230","CQ"),
	/**
	 * QUANGUO uses "0" for both codes rather than a two- or three-digit value, so a lookup by "00"
	 * finds nothing.
	 */
	QUANGUO("全国", "0","0", "CN");

	private String name;
	private String iccidCode;
	private String serverCode;
	private String briefName;

	EnumProvince(String name, String iccidCode, String serverCode, String briefName) {
		this.name = name;
		this.iccidCode = iccidCode;
		this.serverCode = serverCode;
		this.briefName = briefName;
	}

	/**
	 * Calls equals on the stored field, so a null argument returns null. Brief names and iccid
	 * codes are each unique here, so the two lookups are inverses: "GD" gives "19" and "19" gives
	 * "GD".
	 */
	protected static String findIccidCodeByBriefName(String briefName) {
		for (EnumProvince province : EnumProvince.values()) {
			if (province.briefName.equals(briefName)) {
				return province.iccidCode;
			}
		}
		return null;
    }

	/**
	 * Matching is an exact string comparison, so "1" finds nothing while "01" returns "BJ".
	 */
	protected static String findBriefNameByIccidCode(String iccidCode) {
		for (EnumProvince province : EnumProvince.values()) {
			if (province.iccidCode.equals(iccidCode)) {
				return province.briefName;
			}
		}
		return null;
    }

	public String getName() {
		return name;
	}

	public String getIccidCode() {
		return iccidCode;
	}

	public String getServerCode() {
		return serverCode;
	}

	public String getBriefName() {
		return briefName;
	}
}
