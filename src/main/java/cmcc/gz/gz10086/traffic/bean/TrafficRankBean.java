/*
 * Carries one app's traffic figures for the ranking screen as a mutable bean with only getters and
 * setters and no checks. TrafficRankAdapter reads the icon, the name and apptotaltraffic from each
 * instance; the other fields are not read by the adapter. Several totals are held twice, once as a
 * String and once as a long, and the setters keep each copy separately.
 */
package cmcc.gz.gz10086.traffic.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Per-app traffic record. Serializable; the Drawable icon is transient, so it is not carried
 * through serialization and is null after deserialization.
 */
public class TrafficRankBean implements Serializable {

	/**
	 * Shown as the row's text in the ranking list.
	 */
	private String appName;
	private String apptraffic;
	private transient Drawable appImg;
	/**
	 * Numerator of the ranking bar; the adapter divides it by the total it was given, not by the
	 * totaltraffic field here.
	 */
	private long apptotaltraffic;
	private long totaltraffic;
	private long wifiapptraffic;
	private long gprstraffic;
	private String totalwifitraffic;
	private String totalgprstraffic;
	/**
	 * Setting ltotalwifitraffic does not update totalwifitraffic or the reverse, so callers fill
	 * both forms themselves.
	 */
	private long ltotalwifitraffic;
	private long ltotalgprstraffic;
	
	
	
	public long getLtotalwifitraffic() {
		return ltotalwifitraffic;
	}
	public void setLtotalwifitraffic( long ltotalwifitraffic ) {
		this.ltotalwifitraffic = ltotalwifitraffic;
	}
	public long getLtotalgprstraffic() {
		return ltotalgprstraffic;
	}
	public void setLtotalgprstraffic( long ltotalgprstraffic ) {
		this.ltotalgprstraffic = ltotalgprstraffic;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName( String appName ) {
		this.appName = appName;
	}
	public String getApptraffic() {
		return apptraffic;
	}
	public void setApptraffic( String apptraffic ) {
		this.apptraffic = apptraffic;
	}
	public long getApptotaltraffic() {
		return apptotaltraffic;
	}
	public void setApptotaltraffic( long apptotaltraffic ) {
		this.apptotaltraffic = apptotaltraffic;
	}
	public Drawable getAppImg() {
		return appImg;
	}
	public void setAppImg( Drawable appImg ) {
		this.appImg = appImg;
	}
	public long getTotaltraffic() {
		return totaltraffic;
	}
	public void setTotaltraffic( long totaltraffic ) {
		this.totaltraffic = totaltraffic;
	}
	public long getWifiapptraffic() {
		return wifiapptraffic;
	}
	public void setWifiapptraffic( long wifiapptraffic ) {
		this.wifiapptraffic = wifiapptraffic;
	}
	public long getGprstraffic() {
		return gprstraffic;
	}
	public void setGprstraffic( long gprstraffic ) {
		this.gprstraffic = gprstraffic;
	}
	public String getTotalwifitraffic() {
		return totalwifitraffic;
	}
	public void setTotalwifitraffic( String totalwifitraffic ) {
		this.totalwifitraffic = totalwifitraffic;
	}
	public String getTotalgprstraffic() {
		return totalgprstraffic;
	}
	public void setTotalgprstraffic( String totalgprstraffic ) {
		this.totalgprstraffic = totalgprstraffic;
	}
	
	
}
