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
                rows.add(map("actioncode", f[0], "actionname", f[1], "imageurl", f[2], "actiongoal", f[3]));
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
        registerTabs(s);
        registerOldHome(s);
    }

    /** The old home screen: newest activities, recommended news, reading and videos, the token, the star level. */
    static void registerOldHome(StubServer s) {
        s.register("/app/getNewestActivities.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "start.newest")) {
                all.add(map("acid", f[0], "acname", f[1], "acdesc", f[2], "acenddt", f[3], "imageurl", f[4]));
            }
            int rows = Integer.parseInt(params.getOrDefault("rows", "10")), from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * rows;
            return map("success", true, "msg", "", "total", all.size(),
                    "list", all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
        });
        recList(s, "/app/getRecMobileNewsList.app", "start.recNews", "newsList", "title", "desc", "imgUrl", "newsUrl", "time");
        recList(s, "/app/getRecMobileReadingRanking.app", "start.recBooks", "bookList", "bookName", "bookBrief", "wordSize", "bookUrl", "coverLogo90_120");
        recList(s, "/app/getRecMobileVideoList.app", "start.recVideos", "videoList", "videotitle", "videodes", "videopic", "videopath", "videodate");
        s.register("/app/saveToken.app", (params, account) -> {
            if ("false".equals(account.getProperty("infra.signedIn")) || params.getOrDefault("token", "").isEmpty()) {
                return map("success", false, "msg", "保存失败");
            }
            account.setProperty("start.savedToken", params.get("token"));
            return map("success", true, "msg", "");
        });
        s.register("/app/getVipScoreActImg.app", (params, account) -> {
            String img = account.getProperty("start.vipScoreImg", "");
            return img.isEmpty() ? map("success", false, "msg", "暂无活动") : map("success", true, "msg", "", "imgUrl", img);
        });
        s.register("/app/getUserVipScore.app", (params, account) -> {
            String level = account.getProperty("start.vipLevel", "");
            if ("false".equals(account.getProperty("infra.signedIn")) || level.isEmpty()) {
                return map("success", false, "msg", "暂未查到您的星级");
            }
            return map("success", true, "msg", "", "data", map("msg", "您当前的星级是" + level + "星", "title", "我是" + level + "星用户",
                    "content", "我在掌上营业厅查到了我的星级：" + level + "星"));
        });
        s.register("/app/shareVipScoreActLog.app", (params, account) -> {
            String way = params.getOrDefault("share_way", "");
            if (!way.matches("[123]")) {
                return map("success", false, "msg", "未知的分享方式");
            }
            int n = Integer.parseInt(account.getProperty("start.vipShares", "0")) + 1;
            account.setProperty("start.vipShares", String.valueOf(n));
            return map("success", true, "msg", "");
        });
    }

    /** A recommended list: the account's rows under its key, fields in the given order. */
    static void recList(StubServer s, String path, String key, String listKey, String... fields) {
        s.register(path, (params, account) -> {
            List<Object> out = new ArrayList<>();
            for (String[] f : rows(account, key)) {
                Map<String, Object> item = map();
                for (int i = 0; i < fields.length && i < f.length; i++) {
                    item.put(fields[i], f[i]);
                }
                out.add(item);
            }
            return map("success", true, "msg", out.isEmpty() ? "暂无内容" : "", listKey, out);
        });
    }

    /** The 4G, found and more tabs: banners by region, the 4G service list, sign-on links, entry lists. */
    static void registerTabs(StubServer s) {
        s.register("/app/getFoundImgInfo.app", (params, account) -> banners(account, "start.foundBanners", params));
        s.register("/app/get4GImgInfo.app", (params, account) -> banners(account, "start.4gBanners", params));
        s.register("/app/getServiceList.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "start.services." + params.getOrDefault("servicetype", ""))) {
                all.add(map("servicecode", f[0], "servicename", f[1], "servicedesc", f[2], "listiconurl", f[3]));
            }
            int rows = Integer.parseInt(params.getOrDefault("rows", "10")), from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * rows;
            return map("success", true, "msg", "", "total", all.size(),
                    "list", all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
        });
        s.register("/app/getSsoReg.app", (params, account) -> signOn(account, "start.mailUrl"));
        s.register("/app/getMiguUrl.app", (params, account) -> signOn(account, "start.miguUrl"));
        s.register("/app/getUseHelpList.app", (params, account) -> MyZonePaths.entries(account, "start.helps"));
        s.register("/app/getServiceChannelList.app", (params, account) -> MyZonePaths.entries(account, "start.channels"));
    }

    static List<Object> banners(Properties account, String key, Map<String, String> params) {
        String region = params.getOrDefault("acareacode", "000");
        List<Object> out = new ArrayList<>();
        for (String[] f : rows(account, key)) {
            if (f[0].equals("000") || f[0].equals(region)) {
                out.add(map("imageurl", f[1], "acid", f[2], "acname", f[3], "acdesc", f[4], "imagelinkurl", f[5], "channel", f[6]));
            }
        }
        return out;
    }

    /** The single sign-on link of a service for the signed-in number. */
    static Object signOn(Properties account, String key) {
        String url = account.getProperty(key, "");
        if ("false".equals(account.getProperty("infra.signedIn")) || url.isEmpty()) {
            return map("success", false, "msg", "单点登录失败");
        }
        return map("success", true, "msg", "", "url", url + account.getProperty("phone"));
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
