package stubserver;

import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Paths of the personal centre and settings: booked offers and unsubscribing, guide lists, number area, SMS reports. */
public final class MyZonePaths {

    static final String[] KINDS = {"planOffer", "vasOffer", "actOffer"};

    public static void register(StubServer s) {
        s.register("/app/queryUserOfferNew.app", (params, account) -> {
            Map<String, Object> data = map("success", true, "msg", "");
            for (String kind : KINDS) {
                List<Object> offers = new ArrayList<>();
                for (String[] f : StartPaths.rows(account, "myzone.offers." + kind)) {
                    offers.add(map("OfferId", f[0], "OfferName", f[1], "OfferFree", f[2],
                            "EffectiveDate", f[3], "ExpireDate", f[4], "bunessType", kind));
                }
                data.put(kind, offers);
            }
            return data;
        });
        s.register("/app/unifiedCancel.app", MyZonePaths::cancel);
        s.register("/app/getServiceGuideList.app", (params, account) -> entries(account, "myzone.guides"));
        s.register("/app/getOrderServiceList.app", (params, account) -> entries(account, "myzone.waybills"));
        s.register("/app/queryNumberArea.app", (params, account) -> {
            String number = params.getOrDefault("phoneNum", "");
            for (String[] f : StartPaths.rows(account, "myzone.numberAreas")) {
                if (number.startsWith(f[0])) {
                    return map("success", true, "msg", "", "province", f[1], "city", f[2]);
                }
            }
            return map("success", false, "msg", "未查询到该号码的归属地");
        });
        s.register("/app/rubSmsmAccusation.app", (params, account) -> {
            String number = params.getOrDefault("reportNum", "").trim();
            if (number.isEmpty() || params.getOrDefault("content", "").trim().isEmpty()) {
                return map("success", false, "msg", "举报号码和内容不能为空");
            }
            int count = Integer.parseInt(account.getProperty("myzone.reports", "0")) + 1;
            account.setProperty("myzone.reports", String.valueOf(count));
            return map("success", true, "msg", "举报成功，感谢您的反馈");
        });
        // month points (yyyyMM|last|valid|end), oldest first, within the asked months
        s.register("/app/getUserMonthPoint.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            for (String[] f : StartPaths.rows(account, "myzone.points")) {
                if (f[0].compareTo(params.getOrDefault("startDate", "")) >= 0 && f[0].compareTo(params.getOrDefault("endDate", "")) <= 0) {
                    months.add(map("Month", f[0], "LastScore", f[1], "ValidScore", f[2], "EndMonthScore", f[3]));
                }
            }
            return map("success", true, "msg", "", "MonthScoreInfo", months);
        });
        s.register("/app/queryUserNetAge.app", (params, account) -> params.getOrDefault("userid", "").equals(account.getProperty("phone"))
                ? map("success", true, "msg", "", "userNetAge", account.getProperty("myzone.netAge"))
                : map("success", false, "msg", "未查询到网龄"));
        // the screen reads the PUK under an empty key
        s.register("/app/queryUserSIMPuk.app", (params, account) -> map("success", true, "msg", "", "", account.getProperty("myzone.puk")));
        // the recharge-card pay service is not open to the stand-in: every card is refused, the balance stays
        s.register("/app/payRechargeCard.app", (params, account) -> params.getOrDefault("userNumber", "").matches("1\\d{10}")
                ? map("success", false, "msg", "充值卡缴费暂未开通")
                : map("success", false, "msg", "请输入11位贵州移动手机号码！"));
        // the download address the about page shows as a QR code
        s.register("/app/getNewAPPDownUrl.app", (params, account) -> map("success", true, "msg", "",
                "responseData", map("appurl", account.getProperty("latestAppUrl").replaceFirst("^http://", ""))));
    }

    static Object entries(Properties account, String key) {
        List<Object> list = new ArrayList<>();
        for (String[] f : StartPaths.rows(account, key)) {
            list.add(map("name", f[0], "url", f[1]));
        }
        return map("success", true, "msg", "", "responseData", list);
    }

    /** Removes the offer from its kind's list; plans (the main offer) can't be cancelled here. */
    static Object cancel(Map<String, String> params, Properties account) {
        String kind = params.getOrDefault("bunessType", "");
        String id = params.getOrDefault("offerId", "");
        if ("planOffer".equals(kind)) {
            return map("success", false, "msg", "主套餐不能在此退订");
        }
        String key = "myzone.offers." + kind;
        StringBuilder kept = new StringBuilder();
        boolean found = false;
        for (String row : account.getProperty(key, "").split(";")) {
            if (row.trim().isEmpty()) continue;
            if (row.split("\\|", -1)[0].equals(id)) {
                found = true;
            } else {
                kept.append(kept.length() > 0 ? ";" : "").append(row);
            }
        }
        if (!found) {
            return map("success", false, "msg", "未找到该业务");
        }
        account.setProperty(key, kept.toString());
        return map("success", true, "msg", "退订成功");
    }
}
