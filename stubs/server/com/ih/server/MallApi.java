// Server replacement: the mall methods (ih.allcmall.* and ih.cmall_plus.*, and the unprefixed ih.base.*
// addresses, areas and invoices), over the catalogue in mall.json (two shop fronts, picked by the
// product code: the scenic area's mall and the yoox shop). Carts live in the app; addresses, invoice
// titles, favourites, points and orders are per-user state (User.extra "mall"); stock is shared.
// Orders are registered in state.payables, so the wallet's balance pay pays them (→ status 20). The
// merchant's shipping (ship(), a test's or a try's own call) gives an order a courier and a waybill,
// and the courier-tracking replacement under /ickd/ (the app's setting mallstore.url_ickd) answers
// from that order's shipping state. Reply fields are those MallStoreJsonUtil and the screens read.
package com.ih.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import org.json.JSONArray;
import org.json.JSONObject;

public class MallApi {
    static final String ALLCMALL = "ih.allcmall.";
    static final String[] STATUS_DESC = { "0", "已取消", "9", "待选赠品", "10", "待付款", "11", "待付款", "20", "待发货",
            "30", "待收货", "40", "已完成" };

    // ------------------------------------------------------------------ state

    /** The catalogue and what is shared by all users (stock, code counters). */
    static class Mall {
        final JSONObject data;
        final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();
        /** spec id -> stock left */
        final Map<String, Integer> stock = new LinkedHashMap<String, Integer>();
        int nextOrder = 1, nextAddress = 1, nextInvoice = 1, nextWaybill = 1;

        Mall(JSONObject data) {
            this.data = data;
            JSONArray g = data.optJSONArray("goods");
            for (int i = 0; i < g.length(); i++) {
                JSONObject item = g.optJSONObject(i);
                goods.put(item.optString("id"), item);
                JSONArray specs = item.optJSONArray("specs");
                for (int k = 0; k < specs.length(); k++) stock.put(specId(item, k), specs.optJSONArray(k).optInt(2));
            }
        }
    }

    /** One user's mall state. */
    static class Account {
        final Map<String, JSONObject> addresses = new LinkedHashMap<String, JSONObject>();
        final Map<String, JSONObject> invoices = new LinkedHashMap<String, JSONObject>();
        final Set<String> favourites = new LinkedHashSet<String>();
        final Map<String, Order> orders = new LinkedHashMap<String, Order>();
        /** usable points; points earned by received orders wait in pending until transferred */
        int points, pending;
    }

    static class Line {
        JSONObject goods;
        int spec, num;
        String price;
        boolean gift;
    }

    static class Order {
        Mall mall;
        String code, productCode, storeId, addressId, timestamp, payType = "";
        int status;
        final List<Line> lines = new ArrayList<Line>();
        String consignee = "", address = "", phone = "", tel = "", zipcode = "", shippingType = "";
        String invoiceId = "", invoiceTitle = "", invoiceContent = "";
        boolean giftOffered;
        int pointsUsed;
        /** courier of a shipped order, and its trace (oldest first: {time, context}) */
        String com = "", comName = "", waybill = "";
        final List<String[]> trace = new ArrayList<String[]>();
    }

    public static void register(StubServer s) {
        Mall m = new Mall(StubServer.load("mall.json"));
        s.api("ih.cmall_plus.homepage.get", r -> homePage(m, shop(m, r.get("product_code"))));
        s.api("ih.cmall_plus.yooxpage.get", r -> homePage(m, shop(m, "1085")));
        s.api(ALLCMALL + "page.cruitalyHomeOne", r -> activityHome(m, r));
        s.api(ALLCMALL + "gcategory.getAllNames", r -> categories(shop(m, r.get("product_code")).optJSONArray("categories"), null, m));
        s.api(ALLCMALL + "gcategory.getBrandList", r -> brandPage(m, r));
        s.api(ALLCMALL + "brand.getAllList", r -> brands(m, r));
        s.api(ALLCMALL + "brand.getCategoryList", r -> brandCategories(m, r));
        s.api(ALLCMALL + "notice.getSearchNoticeList", r -> Api.obj("content", shop(m, r.get("product_code")).optString("search_hint")));
        s.api(ALLCMALL + "notice.getPickList", r -> m.data.optJSONArray("pick_list"));
        s.api(ALLCMALL + "goods.getGoodsList", r -> goodsPage(m, r, "list"));
        s.api(ALLCMALL + "goods.getGoodsByIdList", r -> goodsPage(m, r, "list"));
        s.api(ALLCMALL + "goods.getNewGoodsList", r -> goodsPage(m, r, "new"));
        s.api(ALLCMALL + "goods.yooxSearch", r -> goodsPage(m, r, "list"));
        s.api(ALLCMALL + "goods.getStoreAllGoodsList", r -> goodsPage(m, r, "list"));
        s.api(ALLCMALL + "goods.getPromotionGoodsList", r -> goodsPage(m, r, "promotion"));
        s.api(ALLCMALL + "goods.getRecommendGoodsList", r -> goodsPage(m, r, "recommend"));
        s.api(ALLCMALL + "goods.getGoodsListForMaterial", r -> goodsPage(m, r, "material"));
        s.api(ALLCMALL + "search.searchGoods", r -> goodsPage(m, r, "list"));
        s.api(ALLCMALL + "goods.getGoodsDetail", r -> detail(m, r, m.goods.get(r.need("goods_id"))));
        s.api(ALLCMALL + "goods.getGoodsDetailForYoox", r -> detail(m, r, byCode(m, r.need("goods_id"))));
        s.api(ALLCMALL + "goods.getGoodsDetailByCode", r -> detail(m, r, byCode(m, r.need("qrcode"))));
        s.api(ALLCMALL + "store.getStoreInfo", r -> store(m, r.need("store_id")));
        s.api(ALLCMALL + "activity.getTopic", r -> topic(m, r.need("topic_id")));
        s.api(ALLCMALL + "activity.getList", r -> ads(m, r));
        s.api(ALLCMALL + "activity.getDetail", r -> adGoods(m, r.need("activity_id")));
        s.api(ALLCMALL + "operation.addCollect", r -> addCollect(m, r));
        s.api(ALLCMALL + "operation.getCollect", r -> collects(m, r));
        s.api(ALLCMALL + "order.submitOrderS", r -> submit(m, r));
        s.api(ALLCMALL + "order.getOrderListWithGoods", r -> orderList(m, r));
        s.api(ALLCMALL + "order.getOrderDetail", r -> orderJson(m, order(r, r.need("order_code")), account(r), true));
        s.api(ALLCMALL + "order.cancelOrder", r -> cancel(m, r));
        s.api(ALLCMALL + "order.takeOverOrder", r -> takeOver(m, r));
        s.api(ALLCMALL + "order.remindOrder", r -> remind(r));
        s.api(ALLCMALL + "order.deleteOrder", r -> delete(r));
        s.api(ALLCMALL + "order.integralExchange", r -> usePoints(m, r));
        s.api(ALLCMALL + "order.selectOrderGift", r -> selectGifts(m, r));
        s.api(ALLCMALL + "integral.userPoint", r -> Api.obj("point", String.valueOf(account(r).points)));
        s.api(ALLCMALL + "integral.transfer", r -> transfer(r));
        s.api("ih.base.shipping.getMailingAddress", r -> new JSONArray(account(r).addresses.values()));
        s.api("ih.base.shipping.addMailingAddress", r -> saveAddress(m, r, null));
        s.api("ih.base.shipping.modifyMailingAddress", r -> saveAddress(m, r, r.need("id")));
        s.api("ih.base.shipping.delMailingAddress", r -> deleteEntry(account(r).addresses, r.need("id"), "收货地址"));
        s.api("ih.base.shipping.setDefaultMailingAddress", r -> setDefault(account(r).addresses, r.need("id"), "收货地址"));
        s.api("ih.base.area.getExportArea", r -> exportArea(m));
        s.api("ih.base.area.getProvinceList", r -> provinces(m));
        s.api("ih.base.area.getCityList", r -> cities(m, r.need("province_id")));
        s.api("ih.base.area.getDistrictList", r -> districts(m, r.need("city_id")));
        s.api("ih.base.invoice.get", r -> new JSONArray(account(r).invoices.values()));
        s.api("ih.base.invoice.getCategory", r -> m.data.optJSONArray("invoice_categories"));
        s.api("ih.base.invoice.add", r -> saveInvoice(m, r, null));
        s.api("ih.base.invoice.modify", r -> saveInvoice(m, r, r.need("id")));
        s.api("ih.base.invoice.del", r -> deleteEntry(account(r).invoices, r.need("id"), "发票抬头"));
        s.api("ih.base.invoice.default", r -> setDefault(account(r).invoices, r.need("id"), "发票抬头"));
        s.get("/ickd/", (rest, q) -> courier(s, q));
    }

