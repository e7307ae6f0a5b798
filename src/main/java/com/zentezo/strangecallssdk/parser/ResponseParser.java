package com.zentezo.strangecallssdk.parser;

import com.zentezo.strangecallssdk.model.CallerInfo;
import com.zentezo.strangecallssdk.model.CategoryInfo;
import com.zentezo.strangecallssdk.model.NumberEntity;
import com.zentezo.strangecallssdk.model.PhoneEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the JSON-RPC answers: {"result":...} on success, {"error":{"code":..,"message":..}} on failure.
 */
public class ResponseParser {

	public static boolean isSuccess(JSONObject response) {
		// An "error" member fails the call even when "result" is present too.
		if (response == null || response.has("error") || !response.has("result")) {
			return false;
		}
		Object result = response.opt("result");
		// An object result fails only on a non-zero "code"; a missing code counts as 0.
		if (result instanceof JSONObject) {
			return ((JSONObject) result).optInt("code", 0) == 0;
		}
		// A scalar result fails on 0 or false, so the number 0, "0", false and "false" all fail.
		return !"0".equals(String.valueOf(result)) && !"false".equals(String.valueOf(result));
	}

	public static boolean parseRegisterResult(JSONObject response) {
		return isSuccess(response);
	}

	public static boolean parseMarkResult(JSONObject response) {
		return isSuccess(response);
	}

	public static boolean parseCheckResult(JSONObject response) {
		// response must not be null here, unlike in isSuccess.
		JSONObject result = response.optJSONObject("result");
		return isSuccess(response) && result != null && result.optBoolean("is_spam", false);
	}

	/** Whether the server has a newer offline library than the one sent. */
	public static boolean parseSyncResult(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		return isSuccess(response) && result != null && result.optInt("need_update", 0) == 1;
	}

	public static CategoryInfo parseOfflineData(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (!isSuccess(response) || result == null) {
			return null;
		}
		CategoryInfo info = new CategoryInfo();
		// version_id is kept in name.
		info.name = result.optString("version_id");
		info.code = result.optString("code");
		JSONArray numbers = result.optJSONArray("numbers");
		for (int i = 0; numbers != null && i < numbers.length(); i++) {
			info.numbers.add(toCallerInfo(numbers.optJSONObject(i)));
		}
		return info;
	}

	public static CallerInfo parseCallerInfo(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		// Null unless the result object has a "phone" member.
		return isSuccess(response) && result != null && result.has("phone") ? toCallerInfo(result) : null;
	}

	public static List<CallerInfo> parseCallerInfoList(JSONObject response) {
		// Null when the call failed or when result has no "list" array. An empty list gives an
		// empty ArrayList.
		JSONArray list = isSuccess(response) ? response.optJSONObject("result").optJSONArray("list") : null;
		if (list == null) {
			return null;
		}
		List<CallerInfo> infos = new ArrayList<CallerInfo>();
		for (int i = 0; i < list.length(); i++) {
			infos.add(toCallerInfo(list.optJSONObject(i)));
		}
		return infos;
	}

	public static List<NumberEntity> parseNumberEntities(JSONObject response, boolean withPhones) {
		JSONArray list = isSuccess(response) ? response.optJSONObject("result").optJSONArray("list") : null;
		if (list == null) {
			return null;
		}
		List<NumberEntity> entities = new ArrayList<NumberEntity>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			NumberEntity e = new NumberEntity();
			e.setPageId(o.optString("pageId"));
			e.setName(o.optString("name"));
			e.setLogo(o.optString("logo"));
			e.setSubtitle(o.optString("subtitle"));
			e.setAddress(o.optString("address"));
			e.setWebsite(o.optString("website"));
			e.setType(o.optString("type"));
			ArrayList<PhoneEntity> phones = new ArrayList<PhoneEntity>();
			// Without withPhones, each entity still gets an empty, non-null phone list.
			JSONArray ps = withPhones ? o.optJSONArray("phones") : null;
			for (int j = 0; ps != null && j < ps.length(); j++) {
				PhoneEntity p = new PhoneEntity();
				p.setPhone(ps.optJSONObject(j).optString("phone"));
				p.setDesc(ps.optJSONObject(j).optString("desc"));
				phones.add(p);
			}
			e.setPhones(phones);
			entities.add(e);
		}
		return entities;
	}

	/** CallerInfo keeps the number in name and the mark text in phone (see the DAOs). */
	private static CallerInfo toCallerInfo(JSONObject o) {
		CallerInfo info = new CallerInfo();
		// The swap described above: "phone" goes into name and "mark" into phone.
		info.name = o.optString("phone");
		info.phone = o.optString("mark");
		info.markType = o.optInt("mark_type", CallerInfo.TYPE_ONE);
		// count falls back to TYPE_ONE too when it is absent.
		info.count = o.optInt("count", CallerInfo.TYPE_ONE);
		info.tag = o.optString("source", "");
		info.website = o.optString("logo", "");
		// city and province stay null when absent, while tag and website default to an empty
		// string.
		info.city = o.optString("city", null);
		info.province = o.optString("province", null);
		return info;
	}
}
