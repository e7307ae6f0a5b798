package com.zentezo.strangecallssdk.location;

import com.zentezo.strangecallssdk.model.LocationInfo;

/**
 * LocationFetcher calls exactly one of these, and only once.
 */
public interface LocationCallback {
	void onFailure();

	void onLocation(LocationInfo locationInfo);
}
