package com.zentezo.strangecallssdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zentezo.strangecallssdk.model.LocationInfo;

/**
 * One position fix from the platform: the last known one if any, else the next update, giving up
 * after the timeout.
 */
public class LocationFetcher implements LocationListener, Runnable {

	private final LocationManager manager;
	private final LocationCallback callback;
	private final long timeoutMillis;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set by the first finish. A later update, the timeout or a second result is then ignored.
	 */
	private boolean done;

	public LocationFetcher(Context context, LocationCallback callback, long timeoutMillis) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callback = callback;
		this.timeoutMillis = timeoutMillis;
	}

	public void start() {
		try {
			// The network provider's last fix is preferred over GPS. The first non-null fix
			// answers at once, and no timeout is set.
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
					return;
				}
			}
			// A fresh fix is asked of the network provider only. If none comes, the timeout
			// removes the listener and reports failure.
			manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
			handler.postDelayed(this, timeoutMillis);
		} catch (Exception e) {
			// A missing permission or an absent provider throws here and is reported as failure.
			finish(null);
		}
	}

	/** The timeout. */
	public void run() {
		manager.removeUpdates(this);
		finish(null);
	}

	private synchronized void finish(LocationInfo info) {
		if (done) {
			return;
		}
		done = true;
		// Cancels the pending timeout once an answer has been given.
		handler.removeCallbacks(this);
		if (info == null) {
			callback.onFailure();
		} else {
			callback.onLocation(info);
		}
	}

	public void onLocationChanged(Location location) {
		LocationInfo info = new LocationInfo();
		info.latitude = location.getLatitude();
		info.longitude = location.getLongitude();
		finish(info);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
