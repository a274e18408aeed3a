/*
 * Stand-in (server replacement): a small working replacement of the app's own server, which
 * cannot be had. It keeps everything in memory and listens on 127.0.0.1 only.
 *
 * Wire: each request is a JSON POST to http://127.0.0.1:<port>/appserver/<name>, where <name> is
 * the request class's name without "Request", first letter lower-cased (LoginRequest -> login);
 * string values arrive URL-encoded (not inside arrays). Each reply is flat JSON with the field
 * names of the app's response classes, every value a string: ret_code "1000" ok, "701002" token
 * unknown or expired, "100001" bad input, "100002" wrong or expired SMS code, "100003" refused in
 * the present state; ret_msg says why. Money is yuan "%.2f", times are epoch milliseconds.
 *
 * Web pages the app opens: GET /appserver/html5/faq.html (help), list.html (borrowing protocol),
 * fee_info.html?procode=&money=&day= (the fees for that product, amount and days, from the same rates
 * as rateQuery, and the amount received and due), bank.html (the banks the card-number lookup knows).
 *
 * Start: AppServer.start() starts a new server on a free port and points the app's base-URL
 * setting (system property ulife.api.baseUrl, read by net.ApiRequests) at it; stop() ends it.
 * Hooks for tests:
 *   String lastSmsCode(String phone)  the last SMS code sent to the phone (as the phone keeps it)
 *   String placeConsumeOrder(String phone, String trader, String product, double amount, int periods)
 *                                     an instalment order placed by a merchant outside the app
 *   void blacklist(String idNo)       an id number listed by the credit bureau (blackQuery matches it)
 *   String grabbed(String phone, String type)  size of the last grab of that type (A contacts) uploaded, or null
 *   void publishRelease(String verApp, String verName, String memo, boolean forced, byte[] apk)
 *                                     a new app version for the upgrade check; its apk is
 *                                     served at the url_app the upgrade check answers
 *   String baseUrl()
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AppServer {
    static final String OK = "1000", EXPIRED = "701002", BAD = "100001", WRONG_CODE = "100002", REFUSED = "100003";
    static final long DAY = 24L * 3600 * 1000;
    static final int PAGE = 20;
    static final String CASH = "200000", CONSUME = "300000";
    static final String LENDER = "合作资金方";
    // pro_code, name, money range, day range, default money, default day, rates x10000 (fee,
    // service, account), minimum account fee, whether part repayment is allowed
    static final String[][] PRODUCTS = {
            {"200001", "极速借款", "100-1000", "7-14", "500", "7", "10", "5", "5", "5.00", "0"},
            {"200002", "应急借款", "1000-3000", "7-30", "2000", "14", "8", "4", "4", "10.00", "1"}};
    // card number prefix, bank code, bank name, card type ("2" debit, "3" credit)
    static final String[][] BINS = {
            {"622202", "01020000", "工商银行", "2"}, {"622848", "01030000", "农业银行", "2"},
            {"621661", "01040000", "中国银行", "2"}, {"621700", "01050000", "建设银行", "2"},
            {"622588", "03080000", "招商银行", "2"}, {"622262", "03010000", "交通银行", "2"},
            {"436742", "01050000", "建设银行", "3"}, {"518710", "03080000", "招商银行", "3"}};

    private final HttpServer http;
    private final Random random = new Random();
    private final Gson gson = new Gson();
    private final Map<String, String> outbox = new HashMap<>();      // phone -> last code sent
    private final Map<String, String[]> codes = new HashMap<>();     // phone -> {code, expiry}, until used
    private final Map<String, User> users = new LinkedHashMap<>();  // user_no -> user
    private final List<String[]> feedback = new ArrayList<>();
    private final Set<String> listed = new HashSet<>();  // id numbers on the bureau's list
    private final Map<String, String> config = new HashMap<>();
    private String[] release = {"17012201", "1.0", "", "0"};        // ver_app, ver_name, memo, forced
    private byte[] releasePackage = new byte[0];                    // the released version's apk
    private int seq;

    static class User {
        String no, phone, token, clientId, name, idNo, authKey, idAuth = "0", autoRepay = "2";
        final Map<String, String> job = new HashMap<>(), school = new HashMap<>(), contacts = new HashMap<>();
        final Map<String, String> status = new HashMap<>();
        final List<Map<String, String>> cards = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Map<String, String>> messages = new ArrayList<>();
        Map<String, String> pendingCard;
    }

    static class Order {
        String no, proCode, proName, trader, card;
        boolean cash, settled;
        double amount, fee, serfee, account, paid;
        int days;
        long created, repayDate, updated;
        final List<Map<String, String>> terms = new ArrayList<>();  // consume instalments
    }

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        config.put("facecheck_type", "1");
        config.put("grab_open", "2");
        config.put("limit_virtual", "是");
    }

    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        server.http.start();
        System.setProperty("ulife.api.baseUrl", server.baseUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/appserver/";
    }

    public synchronized String lastSmsCode(String phone) {
        return outbox.get(phone);
    }

    public synchronized void publishRelease(String verApp, String verName, String memo, boolean forced, byte[] apk) {
        release = new String[]{verApp, verName, memo, forced ? "1" : "0"};
        releasePackage = apk;
    }

    private synchronized String releaseUrl() {
        return baseUrl().replace("/appserver/", "/download/") + "ULife-" + release[0] + ".apk";
    }

    public synchronized String grabbed(String phone, String type) {
        return byPhone(phone).status.get("grab_" + type);
    }

    public synchronized void blacklist(String idNo) {
        listed.add(idNo.toUpperCase(Locale.US));
    }

    /** A merchant places an instalment order for the app user with this phone; returns order_no. */
    public synchronized String placeConsumeOrder(String phone, String trader, String product, double amount, int periods) {
        User u = byPhone(phone);
        if (u == null || periods < 1 || amount <= 0) throw new IllegalArgumentException("no such user or bad order");
        Order o = newOrder(u, "C", false);
        o.trader = trader;
        o.proName = product;
        o.amount = amount;
        double principal = round(amount / periods);
        for (int i = 1; i <= periods; i++) {
            double part = i < periods ? principal : round(amount - principal * (periods - 1));
            double fee = round(part * 0.01);
            Map<String, String> t = new LinkedHashMap<>();
            t.put("seq_periods", String.valueOf(i));
            t.put("amt_aging", money(part));
            t.put("amt_fee", money(fee));
            t.put("amt_inter", "0.00");
            t.put("amt_refund", money(part + fee));
            t.put("count_money", money(part + fee));
            t.put("dt_repay", String.valueOf(o.created + 30L * i * DAY));
            t.put("flag_repay_off", "1");
            t.put("aging_period", String.valueOf(periods));
            o.terms.add(t);
        }
        o.repayDate = o.created + 30L * DAY;
        message(u, "消费分期订单", trader + "的分期订单" + o.no + "已生成，共" + periods + "期");
        return o.no;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] bytes;
        int status = 200;
        if (path.startsWith("/download/") && path.equals(new URL(releaseUrl()).getPath())) {
            bytes = releasePackage;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else if (path.endsWith("operAuth.html") || path.startsWith("/appserver/html5/")) {
            String html = path.endsWith("operAuth.html") ? "授权完成，请返回" : page(path.substring("/appserver/html5/".length()), ex.getRequestURI().getRawQuery());
            if (html == null) status = 404;
            bytes = ("<html><head><meta charset=\"utf-8\"></head><body>" + (html == null ? "页面不存在" : html) + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            Map<String, Object> out = null;
            if (path.startsWith("/appserver/") && "POST".equals(ex.getRequestMethod())) {
                JsonObject body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                Map<String, String> q = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) q.put(e.getKey(), URLDecoder.decode(e.getValue().getAsString(), "UTF-8"));
                }
                synchronized (this) {
                    out = answer(path.substring("/appserver/".length()), q, body);
                }
            }
            if (out == null) status = 404;
            bytes = gson.toJson(out == null ? fail(BAD, "no such service") : out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The web pages the app opens under html5/: help, borrowing protocol, fees, supported banks. */
    static String page(String name, String query) throws IOException {
        switch (name) {
            case "faq.html":
                return "<h3>常见问题</h3><p>如何借款？完成实名认证和资料后，在首页选择金额和天数申请。</p>"
                        + "<p>如何还款？在还款计划中选择借款，用绑定的储蓄卡还款。</p><p>额度如何提高？完善的资料越多，额度越高。</p>";
            case "list.html":
                return "<h3>借款协议</h3><p>一、借款人按申请的金额和天数向" + LENDER + "借款，款项转入借款人本人的储蓄卡。</p>"
                        + "<p>二、手续费、服务费和账户管理费从借款金额中扣除，借款人到期归还借款金额；逾期每日按本金的0.5%计收逾期利息。</p><p>三、借款人提供的资料须真实有效。</p>";
            case "fee_info.html": {
                Map<String, String> q = new HashMap<>();
                for (String kv : query == null ? new String[0] : query.split("&")) {
                    String[] pair = kv.split("=", 2);
                    q.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
                }
                String[] p = product(q.get("procode"));
                double amt = num(q.get("money")), days = num(q.get("day"));
                if (p == null || !inRange(amt, p[2]) || !inRange(days, p[3])) return "<p>产品、金额或天数不正确</p>";
                double[] f = fees(p, amt, (int) days);
                return "<h3>" + p[1] + "费用说明</h3><p>借款金额：" + money(amt) + "元，借款天数：" + (int) days + "天</p>"
                        + "<p>手续费：" + money(f[0]) + "元</p><p>服务费：" + money(f[1]) + "元</p><p>账户管理费：" + money(f[2]) + "元</p>"
                        + "<p>实际到账：" + money(amt - f[0] - f[1] - f[2]) + "元</p><p>到期应还：" + money(amt) + "元</p>";
            }
            case "bank.html": {
                StringBuilder b = new StringBuilder("<h3>支持的银行</h3>");
                for (String[] bin : BINS) b.append("<p>").append(bin[2]).append(bin[3].equals("2") ? "储蓄卡" : "信用卡").append("</p>");
                return b.toString();
            }
        }
        return null;
    }

    private Map<String, Object> answer(String name, Map<String, String> q, JsonObject body) {
        long now = System.currentTimeMillis();
        switch (name) {
            case "verifyCode": {
                String phone = q.get("user_login");
                if (!isPhone(phone)) return fail(BAD, "手机号码格式不正确");
                sendCode(phone);
                return ok();
            }
            case "login": {
                String phone = q.get("user_login");
                User u;
                if (q.get("verify_code") != null) {
                    if (!useCode(phone, q.get("verify_code"))) return fail(WRONG_CODE, "验证码错误或已过期");
                    u = byPhone(phone);
                    if (u == null) {
                        u = new User();
                        u.no = String.format("U%08d", ++seq);
                        u.phone = phone;
                        users.put(u.no, u);
                        message(u, "欢迎", "欢迎注册，完成实名认证后即可借款");
                    }
                    u.token = newToken();
                    u.clientId = q.get("client_id");
                } else {
                    u = q.get("user_no") != null ? users.get(q.get("user_no")) : byToken(q.get("token"));
                    if (u == null || !u.token.equals(q.get("token"))) return expired();
                }
                Map<String, Object> r = ok();
                r.put("user_no", u.no);
                r.put("token", u.token);
                r.put("user_login", u.phone);
                r.put("name_user", u.name);
                r.put("id_no", u.idNo);
                r.put("id_auth_status", u.idAuth);
                // No limit is given before the identity check; the app asks for it afterwards.
                if ("1".equals(u.idAuth)) {
                    r.put("loan_limit_avail", money(available(u)));
                    r.put("consume_limit_avail", money(consumeAvailable(u)));
                }
                r.put("week_not_repay", money(owed(u, now + 7 * DAY)));
                r.put("month_not_repay", money(owed(u, now + 30 * DAY)));
                r.put("all_not_repay", money(owed(u, Long.MAX_VALUE)));
                return r;
            }
            case "dynamicQuery": {
                if (q.get("user_no") == null && q.get("token") == null) return list("dynamic_list", new ArrayList<>(), q);
                User u = auth(q);
                if (u == null) return expired();
                List<Map<String, String>> rows = new ArrayList<>();
                for (Order o : newestFirst(u, true)) {
                    Map<String, String> d = orderRow(o);
                    d.put("dt_update", String.valueOf(o.updated));
                    d.put("status", o.settled ? "complete" : "init");
                    d.put("status_description", o.settled ? "已还清" : o.cash ? "已放款，待还款" : "分期还款中");
                    rows.add(d);
                }
                return list("dynamic_list", rows, q);
            }
            case "rateQuery": {
                String[] p = product(q.get("pro_code"));
                if (p == null) return fail(BAD, "产品不存在");
                Map<String, Object> r = ok();
                r.put("money_range", p[2]);
                r.put("time_range", p[3]);
                r.put("default_money", p[4]);
                r.put("default_day", p[5]);
                r.put("rate_fee", p[6]);
                r.put("rate_serfee", p[7]);
                r.put("rate_account", p[8]);
                r.put("amt_minimum", p[9]);
                r.put("fee_info", "日手续费" + p[6] + "‱，日服务费" + p[7] + "‱，日账户管理费" + p[8] + "‱，另收" + p[9] + "元");
                return r;
            }
            case "upgrade": {
                Map<String, Object> r = ok();
                boolean newer = Long.parseLong(release[0]) > Long.parseLong(q.getOrDefault("ver_app", "0"));
                r.put("ver_app", newer ? release[0] : q.get("ver_app"));
                r.put("code_app", q.get("code_app"));
                r.put("flag_chnl", q.get("flag_chnl"));
                if (newer) {
                    r.put("ver_name", release[1]);
                    r.put("name_app", "ULife");
                    r.put("memo_app", release[2]);
                    r.put("flag_update", release[3]);
                    r.put("url_app", releaseUrl());
                }
                return r;
            }
            case "configQuery": {
                Map<String, Object> r = ok();
                r.putAll(config);
                return r;
            }
        }
        if (!isService(name)) return null;
        User u = auth(q);
        if (u == null) return expired();
        Map<String, Object> r = ok();
        switch (name) {
            case "identityAuth": {
                if ("1".equals(u.idAuth)) return fail(REFUSED, "已实名认证，不能修改");
                String nm = q.get("name_user"), id = q.get("id_no");
                if (nm == null || !nm.matches("[\\u4e00-\\u9fa5·]{2,15}") || id == null || !id.matches("\\d{17}[\\dXx]"))
                    return fail(BAD, "姓名或身份证号不正确");
                u.name = nm;
                u.idNo = id.toUpperCase(Locale.US);
                u.idAuth = "1";
                message(u, "实名认证", "实名认证成功");
                r.put("name_user", u.name);
                r.put("id_no", u.idNo);
                r.put("id_auth_status", u.idAuth);
                return r;
            }
            case "userInfoQuery": {
                r.putAll(u.job);
                r.putAll(u.contacts);
                r.putAll(u.school);
                // The school area is saved as name-code; its name is answered, as the app shows it and looks it up.
                String schoolArea = u.school.get("area") == null ? null : u.school.get("area").split("-")[0];
                r.put("area", "2".equals(q.get("info_type")) || u.job.get("area") == null ? schoolArea : u.job.get("area"));
                // A saved section is locked, as the app marks it after a save ("2" school; "1" job and contacts).
                r.put("ismodify", ("2".equals(q.get("info_type")) ? u.school.isEmpty() : u.job.isEmpty() && u.contacts.isEmpty()) ? "0" : "1");
                return r;
            }
            case "userInfoUpdate": {
                boolean any = false;
                if (q.get("school_name") != null || q.get("education") != null) {
                    copy(q, u.school, "school_name", "professional", "school_years", "education", "graduate_years", "status", "area");
                    u.status.put("school_status", "2");
                    any = true;
                }
                if (q.get("contact_name1") != null || q.get("contact_name2") != null) {
                    for (String i : new String[]{"1", "2"}) {
                        String rel = q.getOrDefault("relationship" + i, "");
                        if (q.get("contact_name" + i) == null || !isPhone(q.get("contact_mobile" + i)) || !rel.matches("[0-7]"))
                            return fail(BAD, "请完整填写两位联系人");
                    }
                    copy(q, u.contacts, "contact_name1", "contact_mobile1", "relationship1", "contact_name2", "contact_mobile2", "relationship2");
                    u.status.put("contact_status", "2");
                    any = true;
                }
                if (q.get("company_name") != null || q.get("profession_type") != null || q.get("part_position") != null) {
                    copy(q, u.job, "company_name", "company_tel", "company_addr", "area", "profession_type", "part_position",
                            "province_code", "city_code", "district_code");
                    u.status.put("work_status", "2");
                    any = true;
                }
                return any ? r : fail(BAD, "没有要保存的资料");
            }
            case "materialStatus":
            case "infoStatusQuery": {
                for (String k : new String[]{"face_status", "work_status", "school_status", "contact_status", "zhima_auth", "mob_operator"})
                    r.put(k, u.status.getOrDefault(k, "0"));
                if (name.equals("infoStatusQuery")) r.put("identityauthen_status", "1".equals(u.idAuth) ? "2" : "0");
                else if (u.status.get("zhima_score") != null) r.put("zhima_score", u.status.get("zhima_score"));
                return r;
            }
            case "updateUserStatus": {
                if (q.get("info_type") == null || q.get("status_code") == null) return fail(BAD, "状态不完整");
                u.status.put("1".equals(q.get("info_type")) ? "mob_operator" : "info_" + q.get("info_type"), q.get("status_code"));
                return r;
            }
            case "zhimaQuery": {
                if (!"1".equals(u.idAuth)) {
                    r.put("status", "1");
                    return r;
                }
                // No credit bureau here: the score is derived from the id number and granted at once.
                String score = String.valueOf(600 + Math.abs(u.idNo.hashCode() % 151));
                u.status.put("zhima_auth", "2");
                u.status.put("zhima_score", score);
                r.put("status", "2");
                r.put("app_id", "stand-in");
                r.put("params", Base64.getEncoder().encodeToString((u.no + ":" + u.idNo).getBytes(StandardCharsets.UTF_8)));
                r.put("sign", Integer.toHexString((u.no + score).hashCode()));
                r.put("score_curr", score);
                return r;
            }
            // No operator site is involved: the returned address points back at this server, and
            // serve() answers any path ending in operAuth.html with a page that only says the
            // authorisation is done.
            case "operatorGrabUrlQuery": {
                u.status.put("mob_operator", "1");
                r.put("auth_url", baseUrl().replace("/appserver/", "/example_appserver/html5/operAuth.html?crawl_type=")
                        + q.get("crawl_type") + "&user_login=" + u.phone);
                return r;
            }
            case "grab": {
                String type = q.get("grab_type");
                if (type == null || !type.matches("[ABC]") || q.get("grab_data") == null) return fail(BAD, "抓取数据不完整");
                // Only the length of grab_data is kept; the grabbed data itself is dropped.
                u.status.put("grab_" + type, String.valueOf(q.get("grab_data").length()));
                if (!type.equals("A")) u.status.put("mob_operator", "2");
                return r;
            }
            case "binQuery": {
                String[] bin = bin(q.get("card_no"));
                if (bin == null) return fail(BAD, "暂不支持该银行卡");
                r.put("bank_code", bin[1]);
                r.put("bank_name", bin[2]);
                r.put("card_type", bin[3]);
                r.put("card_no", mask(digits(q.get("card_no"))));
                return r;
            }
            // No bank is contacted: apply only checks the holder against the identity data and the
            // BINS table, and the card is bound once the SMS code sent to bind_mob matches.
            case "bankCardAdd": {
                if ("apply".equals(q.get("req_action"))) {
                    String[] bin = bin(q.get("card_no"));
                    if (!"1".equals(u.idAuth) || !u.name.equals(q.get("name_user")) || !u.idNo.equalsIgnoreCase(q.getOrDefault("id_no", "")))
                        return fail(REFUSED, "持卡人须与实名认证信息一致");
                    if (bin == null) return fail(BAD, "暂不支持该银行卡");
                    if (card(u, digits(q.get("card_no"))) != null) return fail(REFUSED, "该银行卡已绑定");
                    if (bin[3].equals("3") && (q.get("vali_date") == null || q.get("cvv2") == null)) return fail(BAD, "请填写信用卡有效期和CVV2");
                    if (!isPhone(q.get("bind_mob"))) return fail(BAD, "手机号码格式不正确");
                    u.pendingCard = new HashMap<>(q);
                    u.pendingCard.put("card_type", bin[3]);
                    u.pendingCard.put("bank_code", bin[1]);
                    u.pendingCard.put("bank_name", bin[2]);
                    sendCode(q.get("bind_mob"));
                    return r;
                }
                Map<String, String> p = u.pendingCard;
                if (p == null || !digits(p.get("card_no")).equals(digits(q.get("card_no")))) return fail(REFUSED, "请先获取验证码");
                if (!useCode(p.get("bind_mob"), q.get("verify_code"))) return fail(WRONG_CODE, "验证码错误或已过期");
                Map<String, String> c = new LinkedHashMap<>();
                c.put("bank_name", p.get("bank_name"));
                c.put("card_type", p.get("card_type"));
                c.put("card_no", digits(p.get("card_no")));
                c.put("bind_mobile", p.get("bind_mob"));
                // The agreement number is only the next seq value, not one issued by any bank.
                c.put("no_agree", String.format("A%08d", ++seq));
                c.put("bank_code", p.get("bank_code"));
                c.put("acct_name", p.get("acct_name") != null ? p.get("acct_name") : u.name);
                c.put("no_idcard", u.idNo);
                c.put("flag_petty_withdraw", "2".equals(p.get("card_type")) ? "0" : "1");
                u.cards.add(0, c);
                u.pendingCard = null;
                message(u, "绑卡成功", c.get("bank_name") + "尾号" + tail(c.get("card_no")) + "绑定成功");
                r.putAll(c);
                return r;
            }
            case "bankListQuery":
                r.put("bankcard_list", new ArrayList<>(u.cards));
                return r;
            case "productAmtQuery": {
                String[] p = product(q.get("pro_code"));
                if (p == null) return fail(BAD, "产品不存在");
                r.put("limit_avail", money(Math.min(available(u), Double.parseDouble(p[2].split("-")[1]))));
                return r;
            }
            case "userAmtQuery":
                r.put("flag_line", config.get("limit_virtual"));
                r.put("loan_limit_avail", money(available(u)));
                r.put("consum_limit_avail", money(consumeAvailable(u)));
                return r;
            case "loanCredit":
                r.put("credit_score", money(available(u)));
                return r;
            case "blackQuery":
                r.put("flag_match", blacklisted(q.get("user_login"), q.get("id_no")) ? "1" : "0");
                return r;
            // The key is random and no face check runs here; applyBorrow only requires that a key
            // was fetched since the last loan, and clears it after lending.
            case "authKey":
                u.authKey = Long.toHexString(random.nextLong());
                r.put("auth_key", u.authKey);
                r.put("result_apply", "EA700");
                r.put("flag_apply", "2");
                return r;
            // Nothing is paid out: the loan exists only as an order in memory, and the amount
            // received appears only in the message.
            case "applyBorrow": {
                String[] p = product(q.get("pro_code"));
                double amt = num(q.get("amt_apply"));
                int days = (int) num(q.get("withdraw_day"));
                if (!"1".equals(u.idAuth)) return fail(REFUSED, "请先完成实名认证");
                for (String k : new String[]{"work_status", "school_status", "contact_status", "zhima_auth"})
                    if (!u.status.getOrDefault(k, "0").matches("[12]")) return fail(REFUSED, "请先完善资料");
                if (u.authKey == null) return fail(REFUSED, "请先完成人脸识别");
                if (blacklisted(u.phone, u.idNo)) return fail(REFUSED, "暂不能借款");
                for (Order o : u.orders) if (o.cash && !o.settled) return fail(REFUSED, "您有未还清的借款");
                if (p == null) return fail(BAD, "产品不存在");
                if (!inRange(amt, p[2]) || !inRange(days, p[3])) return fail(BAD, "借款金额或天数超出范围");
                if (amt > available(u) + 0.005) return fail(REFUSED, "可用额度不足");
                Map<String, String> c = card(u, digits(q.get("card_no")));
                if (c == null || !"2".equals(c.get("card_type"))) return fail(BAD, "请选择本人的储蓄卡");
                double[] f = fees(p, amt, days);
                double fee = f[0], serfee = f[1], account = f[2];
                if (Math.abs(fee - num(q.get("amt_fee"))) > 0.01 || Math.abs(serfee - num(q.get("amt_serfee"))) > 0.01
                        || Math.abs(account - num(q.get("amt_account"))) > 0.01) return fail(BAD, "费用与产品费率不符");
                Order o = newOrder(u, "W", true);
                o.proCode = p[0];
                o.proName = p[1];
                o.amount = amt;
                o.days = days;
                o.fee = fee;
                o.serfee = serfee;
                o.account = account;
                o.card = c.get("card_no");
                o.repayDate = o.created + days * DAY;
                u.status.put("face_status", "2");
                u.authKey = null;
                message(u, "借款已放款", money(arrival(o)) + "元已转入" + c.get("bank_name") + "尾号" + tail(o.card) + "，请按时还款");
                r.put("order_no", o.no);
                r.put("withdraw_no", o.no);
                return r;
            }
            case "curStreamQuery": {
                Order o = null;
                for (Order x : u.orders) if (x.cash) o = x;
                if (o != null) r.putAll(cashFields(o, now));
                return r;
            }
            case "cashOrder": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Order o : newestFirst(u, false)) {
                    if ("2".equals(q.get("type")) && o.settled || "3".equals(q.get("type")) && !o.settled) continue;
                    rows.add(cashFields(o, now));
                }
                return list("withdraw_list", rows, q);
            }
            case "orderList": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Order o : newestFirst(u, true)) {
                    Map<String, String> row = orderRow(o);
                    row.put("dt_create", String.valueOf(o.created));
                    row.put("flag_repay_off", o.settled ? "0" : "1");
                    row.put("flag_overdue", !o.settled && overdueDays(o, now) < 0 ? "1" : "0");
                    rows.add(row);
                }
                return list("order_list", rows, q);
            }
            case "orderCashDetail": {
                Order o = order(u, q.get("order_no"), true);
                if (o == null) return fail(BAD, "订单不存在");
                r.putAll(cashFields(o, now));
                r.put("overdue_info", String.valueOf(overdueDays(o, now)));
                r.put("funds_side", LENDER);
                // Part repayment is offered while more than its 100 yuan minimum remains; the last part is repaid in full.
                if (!o.settled && "1".equals(product(o.proCode)[10]) && remaining(o, now) > 100) r.put("min_amt_repay", money(100));
                return r;
            }
            case "orderConsumeDetail": {
                Order o = order(u, q.get("order_no"), false);
                if (o == null) return fail(BAD, "订单不存在");
                List<Map<String, String>> terms = new ArrayList<>();
                for (Map<String, String> t : o.terms) {
                    Map<String, String> copy = new LinkedHashMap<>(t);
                    copy.put("overdue_info", String.valueOf(Math.floorDiv(Long.parseLong(t.get("dt_repay")) - now, DAY)));
                    terms.add(copy);
                }
                r.put("trader_name", o.trader);
                r.put("pro_name", o.proName);
                r.put("dt_create", String.valueOf(o.created));
                r.put("amt", money(o.amount));
                r.put("amt_aging", o.terms.get(0).get("amt_aging"));
                r.put("flag_repay_off", o.settled ? "0" : "1");
                r.put("funds_side", LENDER);
                r.put("aging_list", terms);
                return r;
            }
            case "repayPlanList": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Order o : u.orders) {
                    if (o.settled) continue;
                    Map<String, String> row = orderRow(o);
                    if (o.cash) {
                        row.put("seq_period", "1");
                        row.put("aging_period", "1");  // repaid at once
                        row.put("amt", money(remaining(o, now)));
                        row.put("overdue_info", String.valueOf(overdueDays(o, now)));
                        row.put("dt_create", String.valueOf(o.created));
                    } else {
                        Map<String, String> t = firstUnpaid(o);
                        row.put("seq_period", t.get("seq_periods"));
                        row.put("amt", t.get("count_money"));
                        row.put("overdue_info", String.valueOf(Math.floorDiv(Long.parseLong(t.get("dt_repay")) - now, DAY)));
                        row.put("dt_create", String.valueOf(o.created));
                    }
                    rows.add(row);
                }
                rows.sort((a, b) -> Long.compare(Long.parseLong(a.get("overdue_info")), Long.parseLong(b.get("overdue_info"))));
                return list("repay_list", rows, q);
            }
            // No money is drawn from the card: repaying checks the card's agreement number and the
            // SMS code, then only adds the amount to paid.
            case "repayCash": {
                Order o = order(u, q.get("withdraw_no"), true);
                if (o == null || o.settled) return fail(REFUSED, "没有待还的借款");
                if (cardByAgreement(u, q.get("no_agree")) == null) return fail(BAD, "还款银行卡无效");
                if (!useCode(u.phone, q.get("verify_code"))) return fail(WRONG_CODE, "验证码错误或已过期");
                double pay = num(q.get("count_money")), left = remaining(o, now);
                if ("1".equals(q.get("flag_part_repay"))) {
                    if (!"1".equals(product(o.proCode)[10])) return fail(REFUSED, "该借款不支持部分还款");
                    if (Math.abs(pay - left) > 0.01 && (pay < Math.min(100, left) - 0.005 || pay > left)) return fail(BAD, "还款金额不正确");
                } else if (Math.abs(pay - left) > 0.01) {
                    return fail(BAD, "还款金额应为" + money(left) + "元");
                }
                o.paid = round(o.paid + pay);
                o.updated = now;
                if (remaining(o, now) < 0.005) {
                    o.settled = true;
                    message(u, "借款已还清", "借款" + o.no + "已还清，感谢使用");
                } else {
                    message(u, "部分还款成功", "已还款" + money(pay) + "元，剩余" + money(remaining(o, now)) + "元");
                }
                return r;
            }
            // As with repayCash, no card is charged; the chosen instalments are only marked paid
            // once the SMS code matches.
            case "repayConsume": {
                Order o = order(u, q.get("no_order"), false);
                if (o == null || o.settled) return fail(REFUSED, "没有待还的分期");
                if (cardByAgreement(u, q.get("no_agree")) == null) return fail(BAD, "还款银行卡无效");
                JsonArray list = body.has("order_repay_list") ? body.getAsJsonArray("order_repay_list") : new JsonArray();
                List<Map<String, String>> paid = new ArrayList<>();
                for (JsonElement e : list) {
                    JsonObject item = e.getAsJsonObject();
                    Map<String, String> t = null;
                    for (Map<String, String> x : o.terms) if (x.get("seq_periods").equals(str(item, "seq_periods"))) t = x;
                    if (t == null || !"1".equals(t.get("flag_repay_off"))) return fail(REFUSED, "该期不需要还款");
                    for (String k : new String[]{"amt_refund", "amt_fee", "amt_inter", "amt_aging"})
                        if (Math.abs(num(t.get(k)) - num(str(item, k))) > 0.01) return fail(BAD, "还款金额不正确");
                    paid.add(t);
                }
                if (paid.isEmpty()) return fail(BAD, "请选择要还的分期");
                if (!useCode(u.phone, q.get("verify_code"))) return fail(WRONG_CODE, "验证码错误或已过期");
                for (Map<String, String> t : paid) t.put("flag_repay_off", "0");
                o.updated = now;
                o.settled = firstUnpaid(o) == null;
                message(u, "分期还款成功", o.trader + "分期已还" + paid.size() + "期" + (o.settled ? "，已全部还清" : ""));
                return r;
            }
            case "messageQuery":
                r.put("user_no", u.no);
                return list("push_record_list", reversed(u.messages), q);
            case "settingQuery":
                r.put("auto_repay", u.autoRepay);
                return r;
            case "settingUpdate":
                if (!"012".contains(q.getOrDefault("auto_repay", "x"))) return fail(BAD, "设置不正确");
                u.autoRepay = "1".equals(q.get("auto_repay")) ? "1" : "2";
                return r;
            case "suggestion": {
                String text = q.getOrDefault("feedback_content", "").trim();
                if (text.isEmpty() || text.length() > 200) return fail(BAD, "反馈内容须为1到200个字");
                feedback.add(new String[]{u.no, text, String.valueOf(now)});
                return r;
            }
        }
        return null;
    }

    // ---- helpers ----

    static boolean isService(String name) {
        return name.matches("identityAuth|userInfoQuery|userInfoUpdate|materialStatus|infoStatusQuery|updateUserStatus|zhimaQuery"
                + "|operatorGrabUrlQuery|grab|binQuery|bankCardAdd|bankListQuery|productAmtQuery|userAmtQuery|loanCredit|blackQuery"
                + "|authKey|applyBorrow|curStreamQuery|cashOrder|orderList|orderCashDetail|orderConsumeDetail|repayPlanList"
                + "|repayCash|repayConsume|messageQuery|settingQuery|settingUpdate|suggestion");
    }

    static Map<String, Object> ok() {
        return fail(OK, "成功");
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ret_code", code);
        r.put("ret_msg", msg);
        return r;
    }

    static Map<String, Object> expired() {
        return fail(EXPIRED, "登录已失效，请重新登录");
    }

    private User auth(Map<String, String> q) {
        User u = users.get(q.get("user_no"));
        return u != null && u.token != null && u.token.equals(q.get("token")) ? u : null;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User byToken(String token) {
        for (User u : users.values()) if (u.token != null && u.token.equals(token)) return u;
        return null;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /**
     * No SMS is sent here: the six-digit code is only stored, in outbox for lastSmsCode and in
     * codes with a five-minute expiry for useCode.
     */
    private void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(phone, code);
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
    }

    /** A code is good once, for five minutes. */
    private boolean useCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        codes.remove(phone);
        return true;
    }

    private void message(User u, String title, String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("news_title", title);
        m.put("news_msg", text);
        m.put("news_type", "3");
        m.put("news_url", "");
        m.put("news_img", "");
        m.put("push_time", String.valueOf(System.currentTimeMillis()));
        u.messages.add(m);
    }

    private Order newOrder(User u, String prefix, boolean cash) {
        Order o = new Order();
        o.no = prefix + String.format("%08d", ++seq);
        o.cash = cash;
        o.created = o.updated = System.currentTimeMillis();
        u.orders.add(o);
        return o;
    }

    private Order order(User u, String no, boolean cash) {
        for (Order o : u.orders) if (o.no.equals(no) && o.cash == cash) return o;
        return null;
    }

    private List<Order> newestFirst(User u, boolean withConsume) {
        List<Order> list = new ArrayList<>();
        for (Order o : u.orders) if (o.cash || withConsume) list.add(0, o);
        return list;
    }

    private Map<String, String> orderRow(Order o) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("order_no", o.no);
        row.put("amt", money(o.amount));
        row.put("cat_big_pro", o.cash ? CASH : CONSUME);
        row.put("pro_name", o.proName);
        row.put("trader_name", o.cash ? LENDER : o.trader);
        row.put("funds_side", LENDER);
        row.put("aging_period", o.cash ? String.valueOf(o.days) : String.valueOf(o.terms.size()));
        return row;
    }

    private Map<String, String> cashFields(Order o, long now) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("withdraw_no", o.no);
        f.put("pro_code", o.proCode);
        f.put("withdraw_status", "0");
        f.put("flag_repay_off", o.settled ? "0" : "1");
        f.put("fee_type", "1");
        f.put("amt_apply", money(o.amount));
        f.put("amt_arrival", money(arrival(o)));
        f.put("amt_fee", money(o.fee));
        f.put("amt_serfee", money(o.serfee));
        f.put("amt_account", money(o.account));
        f.put("over_inter", money(overInterest(o, now)));
        f.put("count_money", money(total(o, now)));
        f.put("amt_part_repay", money(o.paid));
        f.put("dt_apply", String.valueOf(o.created));
        f.put("dt_money", String.valueOf(o.created));
        f.put("dt_repay", String.valueOf(o.repayDate));
        return f;
    }

    /** Days until the repay date; negative when late. */
    static long overdueDays(Order o, long now) {
        return Math.floorDiv(o.repayDate - now, DAY);
    }

    /** Late interest: 0.5% of the principal a day past the repay date, frozen once settled. */
    static double overInterest(Order o, long now) {
        return round(o.amount * 0.005 * Math.max(0, -overdueDays(o, o.settled ? o.updated : now)));
    }

    /** The fees come off the amount paid out; the amount itself is due, with any late interest. */
    static double arrival(Order o) {
        return round(o.amount - o.fee - o.serfee - o.account);
    }

    static double total(Order o, long now) {
        return round(o.amount + overInterest(o, now));
    }

    static double remaining(Order o, long now) {
        return round(total(o, now) - o.paid);
    }

    static Map<String, String> firstUnpaid(Order o) {
        for (Map<String, String> t : o.terms) if ("1".equals(t.get("flag_repay_off"))) return t;
        return null;
    }

    /**
     * Credit limit: 0 until identified, then 1000 plus 500 for each of five materials, at most 3000 (800, the fast
     * product's, for a Zhima score under 650), less what is owed.
     */
    static double available(User u) {
        if (!"1".equals(u.idAuth)) return 0;
        double limit = 1000;
        for (String k : new String[]{"work_status", "school_status", "contact_status", "zhima_auth", "mob_operator"})
            if ("2".equals(u.status.get(k))) limit += 500;
        double score = num(u.status.get("zhima_score"));  // -1 before the Zhima query
        if (score >= 0 && score < 650) limit = Math.min(limit, 800);
        for (Order o : u.orders) if (o.cash && !o.settled) limit -= o.amount;
        return Math.max(0, Math.min(limit, 3000));
    }

    /** Consume limit: 5000 once identified, less the principal of the unpaid instalments. */
    static double consumeAvailable(User u) {
        if (!"1".equals(u.idAuth)) return 0;
        double limit = 5000;
        for (Order o : u.orders)
            for (Map<String, String> t : o.terms) if ("1".equals(t.get("flag_repay_off"))) limit -= num(t.get("amt_aging"));
        return Math.max(0, limit);
    }

    /** Sum owed on what falls due by the given time. */
    static double owed(User u, long by) {
        long now = System.currentTimeMillis();
        double sum = 0;
        for (Order o : u.orders) {
            if (o.settled) continue;
            if (o.cash && o.repayDate <= by) sum += remaining(o, now);
            for (Map<String, String> t : o.terms)
                if ("1".equals(t.get("flag_repay_off")) && Long.parseLong(t.get("dt_repay")) <= by) sum += num(t.get("count_money"));
        }
        return round(sum);
    }

    /** Listed are people holding a loan more than 30 days late. */
    private boolean blacklisted(String phone, String idNo) {
        long now = System.currentTimeMillis();
        // No credit bureau is asked; the list holds only the id numbers added through blacklist().
        if (idNo != null && listed.contains(idNo.toUpperCase(Locale.US))) return true;
        for (User u : users.values()) {
            if (!u.phone.equals(phone) && (u.idNo == null || !u.idNo.equalsIgnoreCase(idNo))) continue;
            for (Order o : u.orders) if (o.cash && !o.settled && overdueDays(o, now) < -30) return true;
        }
        return false;
    }

    /** Fee, service fee and account fee of a loan: daily rates x10000 of the amount, plus the minimum account fee. */
    static double[] fees(String[] p, double amt, int days) {
        return new double[]{round(Double.parseDouble(p[6]) / 10000 * days * amt), round(Double.parseDouble(p[7]) / 10000 * days * amt),
                round(Double.parseDouble(p[8]) / 10000 * days * amt + Double.parseDouble(p[9]))};
    }

    static String[] product(String code) {
        for (String[] p : PRODUCTS) if (p[0].equals(code)) return p;
        return null;
    }

    static String[] bin(String cardNo) {
        String d = digits(cardNo);
        if (!d.matches("\\d{15,19}")) return null;
        for (String[] b : BINS) if (d.startsWith(b[0])) return b;
        return null;
    }

    static Map<String, String> card(User u, String cardNo) {
        for (Map<String, String> c : u.cards) if (c.get("card_no").equals(cardNo)) return c;
        return null;
    }

    static Map<String, String> cardByAgreement(User u, String noAgree) {
        for (Map<String, String> c : u.cards) if (c.get("no_agree").equals(noAgree)) return c;
        return null;
    }

    private Map<String, Object> list(String key, List<Map<String, String>> rows, Map<String, String> q) {
        int page = Math.max(1, (int) Math.max(0, num(q.get("page"))));
        Map<String, Object> r = ok();
        r.put(key, new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE))));
        return r;
    }

    static List<Map<String, String>> reversed(List<Map<String, String>> list) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> m : list) r.add(0, m);
        return r;
    }

    static void copy(Map<String, String> from, Map<String, String> to, String... keys) {
        for (String k : keys) if (from.get(k) != null) to.put(k, from.get(k));
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean inRange(double v, String range) {
        String[] r = range.split("-");
        return v >= Double.parseDouble(r[0]) && v <= Double.parseDouble(r[1]);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    static String mask(String s) {
        return s.length() < 10 ? s : s.substring(0, 6) + "******" + tail(s);
    }

    static String tail(String s) {
        return s.substring(Math.max(0, s.length() - 4));
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
