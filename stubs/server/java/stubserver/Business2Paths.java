package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static stubserver.StubServer.map;

/** Business handling, second half: deputy number, family network, roaming, combos/contracts, 4G area. */
public final class Business2Paths {

    private static final String HHMM = "([01]\\d|2[0-3]):[0-5]\\d";

    public static void register(StubServer s) {
        s.register("/app/getSubinfo.app", (p, a) -> {
            String sub = a.getProperty("biz2.deputy.sub", "");
            List<Object> list = new ArrayList<Object>();
            if (!sub.isEmpty()) {
                list.add(map("subphoneNum", sub, "isPower", a.getProperty("biz2.deputy.power"),
                        "isVironoff", a.getProperty("biz2.deputy.vir"), "isMsgonoff", a.getProperty("biz2.deputy.msg"),
                        "isCallreminder", a.getProperty("biz2.deputy.call"), "ontime", a.getProperty("biz2.deputy.ontime"),
                        "offtime", a.getProperty("biz2.deputy.offtime"),
                        "isTiming", a.getProperty("biz2.deputy.ontime", "").isEmpty() ? "0" : "1"));
            }
            return map("success", true, "msg", "", "sublist", list);
        });
        s.register("/app/getPool.app", (p, a) -> {
            List<Object> pool = new ArrayList<Object>();
            for (String n : split(a.getProperty("biz2.deputy.pool", ""), ",")) {
                pool.add(map("phoneNum", n));
            }
            return map("success", true, "msg", "", "Locationname", "贵阳", "poollist", pool);
        });
        s.register("/app/getVirApply.app", (p, a) -> {
            String n = p.getOrDefault("subphone", "");
            List<String> pool = new ArrayList<String>(split(a.getProperty("biz2.deputy.pool", ""), ","));
            if (!a.getProperty("biz2.deputy.sub", "").isEmpty()) {
                return map("success", false, "msg", "您已有副号，不能重复申请");
            }
            if (!pool.remove(n)) {
                return map("success", false, "msg", "所选号码已不可用，请重新选择");
            }
            a.setProperty("biz2.deputy.sub", n);
            a.setProperty("biz2.deputy.pool", String.join(",", pool));
            return map("success", true, "msg", "副号" + n + "申请成功");
        });
        s.register("/app/getCancle.app", (p, a) -> {
            String sub = a.getProperty("biz2.deputy.sub", "");
            if (sub.isEmpty() || !sub.equals(p.get("subphone"))) {
                return map("success", false, "msg", "该号码不是您的副号");
            }
            a.setProperty("biz2.deputy.sub", "");
            a.setProperty("biz2.deputy.pool", a.getProperty("biz2.deputy.pool") + "," + sub);
            return map("success", true, "msg", "副号" + sub + "已注销");
        });
        String[][] switches = {{"getPoweronoff", "power", "开关机"}, {"getVironoff", "vir", "拒接来电"},
                {"getMsgonoff", "msg", "拒收短信"}, {"getCallreminder", "call", "来电提醒"}};
        for (String[] sw : switches) {
            s.register("/app/" + sw[0] + ".app", (p, a) -> {
                String status = p.getOrDefault("status", "");
                if (!ownSub(a, p) || !(status.equals("0") || status.equals("1"))) {
                    return map("success", false, "msg", "设置失败");
                }
                a.setProperty("biz2.deputy." + sw[1], status);
                return map("success", true, "msg", sw[2] + ("1".equals(status) ? "已开启" : "已关闭"));
            });
        }
        s.register("/app/getTiming.app", (p, a) -> {
            String on = p.getOrDefault("ontime", ""), off = p.getOrDefault("offtime", "");
            if (!ownSub(a, p) || !on.matches(HHMM) || !off.matches(HHMM)) {
                return map("success", false, "msg", "定时设置失败，时间格式应为HH:mm");
            }
            a.setProperty("biz2.deputy.ontime", on);
            a.setProperty("biz2.deputy.offtime", off);
            return map("success", true, "msg", "定时开关机已设置");
        });

        // service menus of the functional areas (9 = mobile business); functionalArea.<actionType> = name|code|goal;...
        s.register("/app/getFunctionalAreaServiceList.app", (p, a) -> {
            List<Object> list = new ArrayList<Object>();
            for (String[] f : rows(a, "functionalArea." + p.getOrDefault("actionType", ""))) {
                list.add(map("actionname", f[0], "actioncode", f[1], "actiongoal", f[2], "imageurl", ""));
            }
            return list;
        });

        s.register("/app/queryFriendsNetInfo.app", (p, a) -> {
            String group = a.getProperty("biz2.fnet.group", "");
            if (group.isEmpty()) {
                return map("success", false, "msg", "您尚未开通亲情网");
            }
            List<Object> members = new ArrayList<Object>();
            for (String m : split(a.getProperty("biz2.fnet.members", ""), ";")) {
                String[] f = m.split(":");
                members.add(map("MemberNum", f[0], "ShortNum", f[1], "EffectTime", f[2], "IsClientUser", "1".equals(f[3])));
            }
            return map("success", true, "msg", "", "GroupType", group, "MainNumber", a.getProperty("phone"), "MemberInfo", members);
        });
        s.register("/app/orderFriendsNetNew.app", (p, a) -> {
            String group = a.getProperty("biz2.fnet.group", "");
            String oper = p.getOrDefault("operType", "");
            List<String> members = new ArrayList<String>(split(a.getProperty("biz2.fnet.members", ""), ";"));
            List<String> nums = split(p.getOrDefault("members", ""), ",");
            if ("0".equals(oper)) {
                if (!group.isEmpty()) {
                    return map("success", false, "msg", "您已开通亲情网");
                }
                a.setProperty("biz2.fnet.group", p.getOrDefault("groupType", "0"));
                members.clear();
                members.add(a.getProperty("phone") + ":520:" + today() + ":1");
                nums.forEach(n -> members.add(n + ":" + (521 + members.size() - 1) + ":" + today() + ":0"));
            } else if (group.isEmpty()) {
                return map("success", false, "msg", "您尚未开通亲情网");
            } else if ("1".equals(oper)) {
                a.setProperty("biz2.fnet.group", "");
                members.clear();
            } else if ("2".equals(oper)) {
                if (!group.equals(p.get("groupType"))) {
                    return map("success", false, "msg", "您开通的亲情网类型与所选不符");
                }
                for (String n : nums) {
                    if (!n.matches("1\\d{10}") || members.stream().anyMatch(m -> m.startsWith(n + ":"))) {
                        return map("success", false, "msg", "号码" + n + "不能加入亲情网");
                    }
                    members.add(n + ":" + (520 + members.size()) + ":" + today() + ":0");
                }
            } else if ("3".equals(oper)) {
                if (!members.removeIf(m -> nums.contains(m.split(":")[0]))) {
                    return map("success", false, "msg", "所选号码不是亲情网成员");
                }
            } else {
                return map("success", false, "msg", "不支持的操作");
            }
            a.setProperty("biz2.fnet.members", String.join(";", members));
            return map("success", true, "msg", "亲情网业务办理成功");
        });

        s.register("/app/getAllGlobalRoamInfo.app", (p, a) -> {
            List<Object> list = new ArrayList<Object>();
            for (String c : split(a.getProperty("biz2.roam.countries", ""), ";")) {
                String[] f = c.split("\\|");
                list.add(map("country_name", f[0], "country_iconurl", "", "domestic_call", f[1], "roam_answer", f[1],
                        "roam_dial", f[1], "dial_other", f[1], "sms_domestic", "0.39", "smsother", "0.39",
                        "receive_sms", "0", "data_flow", "按日计费", "daily_flow", "500M", "daily_fee", f[2]));
            }
            return map("success", true, "msg", "", "roamInfo", list);
        });
        s.register("/app/orderInterRoam.app", (p, a) -> {
            if ("1".equals(a.getProperty("biz2.roam.open"))) {
                return map("success", false, "msg", "您已开通国际漫游业务");
            }
            if (Double.parseDouble(a.getProperty("balance", "0")) <= 0) {
                return map("success", false, "msg", "您的账户余额不足");
            }
            a.setProperty("biz2.roam.open", "1");
            return map("success", true, "msg", "国际漫游业务开通成功");
        });
        s.register("/app/changeInternationalRoaming.app", (p, a) -> {
            if (!"1".equals(p.get("operType")) || !"1".equals(a.getProperty("biz2.roam.open"))) {
                return map("success", false, "msg", "您未开通国际漫游业务");
            }
            a.setProperty("biz2.roam.open", "0");
            return map("success", true, "msg", "国际漫游业务已关闭");
        });

        s.register("/app/getCombo.app", (p, a) -> {
            List<Object> data = new ArrayList<Object>();
            if (!p.getOrDefault("goods_id", "").isEmpty()) {
                for (String c : split(a.getProperty("biz2.combos", ""), ";")) {
                    String[] f = c.split("\\|");
                    data.add(map("offer_sub_type", f[0], "offer_name", f[1], "offer_fee", f[2]));
                }
            }
            return map("success", true, "msg", "", "total", data.size(), "data", data);
        });
        s.register("/app/queryAgree.app", (p, a) -> {
            List<Object> data = new ArrayList<Object>();
            if (!p.getOrDefault("goodsSkuId", "").isEmpty()) {
                for (String[] f : rows(a, "biz2.agree")) {
                    data.add(map("agree", f[0], "agreeName", f[1]));
                }
            }
            return map("success", true, "msg", "", "total", data.size(), "data", data);
        });

        s.register("/app/getServiceInfo.app", (p, a) -> {
            for (String[] f : services(a)) {
                if (f[0].equals(p.get("servicecode"))) {
                    List<Object> levels = new ArrayList<Object>();
                    for (String[] l : rows(a, "biz2.4g.levels")) {
                        if (l[0].equals(f[0])) {
                            levels.add(map("levelid", l[1], "levelname", l[2], "attr", new ArrayList<Object>()));
                        }
                    }
                    return map("success", true, "msg", "", "servicename", f[1], "servicedesc", f[2],
                            "servicedetail", f[2], "servicerule", "按月收费，次月生效", "contenticonurl", "", "level", levels);
                }
            }
            return map("success", false, "msg", "未找到该业务");
        });
        s.register("/app/getServiceLevelList.app", (p, a) -> {
            for (String[] l : rows(a, "biz2.4g.levels")) {
                if (l[1].equals(p.get("levelid"))) {
                    return map("success", true, "msg", "", "levelprice", l[3], "levelunit", "元/月",
                            "attr", List.of(map("attrname", "资费", "attrvalue", l[3] + "元/月")));
                }
            }
            return map("success", false, "msg", "未找到该档次");
        });
    }

