/*
 * Reads named files from the app's assets and decrypts their text with AesCipher, turning any read
 * or decrypt failure into a fallback result.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;

class AssetConfigReader {
	
	/**
	 * Returns null if the v_port asset is missing or fails to decrypt.
	 */
	protected static String readPortFromAssets(Context context) {
		String port = null;
		try {
			byte[] config = AssetsUtil.getBytesFromAssetsFile(context,
					"v_port");
			port = AesCipher.decrypt(new String(config));
		} catch (Exception e) {
		}
		return port;
	}
	
	/**
	 * The asset name is "reg_" followed by type, so type "x" reads reg_x; any failure returns an
	 * empty string.
	 */
	protected static String readRegConfig(Context context, String type) {
		String result = "";
		try {
			byte[] config = AssetsUtil.getBytesFromAssetsFile(context,
					"reg_" + type);
			result = AesCipher.decrypt(new String(config));
		} catch (Exception e) {
		}
		return result;
	}

}
