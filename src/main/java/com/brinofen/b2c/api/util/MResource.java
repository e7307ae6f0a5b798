package com.brinofen.b2c.api.util;

import android.content.Context;

/** Looks up a resource id by type and name in the host app. */
public final class MResource {
	private MResource() {
	}

	public static int getIdByName(Context context, String type, String name) {
		// Gives 0 when the host app has no resource of that type and name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
