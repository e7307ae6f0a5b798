/*
 * Serializable bean for one phone record inside a NumberEntity, holding the number text plus
 * description, label, source and extra strings. All fields are plain get/set pairs, and toString
 * reports only phone and desc.
 */
package com.zentezo.strangecallssdk.model;

import java.io.Serializable;

public class PhoneEntity implements Serializable{
	private static final long serialVersionUID = 5785444309691428221L;
	/**
	 * NumberEntity.toString reads this field, not number, when it summarizes an entry.
	 */
	private String phone;
	private String desc;
	private String number;
	private String label;
	private String source;
	private String extra;
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	@Override
	public String toString() {
		return "PhonesEntity [phone=" + phone + ", desc=" + desc + "]";
	}
	
	
}
