package stubserver;

import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Paths of the start part: what the welcome page prefetches and what the home tab shows. */
public final class StartPaths {

    public static void register(StubServer s) {
        s.register("/app/getIndexVersion.app", (params, account) -> {
            String v = account.getProperty("start.newVersion", "");
            if (v.isEmpty()) {
                return map("success", false, "msg", "暂无版本信息");
            }
            return map("success", true, "msg", "", "newVersion", Integer.parseInt(v));
        });
        s.register("/app/getActionList.app", (params, account) -> {
            List<Object> rows = new ArrayList<>();
            for (String[] f : rows(account, "start.actions")) {
                rows.add(map("actioncode", f[0], "actionname", f[1], "imageurl", f[2]));
            }
            return rows;
        });
        s.register("/app/getHomePageImages.app", (params, account) -> {
            String region = params.getOrDefault("acareacode", "");
            List<Object> rows = new ArrayList<>();
            for (String[] f : rows(account, "start.homeImages")) {
                if (f[0].equals("000") || f[0].equals(region)) {
                    rows.add(map("imageurl", f[1], "title", f[2], "imagelinkurl", ""));
                }
            }
            return map("success", true, "msg", "", "rows", rows);
        });
        s.register("/app/getReportMsg.app", (params, account) -> {
            List<Object> data = new ArrayList<>();
            for (String[] f : rows(account, "start.reports")) {
                data.add(map("id", f[0], "title", f[1], "content", f[2], "image_href", ""));
            }
            return map("success", true, "msg", "", "reportHeader", account.getProperty("start.reportHeader"), "data", data);
        });
        s.register("/app/getLatestActivityImg.app", (params, account) -> {
            List<Object> fun = new ArrayList<>(), latest = new ArrayList<>(), hot = new ArrayList<>();
            for (String[] f : rows(account, "start.funList")) {
                fun.add(map("imageurl", f[0], "actionname", f[1], "actiongoal", f[2]));
            }
            for (String[] f : rows(account, "start.latest")) {
                latest.add(activity(f));
            }
            for (String[] f : rows(account, "start.hot")) {
                hot.add(activity(f));
            }
            // the app reads the latest activities under the server's key "latestist"
            return map("success", true, "msg", "", "funList", fun, "latestist", latest, "hotList", hot);
        });
        s.register("/app/popupsInfoClick.app", (params, account) -> {
            int n = Integer.parseInt(account.getProperty("start.clicks", "0")) + 1;
            account.setProperty("start.clicks", String.valueOf(n));
            return map("success", true, "msg", "");
        });
    }

    static Map<String, Object> activity(String[] f) {
        return map("imageurl", f[0], "acid", Integer.parseInt(f[1]), "acname", f[2], "imagelinkurl", "");
    }

    static List<String[]> rows(Properties account, String key) {
        List<String[]> out = new ArrayList<>();
        for (String row : account.getProperty(key, "").split(";")) {
            if (!row.trim().isEmpty()) {
                out.add(row.split("\\|", -1));
            }
        }
        return out;
    }
}
