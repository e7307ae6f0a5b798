package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static stubserver.StubServer.map;

/**
 * Data use: the account's data packages (data.packages) and the data used in earlier months
 * (data.history), as the housekeeper, the traffic screens and the flow area read them.
 */
public final class DataPaths {

    public static void register(StubServer s) {
        // housekeeper: packages by kind, carried-over rows marked isJZSY 1, the months' use
        s.register("/app/queryGPRSDetail.app", (params, account) -> {
            List<String[]> packages = packages(account);
            if (packages.isEmpty()) {
                return map("success", false, "msg", "未查询到流量信息");
            }
            List<Object> common = new ArrayList<Object>();
            List<Object> special = new ArrayList<Object>();
            for (String[] p : packages) {
                double amount = Double.parseDouble(p[2]);
                double used = Double.parseDouble(p[3]);
                ("special".equals(p[1]) ? special : common).add(map("gPRSName", p[0], "amountDetail", mb(amount),
                        "used", mb(used), "remain", mb(Math.max(0, amount - used)), "isJZSY", p[4]));
            }
            return map("success", true, "msg", "", "usedTotalAmount", mb(sum(packages, null, 3)) + "M",
                    "commonGprsPlus", mb(remain(packages, "common")) + "M",
                    "specialGprsPlus", mb(remain(packages, "special")) + "M",
                    "commonGprsDetailList", common, "specialGprsDetailList", special,
                    "historyNet", history(account, packages));
        });
        // traffic details: this month against the package, highest/lowest/average month
        s.register("/app/queryGPRSByMonthInfo.app", (params, account) -> {
            List<String[]> packages = packages(account);
            if (packages.isEmpty()) {
                return map("success", false, "msg", "未查询到流量信息");
            }
            List<Object> months = history(account, packages);
            double max = 0, min = Double.MAX_VALUE, total = 0;
            for (Object o : months) {
                double v = Double.parseDouble(((String) ((Map<?, ?>) o).get("totalNet")).replace("M", ""));
                max = Math.max(max, v);
                min = Math.min(min, v);
                total += v;
            }
            double used = sum(packages, null, 3);
            double amount = sum(packages, null, 2);
            return map("success", true, "msg", "", "tsTotalNet", mb(used) + "M", "AvailableAmount", mb(amount) + "M",
                    "outNumberNet", mb(Math.max(0, used - amount)) + "M", "maxNet", mb(max) + "M",
                    "minNet", mb(min) + "M", "avgNet", mb(total / months.size()) + "M", "HistoryNet", months);
        });
        // what is left of all packages this month
        s.register("/app/queryUserSurplusNet.app", (params, account) -> {
            List<String[]> packages = packages(account);
            if (packages.isEmpty()) {
                return map("success", false, "msg", "未查询到流量信息");
            }
            // whole MB and one unit letter: the bubble reads an int, the traffic screen drops the last letter
            return map("success", true, "msg", "", "availableAmount", Math.round(remain(packages, null)) + "M",
                    "totleAmount", Math.round(sum(packages, null, 2)) + "M");
        });
        // flow area: total, common and special, each with what is left
        s.register("/app/getMyMobileFlowInfo.app", (params, account) -> {
            List<String[]> packages = packages(account);
            if (packages.isEmpty()) {
                return map("success", false, "msg", "未查询到流量信息");
            }
            return map("success", true, "msg", "", "gprsFlowDetailMap", map(
                    "currentGPRS", mb(sum(packages, null, 2)) + "M", "surplusGPRS", mb(remain(packages, null)) + "M",
                    "totalCommonGPRS", mb(sum(packages, "common", 2)) + "M", "commonGPRS", mb(remain(packages, "common")) + "M",
                    "totalSpecialGPRS", mb(sum(packages, "special", 2)) + "M", "specialGPRS", mb(remain(packages, "special")) + "M"));
        });
        // a web activity's draw (reBelong = the activity): one prize a chance, from data.lottery.<activity>
        s.register("/app/lottery.app", (params, account) -> {
            String key = "data.lottery." + params.getOrDefault("reBelong", "");
            int chances = Integer.parseInt(account.getProperty(key + ".chances", "0"));
            if (chances <= 0) {
                return map("success", false, "msg", "您的抽奖机会已用完");
            }
            account.setProperty(key + ".chances", String.valueOf(chances - 1));
            String[] prizes = account.getProperty(key, "").split(";");
            return map("success", true, "msg", "", "prize", prizes[(chances - 1) % prizes.length], "chances", chances - 1);
        });
    }

    /** name|common or special|amount MB|used MB|carried over (1) or not (0) */
    static List<String[]> packages(Properties account) {
        List<String[]> list = new ArrayList<String[]>();
        for (String entry : account.getProperty("data.packages", "").split(";")) {
            String[] p = entry.split("\\|");
            if (p.length == 5) {
                list.add(p);
            }
        }
        return list;
    }

    static double sum(List<String[]> packages, String kind, int column) {
        double total = 0;
        for (String[] p : packages) {
            if (kind == null || kind.equals(p[1])) {
                total += Double.parseDouble(p[column]);
            }
        }
        return total;
    }

    static double remain(List<String[]> packages, String kind) {
        double total = 0;
        for (String[] p : packages) {
            if (kind == null || kind.equals(p[1])) {
                total += Math.max(0, Double.parseDouble(p[2]) - Double.parseDouble(p[3]));
            }
        }
        return total;
    }

    /** earlier months from data.history, then this month's use so far */
    static List<Object> history(Properties account, List<String[]> packages) {
        List<Object> months = new ArrayList<Object>();
        for (String entry : account.getProperty("data.history", "").split(";")) {
            String[] m = entry.split(":");
            if (m.length == 2) {
                months.add(map("MonthId", m[0], "totalNet", mb(Double.parseDouble(m[1])) + "M"));
            }
        }
        months.add(map("MonthId", account.getProperty("data.month"), "totalNet", mb(sum(packages, null, 3)) + "M"));
        return months;
    }

    static String mb(double value) {
        String s = String.format(java.util.Locale.US, "%.2f", value);
        return s.replaceAll("0+$", "").replaceAll("[.]$", "");
    }
}
