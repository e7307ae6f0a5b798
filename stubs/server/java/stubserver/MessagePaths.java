/*
 * The message part's paths: the news list of the message centre, the region's activities
 * (优惠活动) and the themed image lists (信息安全). The account holds them as
 * message.news.N = id|type|title|detail|time, message.acts.N = name|desc|region|image,
 * message.theme.<id>.N = name|desc|image; lists are paged by the request's page/rows.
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
        s.register("/app/getAllActivitiesNew.app", (params, account) -> {
            String region = params.get("acareacode");
            if (region == null || region.isEmpty()) throw new StubServer.Failure("1303", "缺少地市");
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "message.acts.")) {
                if (f[2].equals(region) || f[2].equals("all")) {
                    all.add(StubServer.map("acname", f[0], "acdesc", f[1], "imageurl", f[3]));
                }
            }
            return pageResult(all, params);
        });
        s.register("/app/getCommonImgInfo.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : rows(account, "message.theme." + params.get("themeid") + ".")) {
                all.add(StubServer.map("acname", f[0], "acdesc", f[1], "imageurl", f[2]));
            }
            // list screens ask page by page; the banners and menus of the tabs take the bare list
            return params.containsKey("page") ? pageResult(all, params) : all;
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
                        "imageurl", f[5], "downloadurl", f[6], "wapurl", f[7], "sharetext", f[8]));
            }
            return StubServer.map("rows", page(all, params), "total", all.size());
        });
        s.register("/app/appShare.app", (params, account) -> {
            String phones = params.getOrDefault("receivePhones", "").trim();
            if (phones.isEmpty()) return StubServer.map("success", false, "msg", "请选择接收号码");
            for (String p : phones.split(",")) {
                if (!p.trim().matches("1\\d{10}")) return StubServer.map("success", false, "msg", "号码有误：" + p);
            }
            int shared = num(account.getProperty("message.shares"), 0) + phones.split(",").length;
            account.setProperty("message.shares", String.valueOf(shared));
            return StubServer.map("success", true, "msg", "分享成功");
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
                    "totalBalance", f[4], "packageFee", f[5]));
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
