/*
 * Carries the details of one secondary number as plain String properties, with getters and setters
 * and no logic of its own. It is Serializable, so a whole instance can be put into a fragment's
 * argument Bundle. That is how the cancel screen receives the number it shows and submits.
 */
package cmcc.gz.gz10086.deputyphone.ui.bean;

import java.io.Serializable;

public class SubInfo implements Serializable {

	private String subphoneNum;
	private String type;
	private String business;
	private String ontime;
	private String date;
	private String offtime;
	/**
	 * The is-prefixed flags are stored as Strings, not booleans, so callers must compare the text
	 * instead of testing a boolean value.
	 */
	private String isTiming;
	private String isMsgonoff;
	private String isCallreminder;
	private String isVironoff;
	/**
	 * The field name is capitalised, and setAlias assigns it without "this" because the parameter
	 * name differs only in case.
	 */
	private String Alias;
	private String isPower;
	/**
	 * order is also a String, so any numeric ordering needs parsing by the caller.
	 */
	private String order;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getOntime() {
		return ontime;
	}
	public void setOntime(String ontime) {
		this.ontime = ontime;
	}
	public String getBusiness() {
		return business;
	}
	public void setBusiness(String business) {
		this.business = business;
	}
	public String getOfftime() {
		return offtime;
	}
	public void setOfftime(String offtime) {
		this.offtime = offtime;
	}
	public String getSubphoneNum() {
		return subphoneNum;
	}
	public void setSubphoneNum(String subphoneNum) {
		this.subphoneNum = subphoneNum;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIsTiming() {
		return isTiming;
	}
	public void setIsTiming(String isTiming) {
		this.isTiming = isTiming;
	}
	public String getIsMsgonoff() {
		return isMsgonoff;
	}
	public void setIsMsgonoff(String isMsgonoff) {
		this.isMsgonoff = isMsgonoff;
	}
	public String getIsCallreminder() {
		return isCallreminder;
	}
	public void setIsCallreminder(String isCallreminder) {
		this.isCallreminder = isCallreminder;
	}
	public String getIsVironoff() {
		return isVironoff;
	}
	public void setIsVironoff(String isVironoff) {
		this.isVironoff = isVironoff;
	}
	public String getAlias() {
		return Alias;
	}
	public void setAlias(String alias) {
		Alias = alias;
	}
	public String getIsPower() {
		return isPower;
	}
	public void setIsPower(String isPower) {
		this.isPower = isPower;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}

}
