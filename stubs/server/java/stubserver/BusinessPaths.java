package stubserver;

import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Paths of business handling (first half): the business catalogue and its hot list, a level's
 * detail, ordering and cancelling (with the interface's own rules: password change, call forwarding,
 * score exchange, stop/start, main offer), password reset by SMS code, ring tones, VoLTE,
 * recommending by SMS and the optional package.
 */
public final class BusinessPaths {

    public static void register(StubServer s) {
        s.register("/app/getProfessionInfo.app", (p, a) -> services(a, p.get("servicetype"), null));
        s.register("/app/getProfessionInfoNew.app", (p, a) -> services(a, null, p.get("servicename")));
        s.register("/app/getHotProfessionList.app", (p, a) -> {
            List<Object> hot = new ArrayList<>();
            for (String[] l : levels(a)) {
                String[] sv = service(a, l[1]);
                if ("1".equals(l[9]) && sv != null && sv[1].equals(p.get("servicetype"))) {
                    hot.add(map("servicename", sv[2], "levelname", l[2], "leveliconurl", sv[3], "levelcode", l[0]));
                }
            }
            return hot;
        });
        s.register("/app/getProfessionLevelDetailList.app", (p, a) -> {
            String[] l = level(a, p.get("levelcode"));
            if (l == null) {
                return map("success", false, "msg", "无该业务信息");
            }
            String[] sv = service(a, l[1]);
            String smsid = l.length > 11 ? l[11] : null; // only levels that may be recommended carry one
            return map("success", true, "msg", "", "servicename", sv[2], "servicecode", sv[0], "contenticonurl", sv[3],
                    "servicedetail", sv[4], "servicerule", sv[5], "levelinterface", l[3], "level", levelMap(l, sv),
                    "smsdeal", smsid == null ? "0" : "1", "smsid", smsid);
        });
        s.register("/app/orderProfessionExpand.app", BusinessPaths::order);
        s.register("/app/orderProfession.app", BusinessPaths::order);
        s.register("/app/crm_orderVasOffer.app", (p, a) -> {
            Set<String> ordered = ordered(a);
            if ("1".equals(p.get("operType"))) {
                if (!ordered.remove(p.get("offerId"))) {
                    return map("success", false, "msg", "您未订购该业务");
                }
            } else if (level(a, p.get("offerId")) == null || !ordered.add(p.get("offerId"))) {
                return map("success", false, "msg", "业务不存在或已订购");
            }
            a.setProperty("business.ordered", String.join(",", ordered));
            return map("success", true, "msg", "办理成功");
        });
        s.register("/app/checkUserOrderedOfffer.app", (p, a) -> {
            List<Object> info = new ArrayList<>();
            for (String id : ("" + p.get("offerIds")).split(",")) {
                info.add(map("OfferId", id, "Result", ordered(a).contains(id) ? "1" : "0"));
            }
            return map("success", true, "msg", "", "CheckResultInfo", info);
        });
        s.register("/app/queryUserMainOffer.app", (p, a) -> map("success", true, "msg", "",
                "offerName", a.getProperty("business.mainOffer")));
        s.register("/app/queryTotalScore.app", (p, a) -> {
            int score = Integer.parseInt(a.getProperty("business.score", "0"));
            return map("success", true, "msg", "", "totalBalance", "" + score, "changeFee", (score / 100) + "元");
        });
        s.register("/app/updateUserPassword.app", (p, a) -> {
            if (!a.getProperty("password").equals(p.get("oldPwd"))) {
                return map("success", false, "msg", "原密码错误");
            }
            a.setProperty("password", p.get("newPwd"));
            return map("success", true, "msg", "服务密码修改成功");
        });
        s.register("/app/resetUserPassword.app", (p, a) -> {
            if (!a.getProperty("phone").equals(p.get("phoneNum"))
                    || !a.getProperty("business.certCode").equalsIgnoreCase("" + p.get("certCode"))) {
                return map("success", false, "msg", "号码与证件不符");
            }
            String cert = p.get("certCode");
            a.setProperty("password", cert.substring(cert.length() - 7, cert.length() - 1));
            return map("success", true, "msg", "新密码已下发到您的手机");
        });
        for (String path : new String[] {"/app/sendDynamicCode.app", "/app/getDynamicCode.app"}) {
            s.register(path, (p, a) -> a.getProperty("phone").equals(p.get("phoneNum"))
                    ? map("success", true, "msg", "验证码已下发") : map("success", false, "msg", "请输入本机号码"));
        }
        for (String path : new String[] {"/app/validateDynamicCode.app", "/app/commonValidateCode.app"}) {
            s.register(path, (p, a) -> a.getProperty("business.smsCode").equals(p.get("code"))
                    ? map("success", true, "msg", "验证成功") : map("success", false, "msg", "验证码错误"));
        }
        s.register("/app/checkGprsAndOrderVolte.app", (p, a) -> "1".equals(a.getProperty("business.gprs"))
                ? order(p, a) : map("success", true, "checkResult", "0", "msg", "您未开通GPRS功能，办理Volte需同时开通，是否继续？"));
        s.register("/app/openGprsAndOrderVolte.app", (p, a) -> {
            a.setProperty("business.gprs", "1");
            return order(p, a);
        });
        s.register("/app/orderProfessionBySms.app", (p, a) -> {
            String to = p.get("receivephone");
            if (to == null || !to.matches("1\\d{10}") || to.equals(a.getProperty("phone"))) {
                return map("success", false, "msg", "请输入正确的好友号码");
            }
            if (!levels(a).stream().anyMatch(l -> l.length > 11 && l[11].equals(p.get("smsid")))) {
                return map("success", false, "msg", "该业务暂不支持推荐");
            }
            a.setProperty("business.recommendSent", p.get("smsid") + ">" + to);
            return map("success", true, "msg", "推荐短信已发送给" + to);
        });
        s.register("/app/marketingFreeBack.app", (p, a) -> map("success", true, "msg", ""));
        s.register("/app/getOperatingByType.app", (p, a) -> {
            List<Object> ops = new ArrayList<>();
            String op = a.getProperty("business.operating." + p.get("operatingType"), "");
            if (!op.isEmpty()) {
                String[] f = op.split("\\|");
                ops.add(map("icon_url", f[0], "title", f[1], "goto_href", f[2]));
            }
            return map("success", true, "operatingList", ops);
        });
        s.register("/app/get4GProfessionInfo.app", (p, a) -> {
            String[] sv = service(a, "S_OPT");
            List<Object> lv = new ArrayList<>();
            for (String[] l : levels(a)) {
                if (l[1].equals(sv[0])) {
                    lv.add(levelMap(l, sv));
                }
            }
            return map("success", true, "listiconurl", sv[3], "servicecode", sv[0], "servicename", sv[2],
                    "servicedetail", sv[4], "servicerule", sv[5], "servicedesc", sv[4], "level", lv);
        });
        s.register("/app/handle4GProfession.app", (p, a) -> {
            if (p.containsKey("levelid")) return Business2Paths.order4G(p, a);
            Set<String> kinds = new LinkedHashSet<>();
            for (String id : ("" + p.get("otherOfferIds")).split("#")) {
                String[] l = level(a, id);
                if (l == null || !"S_OPT".equals(l[1]) || !kinds.add(l[3])) {
                    return map("success", false, "msg", "套餐组合有误");
                }
            }
            if (!kinds.contains("112") || !kinds.contains("113")) {
                return map("success", false, "msg", "须选择流量和语音");
            }
            a.setProperty("business.optional", p.get("otherOfferIds"));
            return map("success", true, "msg", "自选套餐办理成功，将于下月生效");
        });
    }

