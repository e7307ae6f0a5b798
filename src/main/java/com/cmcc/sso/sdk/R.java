package com.cmcc.sso.sdk;

public final class R {
	public static final class attr {
	}

	public static final class string {
		public static int app_name = 2130837504;
	}
}
