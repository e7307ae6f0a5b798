package cmcc.gz.gz10086.traffic.model;

import android.graphics.drawable.Drawable;

import cmcc.gz.gz10086.traffic.bean.TrafficRankBean;

/**
 * One installed app and the KB it has sent and received since boot, as the rank and report
 * screens fill it; the rank adapter reads it as a {@link TrafficRankBean}.
 */
public class AppTraffic extends TrafficRankBean {

	/**
	 * Icon and name map onto the base bean's app image and app name.
	 */
	public Drawable getIcon() {
		return getAppImg();
	}

	public void setIcon(Drawable icon) {
		setAppImg(icon);
	}

	public String getName() {
		return getAppName();
	}

	public void setName(String name) {
		setAppName(name);
	}

	public long getTraffic() {
		return getApptotaltraffic();
	}

	/**
	 * Traffic is in KB and is stored as the base bean's total traffic.
	 */
	public void setTraffic(long kb) {
		setApptotaltraffic(kb);
	}
}
