package stubserver;

import static stubserver.StubServer.map;

/** The base library's paths on the stand-in server: the update check. */
public final class BasePaths {
    public static void register(StubServer s) {
        // newer version than the caller's: answer where to download it; else no update
        s.register("/app/getUpdateAppInfo.app", (params, account) -> {
            int current = Integer.parseInt(params.getOrDefault("appCurVersionNum", "0").replaceAll("\\D", "0"));
            int latest = Integer.parseInt(account.getProperty("latestVersionNum"));
            if (latest <= current) {
                return map("success", true, "msg", "当前已是最新版本", "responseData", null);
            }
            return map("success", true, "msg", "", "responseData", map("appurl", account.getProperty("latestAppUrl"),
                    "versionNum", latest, "externalVersion", account.getProperty("latestVersion"),
                    "isForcedUpdate", account.getProperty("latestUpdateType"), "memo", account.getProperty("latestRemark")));
        });
    }
}
