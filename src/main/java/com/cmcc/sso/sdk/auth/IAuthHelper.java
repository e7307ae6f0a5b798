package com.cmcc.sso.sdk.auth;

import android.content.Context;

/** The sign-in calls that AuthnHelper hands to the implementation DynamicLoad supplies. */
public interface IAuthHelper {
	/**
	 * Only init takes a Context, so an implementation needs it from here for the other calls.
	 */
	void init(Context context);

	void setDefaultUI(boolean isDefaultUI);

	/**
	 * Calls taking a TokenListener return nothing. Their outcome, with resultCode and
	 * resultString, arrives through onGetTokenComplete.
	 */
	void getAccessToken(String appid, String encryptnumber, String token_rand, String signmethod, TokenListener listener);

	void getAppPassword(String appid, String userName, String signmethod, String token_rand, TokenListener listener);

	void getAppPasswordWithoutCache(String appid, String userName, String signmethod, String token_rand, TokenListener listener);

	void getAccessTokenByCondition(String conditions, String appid, int networktype, String signmethod, String token_rand, TokenListener listener);

	void getAppPasswordByCondition(String conditions, String appid, int netWorktype, String signmethod, String token_rand, TokenListener listener);

	void changeAccount(String simCondition, TokenListener listener);

	void getAccountList(String number, String token, TokenListener listener);

	void cleanSSO(TokenListener listener);

	void getSmsCode(String mobileNum, String templateId, String expireTime, String sign, TokenListener listener);

	void checkSmsCode(String mobileNum, String authCode, String expireTime, String sign, String bizType, TokenListener listener);

	void selectSimLogin(int simId, long timeout, TokenListener listener);

	void registerUser(String dataString, String contact, String password, String mobileNum, String addlevel, TokenListener listener);

	void registerForRandom(String contact, String mobileNum, String dataString, String smsCode, String ranCode, TokenListener listener);

	void resetPassword(String sessionId, String mobileNum, String password, String smsCode, String ranCode, TokenListener listener);

	void resetPwdForRandom(String sessionId, String mobileNum, String password, String smsCode, String ranCode, TokenListener listener);

	void changePassword(String mobileNum, String password, String newPassword, String type, String addLevel, TokenListener listener);

	/**
	 * This takes no listener, so no answer comes back.
	 */
	void setConnectUrl(String releaseUrl, String testUrl);

	void checkNewVersion(TokenListener listener);

	void getSimInfo(String token, String appId, TokenListener listener);

	void sendMessage(String token, String appId, String msg, String number, int type, TokenListener listener);

	void dial(String token, String appId, String number, int type, TokenListener listener);

	/**
	 * disableLog and enableLog take no listener, so nothing is reported back.
	 */
	void disableLog();

	void enableLog(boolean enable);

	/**
	 * The BySimId variants take a simId in place of signmethod and token_rand.
	 */
	void getAccessTokenBySimId(String appid, String encryptnumber, int simId, TokenListener listener);

	void getAppPasswordBySimId(String appid, String userName, int simId, TokenListener listener);

	/**
	 * This takes no listener, so no answer comes back.
	 */
	void disableWapInWifi();
}
