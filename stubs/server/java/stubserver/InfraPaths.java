package stubserver;

import static stubserver.StubServer.map;

import java.time.LocalDate;
import java.util.Map;
import java.util.Properties;

/** Paths of the infra part: server sign-out, gold coins for an operation, service chat token. */
public final class InfraPaths {

    public static void register(StubServer s) {
        s.register("/app/getDeleteUserId.app", (params, account) -> {
            account.setProperty("infra.signedIn", "false");
            return map("success", true, "msg", "已退出登录");
        });
        s.register("/app/getGoldByOperateType.app", InfraPaths::gold);
        s.register("/app/createToken.app", (params, account) -> {
            String channel = params.get("channel");
            if (channel == null || channel.isEmpty()) {
                return map("success", false, "msg", "渠道不能为空");
            }
            int n = Integer.parseInt(account.getProperty("infra.tokens", "0")) + 1;
            account.setProperty("infra.tokens", String.valueOf(n));
            String token = Integer.toHexString((account.getProperty("phone") + "#" + channel + "#" + n).hashCode());
            return map("success", true, "msg", "", "linkURL", token);
        });
    }

    /** type 1: the day's first sign-in earns the login coins once; type 4: an order earns 100, 200 from 100 yuan. */
    static Object gold(Map<String, String> params, Properties account) {
        String type = params.get("type");
        String added;
        if ("1".equals(type)) {
            String today = LocalDate.now().toString();
            added = today.equals(account.getProperty("infra.loginGoldDate")) ? "" : account.getProperty("infra.loginGold", "1");
            account.setProperty("infra.loginGoldDate", today);
        } else if ("4".equals(type)) {
            double price = Double.parseDouble(params.getOrDefault("levelPrice", "0"));
            added = price >= 100 ? "200" : "100";
        } else {
            return map("success", false, "msg", "未知的操作类型");
        }
        if (!added.isEmpty()) {
            int gold = Integer.parseInt(account.getProperty("infra.gold", "0")) + Integer.parseInt(added);
            account.setProperty("infra.gold", String.valueOf(gold));
        }
        return map("success", true, "msg", "", "flag", "true", "scoreAdded", added);
    }
}
