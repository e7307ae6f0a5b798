package stubserver;

import static stubserver.StubServer.map;

import java.math.BigDecimal;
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
        // scan-to-order: codes (code|offer id|offer name), the ordering system's sign-in, orders (number|offer|recommender;...)
        s.register("/app/qrcodeScan.app", (params, account) -> {
            String[] code = qrCode(account, params.getOrDefault("qr_code", ""));
            return code == null ? map("success", false, "msg", "无效的二维码") : map("success", true, "msg", "", "busiId", code[1], "busiName", code[2]);
        });
        s.register("/app/loginByZk.app", (params, account) -> "10086".equals(params.get("sys_id"))
                ? map("success", true, "msg", "", "recommended_id", account.getProperty("myzone.recommender"))
                : map("success", false, "msg", "系统编号有误"));
        s.register("/app/qrcodeBusi.app", (params, account) -> {
            String[] code = qrCode(account, params.getOrDefault("qr_code", ""));
            String mobile = params.getOrDefault("mobile", "");
            if (code == null) return map("success", false, "msg", "无效的二维码");
            if (!mobile.matches("1\\d{10}")) return map("success", false, "msg", "请输入正确的手机号码");
            String orders = account.getProperty("myzone.qrOrders", "");
            account.setProperty("myzone.qrOrders", (orders.isEmpty() ? "" : orders + ";") + mobile + "|" + code[1] + "|" + params.getOrDefault("recommended_id", ""));
            return map("success", true, "msg", "办理成功");
        });
        // outlet filters: cities (id|name), counties (id|cityId|name), outlet kinds (id|name), "全部" first
        s.register("/app/getAllHeadInfo.app", (params, account) -> {
            List<Object> area = new ArrayList<>();
            List<Object> county = new ArrayList<>();
            Map<String, Object> type = new java.util.LinkedHashMap<>();
            for (String[] f : StartPaths.rows(account, "myzone.cities")) area.add(map("city_id", f[0], "city_name", f[1]));
            for (String[] f : StartPaths.rows(account, "myzone.counties")) county.add(map("county_id", f[0], "city_id", f[1], "county_name", f[2]));
            for (String[] f : StartPaths.rows(account, "myzone.outletKinds")) type.put(f[0], f[1]);
            return map("success", true, "msg", "", "area", area, "county", county, "type", type);
        });
        // outlets (id|name|address|kind|work time|services|cityId|countyId) matching the filters, a page at a time
        s.register("/app/getItemList.app", (params, account) -> {
            List<Object> all = new ArrayList<>();
            for (String[] f : StartPaths.rows(account, "myzone.outlets")) {
                if (matches(params, "type", f[3]) && matches(params, "cityId", f[6]) && matches(params, "countyId", f[7])) {
                    all.add(map("id", Integer.parseInt(f[0]), "name", f[1], "address", f[2], "type", f[3],
                            "typeName", kindName(account, f[3]), "workTime", f[4], "scope", f[5]));
                }
            }
            int rows = Integer.parseInt(params.getOrDefault("rows", "10"));
            int from = Math.min(all.size(), (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * rows);
            if (from >= all.size()) return map("success", false, "msg", "没有更多网点");
            return map("success", true, "msg", "", "itemData", map("rows", all.subList(from, Math.min(all.size(), from + rows)), "total", all.size()));
        });
        s.register("/app/getServiceGuideList.app", (params, account) -> entries(account, "myzone.guides"));
        s.register("/app/getOrderServiceList.app", (params, account) -> entries(account, "myzone.waybills"));
        // the satisfaction survey of the more screen (myzone.nps = its page; none when empty)
        s.register("/app/getNpsInfo.app", (params, account) -> account.getProperty("myzone.nps", "").isEmpty()
                ? map("success", false, "msg", "暂无调研") : map("success", true, "msg", "", "url", account.getProperty("myzone.nps")));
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
        // month points (yyyyMM|last|valid|end), oldest first, within the asked months (either bound may come first)
        s.register("/app/getUserMonthPoint.app", (params, account) -> {
            List<Object> months = new ArrayList<>();
            String a = params.getOrDefault("startDate", ""), b = params.getOrDefault("endDate", "");
            String from = a.compareTo(b) <= 0 ? a : b, to = a.compareTo(b) <= 0 ? b : a;
            for (String[] f : pointRows(account)) {
                if (f[0].compareTo(from) >= 0 && f[0].compareTo(to) <= 0) {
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
        s.register("/app/getMyMobileInfoNew.app", (params, account) -> myMobile(account));
        s.register("/app/getNewMailAmount.app", (params, account) -> map("success", true, "msg", "", "amount", account.getProperty("myzone.newMail", "0")));
        s.register("/app/getCurrentUserCouponNum.app", (params, account) -> map("success", true, "msg", "", "couponNum", account.getProperty("myzone.coupons", "0")));
        s.register("/app/getVipScore.app", (params, account) -> map("success", true, "msg", "",
                "user_level", account.getProperty("fees.creditLevel", "0"), "user_score", account.getProperty("fees.points", "0")));
        s.register("/app/queryNetBillInfo.app", (params, account) -> {
            List<Object> in = new ArrayList<>();
            for (String[] p : DataPaths.packages(account)) {
                double total = Double.parseDouble(p[2]);
                double used = Double.parseDouble(p[3]);
                in.add(map("name", p[0], "total", DataPaths.mb(total) + "M", "used", DataPaths.mb(used) + "M",
                        "percent", String.valueOf(total > 0 ? Math.round(used * 100 / total) : 0)));
            }
            return map("success", true, "msg", "", "offerNetDetailList", in);
        });
        s.register("/app/getGPRSDetail.app", (params, account) -> {
            List<String[]> packages = DataPaths.packages(account);
            Map<String, Object> data = map("success", true, "msg", "");
            for (String kind : new String[] {"common", "special"}) {
                String name = kind.substring(0, 1).toUpperCase() + kind.substring(1);
                List<Object> rows = new ArrayList<>();
                double last = 0;
                for (String[] p : packages) {
                    if (kind.equals(p[1])) {
                        double left = Math.max(0, Double.parseDouble(p[2]) - Double.parseDouble(p[3]));
                        last += "1".equals(p[4]) ? left : 0;
                        rows.add(map("gPRSName", p[0], "amountDetail", Math.round(Double.parseDouble(p[2])) + "M", "used", Math.round(Double.parseDouble(p[3])) + "M",
                                "remain", Math.round(left) + "M", "isJZSY", "1".equals(p[4]) ? "是" : "否"));
                    }
                }
                data.put(kind + "GPRS", DataPaths.mb(DataPaths.remain(packages, kind)) + "M");
                data.put("last" + name + "GPRS", DataPaths.mb(last) + "M");
                data.put("used" + name + "GPRS", Math.round(DataPaths.sum(packages, kind, 3)) + "M");
                data.put("total" + name + "GPRS", Math.round(DataPaths.sum(packages, kind, 2)) + "M");
                data.put(kind + "GprsDetailList", rows);
            }
            return data;
        });
        s.register("/app/getConvenienceServiceList.app", (params, account) -> {
            List<Object> list = new ArrayList<>();
            for (String[] f : StartPaths.rows(account, "myzone.convenience")) {
                list.add(map("actionname", f[0], "imageurl", f[1], "actionremark", f[2]));
            }
            return map("success", true, "msg", "", "responseData", list);
        });
        s.register("/app/get4GFlowShareInfo.app", (params, account) -> {
            List<Object> members = new ArrayList<>();
            for (String[] f : StartPaths.rows(account, "myzone.share")) {
                members.add(map("phoneNum", f[0], "effTime", f[1], "expTime", f[2]));
            }
            return members.isEmpty() ? map("success", false, "msg", "您还没有多终端共享群")
                    : map("success", true, "msg", "", "mainUserBillId", account.getProperty("phone"), "memberInfo", members);
        });
        s.register("/app/deal4GFlowShare.app", MyZonePaths::share);
        s.register("/app/getNewAPPDownUrl.app", (params, account) -> map("success", true, "msg", "",
                "responseData", map("appurl", account.getProperty("latestAppUrl").replaceFirst("^http://", ""))));
    }

    /** The account's monthly points, each row's month (kept as months back from now) made yyyyMM. */
    static List<String[]> pointRows(Properties account) {
        List<String[]> rows = StartPaths.rows(account, "myzone.points");
        for (String[] f : rows) {
            f[0] = java.time.YearMonth.now().plusMonths(Integer.parseInt(f[0])).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM"));
        }
        return rows;
    }

    /** My mobile: plan, star level, fees, points, and the month's data and voice (used/total) */
    static Object myMobile(Properties account) {
        List<String[]> packages = DataPaths.packages(account);
        String[] points = null;
        for (String[] f : pointRows(account)) {
            points = f;
        }
        String[] voice = account.getProperty("myzone.voice", "0|0").split("\\|");
        int voiceUsed = Integer.parseInt(voice[1]);
        int voiceTotal = Integer.parseInt(voice[0]);
        BigDecimal balance = new BigDecimal(account.getProperty("balance", "0"));
        return map("success", true, "msg", "", "offerName", account.getProperty("business.mainOffer"),
                "creditLevel", account.getProperty("fees.creditLevel", ""),
                "phFeeAndStarLevelMap", map("commonFee", balance.toPlainString(), "RealTimeFee", account.getProperty("fees.realTimeFee"),
                        "specificFee", "0.00", "oweFee", balance.min(BigDecimal.ZERO).negate().toPlainString() + "元", "isBigAccount", "0"),
                "scoreInfoMap", map("success", points != null, "lastScore", points == null ? "" : points[1],
                        "validScore", points == null ? "" : points[2], "totalBalance", account.getProperty("fees.points", "")),
                "gprsFlowDetailMap", map("success", !packages.isEmpty(), "commonGPRS", DataPaths.mb(DataPaths.remain(packages, "common")) + "M",
                        "specialGPRS", DataPaths.mb(DataPaths.remain(packages, "special")) + "M", "surplusGPRS", DataPaths.mb(DataPaths.remain(packages, null)) + "M"),
                "lLInfoList", List.of(
                        map("typeName", "流量", "userd", Math.round(DataPaths.sum(packages, null, 3)) + "M",
                                "total", Math.round(DataPaths.sum(packages, null, 2)) + "M", "remain", Math.round(DataPaths.remain(packages, null)) + "M"),
                        map("typeName", "语音", "userd", voiceUsed + "分钟", "total", voiceTotal + "分钟", "remain", (voiceTotal - voiceUsed) + "分钟")));
    }

    static Object entries(Properties account, String key) {
        List<Object> list = new ArrayList<>();
        for (String[] f : StartPaths.rows(account, key)) {
            list.add(map("name", f[0], "url", f[1]));
        }
        return map("success", true, "msg", "", "responseData", list);
    }

    /** operType 0 creates the group with its first member, 2 adds one, 3 removes members, 1 drops the group */
    static Object share(Map<String, String> params, Properties account) {
        String type = params.getOrDefault("operType", "");
        String members = params.getOrDefault("members", "");
        String rows = account.getProperty("myzone.share", "");
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        if ("0".equals(type) || "2".equals(type)) {
            if (!members.matches("1\\d{10}") || rows.contains(members + "|")) {
                return map("success", false, "msg", "号码不能加入共享群");
            }
            if (rows.isEmpty()) {
                rows = account.getProperty("phone") + "|" + today + "|20991231";
            }
            account.setProperty("myzone.share", rows + ";" + members + "|" + today + "|20991231");
            return map("success", true, "msg", "添加成功");
        }
        if ("1".equals(type)) {
            account.setProperty("myzone.share", "");
            return map("success", true, "msg", "共享群已删除");
        }
        StringBuilder kept = new StringBuilder();
        for (String row : rows.split(";")) {
            if (!row.isEmpty() && !members.contains(row.split("\\|")[0])) {
                kept.append(kept.length() > 0 ? ";" : "").append(row);
            }
        }
        account.setProperty("myzone.share", kept.toString());
        return map("success", true, "msg", "成员已删除");
    }

    static String[] qrCode(Properties account, String code) {
        for (String[] f : StartPaths.rows(account, "myzone.qrcodes")) {
            if (f[0].equals(code)) return f;
        }
        return null;
    }

    static boolean matches(Map<String, String> params, String key, String value) {
        String wanted = params.getOrDefault(key, "");
        return wanted.isEmpty() || wanted.equals(value);
    }

    static String kindName(Properties account, String id) {
        for (String[] f : StartPaths.rows(account, "myzone.outletKinds")) {
            if (f[0].equals(id)) return f[1];
        }
        return "";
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