    /** Orders a level; the level's interface decides the extra rule and what changes. */
    private static Object order(Map<String, String> p, Properties a) {
        String[] l = level(a, p.get("offerId"));
        if (l == null) {
            return map("success", false, "msg", "业务不存在");
        }
        if ("1".equals(l[8]) && !a.getProperty("business.smsCode").equals(p.get("password"))) {
            return map("success", false, "msg", "短信验证码错误");
        }
        switch (l[3]) {
            case "setCallForwardingNumber":
                a.setProperty("business.forward", p.get("forwardType") + ":" + p.get("forwardNum"));
                return map("success", true, "msg", "呼叫转移设置成功");
            case "exchangeScoreToFee": {
                int points = Integer.parseInt("" + p.get("points"));
                int fee = Integer.parseInt("" + p.get("fee"));
                if (fee <= 0 || fee > points) {
                    return map("success", false, "msg", "积分不足");
                }
                a.setProperty("business.score", "" + (points - fee));
                return map("success", true, "msg", "成功兑换" + fee / 100 + "元话费");
            }
            case "stopOrStartUser": {
                String want = "2".equals(p.get("operType")) ? "stopped" : "open";
                if (want.equals(a.getProperty("business.userState"))) {
                    return map("success", false, "msg", "stopped".equals(want) ? "您已停机" : "您已开机");
                }
                a.setProperty("business.userState", want);
                return map("success", true, "msg", "stopped".equals(want) ? "停机成功" : "开机成功");
            }
            case "updateUserMainOffer":
                a.setProperty("business.mainOffer", l[2]);
                return map("success", true, "msg", "套餐变更成功，次月生效");
            case "resetUserPassword":
            case "updateUserPassword":
                return map("success", false, "msg", "请使用密码服务");
            default:
                Set<String> ordered = ordered(a);
                if (!ordered.add(l[0])) {
                    return map("success", false, "msg", "您已订购" + l[2]);
                }
                a.setProperty("business.ordered", String.join(",", ordered));
                return map("success", true, "msg", l[2] + "办理成功", "checkResult", "1");
        }
    }

