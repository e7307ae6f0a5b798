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
            return map("success", true, "msg", "", "commonFee", balance.toPlainString() + "元",
                    "RealTimeFee", used.toPlainString() + "元",
                    "availableAmount", balance.max(BigDecimal.ZERO).toPlainString(),
                    "CreditLevel", account.getProperty("fees.creditLevel", "0"));
        });
        s.register("/app/queryMonthBillHistory.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            List<Object> cycles = new ArrayList<>();
            for (String bill : account.getProperty("fees.bills", "").split(";")) {
                if (bill.contains("=")) {
                    String[] kv = bill.split("=");
                    months.add(map("month", kv[0], "TotalFee", kv[1]));
                    cycles.add(map("cycleDate", kv[0], "consumeFee", kv[1] + "元"));
                }
            }
            return map("success", true, "msg", "", "responseData", months, "SHisBillInfo", cycles,
                    "SHisBillInfoList", cycles);
        });
        // one month's bill: a past month from fees.bills, else this month so far with its items
        s.register("/app/getIndeFeeManager.app", FeesPaths::monthFees);
        s.register("/app/getFeeManagerInfo.app", FeesPaths::monthFees);
        s.register("/app/getWykInfos.app", FeesPaths::carefreeBill);
        s.register("/app/queryConsumeAnalyze.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (String m : account.getProperty("fees.consume", "").split(";")) {
                String[] f = m.split("[:,]");
                if (f.length == 5) {
                    months.add(map("monthId", f[0], "monthVoiceFee", f[2], "monthRgpsFee", f[3]));
                    for (int i = 0; i < 4; i++) {
                        sums[i] = sums[i].add(new BigDecimal(f[i + 1]));
                    }
                }
            }
            if (months.isEmpty()) {
                return map("success", false, "msg", "暂无消费记录");
            }
            BigDecimal n = BigDecimal.valueOf(months.size());
            String[] avg = new String[4];
            for (int i = 0; i < 4; i++) {
                avg[i] = sums[i].divide(n, 2, java.math.RoundingMode.HALF_UP).toPlainString() + "元";
            }
            BigDecimal out = sums[1].add(sums[2]).add(sums[3]).divide(n, 2, java.math.RoundingMode.HALF_UP);
            return map("success", true, "msg", "", "offerMonthTotal", months, "monthAvgFeeTotal", map("offerSetFee", avg[0],
                    "offerOutFee", out.toPlainString() + "元", "offerCallFee", avg[1], "offerRgpsFee", avg[2], "otherFee", avg[3]));
        });
        s.register("/app/queryGZMonthBillDetail.app", FeesPaths::carefreeBill);
        // payments by month (fees.payments = yyyyMM:date,channel,yuan|...;...)
        s.register("/app/queryMonthBillAcctHistory.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            for (String month : account.getProperty("fees.payments", "").split(";")) {
                String[] m = month.split(":");
                if (m.length == 2) {
                    List<Object> acct = new ArrayList<>();
                    for (String pay : m[1].split("\\|")) {
                        String[] f = pay.split(",");
                        acct.add(map("payDate", f[0], "busiName", f[1], "recvCash", f[2]));
                    }
                    months.add(map("monthID", m[0].substring(0, 4) + "年" + m[0].substring(4) + "月", "acctList", acct));
                }
            }
            return map("success", true, "msg", "", "MonthBillAcctList", months, "monthBillAcct", months);
        });
        s.register("/app/getUserPoint.app", (params, account) ->
                map("success", true, "msg", "", "totalBalance", account.getProperty("fees.points", "0")));
        s.register("/app/exchangeScoreToFee.app", FeesPaths::exchange);
        // the points-for-fee rule (le_rule = yuan per point) and what the account's points buy now
        s.register("/app/getIntegralLevel.app", (params, account) -> {
            int points = Integer.parseInt(account.getProperty("fees.points", "0"));
            return map("success", true, "msg", "", "data", java.util.Arrays.asList(map("offerid", "1", "le_rule", String.valueOf(1.0 / POINTS_PER_YUAN))),
                    "scoreInfo", map("success", true, "totalBalance", String.valueOf(points), "changeFee", (points / POINTS_PER_YUAN) + "元"));
        });
        s.register("/app/transferScore.app", FeesPaths::transfer);
        // recommended offers on the bill and consumption screens; ordering one makes it ordered
        s.register("/app/queryAwordShelByCode.app", (params, account) -> {
            List<Object> offers = new ArrayList<>();
            List<Object> vas = new ArrayList<>();
            for (String offer : account.getProperty("fees.offers", "").split(";")) {
                String[] f = offer.split(",");
                if (f.length == 3 && !account.getProperty("fees.ordered", "").contains("|" + f[0] + "|")) {
                    ("vas".equals(f[1]) ? vas : offers).add(map("OFFER_ID", f[0], "OFFER_TYPE", f[1],
                            "USER_ID", account.getProperty("phone", ""), "HELLO_WORD", f[2]));
                }
            }
            return map("success", true, "msg", "", "returnOfferList", offers, "returnVasOfferList", vas);
        });
        s.register("/app/orderAwordShell.app", (params, account) -> {
            String id = params.getOrDefault("OFFER_ID", "");
            if (!account.getProperty("fees.offers", "").matches("(.*;)?" + java.util.regex.Pattern.quote(id) + ",.*")) {
                return map("success", false, "msg", "该业务不存在");
            }
            String ordered = account.getProperty("fees.ordered", "|");
            if (ordered.contains("|" + id + "|")) {
                return map("success", false, "msg", "您已订购该业务");
            }
            account.setProperty("fees.ordered", ordered + id + "|");
            return map("success", true, "msg", "业务办理成功");
        });
    }

    static Object monthFees(Map<String, String> params, Properties account) {
        String month = params.getOrDefault("queryDate", "");
        if (!month.matches("\\d{6}")) {
            return map("success", false, "msg", "查询月份有误");
        }
        BigDecimal total = new BigDecimal(account.getProperty("fees.realTimeFee", "0"));
        List<Object> items = new ArrayList<>();
        java.util.regex.Matcher past = java.util.regex.Pattern.compile("(^|;)" + month + "=([\\d.]+)")
                .matcher(account.getProperty("fees.bills", ""));
        if (past.find()) {
            total = new BigDecimal(past.group(2));
        } else {
            items = items(account.getProperty("fees.items", ""));
        }
        List<Object> usage = new ArrayList<>();
        for (String[] p : DataPaths.packages(account)) {
            double amount = Double.parseDouble(p[2]), used = Double.parseDouble(p[3]);
            usage.add(map("typeName", p[0], "remain", DataPaths.mb(Math.max(0, amount - used)) + "M",
                    "userd", DataPaths.mb(used) + "M"));
        }
        List<Object> history = new ArrayList<>();
        for (String bill : account.getProperty("fees.bills", "").split(";")) {
            if (bill.contains("=")) {
                history.add(map("cycleDate", bill.split("=")[0], "consumeFee", bill.split("=")[1] + "元"));
            }
        }
        BigDecimal balance = new BigDecimal(account.getProperty("balance", "0"));
        return map("SHisBillInfoList", history, "success", true, "msg", "", "TotalFee", total.toPlainString() + "元",
                "CommonFee", balance.max(BigDecimal.ZERO).toPlainString() + "元",
                "OweFee", balance.min(BigDecimal.ZERO).negate().toPlainString() + "元",
                "SpecificFee", total.toPlainString() + "元", "LLInfoList", usage, "MonthFeeList", items);
    }

    /** Bill items "group:item=yuan,...;..." as the bill screens list them. */
    static List<Object> items(String spec) {
        List<Object> items = new ArrayList<>();
        for (String group : spec.split(";")) {
            String[] g = group.split(":");
            if (g.length == 2) {
                List<Object> sub = new ArrayList<>();
                BigDecimal sum = BigDecimal.ZERO;
                for (String item : g[1].split(",")) {
                    String[] kv = item.split("=");
                    sub.add(map("bill_item_name", kv[0], "bill_item_fee", kv[1] + "元"));
                    sum = sum.add(new BigDecimal(kv[1]));
                }
                items.add(map("bill_fee_name", g[0], "bill_fee", sum.toPlainString() + "元", "feeItemInfo", sub,
                        "bill_fee_type", items.size() + 1));
            }
        }
        return items;
    }

    /** A carefree card's month bill: the main number's as the bill screens have it, the second card's from its own items. */
    static Object carefreeBill(Map<String, String> params, Properties account) {
        String fu = account.getProperty("fees.carefree.fu", "");
        String phone = params.getOrDefault("phoneNum", account.getProperty("phone"));
        if (fu.isEmpty()) {
            return map("success", false, "msg", "您未办理无忧卡");
        }
        if (!phone.equals(fu) && !phone.equals(account.getProperty("phone"))) {
            return map("success", false, "msg", "号码不属于您的无忧卡");
        }
        Map<String, String> month = new java.util.HashMap<>(params);
        month.putIfAbsent("queryDate", new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()));
        Object list = phone.equals(fu) ? items(account.getProperty("fees.carefree.fuItems", ""))
                : ((Map<?, ?>) monthFees(month, account)).get("MonthFeeList");
        return map("success", true, "msg", "", "mainPhone", account.getProperty("phone"), "phone", fu,
                "curMonth", month.get("queryDate"), "monthFeeList", list == null ? new ArrayList<>() : list);
    }

    /** Moves score points to another 11-digit number; not to oneself, not more than one has. */
    static Object transfer(Map<String, String> params, Properties account) {
        String to = params.getOrDefault("receiverNumber", "");
        int score;
        try {
            score = Integer.parseInt(params.getOrDefault("score", "").trim());
        } catch (NumberFormatException e) {
            return map("success", false, "msg", "转赠积分有误");
        }
        if (!to.matches("1\\d{10}") || to.equals(account.getProperty("phone"))) {
            return map("success", false, "msg", "受赠号码有误");
        }
        int points = Integer.parseInt(account.getProperty("fees.points", "0"));
        if (score <= 0 || score > points) {
            return map("success", false, "msg", "积分不足");
        }
        account.setProperty("fees.points", String.valueOf(points - score));
        return map("success", true, "msg", "成功转赠" + score + "积分");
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
