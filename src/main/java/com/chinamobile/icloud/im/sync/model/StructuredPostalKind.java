package com.chinamobile.icloud.im.sync.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

public class StructuredPostalKind extends BaseKind {

	private String street;
	private String pobox;
	private String neighborhood;
	private String city;
	private String region;
	private String postcode;
	private String country;

	public String getMimeType() {
		return StructuredPostal.CONTENT_ITEM_TYPE;
	}

	/** The formatted address, else the parts joined. */
	@Override
	public String getValue() {
		// A formatted address, when set, always wins over the parts.
		if (!TextUtils.isEmpty(super.getValue())) {
			return super.getValue();
		}
		StringBuilder sb = new StringBuilder();
		// The order is country, region, city, neighborhood, street, pobox, postcode. Empty parts
		// are skipped and the rest joined by single spaces: country "China", city "Beijing",
		// street "Main St 1" gives "China Beijing Main St 1". With every part empty the result is
		// "".
		for (String part : new String[] { country, region, city, neighborhood, street, pobox, postcode }) {
			if (!TextUtils.isEmpty(part)) {
				sb.append(sb.length() > 0 ? " " : "").append(part);
			}
		}
		return sb.toString();
	}

	public void setFormatted_address(String address) {
		setValue(address);
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreet() {
		return street;
	}

	public void setPobox(String pobox) {
		this.pobox = pobox;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		// FORMATTED_ADDRESS is the DATA1 column, which the base filled from the stored text,
		// possibly null. Writing getValue() here means a row built only from parts still gets a
		// formatted address.
		values.put(StructuredPostal.FORMATTED_ADDRESS, getValue());
		values.put(StructuredPostal.STREET, street);
		values.put(StructuredPostal.POBOX, pobox);
		values.put(StructuredPostal.NEIGHBORHOOD, neighborhood);
		values.put(StructuredPostal.CITY, city);
		values.put(StructuredPostal.REGION, region);
		values.put(StructuredPostal.POSTCODE, postcode);
		values.put(StructuredPostal.COUNTRY, country);
		return values;
	}
}
