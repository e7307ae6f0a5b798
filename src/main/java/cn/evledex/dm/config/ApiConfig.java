/*
 * Builds the report endpoint once, at class load, from the remote base URL plus a fixed path and
 * query.
 */
package cn.evledex.dm.config;

import cmcc.gz.app.common.base.util.AndroidUtils;

public class ApiConfig {

    public static String BASE_URL = AndroidUtils.getRemoteUrl() + "/";

    public static String INSERT_CODE_URL = BASE_URL + "accept/appInsertCodeService?func=tsdk:insertcode";
}
