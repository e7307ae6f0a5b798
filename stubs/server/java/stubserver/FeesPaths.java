package stubserver;

import static stubserver.StubServer.map;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
                    "availableAmount", DataPaths.mb(dataLeft(account)) + "M",
                    "CreditLevel", account.getProperty("fees.creditLevel", "0"));
        });
        s.register("/app/queryMonthBillHistory.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            for (String bill : dated(account, "fees.bills").split(";")) {
                if (bill.contains("=")) {
                    String[] kv = bill.split("=");
                    months.add(map("month", kv[0], "TotalFee", kv[1]));
                }
            }
            List<Object> cycles = cycles(account);
            return map("success", true, "msg", "", "responseData", months, "SHisBillInfo", cycles,
                    "SHisBillInfoList", cycles);
        });
        // one month's bill: a past month from fees.bills (its items from fees.items.<months back>), or this month so far with its items
        s.register("/app/getIndeFeeManager.app", FeesPaths::monthFees);
        s.register("/app/getFeeManagerInfo.app", FeesPaths::monthFees);
        s.register("/app/queryNewMonthBillDetailTotal.app", (params, account) -> {
            Map<String, String> q = new java.util.HashMap<>(params);
            q.put("queryDate", params.getOrDefault("BillingCycle", ""));
            Map<?, ?> m = (Map<?, ?>) monthFees(q, account);
            return Boolean.TRUE.equals(m.get("success"))
                    ? map("success", true, "msg", "", "TotalFee", m.get("TotalFee"), "monthFeeList", m.get("MonthFeeList")) : m;
        });
        s.register("/app/queryNewFreeResourceInfo.app", (params, account) ->
                map("success", true, "msg", "", "offerName", account.getProperty("business.mainOffer", ""), "LLInfo", usage(account)));
        // what the plan's data packages hold, use and leave, in all and one by one
        s.register("/app/getSerialFreeSource.app", (params, account) -> {
            List<Object> info = new ArrayList<>();
            double total = 0, left = 0;
            for (String[] p : DataPaths.packages(account)) {
                double amount = Double.parseDouble(p[2]), used = Double.parseDouble(p[3]);
                total += amount;
                left += Math.max(0, amount - used);
                info.add(map("llTitle", p[0], "Total", DataPaths.mb(amount) + "M", "User", DataPaths.mb(used) + "M",
                        "Remain", DataPaths.mb(Math.max(0, amount - used)) + "M"));
            }
            return map("success", true, "msg", "", "llTotal", DataPaths.mb(total) + "M", "llRemain", DataPaths.mb(left) + "M",
                    "freeInfo", java.util.Collections.singletonList(map("LLProdName", account.getProperty("business.mainOffer", ""), "llInfo", info)));
        });
        s.register("/app/getWykInfos.app", FeesPaths::carefreeBill);
        s.register("/app/queryGZMonthBillDetail.app", FeesPaths::carefreeBill);
        // payments of the six months up to this one, newest first
        s.register("/app/queryMonthBillAcctHistory.app", (params, account) -> {
            List<Object> months = payments(account);
            java.util.Collections.reverse(months);
            return map("success", true, "msg", "", "MonthBillAcctList", months, "monthBillAcct", months);
        });
        s.register("/app/getUserPoint.app", (params, account) ->
                map("success", true, "msg", "", "totalBalance", account.getProperty("fees.points", "0")));
        s.register("/app/exchangeScoreToFee.app", FeesPaths::exchange);
        // points offers of one kind (int_type): fees.levels = type:offerid,title,brand,name,unit,points;...
        s.register("/app/getIntegralLevel.app", (params, account) -> {
            List<Object> offers = new ArrayList<>();
            for (String[] f : levels(account)) {
                if (f[0].equals(params.get("int_type"))) {
                    offers.add(map("offerid", f[1], "int_title", f[2], "int_brand", f[3], "le_name", f[4], "le_unit", f[5],
                            "le_expend", f[6], "le_rule", "3".equals(f[0]) ? String.valueOf(1.0 / POINTS_PER_YUAN) : "",
                            "int_content_icon", "/img/" + f[1] + ".png"));
                }
            }
            int points = Integer.parseInt(account.getProperty("fees.points", "0"));
            return map("success", true, "msg", "", "data", offers, "scoreInfo", map("success", true,
                    "totalBalance", String.valueOf(points), "changeFee", (points / POINTS_PER_YUAN) + "元"));
        });
        // consumption analysis: voice and data fees by month (fees.usage = yyyyMM=voice:data;...),
        // and the monthly averages split into package, voice, data and other fees
        s.register("/app/queryConsumeAnalyze.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            BigDecimal voice = BigDecimal.ZERO, data = BigDecimal.ZERO, bills = BigDecimal.ZERO;
            for (String month : dated(account, "fees.usage").split(";")) {
                String[] m = month.split("[=:]");
                java.util.regex.Matcher bill = java.util.regex.Pattern.compile("(^|;)" + m[0] + "=([\\d.]+)")
                        .matcher(dated(account, "fees.bills"));
                if (m.length == 3 && bill.find()) {
                    months.add(map("monthId", m[0], "monthVoiceFee", m[1], "monthRgpsFee", m[2]));
                    voice = voice.add(new BigDecimal(m[1]));
                    data = data.add(new BigDecimal(m[2]));
                    bills = bills.add(new BigDecimal(bill.group(2)));
                }
            }
            if (months.isEmpty()) {
                return map("success", false, "msg", "暂无消费数据");
            }
            BigDecimal n = BigDecimal.valueOf(months.size());
            BigDecimal set = BigDecimal.ZERO;
            for (String group : account.getProperty("fees.items", "").split(";")) {
                if (group.startsWith("10,")) {
                    for (String item : group.substring(group.indexOf(':') + 1).split(",")) {
                        set = set.add(new BigDecimal(item.split("=")[1]));
                    }
                }
            }
            java.math.RoundingMode half = java.math.RoundingMode.HALF_UP;
            BigDecimal call = voice.divide(n, 2, half), rgps = data.divide(n, 2, half);
            BigDecimal other = bills.divide(n, 2, half).subtract(set).subtract(call).subtract(rgps).max(BigDecimal.ZERO);
            return map("success", true, "msg", "", "offerMonthTotal", months, "monthAvgFeeTotal", map(
                    "offerSetFee", set.setScale(2).toPlainString(), "offerOutFee", call.add(rgps).toPlainString(),
                    "offerCallFee", call.toPlainString(), "offerRgpsFee", rgps.toPlainString(),
                    "otherFee", other.toPlainString()));
        });
        // itemised bill of one kind (queryType 1 calls, 2 data, 3 SMS) between two days, behind
        // the service password and the SMS code sent by getDynamicCode
        s.register("/app/queryUserBillDetail.app", (params, account) -> {
            if (!account.getProperty("password", "").equals(params.get("password"))) {
                return map("success", false, "msg", "服务密码错误");
            }
            if (!account.getProperty("business.smsCode", "").equals(params.get("code"))) {
                return map("success", false, "msg", "验证码错误");
            }
            String type = params.getOrDefault("queryType", "");
            String from = params.getOrDefault("startTime", ""), to = params.getOrDefault("endTime", "");
            String[][] keys = {{"voiceDetail", "startTime", "tollType", "oppNumber", "duration", "validRateProDid", "charge"},
                    {"internetDetail", "startTime", "drType", "duration", "dataFlowTotal", "validRateProDid", "charge"},
                    {"smsDetail", "startTime", "callType", "oppNumber", "validRateProDid", "charge"}};
            if (!type.matches("[123]")) {
                return map("success", false, "msg", "查询类型有误");
            }
            String[] k = keys[Integer.parseInt(type) - 1];
            List<Object> rows = new ArrayList<>();
            for (String detail : dated(account, "fees.details").split(";")) {
                String[] f = detail.split("\\|");
                String day = f.length > 1 ? f[1].substring(0, 8) : "";
                if (f[0].equals(type) && f.length == k.length && day.compareTo(from) >= 0 && (to.isEmpty() || day.compareTo(to) <= 0)) {
                    Map<String, Object> row = new java.util.LinkedHashMap<>();
                    for (int i = 1; i < k.length; i++) {
                        row.put(k[i], f[i]);
                    }
                    rows.add(row);
                }
            }
            return map("success", true, "msg", "", "retInfo", java.util.Collections.singletonList(map(k[0], rows)));
        });
        // the kinds of points offers on the points home, one per int_type of fees.levels
        s.register("/app/getIntegralIconInfo.app", (params, account) -> {
            Map<String, Object> kinds = new java.util.LinkedHashMap<>();
            for (String[] f : levels(account)) {
                kinds.putIfAbsent(f[0], map("int_type", f[0], "int_type_name", f[2].replace("兑换", ""),
                        "int_list_icon", "/img/type" + f[0] + ".png"));
            }
            return map("success", true, "msg", "", "data", new ArrayList<>(kinds.values()));
        });
        s.register("/app/exchangeScoreToOthers.app", (params, account) -> {
            for (String[] f : levels(account)) {
                if (f[1].equals(params.get("offerid")) && !"3".equals(f[0])) {
                    int points = Integer.parseInt(account.getProperty("fees.points", "0"));
                    int cost = Integer.parseInt(f[6]);
                    if (cost > points) {
                        return map("success", false, "msg", "积分不足");
                    }
                    account.setProperty("fees.points", String.valueOf(points - cost));
                    return map("success", true, "msg", "成功兑换" + f[4] + f[5]);
                }
            }
            return map("success", false, "msg", "该礼品不存在");
        });
        s.register("/app/transferScore.app", FeesPaths::transfer);
        // the query page's bill tab: balance, data left this month, the billed months
        s.register("/app/getUserAccount.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            for (Object c : cycles(account)) {
                String m = (String) ((Map<?, ?>) c).get("cycleDate");
                months.add(map("text", Integer.parseInt(m.substring(4)) + "月", "value", m));
            }
            return map("success", true, "msg", "", "commonFee", account.getProperty("balance", "0") + "元",
                    "availableAmount", DataPaths.mb(dataLeft(account)) + "M", "Month", months);
        });
        // the query page's business tab: the main plan, ordered value-added services and ordered
        // offers (running to the end of this month)
        s.register("/app/NewGetUserOffer.app", (params, account) -> {
            List<Object> vas = new ArrayList<>(), prepay = new ArrayList<>();
            List<String> ordered = java.util.Arrays.asList(account.getProperty("business.ordered", "").split(","));
            for (String level : account.getProperty("business.levels", "").split(";")) {
                String[] f = level.split("\\|");
                if (f.length > 2 && ordered.contains(f[0])) {
                    vas.add(map("OfferId", f[0], "OfferName", f[2]));
                }
            }
            java.time.LocalDate end = java.time.YearMonth.now().atEndOfMonth();
            for (String offer : account.getProperty("fees.offers", "").split(";")) {
                String[] f = offer.split(",");
                if (f.length == 3 && account.getProperty("fees.ordered", "").contains("|" + f[0] + "|")) {
                    ("vas".equals(f[1]) ? vas : prepay).add(map("OfferId", f[0], "OfferName", f[2],
                            "ExpireDate", end.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)));
                }
            }
            return map("success", true, "msg", "", "planOffer",
                    java.util.Collections.singletonList(map("OfferName", account.getProperty("business.mainOffer", ""))),
                    "otherOffer", vas, "prepayOffer", prepay);
        });
        // hot activities (start.hot = image|id|name;...), one page of "rows" entries
        s.register("/app/getHotActivities.app", (params, account) -> {
            List<String[]> all = StartPaths.rows(account, "start.hot");
            int rows = Integer.parseInt(params.getOrDefault("rows", "10"));
            int from = Math.min(all.size(), (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * rows);
            List<Object> page = new ArrayList<>();
            for (String[] f : all.subList(from, Math.min(all.size(), from + rows))) {
                page.add(StartPaths.activity(f));
            }
            return map("success", true, "msg", "", "total", all.size(), "rows", page);
        });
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

    static final DateTimeFormatter YYYYMM = DateTimeFormatter.ofPattern("yyyyMM");

    /** A fees.* value whose months are kept counted back from this one ({-1} last month, {0} this month), each made yyyyMM. */
    static String dated(Properties account, String key) {
        Matcher m = Pattern.compile("\\{(-?\\d+)\\}").matcher(account.getProperty(key, ""));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, YearMonth.now().plusMonths(Integer.parseInt(m.group(1))).format(YYYYMM));
        }
        return m.appendTail(out).toString();
    }

    static List<String[]> levels(Properties account) {
        List<String[]> list = new ArrayList<>();
        for (String level : account.getProperty("fees.levels", "").split(";")) {
            String[] f = level.split("[:,]");
            if (f.length == 7) {
                list.add(f);
            }
        }
        return list;
    }

    /** past bills as the bill screens list them: cycleDate yyyyMM, consumeFee "58.00元" */
    static List<Object> cycles(Properties account) {
        List<Object> cycles = new ArrayList<>();
        for (String bill : dated(account, "fees.bills").split(";")) {
            if (bill.contains("=")) {
                String[] kv = bill.split("=");
                cycles.add(map("cycleDate", kv[0], "consumeFee", kv[1] + "元"));
            }
        }
        return cycles;
    }

    static Object monthFees(Map<String, String> params, Properties account) {
        String month = params.getOrDefault("queryDate", "");
        if (!month.matches("\\d{6}")) {
            return map("success", false, "msg", "查询月份有误");
        }
        BigDecimal total = new BigDecimal(account.getProperty("fees.realTimeFee", "0"));
        List<Object> items = new ArrayList<>();
        java.util.regex.Matcher past = java.util.regex.Pattern.compile("(^|;)" + month + "=([\\d.]+)")
                .matcher(dated(account, "fees.bills"));
        if (past.find()) {
            total = new BigDecimal(past.group(2));
            items = items(account.getProperty("fees.items." + -YearMonth.parse(month, YYYYMM).until(YearMonth.now(), java.time.temporal.ChronoUnit.MONTHS), ""));
        } else if (month.equals(YearMonth.now().format(YYYYMM))) {
            items = items(account.getProperty("fees.items", ""));
        } else {
            return map("success", false, "msg", "未查询到该月账单");
        }
        List<Object> usage = usage(account);
        BigDecimal balance = new BigDecimal(account.getProperty("balance", "0"));
        return map("success", true, "msg", "", "TotalFee", total.toPlainString() + "元",
                "CommonFee", balance.max(BigDecimal.ZERO).toPlainString() + "元",
                "OweFee", balance.min(BigDecimal.ZERO).negate().toPlainString() + "元",
                "SpecificFee", total.toPlainString() + "元", "LLInfoList", usage, "MonthFeeList", items,
                "SHisBillInfoList", cycles(account), "MonthBillAcctList", payments(account));
    }

    /** Payments of the six months up to this one, oldest first (fees.payments = yyyyMM:date,channel,yuan|...;...). */
    static List<Object> payments(Properties account) {
        List<Object> months = new ArrayList<>();
        for (int back = 5; back >= 0; back--) {
            String month = YearMonth.now().minusMonths(back).format(YYYYMM);
            List<Object> acct = new ArrayList<>();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(^|;)" + month + ":([^;]*)")
                    .matcher(dated(account, "fees.payments"));
            for (String pay : m.find() ? m.group(2).split("\\|") : new String[0]) {
                String[] f = pay.split(",");
                acct.add(map("payDate", f[0], "busiName", f[1], "recvCash", f[2], "remark", ""));
            }
            months.add(map("monthID", month.substring(0, 4) + "年" + month.substring(4) + "月", "acctList", acct));
        }
        return months;
    }

    /** What is used and left of each data package this month. */
    static List<Object> usage(Properties account) {
        List<Object> usage = new ArrayList<>();
        for (String[] p : DataPaths.packages(account)) {
            double amount = Double.parseDouble(p[2]), used = Double.parseDouble(p[3]);
            usage.add(map("typeName", p[0], "remain", DataPaths.mb(Math.max(0, amount - used)) + "M",
                    "userd", DataPaths.mb(used) + "M"));
        }
        return usage;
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
                String[] type = g[0].split(",");
                items.add(map("bill_fee_type", type[0], "bill_fee_name", type[1], "bill_fee", sum.toPlainString() + "元",
                        "feeItemInfo", sub));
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

    /** The data left across the account's packages, in MB (the status-bar notice's flow figure). */
    static double dataLeft(Properties account) {
        double left = 0;
        for (String[] p : DataPaths.packages(account)) {
            left += Math.max(0, Double.parseDouble(p[2]) - Double.parseDouble(p[3]));
        }
        return left;
    }
}
