// Server replacement: the wallet methods (ih.cardcenter.card.*, ih.boss.*, the wallet's ih.user.wallet.*,
// ih.base.user.get/setProfile, the phone top-up ih.ebp.*) and the picture upload that stands in for
// the image host (POST /platform/upload, multipart part "file" -> {"code":200,"url":"/files/upload/.."},
// served back under /files/upload/). Channels, product names and phone top-up products in wallet.json.
//
// State (amounts in fen): each user's account (balance, log, profile); the bills every payment makes
// (transfers, order payments, top-ups, sent bills, pay-for-me requests); pending transfers and
// payments; phone top-up orders. Every registered user has a wallet unless the
// account area marks User.extra "is_open_paycard" "0". The pay password is the account area's
// User.extra "pay_pwd" (MD5 hex): a new wallet has none until "找回支付密码" (resetPayPwd) sets it, and
// paying without one is refused. The offline password is kept in User.extra "offline_password".
//
// Balance pay is real: it checks the pay password and the balance (-345003 when short), moves the
// money, pays the order through state.payables (the paid order leaves them) and marks its bills
// paid. Bank top-ups are billing: they stay unpaid; only a test's own call (topUp) adds money.
//
// Bills: bill_status "1" to pay, "-3" partly paid, "0" done, "-1" cancelled. product_code "0020"
// transfer (bill_usercode pays ref), "0100" bill sent to one user (ref pays bill_usercode), "0200"
// public bill (anyone sponsors it), "0400" top-up, else an order payment or a pay-for-me request.
// replace_type "0" own payment, "1" pay-for-me asked of one user (is_replace "2"), "2" pay-for-me on
// the help platform (is_replace "2"), "3" money asked for by bill_usercode.
package com.ih.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class WalletApi {

    /** A user's wallet. */
    static class Account {
        long balance;
        /** {transaction_date, transaction_time, money, balance, dc_flag "C" in / "D" out, resume}, newest first */
        final List<JSONObject> logs = new ArrayList<JSONObject>();
        String name = "", avatar = "", message = "";
    }

    static class Bill {
        String orderCode, paymentSn, productCode, billType, title, remark = "", channel = "";
        /** bill_usercode: who made it; ref: the other party, or null */
        String owner, ref;
        long amountFen, payedFen;
        String status = "1", replaceType = "0", isReplace = "1";
        JSONArray pics = new JSONArray();
        final List<JSONObject> payers = new ArrayList<JSONObject>();
        final Date created = new Date();
    }

    /** A transfer waiting for its password: a plain one (bill) or one that pays a sent bill (target). */
    static class Transfer {
        String sn, from, to, comment;
        long fen;
        Bill bill, target;
        boolean done;
    }

    /** A balance payment of an order (submitPayment), paid by balancepay. */
    static class Payment {
        String sn, order, product, usercode;
        long fen;
        boolean paid;
    }

    static class EbpOrder {
        String id, usercode, phone, content, status = "0";
        long fen;
    }

    private static final Map<StubServer, WalletApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<StubServer, WalletApi>());

    private final StubServer s;
    private final JSONObject data;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** newest last */
    private final List<Bill> bills = new ArrayList<Bill>();
    private final Map<String, Transfer> transfers = new LinkedHashMap<String, Transfer>();
    private final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();
    private final Map<String, EbpOrder> ebpOrders = new LinkedHashMap<String, EbpOrder>();
    /** checkPayPassword token -> usercode */
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    /** uploaded pictures: name -> bytes */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private int seq;

    private WalletApi(StubServer s, JSONObject data) {
        this.s = s;
        this.data = data;
    }

    /** The wallet state of a server (for tests: topUp, balance). */
    public static WalletApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    public static void register(StubServer s) {
        WalletApi w = new WalletApi(s, StubServer.load("wallet.json"));
        BY_SERVER.put(s, w);
        s.api("ih.cardcenter.card.getCardBalance", w::getCardBalance);
        s.api("ih.cardcenter.card.getCardLogs", w::getCardLogs);
        s.api("ih.cardcenter.card.checkPayPassword", w::checkPayPassword);
        s.api("ih.cardcenter.card.setOffPassword", w::setOffPassword);
        s.api("ih.boss.deposit.getChannels", w::getDepositChannels);
        s.api("ih.boss.deposit.unionpay.submit", w::chargeByBank);
        s.api("ih.boss.smtpay.getPayChannels", w::getPayChannels);
        s.api("ih.boss.smtpay.submit", w::submitPayment);
        s.api("ih.boss.smtpay.balancepay", w::balancePay);
        s.api("ih.user.wallet.queryContactByPhone", w::queryContactByPhone);
        s.api("ih.user.wallet.queryexistUser", w::queryexistUser);
        s.api("ih.boss.transfer.submit", w::walletTransfer);
        s.api("ih.boss.transfer.confirm", w::confirmTransfer);
        s.api("ih.boss.replace.apply", w::replaceApply);
        s.api("ih.boss.bill.getList", w::getBillList);
        s.api("ih.boss.bill.getDetail", w::getBillDetail);
        s.api("ih.boss.bill.submitPublic", r -> w.submitBill(r, false));
        s.api("ih.boss.bill.submitPrivate", r -> w.submitBill(r, true));
        s.api("ih.base.user.getProfile", w::getProfile);
        s.api("ih.base.user.setProfile", w::setProfile);
        s.api("ih.ebp.query.getProductList", w::ebpProducts);
        s.api("ih.ebp.pay.submitOrder", w::ebpSubmit);
        s.api("ih.ebp.pay.getOrderStatus", w::ebpStatus);
        s.files("/files/upload/", w.uploads::get);
        // the upload needs the raw multipart body, which the core's form parsing does not keep
        s.context("/platform/upload", w::upload);
    }

    // ---------------------------------------------------------------- for tests

    /** Test only (the bank's word that a top-up was paid): adds fen to the user's balance. */
    public void topUp(String phone, long fen) {
        synchronized (s.state) {
            State.User u = s.state.users.get(phone);
            credit(u.usercode, fen, "钱包充值");
            Bill b = bill("0400", "0400", u.usercode, null, fen, "钱包充值");
            b.status = "0";
            b.payedFen = fen;
            b.channel = "银联在线充值";
        }
    }

    /** The user's balance in fen. */
    public long balance(String phone) {
        synchronized (s.state) {
            return account(s.state.users.get(phone).usercode).balance;
        }
    }

    // ---------------------------------------------------------------- accounts and passwords

    private Account account(String usercode) {
        Account a = accounts.get(usercode);
        if (a == null) {
            a = new Account();
            accounts.put(usercode, a);
        }
        return a;
    }

    /** The session's user, who must have a wallet. */
    private static State.User me(Req r) throws ApiError {
        return holder(r, -345013);
    }

    /** The session's user, who must have a wallet; ApiError code (the asking area's) when the user has none. */
    static State.User holder(Req r, int code) throws ApiError {
        State.User u = r.state().userByCode(r.state().usercodeOf(r));
        if (!hasWallet(u)) throw new ApiError(code, "您尚未开通钱包");
        return u;
    }

    private static boolean hasWallet(State.User u) {
        return !"0".equals(String.valueOf(u.extra.get("is_open_paycard")));
    }

    private String name(String usercode) {
        if (usercode == null) return "";
        State.User u = s.state.userByCode(usercode);
        Account a = account(usercode);
        if (a.name.length() > 0) return a.name;
        return u.extra.containsKey("real_name") ? u.extra.get("real_name").toString() : u.phone;
    }

    private String phone(String usercode) {
        return usercode == null ? "" : s.state.userByCode(usercode).phone;
    }

    private static void checkPayPwd(State.User u, String md5) throws ApiError {
        Object pay = u.extra.get("pay_pwd");
        if (pay == null) throw new ApiError(-345001, "您尚未设置支付密码，请先通过“找回支付密码”设置");
        if (md5 == null || !pay.toString().equalsIgnoreCase(md5.trim())) throw new ApiError(-345002, "支付密码错误");
    }

    private void credit(String usercode, long fen, String resume) {
        Account a = account(usercode);
        a.balance += fen;
        log(a, fen, "C", resume);
    }

    private void debit(String usercode, long fen, String resume) throws ApiError {
        Account a = account(usercode);
        if (a.balance < fen) throw new ApiError(-345003, "账户余额不足，请先充值");
        a.balance -= fen;
        log(a, fen, "D", resume);
    }

    private static void log(Account a, long fen, String dc, String resume) {
        Date now = new Date();
        a.logs.add(0, Api.obj("transaction_date", new SimpleDateFormat("yyyy-MM-dd").format(now),
                "transaction_time", new SimpleDateFormat("HH:mm:ss").format(now), "money", String.valueOf(fen),
                "balance", String.valueOf(a.balance), "dc_flag", dc, "resume", resume));
    }

    /** A whole positive number of fen. */
    private static long fen(String text) throws ApiError {
        try {
            long v = Long.parseLong(text.trim());
            if (v > 0) return v;
        } catch (NumberFormatException e) {
            // below
        }
        throw new ApiError(-345010, "金额不正确");
    }

    /** A positive whole number field, or dflt when it is not sent. */
    private static int count(Req r, String name, int dflt) throws ApiError {
        int v = r.number(name, dflt);
        if (v <= 0) throw new ApiError(-100003, "参数格式错误：" + name);
        return v;
    }

    private String newSn(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
    }

    /** sessionid -> data{available_balance} (fen) */
    Object getCardBalance(Req r) throws ApiError {
        return Api.obj("available_balance", account(me(r).usercode).balance);
    }

    /** sessionid, start_date, end_date (yyyy-MM-dd), limit -> data[] of the log in that range, newest first */
    Object getCardLogs(Req r) throws ApiError {
        Account a = account(me(r).usercode);
        String from = r.get("start_date") == null ? "" : r.get("start_date");
        String to = r.get("end_date") == null ? "9999" : r.get("end_date");
        int limit = count(r, "limit", 30);
        JSONArray out = new JSONArray();
        for (JSONObject l : a.logs) {
            String d = l.optString("transaction_date");
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0 && out.length() < limit) out.put(l);
        }
        return out;
    }

    /** sessionid, password (MD5) -> data{token} for setOffPassword */
    Object checkPayPassword(Req r) throws ApiError {
        State.User u = me(r);
        checkPayPwd(u, r.need("password"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.usercode);
        return Api.obj("token", token);
    }

    /** sessionid, token (from checkPayPassword), password (MD5 of the offline password) */
    Object setOffPassword(Req r) throws ApiError {
        State.User u = me(r);
        if (!u.usercode.equals(tokens.remove(r.need("token")))) throw new ApiError(-345030, "验证已失效，请重新验证");
        String pwd = r.need("password").trim();
        if (!pwd.matches("[0-9a-fA-F]{32}")) throw new ApiError(-345031, "密码格式错误");
        u.extra.put("offline_password", pwd.toLowerCase());
        return null;
    }

    // ---------------------------------------------------------------- top-up and paying orders

    Object getDepositChannels(Req r) throws ApiError {
        me(r);
        return data.optJSONArray("deposit_channels");
    }

    /** sessionid, amount (fen), paychannel -> data{upmp_sn}: a bank top-up, which stays unpaid (billing) */
    Object chargeByBank(Req r) throws ApiError {
        me(r);
        fen(r.need("amount"));
        if (!hasChannel("deposit_channels", r.need("paychannel"))) throw new ApiError(-345040, "不支持的支付方式");
        return Api.obj("upmp_sn", newSn(""));
    }

    private boolean hasChannel(String list, String code) {
        JSONArray a = data.optJSONArray(list);
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("paychannel_code").equals(code)) return true;
        return false;
    }

    /** sessionid, product_code, channel_id -> data[{paychannel_code, type}] */
    Object getPayChannels(Req r) throws ApiError {
        me(r);
        return data.optJSONArray("pay_channels");
    }

    /** sessionid, order_code, product_code, pay_channel PB_SMT -> data{payment_sn}: the amount is the payable's */
    Object submitPayment(Req r) throws ApiError {
        State.User u = me(r);
        if (!"PB_SMT".equals(r.get("pay_channel"))) throw new ApiError(-345040, "不支持的支付方式");
        String order = r.need("order_code");
        State.Payable p = payable(r, order);
        Payment pay = new Payment();
        pay.sn = newSn("P");
        pay.order = order;
        pay.product = r.get("product_code") == null ? "" : r.get("product_code");
        pay.usercode = u.usercode;
        pay.fen = p.amountFen();
        payments.put(pay.sn, pay);
        return Api.obj("payment_sn", pay.sn);
    }

    private State.Payable payable(Req r, String order) throws ApiError {
        State.Payable p = r.state().payables.get(order);
        if (p == null) throw new ApiError(-345020, "订单不存在或已支付");
        return p;
    }

    /** sessionid, payment_sn, password (MD5): pays the order from the balance */
    Object balancePay(Req r) throws ApiError {
        State.User u = me(r);
        Payment pay = payments.get(r.need("payment_sn"));
        if (pay == null || pay.paid || !pay.usercode.equals(u.usercode)) throw new ApiError(-345021, "交易不存在或已完成");
        checkPayPwd(u, r.get("password"));
        State.Payable p = payable(r, pay.order);
        String product = productName(pay.product);
        debit(u.usercode, pay.fen, product);
        pay.paid = true;
        r.state().payables.remove(pay.order);
        p.paid(u.usercode);
        for (Bill b : bills) {
            if (pay.order.equals(b.orderCode) && isOpen(b)) {
                b.status = "0";
                b.payedFen = pay.fen;
                b.channel = "钱包余额";
                if (!u.usercode.equals(b.owner)) b.ref = u.usercode;
            }
        }
        Bill b = bill(pay.product, "0100", u.usercode, null, pay.fen, product);
        b.orderCode = pay.order;
        b.paymentSn = pay.sn;
        b.status = "0";
        b.payedFen = pay.fen;
        b.channel = "钱包余额";
        return null;
    }

    private String productName(String code) {
        return data.optJSONObject("products").optString(code, "订单支付");
    }

    // ---------------------------------------------------------------- payees and transfers

    /** sessionid, phone -> data[{username, phone, usercode, wallet_status "1" open / "0" not}] */
    Object queryContactByPhone(Req r) throws ApiError {
        me(r);
        State.User u = r.state().users.get(r.need("phone").trim());
        JSONArray out = new JSONArray();
        if (u != null) out.put(Api.obj("username", name(u.usercode), "phone", u.phone, "usercode", u.usercode,
                "wallet_status", hasWallet(u) ? "1" : "0"));
        return out;
    }

    /** sessionid, username (a phone) -> data{usercode}, "" when nobody has that number */
    Object queryexistUser(Req r) throws ApiError {
        me(r);
        State.User u = r.state().users.get(r.need("username").trim());
        return Api.obj("usercode", u == null ? "" : u.usercode);
    }

    /**
     * sessionid, payee_phone, payee_name, amount (fen), comment?, product_code?, order_code? ->
     * data{payment_sn}. With the order_code of a sent bill (0100/0200) it pays that bill's owner.
     */
    Object walletTransfer(Req r) throws ApiError {
        State.User u = me(r);
        State.User payee = r.state().users.get(r.need("payee_phone").trim());
        if (payee == null || !hasWallet(payee)) throw new ApiError(-345011, "该手机号没有开通钱包");
        if (payee == u) throw new ApiError(-345012, "不能向自己转账");
        Transfer t = new Transfer();
        t.from = u.usercode;
        t.to = payee.usercode;
        t.fen = fen(r.need("amount"));
        t.comment = r.get("comment") == null ? "" : r.get("comment");
        String order = r.get("order_code");
        if (order != null && order.length() > 0) {
            t.target = billByCode(order);
            if (t.target == null || !isOpen(t.target) || !payee.usercode.equals(t.target.owner)
                    || !("0200".equals(t.target.productCode) || u.usercode.equals(t.target.ref)))
                throw new ApiError(-345022, "账单不存在或已付款");
            if (t.fen > t.target.amountFen - t.target.payedFen) throw new ApiError(-345023, "付款金额超过账单未付金额");
            t.sn = newSn("T");
        } else {
            t.bill = bill("0020", "0300", u.usercode, payee.usercode, t.fen, "钱包转账");
            t.bill.remark = t.comment;
            t.sn = t.bill.paymentSn;
        }
        transfers.put(t.sn, t);
        return Api.obj("payment_sn", t.sn);
    }

    /** sessionid, payment_sn, password (MD5): checks the pay password and moves the money */
    Object confirmTransfer(Req r) throws ApiError {
        State.User u = me(r);
        Transfer t = transfers.get(r.need("payment_sn"));
        if (t == null || t.done || !t.from.equals(u.usercode)) throw new ApiError(-345021, "交易不存在或已完成");
        checkPayPwd(u, r.get("password"));
        if (t.target != null && !isOpen(t.target)) throw new ApiError(-345022, "账单不存在或已付款");
        debit(t.from, t.fen, "转账给" + name(t.to));
        credit(t.to, t.fen, "收到" + name(t.from) + "的转账");
        t.done = true;
        Bill b = t.bill != null ? t.bill : t.target;
        b.payedFen += t.fen;
        b.status = b.payedFen >= b.amountFen ? "0" : "-3";
        b.channel = "钱包余额";
        if (t.target != null) {
            b.payers.add(Api.obj("comment", t.comment, "user_phone", u.phone, "usercode", u.usercode,
                    "amount", String.valueOf(t.fen), "username", name(u.usercode), "avatar", account(u.usercode).avatar));
        }
        UserApi.inbox(r.state().userByCode(t.to), "wallet", "收到转账",
                name(t.from) + "向您转账￥" + Api.yuan(t.fen) + "，已存入钱包余额。");
        return null;
    }

    // ---------------------------------------------------------------- bills

    private Bill bill(String product, String type, String owner, String ref, long fen, String title) {
        Bill b = new Bill();
        b.productCode = product;
        b.billType = type;
        b.owner = owner;
        b.ref = ref;
        b.amountFen = fen;
        b.title = title;
        b.paymentSn = newSn("P");
        b.orderCode = "B" + b.paymentSn.substring(1);
        bills.add(b);
        return b;
    }

    private Bill billByCode(String order) {
        for (Bill b : bills) if (order.equals(b.orderCode)) return b;
        return null;
    }

    private static boolean isOpen(Bill b) {
        return "1".equals(b.status) || "-3".equals(b.status);
    }

    /** A plain transfer shows to its payee only once it is done. */
    private static boolean involves(Bill b, String usercode) {
        if (usercode.equals(b.owner)) return true;
        if (usercode.equals(b.ref)) return !"0020".equals(b.productCode) || "0".equals(b.status);
        for (JSONObject p : b.payers) if (usercode.equals(p.optString("usercode"))) return true;
        return false;
    }

    /** Who is to pay an open bill: the sender of a transfer, the one a bill or pay-for-me is aimed at. */
    private static boolean toPayBy(Bill b, String usercode) {
        if ("0020".equals(b.productCode)) return usercode.equals(b.owner);
        return usercode.equals(b.ref) && !"0".equals(b.replaceType);
    }

    /**
     * sessionid, bill_type, tab_id ("1" all, "3" to pay, "2" done, "4" of bill_type), page_size,
     * page_num -> data{total_page, bill_data[]}, newest first.
     */
    Object getBillList(Req r) throws ApiError {
        String me = me(r).usercode;
        String tab = r.get("tab_id") == null ? "1" : r.get("tab_id");
        String type = r.get("bill_type") == null ? "" : r.get("bill_type");
        int size = count(r, "page_size", 20);
        int page = count(r, "page_num", 1);
        List<Bill> mine = new ArrayList<Bill>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill b = bills.get(i);
            if (!involves(b, me)) continue;
            if ("3".equals(tab) && !(isOpen(b) && toPayBy(b, me))) continue;
            if ("2".equals(tab) && !"0".equals(b.status)) continue;
            if ("4".equals(tab) && !b.billType.equals(type)) continue;
            mine.add(b);
        }
        JSONArray rows = new JSONArray();
        for (Bill b : Api.page(mine, (page - 1) * size, size)) rows.put(row(b, me));
        return Api.obj("total_page", Math.max(1, (mine.size() + size - 1) / size), "bill_data", rows);
    }

    private JSONObject row(Bill b, String viewer) {
        String title = b.title;
        if ("0020".equals(b.productCode)) title = viewer.equals(b.owner) ? "转账给" + name(b.ref) : "收到" + name(b.owner) + "的转账";
        return Api.obj("payment_sn", b.paymentSn, "order_type", b.billType, "product_code", b.productCode,
                "payer", b.owner, "payee", b.ref == null ? "" : b.ref, "bill_title", title, "content", "",
                "paychannel", b.channel, "bill_amount", Api.yuan(b.amountFen), "is_enable", "1",
                "create_time", time(b), "order_code", b.orderCode, "extra_info", "", "bill_type", b.billType,
                "bill_logo", logo(b), "bill_status", b.status, "bill_status_info", statusInfo(b),
                "username", name(b.owner), "is_replace", b.isReplace, "replace_type", b.replaceType);
    }

    private static String time(Bill b) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(b.created);
    }

    private String logo(Bill b) {
        return s.baseUrl() + "/files/pic/wallet/" + b.billType + ".png";
    }

    private static String statusInfo(Bill b) {
        switch (b.status) {
        case "0":
            return "交易成功";
        case "-3":
            return "部分付款";
        case "-1":
            return "已取消";
        default:
            return "待付款";
        }
    }

    /** sessionid, payment_sn (or ordercode), bill_type, product_code -> data{the bill, seen by the user} */
    Object getBillDetail(Req r) throws ApiError {
        String me = me(r).usercode;
        String sn = r.get("payment_sn");
        Bill b = null;
        for (Bill x : bills) {
            if (sn != null && sn.length() > 0 ? sn.equals(x.paymentSn) : x.orderCode.equals(r.get("ordercode"))) b = x;
        }
        if (b == null || !involves(b, me)) throw new ApiError(-345024, "账单不存在");
        JSONArray payers = new JSONArray();
        for (JSONObject p : b.payers) payers.put(p);
        String pics;
        try {
            pics = URLEncoder.encode(b.pics.toString(), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String type = data.optJSONObject("bill_types").optString(b.billType);
        return Api.obj("bill_status", b.status, "status_desc", statusInfo(b), "pay_desc", b.channel,
                "pic_list", pics, "payment_sn", b.paymentSn, "bill_amount", Api.yuan(b.amountFen), "bill_logo", logo(b),
                "bill_phone", phone(b.owner), "bill_content", "", "bill_usercode", b.owner, "create_time", time(b),
                "order_code", b.orderCode, "bill_title", b.title, "merchant_name", data.optString("merchant"),
                "product_name", productName(b.productCode), "transfer_type", type, "product_code", b.productCode,
                "remark", b.remark, "bill_username", name(b.owner), "ref_username", name(b.ref), "ref_phone", phone(b.ref),
                "payed_amount", String.valueOf(b.payedFen), "replace_type", b.replaceType, "is_replace", b.isReplace,
                "bill_payers", payers);
    }

    /**
     * sessionid, amount (fen), remark, avatar?, pic_list? ([{id,url}] text); private: phone,
     * ref_usercode, ref_username: a bill asking for money (0100 one user, 0200 public)
     */
    Object submitBill(Req r, boolean aimed) throws ApiError {
        State.User u = me(r);
        long fen = fen(r.need("amount"));
        String ref = null;
        if (aimed) {
            State.User to = r.state().users.get(r.need("phone").trim());
            if (to == null || !to.usercode.equals(r.get("ref_usercode")) || !hasWallet(to))
                throw new ApiError(-345011, "该手机号没有开通钱包");
            if (to == u) throw new ApiError(-345012, "不能向自己发账单");
            ref = to.usercode;
        }
        String remark = r.get("remark") == null ? "" : r.get("remark").trim();
        Bill b = bill(aimed ? "0100" : "0200", "0300", u.usercode, ref, fen, remark.length() > 0 ? remark : "账单");
        b.remark = remark;
        b.replaceType = "3";
        if (r.get("pic_list") != null) {
            try {
                JSONArray pics = new JSONArray(r.get("pic_list"));
                for (int i = 0; i < pics.length(); i++) b.pics.put(Api.obj("id", i, "url", pics.getJSONObject(i).getString("url")));
            } catch (org.json.JSONException e) {
                bills.remove(b);
                throw new ApiError(-100003, "参数格式错误：pic_list");
            }
        }
        if (ref != null) {
            UserApi.inbox(r.state().userByCode(ref), "wallet", "收到账单",
                    name(u.usercode) + "向您发送了一张￥" + Api.yuan(fen) + "的账单，请在“交易记录”中查看。");
        }
        return null;
    }

    /**
     * sessionid, product_code, order_code (a payable), amount, rep_usercode?, rep_userphone?: asks
     * one user (or, with neither, the help platform) to pay the order.
     */
    Object replaceApply(Req r) throws ApiError {
        State.User u = me(r);
        String order = r.need("order_code");
        State.Payable p = payable(r, order);
        String ref = null;
        if (r.get("rep_usercode") != null && r.get("rep_usercode").length() > 0) {
            State.User to = r.state().userByCode(r.get("rep_usercode"));
            if (to == null || !hasWallet(to)) throw new ApiError(-345011, "该手机号没有开通钱包");
            if (to == u) throw new ApiError(-345012, "不能请自己代付");
            ref = to.usercode;
        }
        String product = r.get("product_code") == null ? "" : r.get("product_code");
        Bill b = bill(product, "0100", u.usercode, ref, p.amountFen(), productName(product));
        b.orderCode = order;
        b.isReplace = "2";
        b.replaceType = ref != null ? "1" : "2";
        return null;
    }

    // ---------------------------------------------------------------- profile

    /** sessionid -> data{userinfo{username, avatar, message}} */
    Object getProfile(Req r) throws ApiError {
        State.User u = me(r);
        Account a = account(u.usercode);
        return Api.obj("userinfo", Api.obj("username", name(u.usercode), "avatar", a.avatar, "message", a.message));
    }

    /** sessionid, name?, avatar?, message? */
    Object setProfile(Req r) throws ApiError {
        Account a = account(me(r).usercode);
        if (r.get("name") != null) a.name = r.get("name").trim();
        if (r.get("avatar") != null) a.avatar = r.get("avatar").trim();
        if (r.get("message") != null) a.message = r.get("message").trim();
        return null;
    }

    // ---------------------------------------------------------------- phone top-up (ebp)

    /** The top-up products of the number's carrier. */
    private JSONArray carrierProducts(String phone) {
        JSONArray carriers = data.optJSONArray("ebp_carriers");
        for (int i = 0; i < carriers.length(); i++) {
            JSONArray prefixes = carriers.optJSONObject(i).optJSONArray("prefixes");
            for (int j = 0; j < prefixes.length(); j++) {
                if (phone.matches("\\d{11}") && phone.startsWith(prefixes.optString(j))) return carriers.optJSONObject(i).optJSONArray("products");
            }
        }
        return new JSONArray();
    }

    /** mobileNum -> data[{prodId, prodContent, salePrice (fen)}] */
    Object ebpProducts(Req r) throws ApiError {
        return carrierProducts(r.need("mobileNum").trim());
    }

    /** sessionid, prodId, prodContent, salePrice, telPhone -> data{orderId}: an order to pay, registered as a payable */
    Object ebpSubmit(Req r) throws ApiError {
        State.User u = me(r);
        String phone = r.need("telPhone").trim();
        JSONArray products = carrierProducts(phone);
        JSONObject prod = null;
        for (int i = 0; i < products.length(); i++) if (products.optJSONObject(i).optString("prodId").equals(r.need("prodId"))) prod = products.optJSONObject(i);
        if (prod == null) throw new ApiError(-345050, "该号码没有此充值产品");
        if (prod.optLong("salePrice") != fen(r.need("salePrice"))) throw new ApiError(-345051, "产品价格已变动，请重新查询");
        final EbpOrder o = new EbpOrder();
        o.id = newSn("E");
        o.usercode = u.usercode;
        o.phone = phone;
        o.content = prod.optString("prodContent");
        o.fen = prod.optLong("salePrice");
        ebpOrders.put(o.id, o);
        r.state().payables.put(o.id, new State.Payable() {
            public long amountFen() {
                return o.fen;
            }

            public void paid(String usercode) {
                o.status = "1";
            }
        });
        return Api.obj("orderId", o.id);
    }

    /** sessionid, orderId -> data{status "0" to pay / "1" topped up, status_desc} */
    Object ebpStatus(Req r) throws ApiError {
        EbpOrder o = ebpOrders.get(r.need("orderId"));
        if (o == null || !o.usercode.equals(me(r).usercode)) throw new ApiError(-345052, "订单不存在");
        return Api.obj("status", o.status, "status_desc",
                ("1".equals(o.status) ? "充值成功" : "待支付") + "（" + o.content + "，" + o.phone + "）");
    }

    // ---------------------------------------------------------------- picture upload

    /** POST multipart/form-data, part "file" -> {"code":200,"url":"/files/upload/<name>"}, or code 400. */
    private void upload(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int at = type.indexOf("boundary=");
            byte[] body = StubServer.readAll(ex.getRequestBody());
            byte[] file = null;
            String fileName = null;
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && at >= 0) {
                byte[] delim = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
                for (int start = indexOf(body, delim, 0); start >= 0 && file == null; ) {
                    int next = indexOf(body, delim, start + delim.length);
                    if (next < 0) break;
                    int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                    if (headEnd > 0 && headEnd < next) {
                        String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                        java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                        if (head.contains("name=\"file\"") && m.find()) {
                            fileName = m.group(1).replaceAll("[^\\w.-]", "_");
                            file = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                        }
                    }
                    start = next;
                }
            }
            if (file == null || file.length == 0 || fileName.isEmpty()) {
                reply = Api.obj("code", 400);
            } else {
                String name = UUID.randomUUID().toString().substring(0, 8) + "-" + fileName;
                uploads.put(name, file);
                reply = Api.obj("code", 200, "url", "/files/upload/" + name);
            }
        } catch (RuntimeException e) {
            reply = Api.obj("code", 500);
        }
        StubServer.send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        ex.close();
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
