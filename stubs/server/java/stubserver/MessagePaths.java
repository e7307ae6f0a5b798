/*
 * The message part's paths: the news list of the message centre, the region's activities
 * (优惠活动) and the themed image lists (信息安全). The account holds them as
 * message.news.N = id|type|title|detail|time, message.acts.N = name|desc|region|image|acid,
 * message.theme.<id>.N = name|desc|image|acid; lists are paged by the request's page/rows.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class MessagePaths {

    public static void register(StubServer s) {
        s.register("/app/getNewsList.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "message.news.")) {
                if (params.get("newstype") != null && !params.get("newstype").equals(f[1])) continue;
                all.add(StubServer.map("newsid", f[0], "newstype", f[1], "newstitle", f[2],
                        "newsdesc", f[2], "newsdetail", f[3], "pushdt", f[4]));
            }
            return StubServer.map("rows", page(all, params), "total", all.size());
        });
        s.register("/app/getNewsInfo.app", (params, account) -> {
            for (String[] f : rows(account, "message.news.")) {
                if (f[0].equals(params.get("newsid"))) {
                    return StubServer.map("newsid", f[0], "newstype", f[1], "newstitle", f[2], "newsdetail", f[3], "pushdt", f[4]);
                }
            }
            throw new StubServer.Failure("1303", "消息不存在");
        });
        s.register("/app/getAllActivitiesNew.app", (params, account) -> {
            String region = params.get("acareacode");
            if (region == null || region.isEmpty()) throw new StubServer.Failure("1303", "缺少地市");
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "message.acts.")) {
                if (f[2].equals(region) || f[2].equals("all")) {
                    all.add(StubServer.map("acname", f[0], "acdesc", f[1], "imageurl", f[3], "acid", f[4]));
                }
            }
            return pageResult(all, params);
        });
        s.register("/app/getCommonImgInfo.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "message.theme." + params.get("themeid") + ".")) {
                all.add(StubServer.map("acname", f[0], "acdesc", f[1], "imageurl", f[2], "acid", f[3]));
            }
            if (!params.containsKey("page")) return all;
            return pageResult(all, params);
        });
        s.register("/app/queryMessageByOid.app", (params, account) -> {
            String push = account.getProperty("message.push." + params.get("oid"));
            if (push == null) return StubServer.map("success", false, "msg", "消息不存在");
            String[] f = push.split("\\|", -1);
            return StubServer.map("success", true, "msg", "", "msgTitle", f[0], "msgContent", f[1], "linkUrl", f[2], "createTime", f[3]);
        });
        s.register("/app/getAppList.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "message.apps.")) {
                all.add(StubServer.map("appid", f[0], "appcode", f[1], "appname", f[2], "appsize", f[3], "appdesc", f[4],
                        "imageurl", f[5], "downloadurl", f[6], "wapurl", f[7], "sharetext", f[8], "downloadtype", f[9]));
            }
            return StubServer.map("rows", page(all, params), "total", all.size());
        });
        // this client's own entry of message.apps (message.client names its appcode); the share page reads appid as a number
        s.register("/app/get10086Client.app", (params, account) -> {
            for (String[] f : rows(account, "message.apps.")) {
                if (f[1].equals(account.getProperty("message.client"))) {
                    return StubServer.map("appid", Integer.parseInt(f[0]), "appcode", f[1], "appname", f[2], "appsize", f[3],
                            "appdesc", f[4], "imageurl", f[5], "sharetext", f[8]);
                }
            }
            return StubServer.map();
        });
        s.register("/app/appShare.app", (params, account) -> {
            String phones = params.getOrDefault("receivePhones", "").trim();
            if (phones.isEmpty()) return StubServer.map("success", false, "msg", "请选择接收号码");
            for (String p : phones.split(",")) {
                if (!p.trim().matches("1\\d{10}")) return StubServer.map("success", false, "msg", "号码有误：" + p);
            }
            int shared = num(account.getProperty("message.shares"), 0) + phones.split(",").length;
            account.setProperty("message.shares", String.valueOf(shared));
            account.setProperty("message.share." + (rows(account, "message.share.").size() + 1),
                    params.get("appCode") + "|" + System.currentTimeMillis() + "|" + phones + "|0");
            return StubServer.map("success", true, "msg", "分享成功");
        });
        // The sender's shares (message.share.N = appCode|createdt|receivephones|islogin) and their counts by app.
        s.register("/app/getClientShare.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "message.share.")) {
                all.add(0, StubServer.map("shareid", f[1], "createdt", Long.parseLong(f[1]), "receivephones", f[2], "islogin", Integer.parseInt(f[3])));
            }
            return StubServer.map("success", true, "rows", page(all, params), "total", all.size());
        });
        s.register("/app/appCount.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] app : rows(account, "message.apps.")) {
                int shares = 0, logins = 0;
                for (String[] f : rows(account, "message.share.")) {
                    if (f[0].equals(app[1])) {
                        shares += f[2].split(",").length;
                        logins += Integer.parseInt(f[3]);
                    }
                }
                all.add(StubServer.map("appname", app[2], "appcode", app[1], "imageurl", app[5],
                        "sharecount", String.valueOf(shares), "islogincount", String.valueOf(logins), "downcount", String.valueOf(logins)));
            }
            return StubServer.map("rows", page(all, params), "total", all.size());
        });
        // The home screen's big-data popups of the account's region: message.popup.N = id|type|title|icon_url|goto_href|show_type.
        s.register("/app/getPopusData.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "message.popup.")) {
                all.add(StubServer.map("id", f[0], "type", Integer.parseInt(f[1]), "title", f[2], "icon_url", f[3],
                        "goto_href", f[4], "show_type", f[5], "int_order", String.valueOf(all.size() + 1)));
            }
            if (all.isEmpty()) return StubServer.map("success", false, "msg", "暂无推荐");
            return StubServer.map("success", true, "msg", "", "areacode", account.getProperty("account.regionId"), "popupsInfo", all);
        });
        // The butler's check reminder: butler.alert = monthOrWeek|remindMonth|remindDay|week|remindTime|status.
        s.register("/app/getSmsAlerts.app", (params, account) -> {
            String[] f = account.getProperty("butler.alert", "").split("\\|", -1);
            if (f.length < 6) return StubServer.map("success", true, "msg", "");
            return StubServer.map("success", true, "msg", "", "csa", StubServer.map("monthOrWeek", f[0], "remindMonth", f[1],
                    "remindDay", f[2], "week", f[3], "remindTime", f[4].isEmpty() ? null : f[4], "status", f[5]));
        });
        s.register("/app/insertSmsAlerts.app", (params, account) -> {
            String week = params.getOrDefault("week", "");
            account.setProperty("butler.alert", params.get("monthOrWeek") + "|" + params.get("remindMonth") + "|"
                    + params.get("remindDay") + "|" + ("选择".equals(week) ? "0" : week) + "|"
                    + params.getOrDefault("remindTime", "") + "|" + params.get("status"));
            return StubServer.map("success", true, "msg", "设置成功");
        });
        s.register("/app/deleteSmsAlerts.app", (params, account) -> {
            account.remove("butler.alert");
            return StubServer.map("success", true, "msg", "设置成功");
        });
        // 4G check: butler.4g = is4GCard|volte.
        s.register("/app/check4G.app", (params, account) -> {
            String[] f = account.getProperty("butler.4g", "").split("\\|", -1);
            if (f.length < 2) return StubServer.map("success", false, "msg", "暂无号码信息");
            return StubServer.map("success", true, "msg", "", "result",
                    StubServer.map("Is4G", Boolean.parseBoolean(f[0]), "VoLTE", Boolean.parseBoolean(f[1])));
        });
        // The butler's one-key check: privileges (acName|isOrdered 0/1|acUrl), assets and package use.
        s.register("/app/privilegeTracking.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "butler.privilege.")) {
                all.add(StubServer.map("acName", f[0], "isOrdered", Integer.parseInt(f[1]), "acUrl", f[2]));
            }
            return StubServer.map("success", true, "msg", "", "allData", all);
        });
        s.register("/app/assetsInventory.app", (params, account) -> {
            String[] f = account.getProperty("butler.assets", "").split("\\|", -1);
            if (f.length < 6) return StubServer.map("success", false, "msg", "暂无资产信息");
            return StubServer.map("success", true, "msg", "", "result", StubServer.map("commonFee", f[0] + "元",
                    "specificFee", f[1] + "元", "commonGPRS", f[2] + "MB", "specialGPRS", f[3] + "MB",
                    "totalBalance", f[4], "packageFee", Integer.parseInt(f[5])));
        });
        s.register("/app/packageEvaluation.app", (params, account) -> {
            String[] f = account.getProperty("butler.package", "").split("\\|", -1);
            if (f.length < 7) return StubServer.map("success", false, "msg", "暂无套餐信息");
            double fare = Double.parseDouble(f[1]), used = Double.parseDouble(f[4]);
            List<Object> offers = new ArrayList<>();
            Map<String, Object> result = StubServer.map("offerName", f[0], "phoneFare", f[1], "soundsTotal", f[2],
                    "totalGPRS", f[3], "consumeFee", f[4], "historyHoldTime", f[5], "historyGPRS", f[6],
                    "recommendHoldTime", "0", "recommendFee", "0", "recommendGPRS", "0");
            // Spending well over the plan's fare earns the next plan up as a recommendation.
            String[] next = account.getProperty("butler.nextPackage", "").split("\\|", -1);
            if (used > fare * 1.2 && next.length >= 5) {
                offers.add(StubServer.map("RecommendName", next[1], "OFFER_ID", next[0]));
                result.put("recommendFee", next[2]);
                result.put("recommendHoldTime", next[3]);
                result.put("recommendGPRS", next[4]);
            }
            return StubServer.map("success", true, "msg", "", "result", result, "returnOfferList", offers);
        });
    }

    private static Map<String, Object> pageResult(List<Object> all, Map<String, String> params) {
        int rows = num(params.get("rows"), 10);
        return StubServer.map("success", true, "msg", "", "list", page(all, params),
                "totalPage", (all.size() + rows - 1) / rows);
    }

    private static List<Object> page(List<Object> all, Map<String, String> params) {
        int rows = num(params.get("rows"), 10), from = (num(params.get("page"), 1) - 1) * rows;
        return new ArrayList<>(all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + rows, all.size())));
    }

    private static List<String[]> rows(Properties account, String prefix) {
        List<String[]> out = new ArrayList<>();
        for (int i = 1; account.getProperty(prefix + i) != null; i++) {
            out.add(account.getProperty(prefix + i).split("\\|", -1));
        }
        return out;
    }

    private static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return dflt;
        }
    }
}