    // ------------------------------------------------------------------ catalogue helpers

    /** The shop front of a product code; codes of neither shop get the scenic area's mall. */
    static JSONObject shop(Mall m, String code) {
        JSONArray shops = m.data.optJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            JSONArray codes = shops.optJSONObject(i).optJSONArray("codes");
            for (int k = 0; k < codes.length(); k++) if (codes.optString(k).equals(code)) return shops.optJSONObject(i);
        }
        return shops.optJSONObject(0);
    }

    static boolean inShop(JSONObject shop, JSONObject item) {
        if (item.has("shop")) return shop.optString("id").equals(item.optString("shop"));
        JSONArray codes = shop.optJSONArray("codes");
        for (int k = 0; k < codes.length(); k++) if (codes.optString(k).equals(item.optString("product_code"))) return true;
        return false;
    }

    static JSONObject find(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.length(); i++)
            if (list.optJSONObject(i).optString("id").equals(id)) return list.optJSONObject(i);
        return null;
    }

    static JSONObject brand(Mall m, String id) {
        JSONObject b = find(m.data.optJSONArray("brands"), id);
        return b == null ? new JSONObject() : b;
    }

    static JSONObject storeOf(Mall m, String id) {
        JSONObject st = find(m.data.optJSONArray("stores"), id);
        return st == null ? new JSONObject() : st;
    }

    static String specId(JSONObject g, int k) {
        return g.optString("id") + (k + 1);
    }

    /** How many spec kinds (spec_k1, spec_k2) the goods have: "0", "1" or "2". */
    static String specQty(JSONObject g) {
        return g.optString("spec_k1").isEmpty() ? "0" : g.optString("spec_k2").isEmpty() ? "1" : "2";
    }

    static String pic(JSONObject g, int n) {
        return "goods/" + g.optString("id") + "_" + n + ".png";
    }

    static double parseYuan(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static JSONObject byCode(Mall m, String code) {
        for (JSONObject g : m.goods.values()) if (g.optString("code").equals(code) || g.optString("id").equals(code)) return g;
        return null;
    }

    /** The ids of a category and all categories below it, searched in the shop's tree (any level). */
    static Set<String> cateAndBelow(JSONArray tree, String id) {
        Set<String> out = new LinkedHashSet<String>();
        for (int i = 0; tree != null && i < tree.length(); i++) {
            JSONObject c = tree.optJSONObject(i);
            if (c.optString("id").equals(id)) collect(c, out);
            else out.addAll(cateAndBelow(c.optJSONArray("sub"), id));
        }
        return out;
    }

    static void collect(JSONObject c, Set<String> out) {
        out.add(c.optString("id"));
        JSONArray sub = c.optJSONArray("sub");
        for (int i = 0; sub != null && i < sub.length(); i++) collect(sub.optJSONObject(i), out);
    }

    static int stockOf(Mall m, JSONObject g) {
        int n = 0;
        for (int k = 0; k < g.optJSONArray("specs").length(); k++) n += m.stock.get(specId(g, k));
        return n;
    }

    /** A goods row of the lists: {id, name, price, s_pic, brand_name, offer_price, store_id, store_name, code}. */
    static JSONObject item(Mall m, JSONObject g) {
        return Api.obj("id", g.optString("id"), "name", g.optString("name"), "price", g.optString("price"),
                "s_pic", pic(g, 1), "brand_name", brand(m, g.optString("brand")).optString("name"),
                "offer_price", g.optString("original_price"), "store_id", g.optString("store"),
                "store_name", storeOf(m, g.optString("store")).optString("name"), "code", g.optString("code"));
    }

    static List<JSONObject> shopGoods(Mall m, JSONObject shop) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject g : m.goods.values()) if (inShop(shop, g)) out.add(g);
        return out;
    }

    /** Goods ordered by order_by (2 price, 3 popularity, 4 listing time, 6 discount), sort_type 1 up, 2 down. */
    static void sort(List<JSONObject> list, String orderBy, String sortType) {
        Comparator<JSONObject> c;
        if ("2".equals(orderBy)) c = Comparator.comparingDouble(g -> parseYuan(g.optString("price")));
        else if ("3".equals(orderBy)) c = Comparator.comparingInt(g -> g.optInt("sold"));
        else if ("4".equals(orderBy)) c = Comparator.comparing(g -> g.optString("add_time"));
        else if ("6".equals(orderBy)) c = Comparator.comparingDouble(g -> parseYuan(g.optString("price")) / parseYuan(g.optString("original_price")));
        else return;
        if ("2".equals(sortType)) c = c.reversed();
        Collections.sort(list, c);
    }

    /**
     * One page of goods: data{total, page_total, current_page, goods_info[]}. Filters: the shop of
     * product_code, cate_id or type_id (a category and those below it), brand_id, brand_ids or
     * brand_group, store_id ("0" or empty: all), key_word (name, brand or category), price_min/max,
     * spec_size and spec_color; kind "new" keeps goods listed since the shop's newest month,
     * "promotion" those sold below the original price, "material" the ingredients (their rows carry
     * brand_name for the menu), "recommend" orders by popularity.
     */
    static Object goodsPage(Mall m, Req r, String kind) {
        JSONObject shop = shop(m, r.get("product_code"));
        List<JSONObject> list = shopGoods(m, shop);
        String cate = nonEmpty(r.get("cate_id"), r.get("type_id"));
        if (cate != null) {
            Set<String> ids = cateAndBelow(shop.optJSONArray("categories"), cate);
            list.removeIf(g -> !ids.contains(g.optString("cate")));
        }
        String brand = nonEmpty(r.get("brand_id"), nonEmpty(r.get("brand_ids"), r.get("brand_group")));
        if (brand != null) {
            List<String> ids = java.util.Arrays.asList(brand.split(","));
            list.removeIf(g -> !ids.contains(g.optString("brand")));
        }
        String store = r.get("store_id");
        if (store != null && !store.isEmpty() && !store.equals("0")) list.removeIf(g -> !g.optString("store").equals(store));
        String word = r.get("key_word");
        if (word != null && !word.trim().isEmpty()) {
            String w = word.trim().toLowerCase(Locale.ROOT);
            list.removeIf(g -> !(g.optString("name").toLowerCase(Locale.ROOT).contains(w)
                    || brand(m, g.optString("brand")).optString("name").toLowerCase(Locale.ROOT).contains(w)
                    || cateNames(shop.optJSONArray("categories"), g.optString("cate")).contains(w)));
        }
        if (nonEmpty(r.get("price_min"), null) != null) list.removeIf(g -> parseYuan(g.optString("price")) < parseYuan(r.get("price_min")));
        if (nonEmpty(r.get("price_max"), null) != null) list.removeIf(g -> parseYuan(g.optString("price")) > parseYuan(r.get("price_max")));
        if (nonEmpty(r.get("spec_size"), null) != null) list.removeIf(g -> !hasSpec(g, 1, r.get("spec_size")));
        if (nonEmpty(r.get("spec_color"), null) != null) list.removeIf(g -> !hasSpec(g, 0, r.get("spec_color")));
        if (kind.equals("new")) {
            String since = newSince(shopGoods(m, shop));
            list.removeIf(g -> g.optString("add_time").compareTo(since) < 0);
        } else if (kind.equals("promotion")) {
            list.removeIf(g -> parseYuan(g.optString("price")) >= parseYuan(g.optString("original_price")));
        } else if (kind.equals("material")) {
            list.removeIf(g -> !g.optBoolean("material"));
        }
        sort(list, kind.equals("recommend") && r.get("order_by") == null ? "3" : r.get("order_by"),
                kind.equals("recommend") && r.get("order_by") == null ? "2" : r.get("sort_type"));
        return page(list, Math.max(1, intOf(r.get("page"), 1)), Math.max(1, intOf(r.get("page_size"), 20)), "goods_info", g -> item(m, g));
    }

    /** One page of rows: data{total, page_total, current_page, key[row of each]}. */
    static <T> JSONObject page(List<T> all, int page, int size, String key, Function<T, Object> row) {
        JSONArray rows = new JSONArray();
        for (T t : Api.page(all, (page - 1) * size, size)) rows.put(row.apply(t));
        return Api.obj("total", all.size(), "page_total", Math.max(1, (all.size() + size - 1) / size), "current_page", page, key, rows);
    }

    /** The listing time from which goods count as new: a month before that of the newest of them. */
    static String newSince(List<JSONObject> goods) {
        String newest = "";
        for (JSONObject g : goods) if (g.optString("add_time").compareTo(newest) > 0) newest = g.optString("add_time");
        return newest.length() >= 7 ? monthBefore(newest) : "";
    }

    static String monthBefore(String date) {
        int y = Integer.parseInt(date.substring(0, 4)), mo = Integer.parseInt(date.substring(5, 7)) - 1;
        if (mo == 0) {
            mo = 12;
            y--;
        }
        return String.format(Locale.US, "%04d-%02d%s", y, mo, date.substring(7));
    }

    static boolean hasSpec(JSONObject g, int index, String value) {
        JSONArray specs = g.optJSONArray("specs");
        for (int k = 0; k < specs.length(); k++) {
            String v = specs.optJSONArray(k).optString(index);
            if (index == 1 ? v.equalsIgnoreCase(value) : v.contains(value)) return true;
        }
        return false;
    }

    /** The names of a category and its parents, lower case. */
    static String cateNames(JSONArray tree, String id) {
        for (int i = 0; tree != null && i < tree.length(); i++) {
            JSONObject c = tree.optJSONObject(i);
            if (c.optString("id").equals(id)) return c.optString("name").toLowerCase(Locale.ROOT);
            String below = cateNames(c.optJSONArray("sub"), id);
            if (!below.isEmpty()) return c.optString("name").toLowerCase(Locale.ROOT) + " " + below;
        }
        return "";
    }

    static String nonEmpty(String a, String b) {
        if (a != null && !a.trim().isEmpty()) return a.trim();
        if (b != null && !b.trim().isEmpty()) return b.trim();
        return null;
    }

    static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ pages, categories, brands, stores

    /** data[{img_list[...]}]: the rows of the shop's first page (one picture, or a pager of several). */
    static Object homePage(Mall m, JSONObject shop) {
        JSONArray rows = shop.optJSONArray("home");
        JSONArray out = new JSONArray();
        int order = 1;
        for (int i = 0; i < rows.length(); i++) {
            JSONArray imgs = new JSONArray();
            for (int k = 0; k < rows.optJSONArray(i).length(); k++) {
                JSONObject src = rows.optJSONArray(i).optJSONObject(k);
                JSONObject img = Api.obj("page_id", String.valueOf(order), "sort_order", String.valueOf(order),
                        "product_code", shop.optString("product_code"), "sub_page_type", "card", "label_title", "", "label_content", "");
                order++;
                for (java.util.Iterator<String> it = src.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Api.put(img, key, src.opt(key));
                }
                imgs.put(img);
            }
            out.put(Api.obj("img_list", imgs));
        }
        return out;
    }

    /** A topic as the mall home and the store page list it: {topic_id, topic_name, image_url}. */
    static JSONObject topicRow(JSONObject t) {
        return Api.obj("topic_id", t.optString("id"), "topic_name", t.optString("name"), "image_url", t.optString("img"));
    }

    /** data{topic_info, brand_info, store_info{data}, activity_info, goods_info[{name, data}]}: the mall home. */
    static Object activityHome(Mall m, Req r) {
        JSONObject shop = shop(m, r.get("product_code"));
        JSONArray topics = new JSONArray(), brands = new JSONArray(), stores = new JSONArray(), ads = new JSONArray(), sections = new JSONArray();
        for (JSONObject t : list(m.data.optJSONArray("topics")))
            if (inShop(shop, t)) topics.put(topicRow(t));
        for (JSONObject b : list(m.data.optJSONArray("brands")))
            if (inShop(shop, b)) brands.put(Api.obj("brand_id", b.optString("id"), "brand_name", b.optString("name"),
                    "brand_logo", b.optString("logo"), "brand_image", b.optString("image"), "description", b.optString("description")));
        for (JSONObject st : list(m.data.optJSONArray("stores")))
            if (inShop(shop, st)) stores.put(Api.obj("id", st.optString("id"), "name", st.optString("name"), "logo", st.optString("logo"),
                    "image", st.optString("image"), "introduction", st.optString("introduction"),
                    "abbreviation", st.optString("abbreviation"), "slogan", st.optString("slogan")));
        for (JSONObject a : list(m.data.optJSONArray("ads")))
            if (inShop(shop, a)) ads.put(Api.obj("id", a.optString("id"), "name", a.optString("name"), "obj_id", a.optString("obj_id"),
                    "obj_type", a.optString("obj_type"), "img", a.optString("img"), "content", a.optString("content")));
        for (JSONObject sec : list(shop.optJSONArray("home_sections"))) {
            List<JSONObject> goods = shopGoods(m, shop);
            sort(goods, sec.optString("order_by"), "2");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < Math.min(goods.size(), sec.optInt("count")); i++) rows.put(item(m, goods.get(i)));
            sections.put(Api.obj("name", sec.optString("name"), "data", rows));
        }
        return Api.obj("topic_info", topics, "brand_info", brands, "store_info", Api.obj("data", stores),
                "activity_info", ads, "goods_info", sections);
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    /** data[{id, name, store_id, img, sub[...]}]; keep (if not null) prunes to categories holding those goods. */
    static JSONArray categories(JSONArray tree, Set<String> keep, Mall m) {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(tree)) {
            Set<String> ids = new LinkedHashSet<String>();
            collect(c, ids);
            if (keep != null && Collections.disjoint(ids, keep)) continue;
            String store = "";
            for (JSONObject g : m.goods.values()) if (ids.contains(g.optString("cate"))) {
                store = g.optString("store");
                break;
            }
            JSONObject o = Api.obj("id", c.optString("id"), "name", c.optString("name"), "store_id", store, "img", c.optString("img"));
            if (c.has("sub")) Api.put(o, "sub", categories(c.optJSONArray("sub"), keep, m));
            out.put(o);
        }
        return out;
    }

    /**
     * data[{id, name, img}]: the shop's brands (recommended "1": the ones with a picture, all here).
     * store_id does not narrow the list: the app sends a fixed brand-hall id (2357).
     */
    static Object brands(Mall m, Req r) {
        JSONObject shop = shop(m, r.get("product_code"));
        JSONArray out = new JSONArray();
        for (JSONObject b : list(m.data.optJSONArray("brands")))
            if (inShop(shop, b)) out.put(Api.obj("id", b.optString("id"), "name", b.optString("name"), "img", b.optString("img")));
        return out;
    }

    /** data{total, page_total, current_page, brand_info[{id, name, img}]}: the shop's brands, a page of them. */
    static Object brandPage(Mall m, Req r) {
        return page(list((JSONArray) brands(m, r)), Math.max(1, intOf(r.get("page"), 1)), Math.max(1, intOf(r.get("page_size"), 20)),
                "brand_info", b -> b);
    }

    /** The category tree of the brand's goods. */
    static Object brandCategories(Mall m, Req r) throws ApiError {
        String id = r.need("brand_id");
        Set<String> cates = new LinkedHashSet<String>();
        for (JSONObject g : m.goods.values()) if (g.optString("brand").equals(id)) cates.add(g.optString("cate"));
        if (cates.isEmpty()) throw new ApiError(-300004, "该品牌暂无商品");
        return categories(shop(m, r.get("product_code")).optJSONArray("categories"), cates, m);
    }

    /** The store page: its fields, counts, topics and its four most popular goods. */
    static Object store(Mall m, String id) throws ApiError {
        JSONObject st = find(m.data.optJSONArray("stores"), id);
        if (st == null) throw new ApiError(-300003, "店铺不存在");
        List<JSONObject> goods = new ArrayList<JSONObject>();
        int promo = 0;
        for (JSONObject g : m.goods.values()) if (g.optString("store").equals(id)) {
            goods.add(g);
            if (parseYuan(g.optString("price")) < parseYuan(g.optString("original_price"))) promo++;
        }
        List<JSONObject> newest = new ArrayList<JSONObject>(goods);
        String since = newSince(goods);
        newest.removeIf(g -> g.optString("add_time").compareTo(since) < 0);
        JSONArray topics = new JSONArray();
        for (int i = 0; i < st.optJSONArray("topics").length(); i++) {
            topics.put(topicRow(find(m.data.optJSONArray("topics"), st.optJSONArray("topics").optString(i))));
        }
        sort(goods, "3", "2");
        JSONArray rec = new JSONArray();
        for (int i = 0; i < Math.min(4, goods.size()); i++) rec.put(item(m, goods.get(i)));
        return Api.obj("id", id, "name", st.optString("name"), "address", st.optString("address"), "image", st.optString("image"),
                "logo", st.optString("logo"), "phone", st.optString("phone"), "desc", st.optString("desc"), "notice", st.optString("notice"),
                "introduction", st.optString("introduction"), "goods_num", String.valueOf(goods.size()),
                "new_goods_num", String.valueOf(newest.size()), "promotion_goods_num", String.valueOf(promo),
                "topic_info", topics, "recommended_goods", rec);
    }

    static Object topic(Mall m, String id) throws ApiError {
        JSONObject t = find(m.data.optJSONArray("topics"), id);
        if (t == null) throw new ApiError(-300005, "专题不存在");
        JSONArray cols = new JSONArray();
        for (JSONObject c : list(t.optJSONArray("columns"))) {
            JSONArray goods = new JSONArray();
            for (int i = 0; i < c.optJSONArray("goods").length(); i++) {
                JSONObject g = m.goods.get(c.optJSONArray("goods").optString(i));
                goods.put(Api.obj("id", g.optString("id"), "code", g.optString("code"), "name", g.optString("name"), "price", g.optString("price"),
                        "offer_price", g.optString("original_price"), "img", pic(g, 1), "brand_id", g.optString("brand"),
                        "brand_name", brand(m, g.optString("brand")).optString("name")));
            }
            cols.put(Api.obj("remark", c.optString("remark"), "img", c.optString("img"), "goods_list", goods));
        }
        return Api.obj("id", id, "name", t.optString("name"), "img", t.optString("img"), "column_list", cols);
    }

    static Object ads(Mall m, Req r) {
        JSONObject shop = shop(m, r.get("product_code"));
        JSONArray out = new JSONArray();
        for (JSONObject a : list(m.data.optJSONArray("ads")))
            if (inShop(shop, a)) out.put(Api.obj("id", a.optString("id"), "name", a.optString("name"), "content", a.optString("content"),
                    "img", a.optString("img"), "obj_type", a.optString("obj_type"), "obj_id", a.optString("obj_id")));
        return out;
    }

    /** data{activity_id, activity_name, goods_list[{goods_id, name, price, code, img}]}: the goods of an activity ad. */
    static Object adGoods(Mall m, String id) throws ApiError {
        JSONObject a = find(m.data.optJSONArray("ads"), id);
        if (a == null || !a.has("goods")) throw new ApiError(-300006, "活动不存在");
        JSONArray goods = new JSONArray();
        for (int i = 0; i < a.optJSONArray("goods").length(); i++) {
            JSONObject g = m.goods.get(a.optJSONArray("goods").optString(i));
            goods.put(Api.obj("goods_id", g.optString("id"), "name", g.optString("name"), "price", g.optString("price"),
                    "code", g.optString("code"), "img", pic(g, 1)));
        }
        return Api.obj("activity_id", id, "activity_name", a.optString("name"), "goods_list", goods);
    }

    // ------------------------------------------------------------------ goods detail, favourites

    /** The signed-in user's account, or null without a (valid) session. */
    static Account accountOrNull(Req r) {
        String u = r.get("sessionid") == null ? null : r.state().sessions.get(r.get("sessionid"));
        State.User user = u == null ? null : r.state().userByCode(u);
        return user == null ? null : account(user);
    }

    static Account account(Req r) throws ApiError {
        State.User u = r.state().userByCode(r.state().usercodeOf(r));
        if (u == null) throw new ApiError(-230002, "会话超时，请重新登录");
        return account(u);
    }

    static Account account(State.User u) {
        Object a = u.extra.get("mall");
        if (!(a instanceof Account)) {
            a = new Account();
            u.extra.put("mall", a);
        }
        return (Account) a;
    }

    static Object detail(Mall m, Req r, JSONObject g) throws ApiError {
        if (g == null) throw new ApiError(-300001, "商品不存在或已下架");
        Account acc = accountOrNull(r);
        int collected = 0;
        for (State.User u : r.state().users.values())
            if (u.extra.get("mall") instanceof Account && ((Account) u.extra.get("mall")).favourites.contains(g.optString("id"))) collected++;
        JSONArray specs = new JSONArray(), props = new JSONArray(), pics = new JSONArray(), rel = new JSONArray();
        for (int k = 0; k < g.optJSONArray("specs").length(); k++) {
            JSONArray sp = g.optJSONArray("specs").optJSONArray(k);
            specs.put(Api.obj("spec_id", specId(g, k), "spec_v1", sp.optString(0), "spec_v2", sp.optString(1),
                    "stock", String.valueOf(m.stock.get(specId(g, k))), "color_rgb", sp.optString(4), "img", pic(g, 1), "price", sp.optString(3)));
        }
        JSONObject attrs = new JSONObject();
        for (int k = 0; k < g.optJSONArray("props").length(); k++) {
            JSONArray p = g.optJSONArray("props").optJSONArray(k);
            props.put(Api.obj("title", p.optString(0), "content", p.optString(1)));
            Api.put(attrs, p.optString(0), p.optString(1));
        }
        pics.put(pic(g, 1));
        pics.put(pic(g, 2));
        for (JSONObject o : m.goods.values())
            if (o != g && o.optString("store").equals(g.optString("store")) && rel.length() < 4) rel.put(item(m, o));
        JSONObject store = storeOf(m, g.optString("store"));
        JSONObject fee = m.data.optJSONObject("shipping_fee");
        boolean promotion = parseYuan(g.optString("price")) < parseYuan(g.optString("original_price"));
        return Api.obj("id", g.optString("id"), "name", g.optString("name"), "store_id", g.optString("store"),
                "store_name", store.optString("name"), "price", g.optString("price"), "original_price", g.optString("original_price"),
                "item_url", "", "if_show", "1", "desc", g.optString("desc"), "size_guide", g.optString("size_guide"),
                "tags", g.optJSONArray("tags"), "prop_info", props, "attrs", attrs.toString(), "sold_amount", String.valueOf(g.optInt("sold")),
                "product_code", g.optString("product_code"), "code", g.optString("code"), "brand", brand(m, g.optString("brand")).optString("name"),
                "browse_amount", String.valueOf(g.optInt("sold") * 7), "s_pics", pics, "m_pics", pics, "l_pics", pics,
                "spec_k1", g.optString("spec_k1"), "spec_k2", g.optString("spec_k2"), "spec_qty", specQty(g),
                "designer_id", "", "designer_name", "", "is_collected", acc != null && acc.favourites.contains(g.optString("id")) ? "1" : "0",
                "add_time", g.optString("add_time"), "collect_amount", String.valueOf(collected),
                "post_desc", Api.obj("shipping_desc", "满" + fee.optString("free_over") + "元包邮，不满收运费" + fee.optString("fee") + "元",
                        "shipping_time_desc", store.optString("notice"), "refund_desc", "签收后七天内可无理由退换"),
                "is_promotion", promotion ? "1" : "0", "promotion", promotion ? "限时特价，原价" + g.optString("original_price") + "元" : "",
                "is_show", store.optString("notice").isEmpty() ? "0" : "1", "notice", store.optString("notice"),
                "spec", specs, "rel_goods", rel);
    }

    /** act_type "1" adds the goods (obj_type "1") to the user's favourites, "0" removes it. */
    static Object addCollect(Mall m, Req r) throws ApiError {
        Account acc = account(r);
        String id = r.need("obj_id");
        if (!m.goods.containsKey(id)) throw new ApiError(-300001, "商品不存在或已下架");
        if ("0".equals(r.get("act_type"))) {
            if (!acc.favourites.remove(id)) throw new ApiError(-300007, "该商品未收藏");
        } else if (!acc.favourites.add(id)) {
            throw new ApiError(-300008, "该商品已收藏");
        }
        return Api.obj("collect", acc.favourites.contains(id) ? "1" : "0");
    }

    /** data{type, total, page_total, current_page, list_info[{id, name, remark, good_photo[{img_z}], s_pic, price, product_code}]}. */
    static Object collects(Mall m, Req r) throws ApiError {
        Account acc = account(r);
        JSONArray rows = new JSONArray();
        List<String> ids = new ArrayList<String>(acc.favourites);
        Collections.reverse(ids);
        for (String id : ids) {
            JSONObject g = m.goods.get(id);
            rows.put(Api.obj("id", id, "name", g.optString("name"), "remark", brand(m, g.optString("brand")).optString("name"),
                    "good_photo", Api.arr(Api.obj("img_z", pic(g, 1))), "s_pic", pic(g, 1), "price", g.optString("price"),
                    "product_code", g.optString("product_code")));
        }
        return Api.obj("type", r.get("obj_type") == null ? "1" : r.get("obj_type"), "total", String.valueOf(rows.length()),
                "page_total", "1", "current_page", "1", "list_info", rows);
    }

    // ------------------------------------------------------------------ orders

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String statusDesc(int status) {
        for (int i = 0; i < STATUS_DESC.length; i += 2) if (STATUS_DESC[i].equals(String.valueOf(status))) return STATUS_DESC[i + 1];
        return "";
    }

    static double goodsAmount(Order o) {
        double sum = 0;
        for (Line l : o.lines) sum += parseYuan(l.price) * l.num;
        return sum;
    }

    static double shippingFee(Mall m, Order o) {
        JSONObject fee = m.data.optJSONObject("shipping_fee");
        return goodsAmount(o) >= parseYuan(fee.optString("free_over")) ? 0 : parseYuan(fee.optString("fee"));
    }

    static int convertRate(Mall m) {
        return m.data.optJSONObject("points").optInt("convert_rate", 100);
    }

    static double pointsYuan(Mall m, Order o) {
        return o.pointsUsed / (double) convertRate(m);
    }

    static double amount(Mall m, Order o) {
        return goodsAmount(o) + shippingFee(m, o) - pointsYuan(m, o);
    }

    static boolean unpaid(Order o) {
        return o.status == 9 || o.status == 10 || o.status == 11;
    }

    /** An order as getOrderListWithGoods and getOrderDetail give it (detail adds the gift promotion). */
    static JSONObject orderJson(Mall m, Order o, Account acc, boolean detail) {
        JSONArray goods = new JSONArray();
        for (Line l : o.lines) {
            JSONArray sp = l.goods.optJSONArray("specs").optJSONArray(l.spec);
            goods.put(Api.obj("goods_price", l.price, "goods_name", (l.gift ? "【赠品】" : "") + l.goods.optString("name"),
                    "brand_name", brand(m, l.goods.optString("brand")).optString("name"), "product_code", l.goods.optString("product_code"), "goods_id", l.goods.optString("id"),
                    "shipping_code", o.waybill, "goods_num", String.valueOf(l.num), "goods_img", pic(l.goods, 1), "spec_qty", specQty(l.goods),
                    "spec_info", Api.obj("spec_v1", sp.optString(0), "spec_v2", sp.optString(1), "spec_id", specId(l.goods, l.spec),
                            "spec_k1", l.goods.optString("spec_k1"), "spec_k2", l.goods.optString("spec_k2"))));
        }
        JSONObject pts = m.data.optJSONObject("points");
        int point = acc.points;
        boolean usePoints = (o.status == 10 || o.status == 11) && (point > 0 || o.pointsUsed > 0);
        JSONObject out = Api.obj("code", o.code, "amount", money(amount(m, o)), "shipping_id", o.addressId, "integral_exchange", money(pointsYuan(m, o)),
                "exchange_point", String.valueOf(o.pointsUsed), "invoice_id", o.invoiceId, "timestamp", o.timestamp,
                "status", String.valueOf(o.status), "status_desc", statusDesc(o.status), "discount", "0.00", "pay_type", o.payType,
                "product_code", o.productCode, "is_use_integral", usePoints ? "1" : "0", "is_use_gift", o.giftOffered ? "1" : "0",
                "integral_info", Api.obj("point", String.valueOf(point), "convert_rate", pts.optString("convert_rate"),
                        "exchange_rate", pts.optString("exchange_rate")),
                "shipping_fee_desc", shippingFee(m, o) == 0 ? "包邮" : "运费", "shipping_fee", money(shippingFee(m, o)),
                "store_name", storeOf(m, o.storeId).optString("name"), "goods_amount", money(goodsAmount(o)),
                "goods_only_amount", money(goodsAmount(o)),
                "extm_info", Api.obj("invoice_info", o.invoiceTitle, "invoice_content", o.invoiceContent, "consignee", o.consignee,
                        "phone_mob", o.phone, "shipping_name", o.comName, "shipping_type", o.shippingType, "address", o.address,
                        "phone_tel", o.tel, "zipcode", o.zipcode, "shipping_form_code", o.com, "shipping_code", o.waybill),
                "goods", goods);
        if (detail && o.status == 9) {
            JSONObject p = m.data.optJSONObject("promotion");
            JSONArray gifts = new JSONArray();
            for (int i = 0; i < p.optJSONArray("goods").length(); i++) {
                JSONObject g = m.goods.get(p.optJSONArray("goods").optString(i));
                JSONArray specs = new JSONArray();
                for (int k = 0; k < g.optJSONArray("specs").length(); k++) {
                    JSONArray sp = g.optJSONArray("specs").optJSONArray(k);
                    specs.put(Api.obj("spec_id", specId(g, k), "spec_v1", sp.optString(0), "spec_v2", sp.optString(1),
                            "stock", String.valueOf(m.stock.get(specId(g, k))), "img", pic(g, 1)));
                }
                gifts.put(Api.obj("goods_id", g.optString("id"), "gift_price", p.optString("gift_price"), "gift_desc", g.optString("name"),
                        "goods_name", g.optString("name"), "spec_qty", specQty(g), "spec_k1", g.optString("spec_k1"),
                        "spec_k2", g.optString("spec_k2"), "s_pic", pic(g, 1), "spec", specs));
            }
            Api.put(out, "promotion_activity", Api.obj("id", p.optString("id"), "name", p.optString("name"),
                    "promotion_value", p.optString("promotion_value"), "desc", p.optString("desc"), "start_time", p.optString("start_time"),
                    "end_time", p.optString("end_time"), "select_gift_goods", gifts));
        }
        return out;
    }

    static Order order(Req r, String code) throws ApiError {
        Order o = account(r).orders.get(code);
        if (o == null) throw new ApiError(-300020, "订单不存在");
        return o;
    }

    /** Parses "goodsId_specId_num,…" into lines; ApiError on unknown goods, bad numbers or short stock. */
    static List<Line> lines(Mall m, String goodsIds, String price) throws ApiError {
        List<Line> out = new ArrayList<Line>();
        for (String part : goodsIds.split(",")) {
            String[] f = part.trim().split("_");
            JSONObject g = f.length == 3 ? m.goods.get(f[0]) : null;
            if (g == null) throw new ApiError(-300001, "商品不存在或已下架");
            Line l = new Line();
            l.goods = g;
            l.spec = -1;
            for (int k = 0; k < g.optJSONArray("specs").length(); k++) if (specId(g, k).equals(f[1])) l.spec = k;
            l.num = intOf(f[2], 0);
            if (l.spec < 0 || l.num <= 0) throw new ApiError(-100003, "参数格式错误：goods_ids");
            int left = m.stock.get(specId(g, l.spec));
            for (Line prev : out) if (prev.goods == g && prev.spec == l.spec) left -= prev.num;
            if (left < l.num) throw new ApiError(-300002, "对不起，" + g.optString("name") + "库存不足");
            l.price = price != null ? price : g.optJSONArray("specs").optJSONArray(l.spec).optString(3);
            out.add(l);
        }
        return out;
    }

    static void take(Mall m, List<Line> lines, int sign) {
        for (Line l : lines) m.stock.put(specId(l.goods, l.spec), m.stock.get(specId(l.goods, l.spec)) - sign * l.num);
    }

    /**
     * Places the cart: one unpaid order per store (status 10, or 9 when its goods reach the gift
     * promotion), shipped to the user's address shipping_id, each registered as payable.
     */
    static Object submit(Mall m, Req r) throws ApiError {
        Account acc = account(r);
        String ids = r.need("goods_ids");
        JSONObject addr = acc.addresses.get(r.need("shipping_id"));
        if (addr == null) throw new ApiError(-300021, "请选择收货地址");
        JSONObject invoice = r.get("invoice_id") == null ? null : acc.invoices.get(r.get("invoice_id"));
        if (r.get("invoice_id") != null && invoice == null) throw new ApiError(-300022, "发票抬头不存在");
        List<Line> all = lines(m, ids, null);
        Map<String, Order> byStore = new LinkedHashMap<String, Order>();
        for (Line l : all) {
            Order o = byStore.get(l.goods.optString("store"));
            if (o == null) {
                o = new Order();
                o.storeId = l.goods.optString("store");
                o.productCode = l.goods.optString("product_code");
                byStore.put(o.storeId, o);
            }
            o.lines.add(l);
        }
        take(m, all, 1);
        JSONObject promotion = m.data.optJSONObject("promotion");
        JSONArray codes = new JSONArray();
        for (Order o : byStore.values()) {
            o.mall = m;
            o.code = "MS" + (20261000 + m.nextOrder++);
            o.timestamp = now();
            o.giftOffered = goodsAmount(o) >= parseYuan(promotion.optString("threshold"));
            o.status = o.giftOffered ? 9 : 10;
            o.addressId = addr.optString("id");
            o.consignee = addr.optString("username");
            o.address = addr.optJSONObject("province").optString("name") + addr.optJSONObject("city").optString("name")
                    + addr.optJSONObject("district").optString("name") + addr.optString("address");
            o.phone = addr.optString("phone");
            o.tel = addr.optString("tel");
            o.zipcode = addr.optString("zipcode");
            o.shippingType = r.get("shipping_type") != null ? r.get("shipping_type") : addr.optString("receipt_time");
            if (invoice != null) {
                o.invoiceId = invoice.optString("id");
                o.invoiceTitle = invoice.optString("content");
                o.invoiceContent = r.get("invoice_content") == null ? "" : r.get("invoice_content");
            }
            acc.orders.put(o.code, o);
            register(m, r.state(), o);
            codes.put(Api.obj("code", o.code, "amount", money(amount(m, o))));
        }
        return Api.obj("order_info", codes);
    }

    /** Makes the order payable by the wallet: paying an unpaid order makes it await shipment (20). */
    static void register(Mall m, State st, Order o) {
        st.payables.put(o.code, new State.Payable() {
            @Override
            public long amountFen() {
                return Math.round(amount(m, o) * 100);
            }

            @Override
            public void paid(String usercode) {
                if (unpaid(o)) {
                    o.status = 20;
                    o.payType = "余额支付";
                }
            }
        });
    }

    /** order_type_web "0" all, "2" unpaid (9, 10, 11), "3" to receive (20, 30); ten a page, newest first. */
    static Object orderList(Mall m, Req r) throws ApiError {
        Account acc = account(r);
        String type = r.get("order_type_web") == null ? "0" : r.get("order_type_web");
        List<Order> list = new ArrayList<Order>();
        for (Order o : acc.orders.values())
            if (type.equals("2") ? unpaid(o) : type.equals("3") ? o.status == 20 || o.status == 30 : true) list.add(0, o);
        return page(list, Math.max(1, intOf(r.get("page"), 1)), 10, "order_info", o -> orderJson(m, o, acc, false));
    }

    /** Only unpaid orders can be cancelled: the stock and the points come back, the payable goes. */
    static Object cancel(Mall m, Req r) throws ApiError {
        Order o = order(r, r.need("order_code"));
        if (!unpaid(o)) throw new ApiError(-300023, "该订单不能取消");
        o.status = 0;
        take(m, o.lines, -1);
        account(r).points += o.pointsUsed;
        o.pointsUsed = 0;
        r.state().payables.remove(o.code);
        return null;
    }

    /** Confirms receipt of a shipped order: finished (40), signed for, and its points earned (pending transfer). */
    static Object takeOver(Mall m, Req r) throws ApiError {
        Order o = order(r, r.need("order_code"));
        if (o.status != 30) throw new ApiError(-300024, "该订单还未发货");
        o.status = 40;
        o.trace.add(new String[] { now(), "您的快件已签收，签收人：" + o.consignee + "。感谢使用" + o.comName });
        account(r).pending += (int) Math.floor(amount(m, o)) * m.data.optJSONObject("points").optInt("per_yuan", 1);
        return null;
    }

    static Object remind(Req r) throws ApiError {
        Order o = order(r, r.need("order_code"));
        if (o.status != 20) throw new ApiError(-300025, "该订单不在待发货状态");
        return null;
    }

    /** Cancelled and finished orders can be deleted. */
    static Object delete(Req r) throws ApiError {
        Order o = order(r, r.need("order_code"));
        if (o.status != 0 && o.status != 40) throw new ApiError(-300026, "该订单不能删除");
        account(r).orders.remove(o.code);
        return null;
    }

    /**
     * action "add" pays part of an unpaid order with points (at most exchange_rate of its goods,
     * convert_rate points a yuan), "remove" gives them back. data{exchange_point, integral_exchange}
     * is what this toggle moved.
     */
    static Object usePoints(Mall m, Req r) throws ApiError {
        Order o = order(r, r.need("order_code"));
        Account acc = account(r);
        if (o.status != 10 && o.status != 11) throw new ApiError(-300027, "该订单不能使用积分");
        int moved;
        if ("add".equals(r.need("action"))) {
            if (o.pointsUsed > 0) throw new ApiError(-300028, "该订单已使用积分");
            double share = m.data.optJSONObject("points").optDouble("exchange_rate", 0.1);
            moved = Math.min(acc.points, (int) Math.floor(goodsAmount(o) * share * convertRate(m)));
            if (moved <= 0) throw new ApiError(-300029, "积分不足");
            acc.points -= moved;
            o.pointsUsed = moved;
        } else {
            moved = o.pointsUsed;
            if (moved == 0) throw new ApiError(-300030, "该订单未使用积分");
            acc.points += moved;
            o.pointsUsed = 0;
        }
        return Api.obj("exchange_point", moved, "integral_exchange", money(moved / (double) convertRate(m)));
    }

    /** Moves the points earned by received orders into the usable points. */
    static Object transfer(Req r) throws ApiError {
        Account acc = account(r);
        if (acc.pending == 0) throw new ApiError(-300031, "暂无可转入的积分");
        int moved = acc.pending;
        acc.points += moved;
        acc.pending = 0;
        return Api.obj("point", String.valueOf(acc.points), "transfer", String.valueOf(moved));
    }

    /** The gifts chosen for an order waiting for them (9): promotion goods, at most promotion_value pieces; then unpaid (10). */
    static Object selectGifts(Mall m, Req r) throws ApiError {
        Order o = order(r, r.need("order_code"));
        if (o.status != 9) throw new ApiError(-300032, "该订单没有可选赠品");
        JSONObject p = m.data.optJSONObject("promotion");
        List<Line> gifts = lines(m, r.need("goods_ids"), p.optString("gift_price"));
        int n = 0;
        List<String> allowed = new ArrayList<String>();
        for (int i = 0; i < p.optJSONArray("goods").length(); i++) allowed.add(p.optJSONArray("goods").optString(i));
        for (Line l : gifts) {
            if (!allowed.contains(l.goods.optString("id"))) throw new ApiError(-300033, l.goods.optString("name") + "不是本活动的赠品");
            l.gift = true;
            n += l.num;
        }
        if (n > p.optInt("promotion_value", 1)) throw new ApiError(-300034, "赠品最多可选" + p.optString("promotion_value") + "件");
        take(m, gifts, 1);
        o.lines.addAll(gifts);
        o.status = 10;
        return null;
    }

    // ------------------------------------------------------------------ shipping (merchant) and courier tracking

    /**
     * The merchant ships a paid order (20 → 30): a courier and a waybill number, and the first
     * events of its trace. For tests and tries: the app has no merchant side.
     */
    public static void ship(StubServer s, String orderCode) {
        synchronized (s.state) {
            Order o = findOrder(s.state, orderCode, null, null);
            if (o == null || o.status != 20) throw new IllegalStateException("no paid order " + orderCode);
            Mall m = o.mall;
            JSONObject courier = m.data.optJSONArray("couriers").optJSONObject(0);
            o.com = courier.optString("com");
            o.comName = courier.optString("name");
            o.waybill = String.valueOf(9100000000L + m.nextWaybill++);
            o.status = 30;
            String store = storeOf(m, o.storeId).optString("name");
            o.trace.add(new String[] { now(), "【" + store + "】商家已发货，等待" + o.comName + "揽收" });
            o.trace.add(new String[] { now(), o.comName + "已揽收，运单号" + o.waybill });
            o.trace.add(new String[] { now(), "快件已发往" + o.address });
        }
    }

    static Order findOrder(State st, String code, String com, String waybill) {
        for (State.User u : st.users.values()) {
            if (!(u.extra.get("mall") instanceof Account)) continue;
            for (Order o : ((Account) u.extra.get("mall")).orders.values())
                if (code != null ? o.code.equals(code) : o.com.equals(com) && o.waybill.equals(waybill) && !waybill.isEmpty()) return o;
        }
        return null;
    }

    /**
     * The courier-tracking replacement (GET /ickd/?com=&nu=&ord=desc&type=json): {errCode 0, mailNo,
     * expTextName, expSpellName, status, data[{time, context}]} from the shipped order with that
     * waybill; errCode 1 with a message for an unknown one.
     */
    static byte[] courier(StubServer s, Map<String, String> q) {
        JSONObject out;
        synchronized (s.state) {
            Order o = findOrder(s.state, null, q.get("com") == null ? "" : q.get("com"), q.get("nu") == null ? "" : q.get("nu"));
            if (o == null) {
                out = Api.obj("errCode", 1, "message", "暂无该单号的物流信息", "mailNo", q.get("nu"));
            } else {
                JSONArray events = new JSONArray();
                List<String[]> trace = new ArrayList<String[]>(o.trace);
                if (!"asc".equals(q.get("ord"))) Collections.reverse(trace);
                for (String[] e : trace) events.put(Api.obj("time", e[0], "context", e[1]));
                out = Api.obj("errCode", 0, "message", "", "status", o.status == 40 ? 3 : 2, "mailNo", o.waybill,
                        "expTextName", o.comName, "expSpellName", o.com, "data", events);
            }
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ addresses, areas, invoices

    /** Adds (id null) or changes an address: a name, a phone, a street and a district of its city of its province. */
    static Object saveAddress(Mall m, Req r, String id) throws ApiError {
        Account acc = account(r);
        if (id != null && !acc.addresses.containsKey(id)) throw new ApiError(-300040, "收货地址不存在");
        String name = r.need("username"), street = r.need("address"), phone = r.need("phone");
        JSONObject prov = find(m.data.optJSONArray("areas"), r.need("province_id"));
        JSONObject city = prov == null ? null : find(prov.optJSONArray("cities"), r.need("city_id"));
        JSONObject dist = city == null ? null : find(city.optJSONArray("districts"), r.need("district_id"));
        if (dist == null) throw new ApiError(-300041, "所在地区不正确");
        if (!phone.matches("1\\d{10}")) throw new ApiError(-300042, "手机号码格式不正确");
        boolean def = "1".equals(r.get("is_default")) || acc.addresses.isEmpty()
                || id != null && "1".equals(acc.addresses.get(id).optString("is_default"));
        if (id == null) id = String.valueOf(m.nextAddress++);
        JSONObject a = Api.obj("id", id, "username", name, "province", Api.obj("id", prov.optString("id"), "name", prov.optString("name")),
                "city", Api.obj("id", city.optString("id"), "code", city.optString("code"), "name", city.optString("name")),
                "district", Api.obj("id", dist.optString("id"), "name", dist.optString("name")), "address", street,
                "zipcode", r.get("zipcode") == null ? "" : r.get("zipcode"), "tel", r.get("tel") == null ? "" : r.get("tel"),
                "phone", phone, "is_default", "0", "receipt_time", r.get("receipt_time") == null ? "" : r.get("receipt_time"));
        acc.addresses.put(id, a);
        if (def) setDefault(acc.addresses, id, "收货地址");
        return Api.obj("id", id);
    }

    static Object setDefault(Map<String, JSONObject> entries, String id, String what) throws ApiError {
        if (!entries.containsKey(id)) throw new ApiError(-300043, what + "不存在");
        for (JSONObject e : entries.values()) Api.put(e, "is_default", e.optString("id").equals(id) ? "1" : "0");
        return null;
    }

    /** Removes an entry; when it was the default, the first one left becomes the default. */
    static Object deleteEntry(Map<String, JSONObject> entries, String id, String what) throws ApiError {
        JSONObject gone = entries.remove(id);
        if (gone == null) throw new ApiError(-300043, what + "不存在");
        if ("1".equals(gone.optString("is_default")) && !entries.isEmpty()) Api.put(entries.values().iterator().next(), "is_default", "1");
        return null;
    }

    static Object exportArea(Mall m) {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(m.data.optJSONArray("areas"))) {
            JSONArray cities = new JSONArray();
            for (JSONObject c : list(p.optJSONArray("cities"))) {
                JSONArray ds = new JSONArray();
                for (JSONObject d : list(c.optJSONArray("districts"))) ds.put(Api.obj("district_id", d.optString("id"), "district_name", d.optString("name")));
                cities.put(Api.obj("city_id", c.optString("id"), "city_name", c.optString("name"), "district_data", ds));
            }
            out.put(Api.obj("province_id", p.optString("id"), "province_name", p.optString("name"), "city_data", cities));
        }
        return out;
    }

    static Object provinces(Mall m) {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(m.data.optJSONArray("areas"))) out.put(Api.obj("province_id", p.optString("id"), "province_name", p.optString("name")));
        return out;
    }

    static Object cities(Mall m, String province) throws ApiError {
        JSONObject p = find(m.data.optJSONArray("areas"), province);
        if (p == null) throw new ApiError(-300041, "所在地区不正确");
        JSONArray out = new JSONArray();
        for (JSONObject c : list(p.optJSONArray("cities")))
            out.put(Api.obj("city_id", c.optString("id"), "city_name", c.optString("name"), "province_id", province));
        return out;
    }

    static Object districts(Mall m, String city) throws ApiError {
        for (JSONObject p : list(m.data.optJSONArray("areas"))) {
            JSONObject c = find(p.optJSONArray("cities"), city);
            if (c == null) continue;
            JSONArray out = new JSONArray();
            for (JSONObject d : list(c.optJSONArray("districts"))) out.put(Api.obj("district_id", d.optString("id"), "district_name", d.optString("name")));
            return out;
        }
        throw new ApiError(-300041, "所在地区不正确");
    }

    /** Adds (id null) or renames an invoice title; the first one is the default. */
    static Object saveInvoice(Mall m, Req r, String id) throws ApiError {
        Account acc = account(r);
        String content = r.need("content").trim();
        if (id != null) {
            JSONObject e = acc.invoices.get(id);
            if (e == null) throw new ApiError(-300043, "发票抬头不存在");
            Api.put(e, "content", content);
            return Api.obj("id", id);
        }
        id = String.valueOf(m.nextInvoice++);
        acc.invoices.put(id, Api.obj("id", id, "content", content, "is_default", acc.invoices.isEmpty() ? "1" : "0"));
        return Api.obj("id", id);
    }
}
