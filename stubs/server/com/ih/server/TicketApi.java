// Server replacement: the ticket methods (ih.cbsticket.info/order/user/promotion.*), the UnionPay
// order submit (ih.boss.unionpay.submit, over state.payables), a gate stand-in that checks a ticket
// code (ih.cbsticket.gate.check), and the plain stand-ins of the ICBC web pay (JSON-RPC encrypt at
// /jsonrpc/3des and the pay page /wap-pay, which answer unpaid) and of the flight partner's page
// (/flightcommonapp/). Catalogue in tickets.json; orders, tickets and vouchers change as the app
// and tests change them.
//
// Ticket status: "1" order unpaid, "2" valid (not or partly used), "3" used, "4" refund pending,
// "5" order cancelled. Order status: "1" unpaid, "2" paid, "3" cancelled.
package com.ih.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public class TicketApi {
    /** The gate stand-in: checks a ticket code at the entrance (ticket_code, optional count of people). */
    public static final String GATE_CHECK = "ih.cbsticket.gate.check";

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("uuuuMMdd");
    /** How long pollingTicketStatus holds a request while the ticket is not checked. */
    static final long POLL_MS = 1000;

    /** A kind of ticket on sale. */
    static class Type {
        String code, name, price, styleIndex, dateType, briefInfo, openTime, description;
        long priceFen;
        int validDays;
        List<String> spots = new ArrayList<String>();
    }

    /** One entry of an order: count tickets of a kind, for a day or not, one per person or one for all. */
    static class Line {
        Type type;
        int count;
        LocalDate date;
        boolean multi;
    }

    static class Order {
        String id, usercode, transaction, status = "1";
        LocalDateTime created;
        long amountFen;
        List<Line> lines = new ArrayList<Line>();
        List<Ticket> tickets = new ArrayList<Ticket>();
    }

    static class Ticket {
        String id, code, status = "1";
        Order order;
        Line line;
        int quality, used;
    }

    /** The ticket state of one server. */
    static class Tickets {
        final StubServer s;
        final Map<String, Type> types = new LinkedHashMap<String, Type>();
        final JSONArray tips;
        /** voucher code -> value in fen; usedBy: voucher code -> the order it paid */
        final Map<String, Long> vouchers = new LinkedHashMap<String, Long>();
        final Map<String, String> usedBy = new LinkedHashMap<String, String>();
        final Map<String, Order> orders = new LinkedHashMap<String, Order>();
        final Map<String, Ticket> byCode = new LinkedHashMap<String, Ticket>();
        final Map<String, Ticket> byId = new LinkedHashMap<String, Ticket>();
        final Random random = new Random();
        int orderSeq, ticketSeq;

        Tickets(StubServer s, JSONObject data) {
            this.s = s;
            JSONArray t = data.optJSONArray("types");
            for (int i = 0; i < t.length(); i++) {
                JSONObject o = t.optJSONObject(i);
                Type type = new Type();
                type.code = o.optString("code");
                type.name = o.optString("name");
                type.price = o.optString("price");
                type.priceFen = Api.fen(type.price);
                type.styleIndex = o.optString("style_index");
                type.dateType = o.optString("date_type");
                type.briefInfo = o.optString("brief_info");
                type.openTime = o.optString("open_time");
                type.description = o.optString("description");
                type.validDays = o.optInt("valid_days", 1);
                JSONArray spots = o.optJSONArray("spots");
                for (int k = 0; spots != null && k < spots.length(); k++) type.spots.add(spots.optString(k));
                types.put(type.code, type);
            }
            tips = data.optJSONArray("tips");
            JSONArray v = data.optJSONArray("vouchers");
            for (int i = 0; i < v.length(); i++) vouchers.put(v.optJSONObject(i).optString("code"), Api.fen(v.optJSONObject(i).optString("value")));
        }

        /** The order of the request's user; ApiError when it is someone else's or unknown. */
        Order own(Req r, String id) throws ApiError {
            String user = r.state().usercodeOf(r);
            Order o = id == null ? null : orders.get(id);
            if (o == null || !o.usercode.equals(user)) throw new ApiError(-310010, "订单不存在");
            return o;
        }

        /** The user's orders, newest first. */
        List<Order> ordersOf(String user) {
            List<Order> list = new ArrayList<Order>();
            for (Order o : orders.values()) if (o.usercode.equals(user)) list.add(o);
            Collections.reverse(list);
            return list;
        }

        /** Paying an order (wallet, voucher or a test): it becomes paid and its tickets valid. */
        void pay(Order o) {
            if (!"1".equals(o.status)) return;
            o.status = "2";
            for (Ticket t : o.tickets) t.status = "2";
            s.state.payables.remove(o.id);
        }
    }

    public static void register(StubServer s) {
        final Tickets tk = new Tickets(s, StubServer.load("tickets.json"));
        s.api("ih.cbsticket.info.getTicketInfo", r -> ticketInfo(tk, r));
        s.api("ih.cbsticket.info.getBookingTip", r -> bookingTip(tk, r));
        s.api("ih.cbsticket.order.submit", r -> submit(tk, r));
        s.api("ih.cbsticket.user.getOrders", r -> orders(tk, r));
        s.api("ih.cbsticket.order.getDetail", r -> detail(tk, r));
        s.api("ih.cbsticket.order.cancel", r -> cancel(tk, r));
        s.api("ih.cbsticket.user.getTickets", r -> tickets(tk, r));
        s.api("ih.cbsticket.user.getTicketsForRefund", r -> ticketsForRefund(tk, r));
        s.api("ih.cbsticket.user.refund", r -> refund(tk, r));
        s.api("ih.cbsticket.user.pollingTicketStatus", r -> polling(tk, r));
        s.api("ih.cbsticket.user.getShowTicket", r -> showTickets(tk, r));
        s.api("ih.cbsticket.promotion.pay", r -> payVoucher(tk, r));
        s.api("ih.boss.unionpay.submit", r -> unionpaySubmit(tk, r));
        s.api(GATE_CHECK, r -> gateCheck(tk, r));
        s.get("/jsonrpc/3des", (rest, q) -> jsonRpc(q));
        s.get("/wap-pay", (rest, q) -> icbcPage(tk, q));
        s.files("/flightcommonapp/", name -> name.isEmpty() || name.equals("loginmiddleorderlist.html") ? flightPage(name) : null);
    }

    // ---------------------------------------------------------------- catalogue

    /** data[] of the kinds on sale: all, or those of a scenic spot plus the whole-area ones. */
    static Object ticketInfo(Tickets tk, Req r) {
        String spot = r.get("code");
        JSONArray out = new JSONArray();
        for (Type t : tk.types.values()) {
            if (spot != null && !spot.isEmpty() && !t.spots.isEmpty() && !t.spots.contains(spot)) continue;
            JSONObject o = Api.obj("code", t.code, "name", t.name, "price", t.price, "style_index", t.styleIndex,
                    "brief_info", t.briefInfo, "open_time", t.openTime, "description", t.description,
                    "date_type", t.dateType, "count", "1", "isMuti", "0");
            if ("0".equals(t.dateType)) Api.put(o, "departure_time", "无使用时间限制");
            out.put(o);
        }
        return out;
    }

    /** data[{tips[{tip_title, tip_img (URL), tip_content}]}] */
    static Object bookingTip(Tickets tk, Req r) {
        JSONArray tips = new JSONArray();
        for (int i = 0; i < tk.tips.length(); i++) {
            JSONObject t = tk.tips.optJSONObject(i);
            tips.put(Api.obj("tip_title", t.optString("tip_title"), "tip_content", t.optString("tip_content"),
                    "tip_img", r.server.baseUrl() + "/files/pic/" + t.optString("tip_img")));
        }
        return Api.arr(Api.obj("tips", tips));
    }

    // ---------------------------------------------------------------- orders

    /**
     * ticket_types = comma-joined code_count[_yyyyMMdd]_flag (flag 1: one ticket for count people).
     * Makes an unpaid order with its tickets and registers it as payable; data {order_id}.
     */
    static Object submit(final Tickets tk, Req r) throws ApiError {
        String user = r.state().usercodeOf(r);
        String transaction = r.get("transaction");
        if (transaction != null && !transaction.isEmpty()) {
            for (Order o : tk.orders.values())
                if (o.usercode.equals(user) && transaction.equals(o.transaction)) return Api.obj("order_id", o.id);
        }
        LocalDate today = LocalDate.now();
        List<Line> lines = new ArrayList<Line>();
        for (String entry : r.need("ticket_types").split(",")) {
            String[] p = entry.trim().split("_");
            if (p.length != 3 && p.length != 4) throw new ApiError(-310001, "订单参数格式错误：" + entry);
            Line l = new Line();
            l.type = tk.types.get(p[0]);
            if (l.type == null) throw new ApiError(-310002, "门票不存在：" + p[0]);
            try {
                l.count = Integer.parseInt(p[1]);
            } catch (NumberFormatException e) {
                throw new ApiError(-310001, "订单参数格式错误：" + entry);
            }
            if (l.count < 1 || l.count > 50) throw new ApiError(-310005, "“" + l.type.name + "”的数量须在1到50之间");
            String flag = p[p.length - 1];
            if (!flag.equals("0") && !flag.equals("1")) throw new ApiError(-310001, "订单参数格式错误：" + entry);
            l.multi = flag.equals("1");
            if (p.length == 4) {
                try {
                    l.date = LocalDate.parse(p[2], YMD);
                } catch (DateTimeParseException e) {
                    throw new ApiError(-310001, "订单参数格式错误：" + entry);
                }
                if (!"1".equals(l.type.dateType)) throw new ApiError(-310003, "“" + l.type.name + "”无需选择使用日期");
                if (l.date.isBefore(today)) throw new ApiError(-310004, "使用日期不能早于今天");
            } else if ("1".equals(l.type.dateType)) {
                throw new ApiError(-310003, "请选择“" + l.type.name + "”的使用日期");
            }
            lines.add(l);
        }
        final Order o = new Order();
        o.usercode = user;
        o.transaction = transaction;
        o.created = LocalDateTime.now().withNano(0);
        o.id = String.format("TK%s%04d", o.created.format(YMD), ++tk.orderSeq);
        o.lines = lines;
        for (Line l : lines) {
            o.amountFen += l.type.priceFen * l.count;
            // one ticket for all (multi), or one per person
            for (int i = 0; i < (l.multi ? 1 : l.count); i++) {
                Ticket t = new Ticket();
                t.order = o;
                t.line = l;
                t.quality = l.multi ? l.count : 1;
                t.id = String.valueOf(100000 + ++tk.ticketSeq);
                t.code = String.format("CBS%06d%04d", tk.ticketSeq, tk.random.nextInt(10000));
                o.tickets.add(t);
                tk.byCode.put(t.code, t);
                tk.byId.put(t.id, t);
            }
        }
        tk.orders.put(o.id, o);
        r.state().payables.put(o.id, new State.Payable() {
            public long amountFen() {
                return o.amountFen;
            }

            public void paid(String usercode) {
                tk.pay(o);
            }
        });
        return Api.obj("order_id", o.id);
    }

    /** start = page index, 10 a page; data {total, orders[{order_id, order_time, order_amount, order_comment, order_status}]} */
    static Object orders(Tickets tk, Req r) throws ApiError {
        List<Order> all = tk.ordersOf(r.state().usercodeOf(r));
        JSONArray out = new JSONArray();
        for (Order o : Api.page(all, r.number("start", 0) * 10, 10)) {
            StringBuilder comment = new StringBuilder();
            for (Line l : o.lines) comment.append(comment.length() > 0 ? "，" : "").append(l.type.name).append("×").append(l.count);
            out.put(Api.obj("order_id", o.id, "order_time", o.created.format(TIME), "order_amount", Api.yuan(o.amountFen),
                    "order_comment", comment.toString(), "order_status", o.status));
        }
        return Api.obj("total", String.valueOf(all.size()), "orders", out);
    }

    /** data {create_time, order_amount, order_status, tickets[one per line, tickets_code[one per ticket]]} */
    static Object detail(Tickets tk, Req r) throws ApiError {
        Order o = tk.own(r, r.need("order_id"));
        JSONArray lines = new JSONArray();
        for (Line l : o.lines) {
            JSONArray codes = new JSONArray();
            for (Ticket t : o.tickets) {
                if (t.line != l) continue;
                codes.put(Api.obj("multi_ticket", l.multi ? "1" : "0", "ticket_quality", String.valueOf(t.quality),
                        "status", t.status, "qr_code", t.code));
            }
            lines.put(Api.obj("price", l.type.price, "name", l.type.name, "style_index", l.type.styleIndex,
                    "ticket_date", (l.date != null ? l.date : o.created.toLocalDate()).format(DAY),
                    "brief_info", l.type.briefInfo, "open_time", l.type.openTime, "quantity", String.valueOf(l.count),
                    "tickets_code", codes));
        }
        return Api.obj("create_time", o.created.format(TIME), "order_amount", Api.yuan(o.amountFen),
                "order_status", o.status, "tickets", lines);
    }

    /** An unpaid order only; data {order_status} */
    static Object cancel(Tickets tk, Req r) throws ApiError {
        Order o = tk.own(r, r.need("order_id"));
        if (!"1".equals(o.status)) throw new ApiError(-310011, "只有待支付的订单可以取消");
        o.status = "3";
        for (Ticket t : o.tickets) t.status = "5";
        r.state().payables.remove(o.id);
        return Api.obj("order_status", o.status);
    }

    // ---------------------------------------------------------------- tickets

    /**
     * type "0": not used (valid, nobody checked in yet); "2": used (checked, even partly, or refunded);
     * start = row offset, 10 a page; data {total, tickets[]}
     */
    static Object tickets(Tickets tk, Req r) throws ApiError {
        boolean notUsed = !"2".equals(r.get("type"));
        List<Ticket> list = new ArrayList<Ticket>();
        for (Order o : tk.ordersOf(r.state().usercodeOf(r))) {
            if (!"2".equals(o.status)) continue;
            for (Ticket t : o.tickets)
                if (notUsed == ("2".equals(t.status) && t.used == 0)) list.add(t);
        }
        JSONArray out = new JSONArray();
        for (Ticket t : Api.page(list, r.number("start", 0), 10)) {
            Type y = t.line.type;
            out.put(Api.obj("ticket_code", t.code, "order_id", t.order.id, "price", y.price,
                    "ticket_date", t.line.date == null ? "" : t.line.date.format(DAY), "name", y.name,
                    "style_index", y.styleIndex, "ticket_status", t.status, "multi_ticket", t.line.multi ? "1" : "0",
                    "description", y.description, "ticket_quality", String.valueOf(t.quality),
                    "ticket_available_quality", String.valueOf(t.quality - t.used),
                    "brief_info", y.briefInfo, "open_time", y.openTime));
        }
        return Api.obj("total", String.valueOf(list.size()), "tickets", out);
    }

    /** Paid orders with their tickets; start = offset in orders, 5 a page; data {total, orders[]} */
    static Object ticketsForRefund(Tickets tk, Req r) throws ApiError {
        List<Order> paid = new ArrayList<Order>();
        for (Order o : tk.ordersOf(r.state().usercodeOf(r))) if ("2".equals(o.status)) paid.add(o);
        JSONArray out = new JSONArray();
        for (Order o : Api.page(paid, r.number("start", 0), 5)) {
            JSONArray tickets = new JSONArray();
            for (Ticket t : o.tickets) {
                Type y = t.line.type;
                tickets.put(Api.obj("ticket_id", t.id, "ticket_status", t.status, "name", y.name,
                        "style_index", y.styleIndex, "ticket_date", (t.line.date != null ? t.line.date : o.created.toLocalDate()).format(DAY),
                        "multi_ticket", t.line.multi ? "1" : "0", "ticket_quality", String.valueOf(t.quality),
                        "price", y.price, "brief_info", y.briefInfo, "open_time", y.openTime));
            }
            out.put(Api.obj("order_id", o.id, "create_time", o.created.format(TIME), "order_amount", Api.yuan(o.amountFen),
                    "order_status", o.status, "tickets", tickets));
        }
        return Api.obj("total", String.valueOf(paid.size()), "orders", out);
    }

    /** A valid ticket nobody has used, within its validity, becomes refund pending; data {ticket_status} */
    static Object refund(Tickets tk, Req r) throws ApiError {
        String user = r.state().usercodeOf(r);
        Ticket t = tk.byId.get(r.need("ticket_id"));
        if (t == null || !t.order.usercode.equals(user)) throw new ApiError(-310020, "门票不存在");
        if ("4".equals(t.status)) throw new ApiError(-310021, "该门票已申请退票");
        if (!"2".equals(t.status) || t.used > 0) throw new ApiError(-310022, "已使用或未支付的门票不能退票");
        if (lastDay(t).isBefore(LocalDate.now())) throw new ApiError(-310023, "门票已过期，不能退票");
        t.status = "4";
        return Api.obj("ticket_status", t.status);
    }

    /** Code 0 once the ticket has been used up at the gate; held up to POLL_MS, else -310030 (the app asks again). */
    static Object polling(Tickets tk, Req r) throws ApiError {
        String user = r.state().usercodeOf(r);
        Ticket t = tk.byCode.get(r.need("ticket_code"));
        if (t == null || !t.order.usercode.equals(user)) throw new ApiError(-310020, "门票不存在");
        long end = System.currentTimeMillis() + POLL_MS;
        try {
            // waiting releases the server's state lock, so a gate check can answer meanwhile
            for (long left; !"3".equals(t.status) && (left = end - System.currentTimeMillis()) > 0; ) r.state().wait(left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!"3".equals(t.status)) throw new ApiError(-310030, "门票尚未检票");
        return Api.obj("ticket_status", t.status);
    }

    /** The gate: admits count people (all left by default) on a valid ticket on its day. */
    static Object gateCheck(Tickets tk, Req r) throws ApiError {
        Ticket t = tk.byCode.get(r.need("ticket_code"));
        if (t == null) throw new ApiError(-310020, "无效的门票");
        switch (t.status) {
            case "1": throw new ApiError(-310024, "门票未支付");
            case "3": throw new ApiError(-310025, "门票已使用");
            case "4": throw new ApiError(-310026, "门票已退票");
            case "5": throw new ApiError(-310027, "订单已取消");
        }
        LocalDate today = LocalDate.now();
        if (t.line.date != null && !t.line.date.equals(today))
            throw new ApiError(-310028, "门票使用日期为" + t.line.date.format(DAY));
        if (lastDay(t).isBefore(today)) throw new ApiError(-310029, "门票已过期");
        int left = t.quality - t.used;
        int count = r.number("count", left);
        if (count < 1 || count > left) throw new ApiError(-310031, "入园人数须在1到" + left + "之间");
        t.used += count;
        if (t.used == t.quality) t.status = "3";
        r.state().notifyAll();
        return Api.obj("ticket_code", t.code, "name", t.line.type.name, "passed", String.valueOf(count),
                "ticket_status", t.status, "ticket_available_quality", String.valueOf(t.quality - t.used));
    }

    /** Group ("一票多人") tickets by paid order; start = page index, 10 a page; data[] */
    static Object showTickets(Tickets tk, Req r) throws ApiError {
        String user = r.state().usercodeOf(r);
        State.User u = r.state().userByCode(user);
        String phone = r.get("phone") != null && !r.get("phone").isEmpty() && !r.get("phone").equals("___no_data___")
                ? r.get("phone") : u == null ? "" : u.phone;
        List<Order> group = new ArrayList<Order>();
        for (Order o : tk.ordersOf(user)) {
            if (!"2".equals(o.status)) continue;
            for (Line l : o.lines) if (l.multi) { group.add(o); break; }
        }
        JSONArray out = new JSONArray();
        for (Order o : Api.page(group, r.number("start", 0) * 10, 10)) {
            JSONArray tickets = new JSONArray();
            for (Ticket t : o.tickets) {
                if (!t.line.multi) continue;
                String name = "2".equals(t.status) ? (t.used == 0 ? "未使用" : "已入园" + t.used + "人")
                        : "3".equals(t.status) ? "已使用" : "退票审核中";
                tickets.put(Api.obj("ticket_id", t.id, "ticket_status", t.status, "name", t.line.type.name,
                        "ticket_status_name", name, "ticket_code", t.code,
                        "ticket_date", t.line.date == null ? "" : t.line.date.format(DAY),
                        "valid_date", lastDay(t).format(DAY), "amount", String.valueOf(t.quality), "ticket_price", t.line.type.price));
            }
            out.put(Api.obj("order_id", o.id, "order_time", o.created.format(TIME), "consignee_name", phone, "tickets", tickets));
        }
        return out;
    }

    // ---------------------------------------------------------------- paying

    /** A voucher worth at least the order pays it and is used up. */
    static Object payVoucher(Tickets tk, Req r) throws ApiError {
        Order o = tk.own(r, r.need("order_id"));
        if (!"1".equals(o.status)) throw new ApiError(-310040, "订单不是待支付状态");
        String code = r.need("promotion_code").trim();
        Long value = tk.vouchers.get(code);
        if (value == null) throw new ApiError(-310041, "代金券无效");
        if (tk.usedBy.containsKey(code)) throw new ApiError(-310042, "代金券已使用");
        if (value < o.amountFen) throw new ApiError(-310043, "代金券金额不足");
        tk.usedBy.put(code, o.id);
        tk.pay(o);
        return Api.obj("order_id", o.id, "order_status", o.status);
    }

    /** UnionPay order submit for anything payable: data {upmp_sn}. UnionPay is billing: nothing is paid here. */
    static Object unionpaySubmit(Tickets tk, Req r) throws ApiError {
        r.state().usercodeOf(r);
        String code = r.need("order_code");
        if (!r.state().payables.containsKey(code)) throw new ApiError(-310050, "订单不存在或已支付");
        return Api.obj("upmp_sn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%06d", tk.random.nextInt(1000000)));
    }

    // ---------------------------------------------------------------- ICBC and flight stand-ins

    private static final byte[] KEY_3DES = "CBS-STUB-ICBC-3DES-KEY-1".getBytes(StandardCharsets.US_ASCII);

    static String des(int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY_3DES, "DESede"));
        if (mode == Cipher.ENCRYPT_MODE) {
            StringBuilder hex = new StringBuilder();
            for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        }
        byte[] in = new byte[text.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return new String(c.doFinal(in), StandardCharsets.UTF_8);
    }

    /**
     * JSON-RPC 2.0 over POST: "encrypt"(order id) -> 3DES hex. The server core parses bodies as
     * forms, so the JSON body arrives as the name of the only field.
     */
    static byte[] jsonRpc(Map<String, String> q) {
        JSONObject req = null;
        for (String k : q.keySet()) if (k.trim().startsWith("{")) req = parse(k);
        JSONObject resp = Api.obj("jsonrpc", "2.0", "id", req == null ? null : req.opt("id"));
        try {
            if (req == null) throw new IllegalArgumentException("Parse error");
            JSONArray params = req.optJSONArray("params");
            if (!"encrypt".equals(req.optString("method"))) {
                Api.put(resp, "error", Api.obj("code", -32601, "message", "Method not found"));
            } else {
                Api.put(resp, "result", des(Cipher.ENCRYPT_MODE, params == null ? "" : params.optString(0)));
            }
        } catch (Exception e) {
            Api.put(resp, "error", Api.obj("code", -32700, "message", String.valueOf(e.getMessage())));
        }
        return resp.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** The ICBC pay page stand-in: shows the order it was given (3DES) and answers unpaid. */
    static byte[] icbcPage(Tickets tk, Map<String, String> q) {
        String order = null;
        try {
            order = des(Cipher.DECRYPT_MODE, q.getOrDefault("order_code", ""));
        } catch (Exception e) {
            // not one of ours
        }
        String body;
        synchronized (tk.s.state) {
            State.Payable p = order == null ? null : tk.s.state.payables.get(order);
            body = p == null ? "<p>订单不存在或已支付</p>"
                    : "<p>订单号：" + order + "</p><p>支付金额：￥" + Api.yuan(p.amountFen()) + "</p><p>支付状态：未支付</p>"
                    + "<p>工商银行网上支付是计费服务，此处为替身页面，不会付款。</p>";
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>工商银行网上支付</title></head><body><h3>工商银行网上支付</h3>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The flight partner's page stand-in: asks the app for the user through AirPlaneJsBridge. */
    static byte[] flightPage(String name) {
        String title = name.isEmpty() ? "机票预订" : "我的机票订单";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>"
                + "function showUser(u){document.getElementById('user').innerText='用户：'+u;}"
                + "</script></head><body><h3>" + title + "（合作方页面替身）</h3><p id=\"user\">未登录</p>"
                + "<button onclick=\"window.AirPlaneJsBridge&&AirPlaneJsBridge.getAuthcode('showUser')\">登录</button>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    /** The last day a ticket can be used: its day, or its purchase day plus the kind's validity. */
    static LocalDate lastDay(Ticket t) {
        return t.line.date != null ? t.line.date : t.order.created.toLocalDate().plusDays(t.line.type.validDays - 1);
    }
}
