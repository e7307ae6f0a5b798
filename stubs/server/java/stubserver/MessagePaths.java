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
            return pageResult(all, params);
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
