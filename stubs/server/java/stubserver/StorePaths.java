package stubserver;

import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Paths of the mobile store: areas, shops, goods (sort 1 most sold first, 2 cheapest first), SKUs, ordering into the cart and deleting. */
public final class StorePaths {

    public static void register(StubServer s) {
        s.register("/app/queryAreaList.app", (p, a) -> page(rows(a, "store.areas"), r -> map("area_code", r[0], "area_name", r[1], "ad_word", r[1], "pic_url", "")));
        s.register("/app/queryShopList.app", (p, a) -> {
            List<String[]> shops = new ArrayList<>();
            for (String[] r : rows(a, "store.shops")) {
                if (r[2].equals(p.get("area_code"))) shops.add(r);
            }
            return page(shops, r -> map("shop_id", r[0], "shop_boss_id", r[1], "ad_word", r[3], "recommended_id", r[4], "pic_url", ""));
        });
        s.register("/app/queryGoodsList.app", (p, a) -> {
            shop(a, p.get("shop_id"));
            List<String[]> goods = rows(a, "store.goods");
            int sort = Integer.parseInt(p.getOrDefault("sort", "0"));
            if (sort > 0) goods.sort(Comparator.comparingDouble((String[] g) -> sort == 1 ? -Double.parseDouble(g[4]) : Double.parseDouble(g[2])));
            List<Object> list = new ArrayList<>();
            for (String[] g : goods) list.add(map("goods_id", g[0], "goods_name", g[1], "goods_price", g[2], "sales", g[4], "pic_url", ""));
            return map("success", true, "msg", "", "goodsList", list);
        });
        s.register("/app/merchantDetail.app", (p, a) -> {
            shop(a, p.get("shop_id"));
            String[] g = goods(a, p.get("goods_id"));
            List<Object> skus = new ArrayList<>(), contracts = new ArrayList<>();
            StringBuilder colors = new StringBuilder(), roms = new StringBuilder();
            int stock = 0;
            for (String[] k : skus(a, g[0])) {
                skus.add(k[0] + "#" + k[1] + "#" + k[2]);
                if (!(colors + ",").contains(k[1] + "|")) colors.append(colors.length() > 0 ? "," : "").append(k[1]).append('|').append(k[1]);
                if (!(roms + ",").contains(k[0] + "|")) roms.append(roms.length() > 0 ? "," : "").append(k[0]).append('|').append(k[0]);
                stock += Integer.parseInt(k[4]);
            }
            for (String[] c : rows(a, "store.contracts")) contracts.add(map("contract_id", c[0], "grade", c[1], "contract_name", c[2], "price", c[3], "ref_price", c[4]));
            return map("success", true, "msg", "", "goods_name", g[1], "goods_price", g[2], "market_price", g[3], "pic_url", "",
                    "stock", "" + stock, "colors", colors.toString(), "roms", roms.toString(), "skus", skus, "contracts", contracts,
                    "terminals", Arrays.asList(map("title", "商品介绍", "content", g[1]), map("title", "规格参数", "content", roms + " " + colors)));
        });
        s.register("/app/goodsDtlRealtime.app", (p, a) -> {
            String[] k = sku(a, p.get("goods_id"), p.get("goods_sku_id"));
            return map("success", true, "msg", "", "goods_sku_id", k[2], "goods_price", k[3], "stock", k[4]);
        });
        s.register("/app/submitOrder.app", (p, a) -> {
            own(a, p);
            shop(a, p.get("shop_id"));
            String[] k = sku(a, p.get("goods_id"), p.get("goods_sku_id"));
            int num = Integer.parseInt(p.getOrDefault("num", "0"));
            if (num < 1 || num > Integer.parseInt(k[4])) return map("success", false, "msg", "库存不足");
            boolean known = false;
            for (String[] c : rows(a, "store.contracts")) known |= c[0].equals(p.get("contract_id"));
            if (!known) return map("success", false, "msg", "合约不存在");
            k[4] = "" + (Integer.parseInt(k[4]) - num);
            List<String> left = new ArrayList<>();
            for (String[] o : skus(a, p.get("goods_id"))) left.add(String.join("#", o[2].equals(k[2]) ? k : o));
            a.setProperty("store.skus." + p.get("goods_id"), String.join(";", left));
            String id = "O" + a.getProperty("store.nextOrder", "1");
            a.setProperty("store.nextOrder", "" + (Integer.parseInt(id.substring(1)) + 1));
            String cart = a.getProperty("store.cart", "");
            a.setProperty("store.cart", (cart.isEmpty() ? "" : cart + ";") + String.join("|", id, p.get("goods_id"), k[2], "" + num, p.get("contract_id")));
            return map("success", true, "msg", "下单成功", "order_id", id);
        });
        s.register("/app/query_buy.json.app", (p, a) -> {
            own(a, p);
            List<Object> list = new ArrayList<>();
            for (String[] o : rows(a, "store.cart")) {
                String[] g = goods(a, o[1]), k = sku(a, o[1], o[2]);
                list.add(map("order_id", o[0], "goods_id", o[1], "goods_name", g[1], "sku", k[0] + " " + k[1], "num", o[3], "price", k[3], "contract_id", o[4]));
            }
            return map("success", true, "msg", "", "orderList", list);
        });
        s.register("/app/delete_buy.json.app", (p, a) -> {
            own(a, p);
            List<String> ids = Arrays.asList(p.getOrDefault("order_ids", "").split(","));
            List<String> kept = new ArrayList<>();
            for (String[] o : rows(a, "store.cart")) if (!ids.contains(o[0])) kept.add(String.join("|", o));
            if (kept.size() == rows(a, "store.cart").size()) return map("success", false, "msg", "订单不存在");
            a.setProperty("store.cart", String.join(";", kept));
            return map("success", true, "msg", "删除成功");
        });
    }

    private static List<String[]> rows(Properties a, String key) {
        List<String[]> rows = new ArrayList<>();
        for (String r : a.getProperty(key, "").split(";")) if (!r.isEmpty()) rows.add(r.split(key.startsWith("store.skus") ? "#" : "\\|"));
        return rows;
    }

    private static List<String[]> skus(Properties a, String goodsId) {
        return rows(a, "store.skus." + goodsId);
    }

    /** The list pages' answer: code, msg, data {pageTotal, rows}. */
    private static Map<String, Object> page(List<String[]> rows, java.util.function.Function<String[], Object> row) {
        List<Object> out = new ArrayList<>();
        for (String[] r : rows) out.add(row.apply(r));
        return map("code", "0", "msg", "", "data", map("pageTotal", 1, "rows", out));
    }

    private static void shop(Properties a, String shopId) {
        for (String[] r : rows(a, "store.shops")) if (r[0].equals(shopId)) return;
        throw new StubServer.Failure("2001", "营业厅不存在");
    }

    private static String[] goods(Properties a, String id) {
        for (String[] g : rows(a, "store.goods")) if (g[0].equals(id)) return g;
        throw new StubServer.Failure("2002", "商品不存在");
    }

    private static String[] sku(Properties a, String goodsId, String skuId) {
        for (String[] k : skus(a, goodsId)) if (k[2].equals(skuId)) return k;
        throw new StubServer.Failure("2003", "商品规格不存在");
    }

    private static void own(Properties a, Map<String, String> p) {
        if (!a.getProperty("phone").equals(p.get("billId"))) throw new StubServer.Failure("2004", "号码不符");
    }
}
