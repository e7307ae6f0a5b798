/*
 * Serializable bean for one directory entry: name, logo, address fields, catalog ids, a list of
 * PhoneEntity numbers, and source, type and remark strings. Every field is read and written
 * through plain accessors with no checks. toString builds a one-line summary that shows only the
 * first phone and uses joinCatalogIds to flatten the id array.
 */
package com.zentezo.strangecallssdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NumberEntity implements Serializable{
	
	/**
	 * Fixed stream version id; changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 4316763226940319803L;
	private String pageId;
	/**
	 * The setter and getter pass the same array reference, so changes the caller makes to the
	 * array show through here.
	 */
	private String[] catalogIds;
	private String name;
	private String logo;
	private String subtitle;
	private String region;
	private String district;
	private String address;
	private String postalCode;
	/**
	 * May stay null; toString checks for null, for an empty list and for a null first element
	 * before reading a number from it.
	 */
	private ArrayList<PhoneEntity> phones;
	private String email;
	private String website;
	private String fax;
	private String owner;
	private String dataFrom;
	private String path;
	private String type;
	private String remark;
	private String updateTime;
	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public String[] getCatalogIds() {
		return catalogIds;
	}
	public void setCatalogIds(String[] catalogIds) {
		this.catalogIds = catalogIds;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	
	public ArrayList<PhoneEntity> getPhones() {
		return phones;
	}
	public void setPhones(ArrayList<PhoneEntity> phones) {
		this.phones = phones;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getDataFrom() {
		return dataFrom;
	}
	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Joins the argument, not the field, by adding each id followed by a comma, so a non-empty
	 * result always ends with a comma: {"a","b"} gives "a,b,". An empty array yields an empty
	 * result.
	 */
	public String joinCatalogIds(String[] catalogIds) {
		String ids = "";
		if(catalogIds.length>0){
			for(int i=0;i<catalogIds.length;i++){
				ids = ids + catalogIds[i]+",";
			}
		}
		return ids;
	}
	
	
	@Override
	public String toString() {
		// Only the first phone's number goes into the summary; pho keeps its initial value when
		// phones is null, empty or starts with a null entry.
		String pho = "";
		if(phones!=null && phones.size()>0 && phones.get(0)!=null){
			pho = phones.get(0).getPhone();
		}
		// catalogIds that have not been set are shown as blank instead of throwing.
		return "NumberEntity [pageId=" + pageId  +", catalogids="+(catalogIds==null ? "" : joinCatalogIds(catalogIds))+ ", name=" + name +
				", number=" + pho + ", dataFrom=" + dataFrom + ", path=" + path + ", logo="+logo + 
				", type=" +type + ", website="+website + ", "
						+"pageId="+pageId+"]";
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	
}
