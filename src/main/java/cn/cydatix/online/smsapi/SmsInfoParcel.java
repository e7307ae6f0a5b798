/*
 * Parcelable holder for an SMS title, body and remark that can be passed through Android parcels.
 * writeToParcel and the private Parcel constructor read and write the three strings in the same
 * order, so they must be changed together.
 */
package cn.cydatix.online.smsapi;

import android.os.Parcel;
import android.os.Parcelable;

class SmsInfoParcel implements Parcelable {

	/**
	 * Android uses CREATOR to rebuild instances; both overrides delegate to helpers that call the
	 * private constructor or allocate an array.
	 */
	public static final Creator<SmsInfoParcel> CREATOR = new Creator<SmsInfoParcel>() {

		@Override
		public SmsInfoParcel createFromParcel(Parcel parcel) {
			return newInstance(parcel);
		}

		@Override
		public SmsInfoParcel[] newArray(int size) {
			return newArrayOf(size);
		}

		public SmsInfoParcel newInstance(Parcel parcel) {
			return new SmsInfoParcel(parcel);
		}

		public SmsInfoParcel[] newArrayOf(int size) {
			return new SmsInfoParcel[size];
		}

	};

	private String title;
	private String body;
	private String remark;

	public SmsInfoParcel() {
	}

	/**
	 * The fields are read in the same order writeToParcel writes them; reordering either side
	 * would mix up the fields.
	 */
	private SmsInfoParcel(Parcel parcel) {
		this.title = parcel.readString();
		this.body = parcel.readString();
		this.remark = parcel.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.title);
		parcel.writeString(this.body);
		parcel.writeString(this.remark);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