    private static List<Object> services(Properties a, String type, String names) {
        List<String> wanted = names == null ? null : Arrays.asList(names.split("#"));
        List<Object> out = new ArrayList<>();
        for (String sv : a.getProperty("business.services", "").split(";")) {
            String[] f = sv.split("\\|");
            if ((type != null && f[1].equals(type)) || (wanted != null && wanted.contains(f[2]))) {
                List<Object> lv = new ArrayList<>();
                for (String[] l : levels(a)) {
                    if (l[1].equals(f[0])) {
                        lv.add(levelMap(l, f));
                    }
                }
                out.add(map("servicecode", f[0], "servicename", f[2], "listiconurl", f[3], "level", lv));
            }
        }
        return out;
    }

    private static Map<String, Object> levelMap(String[] l, String[] sv) {
        return map("levelcode", l[0], "servicecode", l[1], "levelname", l[2], "levelinterface", l[3],
                "levelprice", l[4], "levelunit", l[5], "leveldetail", l[6], "leveltype", l[7],
                "levelverify", Integer.valueOf(l[8]), "iswchat", l[10], "leveliconurl", sv[3], "servicename", sv[2]);
    }

    private static List<String[]> levels(Properties a) {
        List<String[]> out = new ArrayList<>();
        for (String l : a.getProperty("business.levels", "").split(";")) {
            out.add(l.split("\\|"));
        }
        return out;
    }

    private static String[] level(Properties a, String code) {
        for (String[] l : levels(a)) {
            if (l[0].equals(code)) {
                return l;
            }
        }
        return null;
    }

    private static String[] service(Properties a, String code) {
        for (String sv : a.getProperty("business.services", "").split(";")) {
            if (sv.startsWith(code + "|")) {
                return sv.split("\\|");
            }
        }
        return null;
    }

    private static Set<String> ordered(Properties a) {
        Set<String> set = new LinkedHashSet<>();
        for (String id : a.getProperty("business.ordered", "").split(",")) {
            if (!id.isEmpty()) {
                set.add(id);
            }
        }
        return set;
    }
}
