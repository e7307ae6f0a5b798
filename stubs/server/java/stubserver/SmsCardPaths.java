package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The SMS card SDK's look-ups, reports, card models and styles (cn.cydatix.online.smsapi.Consts points here); the
 * device registration SDK (cn.evledex.dm) and the notice SDK (cn.selnedor.sdk, bare JSON answers).
 */
public final class SmsCardPaths {

    public static void register(StubServer s) {
        s.register("/app/smsapi/search", (params, account) -> {
            String fuzzy = params.get("fuzzy");
            if (fuzzy == null || fuzzy.trim().isEmpty()) {
                throw new StubServer.Failure("400", "no search word");
            }
            List<Object> found = new ArrayList<Object>();
            for (String entry : account.getProperty("smscards.ports", "").split(";")) {
                String[] portName = entry.split("\\|");
                if (portName.length == 2 && (portName[0].contains(fuzzy) || portName[1].contains(fuzzy))) {
                    found.add(StubServer.map("Sourport", portName[0], "ManuAlias", portName[1]));
                }
            }
            return StubServer.map("Returncode", found.isEmpty() ? "404" : "200", "Result", found);
        });
        s.register("/app/smsapi/reportRubbishSms", (params, account) -> {
            String tbid = params.get("Tbid");
            if (tbid == null || tbid.isEmpty()) {
                throw new StubServer.Failure("400", "report incomplete");
            }
            String reports = account.getProperty("smscards.rubbishReports", "");
            Map<String, Object> answer;
            if (("," + reports + ",").contains("," + tbid + ",")) {
                answer = StubServer.map("Returncode", "201", "Returnmessage", "already reported");
            } else {
                account.setProperty("smscards.rubbishReports", reports.isEmpty() ? tbid : reports + "," + tbid);
                answer = StubServer.map("Returncode", "200", "Returnmessage", "reported");
            }
            return answer;
        });
        // a port's card model: its SMS templates with the fields they carry, card style and menus
        s.register("/app/smsapi/model", (params, account) -> {
            String model = account.getProperty("smscards.model." + params.get("Sourport"));
            return StubServer.raw(model != null ? model : StubServer.map("Returncode", "404", "Returnmessage", "无相关信息"));
        });
        s.register("/app/smsapi/cardStyle", (params, account) -> {
            String style = account.getProperty("smscards.style." + params.get("StyleId"));
            return StubServer.raw(style == null ? StubServer.map("Returncode", "404", "Returnmessage", "no such style")
                    : StubServer.map("Returncode", "200", "App_Style_Sheet", java.util.Arrays.asList(StubServer.map("h_CONTENT", style))));
        });
        s.register("/accept/appInsertCodeService", SmsCardPaths::registerDevice);
        s.register("/notice/register", SmsCardPaths::noticeRegister);
        s.register("/notice/query", (params, account) -> {
            if (!isRegistered(account, params.get("phone"))) {
                return StubServer.raw(StubServer.map("code", "20", "desc", "phone not registered"));
            }
            List<Object> notices = new ArrayList<Object>();
            for (String entry : account.getProperty("sdk2.notice.list", "").split(";")) {
                String[] titleText = entry.split("\\|");
                if (titleText.length == 2) notices.add(StubServer.map("title", titleText[0], "content", titleText[1]));
            }
            return StubServer.raw(StubServer.map("code", "10", "data", notices));
        });
        s.register("/notice/status", (params, account) -> StubServer.raw(StubServer.map("code",
                authorized(account, params) ? "10" : "20",
                "registered", account.getProperty("sdk2.notice.registered", ""))));
        s.register("/notice/installStatus", (params, account) -> {
            account.setProperty("sdk2.notice.install." + params.get("imei"), String.valueOf(params.get("installFlag")));
            return StubServer.raw(StubServer.map("code", "10"));
        });
        s.register("/notice/saveConfig", (params, account) -> {
            if (!authorized(account, params)) return StubServer.raw(StubServer.map("code", "20", "desc", "auth failed"));
            account.setProperty("sdk2.notice.config", String.valueOf(params.get("config")));
            return StubServer.raw(StubServer.map("code", "10"));
        });
        s.register("/notice/config", (params, account) -> {
            return StubServer.raw(authorized(account, params) ? StubServer.map("code", "10", "config", account.getProperty("sdk2.notice.config", ""))
                    : StubServer.map("code", "20", "desc", "auth failed"));
        });
    }

    /** The report SDK posts the device's JSON as the body; the app key comes in the query. */
    static Object registerDevice(Map<String, String> params, Properties account) {
        Map<String, Object> device = null;
        for (String key : params.keySet()) {
            if (key.startsWith("{")) device = StubServer.Json.readObject(key);
        }
        if (!("," + account.getProperty("sdk2.dm.appkeys", "") + ",").contains("," + params.get("appkey") + ",")) {
            return StubServer.raw(StubServer.map("resultCode", 0, "resultDesc", "unknown app key"));
        }
        if (device == null || device.get("packageName") == null) {
            return StubServer.raw(StubServer.map("resultCode", 0, "resultDesc", "incomplete registration"));
        }
        int count = Integer.parseInt(account.getProperty("sdk2.dm.reports", "0")) + 1;
        account.setProperty("sdk2.dm.reports", String.valueOf(count));
        account.setProperty("sdk2.dm.last", device.get("packageName") + "|" + device.get("brand") + "|" + device.get("model"));
        return StubServer.raw(StubServer.map("resultCode", 1, "resultDesc", "registered", "count", count));
    }

    static Object noticeRegister(Map<String, String> params, Properties account) {
        String phone = params.get("phone");
        if (phone == null || phone.isEmpty() || !authorized(account, params)) {
            Map<String, Object> refused = StubServer.map("code", "20", "data", StubServer.map("resultCode", "1", "resultDesc", "auth failed"));
            return StubServer.raw(StubServer.map("regist", refused, "numLib", StubServer.map("code", "20"), "safeTip", StubServer.map("code", "20")));
        }
        if (!isRegistered(account, phone)) {
            String registered = account.getProperty("sdk2.notice.registered", "");
            account.setProperty("sdk2.notice.registered", registered.isEmpty() ? phone : registered + "," + phone);
        }
        int notices = account.getProperty("sdk2.notice.list", "").isEmpty() ? 0 : account.getProperty("sdk2.notice.list").split(";").length;
        String tip = Base64.getEncoder().encodeToString(account.getProperty("sdk2.notice.safeTip", "").getBytes(StandardCharsets.UTF_8));
        return StubServer.raw(StubServer.map(
                "regist", StubServer.map("code", "10", "data", StubServer.map("resultCode", "0", "resultDesc", "registered " + phone)),
                "numLib", StubServer.map("code", "10", "filedata", "", "data", StubServer.map("resultCode", "10",
                        "lastDayNtyNum", 0, "lastMonNtyNum", notices)),
                "safeTip", StubServer.map("code", "10", "data", tip, "contentDate", account.getProperty("sdk2.notice.safeTipDate", ""))));
    }

    private static boolean isRegistered(Properties account, String phone) {
        return phone != null && ("," + account.getProperty("sdk2.notice.registered", "") + ",").contains("," + phone + ",");
    }

    private static boolean authorized(Properties account, Map<String, String> params) {
        return account.getProperty("sdk2.notice.auth").equals(params.get("auth"));
    }
}
