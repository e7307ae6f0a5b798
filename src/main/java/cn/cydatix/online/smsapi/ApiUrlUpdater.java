/*
 * Refreshes the program's table of service URLs from a remote listing and stores each one in the
 * default SharedPreferences under its own key. updateApiUrls is the only entry point: it picks the
 * listing address from preferences or from DefaultByteValues, fetches it through HttpClient2,
 * checks the return code and walks the returned array. Other classes, such as ServerSearchThread,
 * later read these keys and fall back to their own defaults when a key is absent.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

class ApiUrlUpdater {

	/**
	 * Any exception from the fetch, the JSON parsing or a malformed entry is swallowed, so the
	 * caller gets no signal of failure. Entries committed before the failure stay saved.
	 */
	protected static void updateApiUrls(Context context) {
		try {
			// Case 7 below writes this same key, so a listing can change the address that the next
			// call fetches from.
			String prefKey = "cn.cydatix.online.smsapi.url_api_address";
			String apiAddr = PreferenceManager
					.getDefaultSharedPreferences(context).getString(prefKey,
							null);
			// The bundled bytes are used only until a listing has stored an address under this
			// key.
			if (apiAddr == null) {
				apiAddr = new String(DefaultByteValues.defaultApiAddress);
			}
			// Null is passed for the extra parameters, so only the common parameters go with the
			// request; the body is decoded with the platform default charset.
			byte[] urlContent = HttpClient2.fetchWithCommonParams(apiAddr,
					null, context);
			String result = new String(urlContent);
			JSONObject jsonObj = new JSONObject(result);
			String returnCode = jsonObj.optString("Returncode");
			// optString yields an empty string when the field is missing, so a missing code also
			// returns here and leaves every stored URL unchanged.
			if (!"200".equals(returnCode)) {
				return;
			}

			JSONArray jsonArr = jsonObj.optJSONArray("InterfaceUrl");
			if (jsonArr == null || jsonArr.length() <= 0) {
				return;
			}
			// getJSONObject, getInt and getString throw on a malformed entry, which jumps to the
			// catch and stops the loop, leaving later entries unprocessed.
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject interfaceObj = jsonArr.getJSONObject(i);
				int interfaceID = interfaceObj.getInt("");
				String url = interfaceObj.getString("url");
				// An empty URL is skipped, so the value already stored for that id is kept.
				if (url != null && url.length() > 0) {
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
					// Each numeric id maps to one preference key; for example an entry with id 4
					// is stored under url_server_searcher, which ServerSearchThread reads. Ids not
					// listed (such as 9, 16 to 18, 33 to 41, or above 42) reach default and are
					// ignored. Every case runs its own edit().commit(), so each stored entry is a
					// separate synchronous write.
					switch (interfaceID) {
					case 1:
						// 发送短信URL
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_send_sms", url).commit();
						break;
					case 2:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_sms_server", url).commit();
						break;
					case 3:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_sms_model", url).commit();
						break;
					case 4:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_server_searcher", url).commit();
						break;
					case 5:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_valid_port", url).commit();
						break;
					case 6:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_up_ana_file", url).commit();
						break;
					case 7:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_api_address", url).commit();
						break;
					case 8:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_up_da_file", url).commit();
						break;
					case 10:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_receive_sms", url).commit();
						break;
					case 11:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_card_style", url).commit();
						break;
					case 12:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_spam", url).commit();
						break;
					case 13:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_up_report_file", url).commit();
						break;
					case 14:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_active_port", url).commit();
						break;
					case 15:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_special_card_style", url).commit();
						break;
					case 19:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_about", url).commit();
						break;
					case 20:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_company_info", url).commit();
						break;
					case 21:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.dex_update", url).commit();
						break;
					case 22:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_nps_text_address", url).commit();
						break;
					case 23:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_check_sms_rule", url).commit();
						break;
					case 24:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_check_sms_human", url).commit();
						break;
					case 25:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_human_check_result", url).commit();
						break;
					case 26:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_download_rules", url).commit();
						break;
					case 27:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_check_sms_fuse", url).commit();
						break;
					case 28:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_call_version", url).commit();
						break;
					case 29:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_check_sms_real", url).commit();
						break;
					case 30:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_support_real", url).commit();
						break;
					case 31:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_report_rubbish_sms", url).commit();
						break;
					case 32:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_report_rubbish_sms_result_query", url).commit();
						break;
					case 42:
						preferences.edit()
								.putString("cn.cydatix.online.smsapi.url_param_joint_regular_version", url).commit();
						break;
					default:
						break;
					}

					// Runs for every non-empty URL, including ids that the switch ignored, so the
					// log count is not the number of keys written.
					Log.d("RemoteApiUtil", "update api urls");
				}
			}
		} catch (Exception e) {
		}
	}

}
