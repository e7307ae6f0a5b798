package stubserver;

import static stubserver.StubServer.map;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Paths of the fees part: balance and this month's fees, past bills, points and points-for-fee exchange. */
public final class FeesPaths {

    /** Points that buy one yuan of fee. */
    static final int POINTS_PER_YUAN = 100;

    public static void register(StubServer s) {
        s.register("/app/queryPhFeeAndStarLevel.app", (params, account) -> {
            BigDecimal balance = new BigDecimal(account.getProperty("balance", "0"));
            BigDecimal used = new BigDecimal(account.getProperty("fees.realTimeFee", "0"));
            return map("success", true, "msg", "", "commonFee", balance.toPlainString(),
                    "RealTimeFee", used.toPlainString(),
                    "availableAmount", balance.max(BigDecimal.ZERO).toPlainString(),
                    "CreditLevel", account.getProperty("fees.creditLevel", "0"));
        });
        s.register("/app/queryMonthBillHistory.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            for (String bill : account.getProperty("fees.bills", "").split(";")) {
                if (bill.contains("=")) {
                    String[] kv = bill.split("=");
                    months.add(map("month", kv[0], "TotalFee", kv[1]));
                }
            }
            return map("success", true, "msg", "", "responseData", months);
        });
        s.register("/app/getUserPoint.app", (params, account) ->
                map("success", true, "msg", "", "totalBalance", account.getProperty("fees.points", "0")));
        s.register("/app/exchangeScoreToFee.app", FeesPaths::exchange);
    }

    /** Spends fee * 100 points for fee yuan of balance; whole yuan from 1 up to what the points cover. */
    static Object exchange(Map<String, String> params, Properties account) {
        int fee;
        try {
            fee = Integer.parseInt(params.getOrDefault("fee", "").trim());
        } catch (NumberFormatException e) {
            return map("success", false, "msg", "兑换金额有误");
        }
        int points = Integer.parseInt(account.getProperty("fees.points", "0"));
        if (fee <= 0) {
            return map("success", false, "msg", "话费兑换最低起兑点为1元");
        }
        if (fee * POINTS_PER_YUAN > points) {
            return map("success", false, "msg", "积分不足");
        }
        account.setProperty("fees.points", String.valueOf(points - fee * POINTS_PER_YUAN));
        BigDecimal balance = new BigDecimal(account.getProperty("balance", "0")).add(BigDecimal.valueOf(fee));
        account.setProperty("balance", balance.setScale(2).toPlainString());
        return map("success", true, "msg", "成功兑换" + fee + "元话费");
    }
}
