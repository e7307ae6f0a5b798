package com.zentezo.strangecallssdk.location;

import android.content.Context;

import com.zentezo.strangecallssdk.model.LocationInfo;
import com.zentezo.strangecallssdk.util.SettingsStore;

/**
 * Starts the positioning of test mode. The map SDK it was written for can't be had here, so the
 * platform's fix is taken and stored as the SDK's own request does.
 */
public class MapSdkInitializer {

	public static void init(final Context context) {
		new LocationFetcher(context, new LocationCallback() {
			// Without a fix, the stored position stays as it was.
			public void onFailure() {
			}

			public void onLocation(LocationInfo info) {
				SettingsStore store = new SettingsStore(context);
				// Stored as strings, e.g. "26.58".
				store.setString(SettingsStore.KEY_LATITUDE, String.valueOf(info.latitude));
				store.setString(SettingsStore.KEY_LONGITUDE, String.valueOf(info.longitude));
			}
		}, 5000L).start();
	}
}
