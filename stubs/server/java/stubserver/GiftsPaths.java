package stubserver;

import static stubserver.StubServer.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Paths of the gifts part: the gift centre's classes, its gift lists, using and fetching a gift. */
public final class GiftsPaths {

    public static void register(StubServer s) {
        s.register("/app/getGiftType.app", (params, account) -> {
            List<Object> types = new ArrayList<>();
            for (String t : account.getProperty("gifts.types", "").split(",")) {
                if (t.contains("=")) {
                    types.add(map("value", t.split("=")[0], "text", t.split("=")[1]));
                }
            }
            return types;
        });
        s.register("/app/getGiftByType.app", (params, account) -> {
            String gClass = params.get("gClass");
            if (gClass == null || gClass.isEmpty()) {
                return map("success", false, "msg", "缺少礼券分类");
            }
            List<Object> gifts = new ArrayList<>();
            for (String[] g : gifts(account)) {
                if (g[2].equals(gClass)) {
                    gifts.add(map("lottery_id", g[0], "g_code", g[1], "lottery_class", g[3], "g_title", g[4],
                            "g_worth", g[5], "g_expired_dt", g[6], "isused", g[7], "g_effect_dt", g[8], "lottery_type", 1,
                            "g_offer_id", ""));
                }
            }
            return map("success", true, "msg", "", "curDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                    "giftList", gifts);
        });
        // life channel entries of the asked types: type|name|image|link
        s.register("/app/getActionRegionListByType.app", (params, account) -> {
            List<Object> actions = new ArrayList<>();
            List<String> types = java.util.Arrays.asList(params.getOrDefault("actTypes", "").split(","));
            for (String e : account.getProperty("life.actions", "").split(";")) {
                String[] f = e.split("\\|");
                if (f.length == 4 && types.contains(f[0])) {
                    actions.add(map("actiontype", f[0], "actionname", f[1], "imageurl", f[2], "actiongoal", f[3]));
                }
            }
            return actions;
        });
        // the gift pages' tabs: status 0 waiting (unused), 2 used or fetched, 3 given away; type 8 only experience packs (class 8)
        s.register("/app/getGiftInfoByTypeAndZKJ.app", (params, account) -> {
            String status = params.getOrDefault("status", "");
            int page = Integer.parseInt(params.getOrDefault("pages", "0")), size = Integer.parseInt(params.getOrDefault("limt", "10"));
            List<Object> found = new ArrayList<>();
            for (String[] g : gifts(account)) {
                boolean tab = "0".equals(status) ? "0".equals(g[7]) : "2".equals(status) ? "1".equals(g[7]) || "2".equals(g[7]) : g[7].equals(status);
                if (tab && (!"8".equals(params.get("type")) || "8".equals(g[2]))) {
                    found.add(map("lottery_id", g[0], "g_code", g[1], "lottery_type", Integer.parseInt(g[3]), "lottery_date", g[8],
                            "g_effect_dt", g[8], "g_expired_dt", g[6], "g_title", g[4], "g_description", g[4], "g_content", g[4],
                            "g_worth", g[5], "remark", "", "lottery_type_name", g[4], "g_icon_url", "",
                            "gifts_give_num", g.length > 9 ? Integer.parseInt(g[9]) : 0));
                }
            }
            return map("success", true, "msg", "", "totalNum", found.size(),
                    "data", found.subList(Math.min(page * size, found.size()), Math.min((page + 1) * size, found.size())));
        });
        s.register("/app/makeUse.app", (params, account) -> change(account, params, "0", "1", "礼券已使用或不存在", "使用成功"));
        s.register("/app/gifUsed.app", (params, account) -> change(account, params, "0", "1", "礼品已领取或不存在", "领取成功"));
        s.register("/app/giftGive.app", (params, account) -> {
            String to = params.getOrDefault("newPhone", "");
            if (!to.matches("1\\d{10}") || to.equals(account.getProperty("phone"))) {
                return map("success", false, "msg", "请输入正确的手机号码");
            }
            if (!account.getProperty("business.smsCode", "").equals(params.get("code"))) {
                return map("success", false, "msg", "验证码错误");
            }
            return change(account, params, "0", "3", "礼券不可赠送", "赠送成功");
        });
        s.register("/app/giftFetch.app", (params, account) -> change(account, params, "1", "2", "礼券不可领取", "领取成功"));
        s.register("/app/dwjLottery.app", (params, account) -> {
            int hits = hits(params.get("str"));
            if (hits == 0) {
                throw new StubServer.Failure("2001", "未抢到粽子，不能抽奖");
            }
            account.setProperty("game.lotteries", "" + (Integer.parseInt(account.getProperty("game.lotteries", "0")) + 1));
            return map("success", true, "result", "0,0,0,0,0,0," + (hits / 2) + ",0," + (hits % 2),
                    "", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
        });
        s.register("/app/warnNextLottery.app", (params, account) -> {
            account.setProperty("game.warn", "1");
            return map("success", true, "msg", "下次抽奖前将提醒您");
        });
        s.register("/app/tryhLottery.app", (params, account) -> {
            String act = params.get("activityType");
            if (act == null || act.isEmpty()) {
                return map("success", false, "msg", "活动不存在");
            }
            if (account.getProperty("game.played." + act) != null) {
                return map("success", false, "msg", "您今天已参加过该活动");
            }
            int hits = hits(params.get("str"));
            String prize = hits >= 10 ? "恭喜您获得<font color='red'>200M流量</font>" : hits >= 5 ? "恭喜您获得<font color='red'>50M流量</font>" : "0";
            account.setProperty("game.played." + act, prize);
            return map("success", true, "msg", prize);
        });
        s.register("/app/getHitEggActContent.app", (params, account) -> map("success", true,
                "msg", "分享一次得一次砸蛋机会，每个金蛋都有奖", "winners", list(account, "egg.winners")));
        s.register("/app/shareHitEggActLog.app", (params, account) -> {
            int chances = Integer.parseInt(account.getProperty("egg.chances", "0")) + 1;
            account.setProperty("egg.chances", "" + chances);
            return map("success", true, "msg", "分享成功，还可砸蛋" + chances + "次", "chances", chances);
        });
        s.register("/app/lotteryHitEggActLog.app", (params, account) -> {
            int chances = Integer.parseInt(account.getProperty("egg.chances", "0"));
            if (chances <= 0) {
                return map("success", false, "msg", "砸蛋机会已用完，分享可再得一次");
            }
            List<Object> prizes = list(account, "egg.prizes");
            int draws = Integer.parseInt(account.getProperty("egg.draws", "0"));
            account.setProperty("egg.chances", "" + (chances - 1));
            account.setProperty("egg.draws", "" + (draws + 1));
            return map("success", true, "msg", "恭喜您砸中" + prizes.get(draws % prizes.size()), "chances", chances - 1);
        });
        // quick search: the account's services (name|target|permission|hot); a search matches by name
        s.register("/app/getHotSearchInfo.app", (params, account) -> services(account, null));
        s.register("/app/getSearchServiceInfo.app", (params, account) -> {
            String word = params.getOrDefault("searchWord", "").trim();
            return word.isEmpty() ? map("success", false, "msg", "请输入搜索内容") : services(account, word);
        });
        found(s, "/app/getMobileNewsList.app", "newsList", "title", "desc", "imgUrl", "newsUrl");
        found(s, "/app/getFoundImgInfo.app", "serviceList", "title", "desc", "imgUrl", "newsUrl");
        found(s, "/app/getMobileReadingRanking.app", "bookList", "bookName", "bookAuthor", "bookCategory", "bookUrl", "coverLogo90_120");
        found(s, "/app/getMobileVideoList.app", "videoList", "videotitle", "videodes", "videopic", "videopath");
    }

    /** A discovery list: the account's "found.KEY" entries (fields split by |), paged by page/pageSize. */
    private static void found(StubServer s, String path, String key, String... fields) {
        s.register(path, (params, account) -> {
            List<Object> items = new ArrayList<>();
            for (Object e : list(account, "found." + key)) {
                String[] v = e.toString().split("\\|");
                Map<String, Object> item = map();
                for (int i = 0; i < fields.length && i < v.length; i++) {
                    item.put(fields[i], v[i]);
                }
                items.add(item);
            }
            return map("success", true, "msg", items.isEmpty() ? "暂无内容" : "", key, items);
        });
    }

    private static Map<String, Object> services(Properties account, String word) {
        List<Object> found = new ArrayList<>();
        for (Object e : list(account, "search.services")) {
            String[] v = e.toString().split("\\|");
            if (word == null ? "1".equals(v[3]) : v[0].contains(word)) {
                found.add(map("servicename", v[0], "actiongoal", v[1], "user_permission", v[2]));
            }
        }
        return map("success", true, "msg", "", "data", found);
    }

    private static List<Object> list(Properties account, String key) {
        List<Object> list = new ArrayList<>();
        for (String e : account.getProperty(key, "").split(";")) {
            if (!e.isEmpty()) {
                list.add(e);
            }
        }
        return list;
    }

    private static int hits(String str) {
        int hits = 0;
        for (String h : (str == null ? "" : str).split(",")) {
            hits += "1".equals(h.trim()) ? 1 : 0;
        }
        return hits;
    }

    private static List<String[]> gifts(Properties account) {
        List<String[]> gifts = new ArrayList<>();
        for (String g : account.getProperty("gifts.list", "").split(";")) {
            if (!g.isEmpty()) {
                gifts.add(g.split("\\|"));
            }
        }
        return gifts;
    }

    /** Moves the gift of lottery_id and g_code from one isused state to the next. */
    private static Map<String, Object> change(Properties account, Map<String, String> params, String from, String to,
            String refusal, String done) {
        List<String[]> gifts = gifts(account);
        StringBuilder saved = new StringBuilder();
        Map<String, Object> answer = map("success", false, "msg", refusal);
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String[] g : gifts) {
            if (g[0].equals(params.get("lottery_id")) && g[1].equals(params.get("g_code")) && g[7].equals(from)) {
                g[7] = to;
                List<Object> data = new ArrayList<>();
                data.add(map("lottery_id", g[0], "lottery_date", today));
                answer = map("success", true, "msg", done, "data", data);
            }
            saved.append(saved.length() > 0 ? ";" : "").append(String.join("|", g));
        }
        account.setProperty("gifts.list", saved.toString());
        return answer;
    }
}
