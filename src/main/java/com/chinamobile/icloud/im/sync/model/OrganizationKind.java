package com.chinamobile.icloud.im.sync.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Organization;

public class OrganizationKind extends BaseKind {

	private String title;
	private String department;
	private String jobDescription;
	private String symbol;
	private String phoneticName;
	private String officeLocation;

	public String getMimeType() {
		return Organization.CONTENT_ITEM_TYPE;
	}

	/** Company and title together tell two organization rows apart. */
	@Override
	public String getValue() {
		return getCompany() + "|" + title;
	}

	/**
	 * This reads super.getValue() because getValue here returns the joined key, not the company.
	 */
	public String getCompany() {
		return super.getValue();
	}

	public void setCompany(String company) {
		setValue(company);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setPhoneticName(String phoneticName) {
		this.phoneticName = phoneticName;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	@Override
	public ContentValues toContentValues() {
		// The base writes DATA1, the COMPANY column, from the stored company, so the joined key
		// never reaches the row. Job description, symbol, phonetic name and office location go
		// only into the row, never into the server JSON.
		ContentValues values = super.toContentValues();
		values.put(Organization.COMPANY, getCompany());
		values.put(Organization.TITLE, title);
		values.put(Organization.DEPARTMENT, department);
		values.put(Organization.JOB_DESCRIPTION, jobDescription);
		values.put(Organization.SYMBOL, symbol);
		values.put(Organization.PHONETIC_NAME, phoneticName);
		values.put(Organization.OFFICE_LOCATION, officeLocation);
		return values;
	}
}