    /** A 4G level order (levelid, servicecode): BusinessPaths' /app/handle4GProfession.app hands it here. */
    static Object order4G(Map<String, String> p, Properties a) {
        String id = p.getOrDefault("levelid", "");
        if (rows(a, "biz2.4g.levels").stream().noneMatch(l -> l[1].equals(id) && l[0].equals(p.get("servicecode")))) {
            return map("success", false, "msg", "未找到该档次");
        }
        if (id.equals(a.getProperty("biz2.4g.own"))) {
            return map("success", false, "msg", "您已办理该业务");
        }
        a.setProperty("biz2.4g.own", id);
        return map("success", true, "msg", "业务办理成功");
    }

    /** The 4G services of the index list (StartPaths' start.services.<type>: code|name|desc|icon). */
    private static List<String[]> services(Properties a) {
        List<String[]> r = new ArrayList<String[]>();
        for (String k : a.stringPropertyNames()) {
            if (k.startsWith("start.services.")) {
                r.addAll(rows(a, k));
            }
        }
        return r;
    }

    private static boolean ownSub(Properties a, Map<String, String> p) {
        String sub = a.getProperty("biz2.deputy.sub", "");
        return !sub.isEmpty() && sub.equals(p.get("subphone"));
    }

    private static List<String[]> rows(Properties a, String key) {
        List<String[]> r = new ArrayList<String[]>();
        split(a.getProperty(key, ""), ";").forEach(x -> r.add(x.split("\\|")));
        return r;
    }

    private static List<String> split(String s, String sep) {
        List<String> r = new ArrayList<String>();
        for (String x : s.split(sep)) {
            if (!x.trim().isEmpty()) {
                r.add(x.trim());
            }
        }
        return r;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
