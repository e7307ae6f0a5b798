package com.cmcc.sso.sdk.auth;

import org.json.JSONObject;

/** Receives the answer of every sign-in call: resultCode, resultString and, on success, token. */
public interface TokenListener {
	/**
	 * One callback serves success and failure alike, so check resultCode before reading token.
	 */
	void onGetTokenComplete(JSONObject json);
}
