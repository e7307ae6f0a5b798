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
                            "g_worth", g[5], "g_expired_dt", g[6], "isused", g[7], "lottery_type", 1));
                }
            }
            return map("success", true, "msg", "", "curDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                    "giftList", gifts);
        });
        s.register("/app/makeUse.app", (params, account) -> change(account, params, "0", "1", "礼券已使用或不存在"));
        s.register("/app/giftFetch.app", (params, account) -> change(account, params, "1", "2", "礼券不可领取"));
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
            String refusal) {
        List<String[]> gifts = gifts(account);
        StringBuilder saved = new StringBuilder();
        Map<String, Object> answer = map("success", false, "msg", refusal);
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String[] g : gifts) {
            if (g[0].equals(params.get("lottery_id")) && g[1].equals(params.get("g_code")) && g[7].equals(from)) {
                g[7] = to;
                List<Object> data = new ArrayList<>();
                data.add(map("lottery_id", g[0], "lottery_date", today));
                answer = map("success", true, "msg", "", "data", data);
            }
            saved.append(saved.length() > 0 ? ";" : "").append(String.join("|", g));
        }
        account.setProperty("gifts.list", saved.toString());
        return answer;
    }
}
