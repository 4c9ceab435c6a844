/*
 * Replacement stand-in for the app's backend, written for tests and local runs: the func codes the
 * app sends (form field json={"func","params"}) and the URL endpoints, answered from in-memory state
 * (a Gson tree seeded from stubs/server/data.json). Every answer is computed from that state.
 * Envelope: {code (0 = ok), message, errMsg ("" when ok), result}. Callers are not thread-safe
 * here: StubServer serialises all calls.
 */
package stubserver;

import com.google.gson.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

final class Api {
    static final Gson G = new Gson();
    static final String MANAGE = "http://127.0.0.1:" + StubServer.MANAGE_PORT;
    /** Funcs that answer without a known userId. */
    private static final Set<String> NO_USER = Set.of("1001", "1002", "1003", "1005", "1016", "1039", "1049",
            "1056", "1067", "1074", "1088", "1092", "1093", "3001");
    /** Applicant keys that never go out in list rows. */
    private static final Set<String> HIDDEN = Set.of("phone", "owner", "lists", "holdType", "holdTime", "paid", "limited", "creditBuyers");

    final JsonObject st;
    final Map<String, String> sms = new HashMap<>();
    private final Set<String> captchas = new HashSet<>();
    String lastCaptcha, lastOrderNo;
    private final Random rnd = new Random();
    private int seq = 100;

    Api(JsonObject state) { st = state; }

    // ---- small JSON helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first non-empty of several possible parameter names. */
    static String any(JsonObject p, String... keys) {
        for (String k : keys) if (!s(p, k).isEmpty()) return s(p, k);
        return "";
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) j.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : G.toJsonTree(kv[n + 1]));
        return j;
    }

    static JsonObject res(int code, String message, Object result) {
        JsonObject r = o("code", code, "message", message, "errMsg", code == 0 ? "" : message);
        if (result != null) r.add("result", result instanceof JsonElement ? (JsonElement) result : G.toJsonTree(result));
        return r;
    }

    static JsonObject ok(Object result) { return res(0, "成功", result); }

    static JsonObject err(int code, String message) { return res(code, message, null); }

    JsonArray arr(String name) {
        if (!st.has(name)) st.add(name, new JsonArray());
        return st.getAsJsonArray(name);
    }

    List<JsonObject> all(String name, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(name)) if (f.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String name, String key, String value) {
        List<JsonObject> l = all(name, x -> s(x, key).equals(value) && !value.isEmpty());
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    JsonObject user(String userId) { return find("users", "userId", userId); }

    JsonObject apply(String applyId) { return find("applies", "applyId", applyId); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static String today() { return LocalDate.now().toString(); }

    static String money(double v) { return String.format("%.2f", v); }

    static String mask(String phone) { return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone; }

    static boolean in(JsonObject a, String list) { return array(a, "lists").contains(new JsonPrimitive(list)); }

    /** A JSON array parameter, also when it was sent as the array's JSON text ("[3,9]"). */
    static JsonArray array(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e != null && e.isJsonPrimitive() && s(p, k).startsWith("[")) e = JsonParser.parseString(s(p, k));
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    String next(String prefix) { return prefix + System.currentTimeMillis() % 100000000 + (++seq); }

    /** Moves the balance and adds a ledger row; a whole amount is written as a whole number, as in the seed's rows. */
    void ledger(JsonObject u, double amount, String desc) {
        u.addProperty("balance", Math.round((d(u, "balance") + amount) * 100) / 100.0);
        arr("ledger").add(o("userId", s(u, "userId"), "symbol", amount > 0 ? "+" : "-", "amount", amount % 1 == 0 ? (Object) (long) Math.abs(amount) : Math.abs(amount), "desc", desc, "createTime", now()));
    }

    boolean owns(String userId, String applyId) {
        JsonObject a = apply(applyId);
        if (a == null) a = find("thirdOrders", "applyId", applyId);
        return a != null && !userId.isEmpty() && userId.equals(s(a, "owner"));
    }

    boolean isFav(String userId, String applyId) {
        return !all("favourites", f -> s(f, "userId").equals(userId) && s(f, "applyId").equals(applyId)).isEmpty();
    }

    void captcha(String code) {
        captchas.add(code.toUpperCase());
        lastCaptcha = code;
    }

    /** The captcha is checked only when the caller sent the field. */
    private boolean captchaOk(JsonObject p, String key) { return !p.has(key) || captchas.contains(s(p, key).toUpperCase()); }

    // ---- dispatch

    JsonObject call(String f, JsonObject p) {
        JsonObject u = user(s(p, "userId"));
        if (u == null && !NO_USER.contains(f)) return err(1, "用户不存在，请重新登录");
        String uid = s(u, "userId");
        JsonObject a = apply(any(p, "applyId", "loan_apply_id"));
        switch (f) {
            case "0": return refund(u, a, p);
            case "1000": return payOrder(u, any(p, "setId"), array(p, "items"), p.has("fillPrice") ? "alipay-fill" : "alipay");
            case "1001": {
                if (!captchaOk(p, "code")) return err(1, "图形验证码错误");
                JsonObject x = find("users", "tel", s(p, "userName"));
                if (x == null) return err(1, "该手机号未注册");
                if (s(x, "password").isEmpty() || !s(x, "password").equals(s(p, "password"))) return err(1, "密码错误");
                return res(0, "登录成功", bean(x));
            }
            case "1002": return smsLogin(p);
            case "1003": {
                String tel = any(p, "phone", "userName", "tel"), pw = any(p, "password", "newPassword");
                JsonObject x = find("users", "tel", tel);
                if (x == null) return err(1, "该手机号未注册");
                if (!any(p, "smsCode", "code").equals(sms.get(tel))) return err(1, "短信验证码错误");
                if (pw.length() < 6) return err(1, "密码长度不能少于6位");
                x.addProperty("password", pw);
                return res(0, "密码设置成功", null);
            }
            case "1005": {
                String tel = s(p, "phone");
                if (!tel.matches("1\\d{10}")) return err(1, "请输入正确手机号");
                if (!captchaOk(p, "mapCode")) return err(1, "图形验证码错误");
                // No text message is sent here. The six-digit code is only stored in sms under the
                // phone number, and 1002 and 1003 later compare the code they are given against
                // it.
                sms.put(tel, String.format("%06d", rnd.nextInt(1000000)));
                return res(0, "验证码发送成功", null);
            }
            case "1007": {
                int c = i(u, "isCheck");
                if (c == 2) return err(1, "您已通过认证");
                if (c == 1) return err(1, "您的认证信息正在审核中");
                if (any(p, "name", "realName").isEmpty() || any(p, "idCard", "idNumber").isEmpty()) return err(1, "请填写完整的认证信息");
                u.add("profile", p.deepCopy());
                u.addProperty("isCheck", 1);
                return res(0, "提交成功，请等待审核", o("isCheck", 1));
            }
            case "1008": return sign(u);
            case "1009": return ok(o("applyList", page(rows(all("applies", x -> isFav(uid, s(x, "applyId")))), p)));
            case "1010": case "1011": {
                if (a == null) return err(1, "订单不存在");
                all("favourites", x -> s(x, "userId").equals(uid) && s(x, "applyId").equals(s(a, "applyId"))).forEach(arr("favourites")::remove);
                if (f.equals("1010")) arr("favourites").add(o("userId", uid, "applyId", s(a, "applyId")));
                return res(0, f.equals("1010") ? "收藏成功" : "取消收藏成功", null);
            }
            case "1012": return home(u, p);
            case "1013": {
                JsonArray words = new JsonArray();
                for (JsonElement e : arr("searchWords")) words.add(o("id", i(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
                return ok(o("histoyList", array(u, "history"), "keywordList", words));
            }
            case "1014": return a == null ? err(1, "订单不存在") : ok(detail(u, a));
            case "1015": return buy(u, a, p);
            case "1016": return a != null && !s(a, "owner").isEmpty() && find("displaces", "applyId", s(a, "applyId")) == null
                    ? res(0, "可以置换", null) : err(1, "此单已经不能被置换了");
            case "1017": {
                if (a == null || !uid.equals(s(a, "owner"))) return err(1, "只能置换自己的客户");
                if (find("displaces", "applyId", s(a, "applyId")) != null) return err(1, "该订单已申请过置换");
                arr("displaces").add(o("id", next("ZH"), "userId", uid, "applyId", s(a, "applyId"), "reason", any(p, "reason", "remark", "content"),
                        "auditStatus", 1, "auditDesc", "审核中", "createTime", now()));
                return res(0, "置换申请已提交，请等待审核", null);
            }
            case "1027": case "1041": case "1077": case "2026": return ok(o("applyList", myList(f, uid, p)));
            case "1028": return ok(o("isCheck", i(u, "isCheck")));
            case "1035": return ok(o("balance", money(d(u, "balance")), "level", s(u, "vip")));
            case "1039": {
                JsonObject v = st.getAsJsonObject("version");
                return ok(i(v, "preVer") > i(st, "appVersionCode") ? List.of(v) : List.of());
            }
            case "1048": {
                u.addProperty("shares", i(u, "shares") + 1);
                return res(0, "可以分享", null);
            }
            case "1049": {
                String c = s(st.getAsJsonObject("dict"), s(p, "type"));
                return c.isEmpty() ? err(1, "没有该配置") : ok(o("content", c));
            }
            case "1053": return ok(all("complaints", x -> s(x, "userId").equals(uid)));
            case "1055": {
                String text = any(p, "content", "text");
                if (text.isEmpty() && s(p, "voiceLength").isEmpty()) return err(1, "请输入投诉内容");
                JsonObject c = o("id", next("TS"), "userId", uid, "content", text, "voiceLength", i(p, "voiceLength"),
                        "status", 0, "statusName", "待处理", "reply", "", "createTime", now());
                arr("complaints").add(c);
                return res(0, "投诉提交成功", c);
            }
            case "1056": case "1057": {
                JsonObject c = find("complaints", "id", any(p, "id", "complainId"));
                if (c == null || (u != null && !s(c, "userId").equals(uid))) return err(1, "投诉不存在");
                if (f.equals("1056")) return ok(c);
                arr("complaints").remove(c);
                return res(0, "删除成功", null);
            }
            case "1063": {
                List<JsonObject> l = all("ledger", x -> s(x, "userId").equals(uid));
                l.sort(Comparator.comparing((JsonObject x) -> s(x, "createTime")).reversed());
                return ok(o("accList", page(l, p)));
            }
            case "1065": {
                List<JsonObject> l = all("vouchers", v -> s(v, "userId").equals(uid) && i(v, "newcomer") == 1 && i(v, "whether") == 0);
                return l.isEmpty() ? err(1, "暂无新人券") : ok(voucher(l.get(0)));
            }
            case "1066": {
                boolean used = i(p, "whether") == 1;
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject v : all("vouchers", v -> s(v, "userId").equals(uid))) if ((i(v, "whether") == 1 || expired(v)) == used) l.add(voucher(v));
                return ok(o("avResult", page(l, p)));
            }
            case "1067": return ok(king());
            case "1070": return spin(u);
            case "1072": return ok(arr("wheel"));
            case "1073": return queue(u, true);
            case "1079": return queue(u, false);
            case "1074": return ok(arr("refundReasons"));
            case "1088": return ok(arr("payMethods"));
            case "1092": return ok(o("notice", s(st, "notice"), "recharList", s(p, "type").equals("2") ? upgrades(u) : arr("packages")));
            case "1093": return ok(s(st, "banner"));
            case "1096": case "2020": {
                if (s(u, "vip").isEmpty()) return err(1, "未充值，请先充值");
                if (f.equals("1096") && today().equals(s(u, "freeDate"))) return err(1, "每个ID账号每天只可免费领取1单");
                return ok(o("list", page(rows(all("applies", x -> in(x, f.equals("1096") ? "free" : "discount"))), p)));
            }
            case "2021": {
                if (s(u, "vip").isEmpty()) return err(1, "未充值，请先充值");
                if (s(p, "type").equals("5"))
                    return res(0, "免单活动说明", "每个ID账号每天可免费领取1单，今日剩余" + (today().equals(s(u, "freeDate")) ? 0 : 1) + "单");
                return res(0, "折扣活动说明", "折扣订单按原价" + (int) (d(st, "discountRate") * 100) + "%购买，您当前余额" + money(d(u, "balance")) + "金币");
            }
            case "1098": {
                JsonArray items = array(p, "itemId");
                if (items.size() == 0) return err(1, "请选择推送条件");
                u.add("pushItems", items);
                return res(0, "设置成功", items);
            }
            case "1307": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : all("messages", x -> s(x, "userId").equals(uid))) {
                    JsonObject c = m.deepCopy();
                    if (c.get("content").isJsonObject()) c.addProperty("content", c.get("content").toString());
                    l.add(c);
                }
                return ok(l);
            }
            case "2024": return ok(o("title", s(st.getAsJsonObject("limited"), "title"), "rules", st.getAsJsonObject("limited").get("rules"),
                    "status", i(u, "limitedOn")));
            case "2025": {
                if (i(u, "limitedOn") == 1) return err(1, "活动已开启，不可重复开启");
                if (s(u, "vip").isEmpty()) return err(1, "未充值用户不能参与活动，请先充值");
                u.addProperty("limitedOn", 1);
                for (JsonObject x : all("applies", x -> in(x, "limited") && s(x, "owner").isEmpty())) hold(x, uid, 3, 0).addProperty("limited", 1);
                return res(0, "活动已开启，订单将推送到限时专区", null);
            }
            case "3001": return ok(arr("channels"));
            case "10121": case "10271": {
                boolean mine = f.equals("10271");
                String src = s(p, "sourceType"), dates = s(p, "queryDate");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject t : all("thirdOrders", t -> (mine ? s(t, "owner").equals(uid) : s(t, "owner").isEmpty())
                        && (src.isEmpty() || src.equals("0") || src.equals(s(t, "sourceType"))) && inDates(s(t, "applyTime"), dates))) {
                    JsonObject r = row(t);
                    r.addProperty("sourceType", s(t, "sourceType"));
                    l.add(r);
                }
                sort(l, s(p, "sortAmount"), "");
                return ok(o("applyList", page(l, p)));
            }
            case "10141": {
                JsonObject t = find("thirdOrders", "applyId", s(p, "applyId"));
                return t == null ? err(1, "订单不存在") : ok(thirdDetail(t, uid));
            }
            case "510": return ok(o("buyStatus", a != null && array(a, "creditBuyers").contains(G.toJsonTree(uid)) ? 1 : 0));
            case "511": {
                if (a == null) return err(1, "订单不存在");
                double price = d(a, "creditPrice");
                if (d(u, "balance") < price) return res(0, "余额不足", o("buyStatus", 0));
                if (!a.has("creditBuyers")) a.add("creditBuyers", new JsonArray());
                a.getAsJsonArray("creditBuyers").add(uid);
                ledger(u, -price, "多头借贷查询-" + s(a, "name"));
                return res(0, "购买成功", o("buyStatus", 1));
            }
            case "7001": return i(u, "pushMember") == 1 ? res(0, "推送会员", o("uid", uid, "url", MANAGE + "/h5/redirect?uid=" + uid))
                    : err(1, "您还不是推送会员，请先开通推送服务");
            default: return err(1, "未知的接口: " + f);
        }
    }

    // ---- account

    static JsonObject bean(JsonObject u) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"userId", "tel", "vip", "city", "cityCode", "province", "provinceCode"}) b.addProperty(k, s(u, k));
        return b;
    }

    /** 1002 without smsCode checks the captcha; with smsCode it logs in (a new phone registers). */
    private JsonObject smsLogin(JsonObject p) {
        if (!captchaOk(p, "mapCode")) return err(1, "图形验证码错误");
        if (!p.has("smsCode")) return res(0, "图形验证码正确", null);
        String tel = s(p, "userName");
        if (!s(p, "smsCode").equals(sms.get(tel))) return err(1, "短信验证码错误");
        JsonObject u = find("users", "tel", tel);
        if (u == null) {
            int max = 1000;
            for (JsonObject x : all("users", x -> true)) max = Math.max(max, i(x, "userId"));
            u = o("userId", String.valueOf(max + 1), "tel", tel, "password", "", "vip", "", "isCheck", 0, "balance", 0,
                    "city", "济南市", "cityCode", "370100", "province", "山东省", "provinceCode", "370000", "channel", s(p, "channel"));
            arr("users").add(u);
        }
        return res(0, "登录成功", bean(u));
    }

    private JsonObject sign(JsonObject u) {
        if (today().equals(s(u, "signDate"))) return res(1, "今天已经签到过了", o("signDays", i(u, "signDays"), "signed", 1));
        int days = LocalDate.now().minusDays(1).toString().equals(s(u, "signDate")) ? i(u, "signDays") + 1 : 1;
        int reward = days % 7 == 0 ? 5 : 1;
        u.addProperty("signDate", today());
        u.addProperty("signDays", days);
        ledger(u, reward, "签到奖励");
        return res(0, "签到成功，获得" + reward + "金币", o("signDays", days, "signed", 1, "reward", reward, "balance", money(d(u, "balance"))));
    }

    // ---- applicants

    static String occ(JsonObject a) { return i(a, "occupation") == 1 ? "上班族" : i(a, "occupation") == 2 ? "企业主" : "其他"; }

    /** A list row: the applicant without its private fields, plus the computed keys. */
    private JsonObject row(JsonObject a) {
        JsonObject r = a.deepCopy();
        HIDDEN.forEach(r::remove);
        r.addProperty("amount", s(a, "amount"));
        r.addProperty("occupationName", occ(a));
        r.addProperty("status", s(a, "owner").isEmpty() ? 2 : 1);
        r.addProperty("disPrice", d(a, "price") * rate(a));
        return r;
    }

    private List<JsonObject> rows(List<JsonObject> applies) {
        List<JsonObject> l = new ArrayList<>();
        applies.forEach(x -> l.add(row(x)));
        return l;
    }

    private double rate(JsonObject a) { return a.has("discountRate") ? d(a, "discountRate") : d(st, "discountRate"); }

    /** 1012: the unowned applicants of the home list, by keyWord (also remembered) or condition id (a history entry's is its name). */
    private JsonObject home(JsonObject u, JsonObject p) {
        JsonArray h = array(u, "history");
        JsonObject hit = null;
        for (JsonElement e : h) if (s(e.getAsJsonObject(), "id").equals(s(p, "condition"))) hit = e.getAsJsonObject();
        String kw = hit != null ? s(hit, "name") : s(p, "keyWord").trim();
        JsonObject cond = find("searchWords", "id", s(p, "condition"));
        if (!kw.isEmpty()) {
            JsonArray nh = new JsonArray();
            nh.add(o("id", ++seq, "name", kw));
            for (JsonElement e : h) if (!s(e.getAsJsonObject(), "name").equals(kw) && nh.size() < 10) nh.add(e);
            u.add("history", nh);
            if (cond == null) cond = find("searchWords", "name", kw);
        }
        JsonObject c = cond;
        List<JsonObject> l = rows(all("applies", a -> in(a, "home") && s(a, "owner").isEmpty()
                && (c != null ? i(a, s(c, "field")) == i(c, "value")
                : kw.isEmpty() || (s(a, "name") + s(a, "zone") + s(a, "city") + s(a, "workPlace") + occ(a)).contains(kw))));
        sort(l, s(p, "sortAmount"), s(p, "sortTime"));
        return ok(o("applyList", page(l, p)));
    }

    /** The user holds the applicant now or asked a refund for it before. */
    private boolean had(String uid, JsonObject a) {
        return uid.equals(s(a, "owner")) || !all("refunds", r -> s(r, "applyId").equals(s(a, "applyId")) && s(r, "userId").equals(uid)).isEmpty();
    }

    private boolean usableVoucher(String uid) {
        return !all("vouchers", v -> s(v, "userId").equals(uid) && i(v, "whether") == 0 && !expired(v)).isEmpty();
    }

    /** 1014: the DetailsBean; the phone is shown in full to the owner only. */
    private JsonObject detail(JsonObject u, JsonObject a) {
        String uid = s(u, "userId"), id = s(a, "applyId");
        boolean mine = uid.equals(s(a, "owner"));
        JsonObject r = card(a, uid);
        r.addProperty("isFravorite", isFav(uid, id) ? 1 : 0);
        r.addProperty("iHave", had(uid, a) ? 1 : 0);
        r.addProperty("haveVouchers", usableVoucher(uid) ? 1 : 0);
        r.addProperty("discount", in(a, "discount") ? 1 : 0);
        r.addProperty("discountRate", rate(a));
        r.addProperty("disPrice", d(a, "price") * rate(a));
        r.addProperty("thisPrice", a.has("thisPrice") ? d(a, "thisPrice") : d(a, "price"));
        r.addProperty("status", mine && i(a, "holdType") != 3 && find("displaces", "applyId", id) == null ? 2 : 1);
        r.addProperty("alert_status", i(u, "isCheck") == 0 ? 1 : s(u, "vip").isEmpty() ? 2 : 0); // 1 verify first, 2 recharge first
        if (!r.has("sourceTypeName")) r.addProperty("sourceTypeName", "线上申请");
        return r;
    }

    /** What 1014 and 10141 share: *Name texts, local* from the address, the phone in full for the owner only. */
    private static JsonObject card(JsonObject a, String uid) {
        JsonObject r = a.deepCopy();
        HIDDEN.forEach(r::remove);
        for (String k : new String[]{"haveHouse", "haveCar", "houseFund", "uInsurance", "cInsurance", "creditCard", "highInterest", "property"})
            r.addProperty(k + "Name", i(a, k) == 1 ? "有" : "无");
        r.addProperty("phone", uid.equals(s(a, "owner")) ? s(a, "phone") : mask(s(a, "phone")));
        r.addProperty("statusName", uid.equals(s(a, "owner")) ? "已购买" : s(a, "owner").isEmpty() ? "可购买" : "已被抢");
        r.addProperty("sexName", i(a, "sex") == 1 ? "女" : "男"); // the app's lists read sex "1" as 女士
        r.addProperty("occupationName", occ(a));
        r.add("localProvince", a.get("province")); // null when the record has none
        r.add("localCity", a.get("city"));
        r.add("localDistrict", a.get("zone"));
        return r;
    }

    /** 1015: membership, verification, ownership, free-a-day, coupon and balance rules. */
    private JsonObject buy(JsonObject u, JsonObject a, JsonObject p) {
        String uid = s(u, "userId");
        if (a == null) return err(1, "订单不存在");
        if (s(u, "vip").isEmpty()) return err(101, "您还未充值，请先充值");
        if (i(u, "isCheck") != 2) return err(104, i(u, "isCheck") == 1 ? "您的认证信息正在审核中" : "请先完成实名认证");
        boolean free = in(a, "free"), disc = in(a, "discount");
        if ((free || disc) && s(u, "vip").equals("1")) return err(104, "体验套餐,暂不可参与");
        if (!s(a, "owner").isEmpty() && !s(a, "owner").equals(uid)) return err(3, "该客户已被抢");
        boolean again = had(uid, a);
        if (s(a, "owner").equals(uid) && !s(p, "repOrder").equals("1")) return err(104, "您已拥有该客户");
        if (free && today().equals(s(u, "freeDate"))) return err(104, "每个ID账号每天只可免费领取1单");
        double price = free ? 0 : disc ? d(a, "price") * rate(a) : a.has("thisPrice") ? d(a, "thisPrice") : d(a, "price");
        JsonObject v = find("vouchers", "id", s(p, "vouchersId"));
        boolean useV = v != null && s(v, "userId").equals(uid) && i(v, "whether") == 0 && !expired(v);
        if (useV) price = Math.max(0, price - d(v, "vouchersAmount"));
        if (d(u, "balance") < price) return err(103, "余额不足，请先充值");
        if (useV) v.addProperty("whether", 1);
        if (free) u.addProperty("freeDate", today());
        ledger(u, -price, (free ? "免单领取-" : disc ? "折扣购买-" : "购买客户-") + s(a, "name"));
        hold(a, uid, free ? 5 : disc ? 6 : 1, price).addProperty("noReturn", again ? 1 : 0);
        return res(0, "抢单成功", o("balance", money(d(u, "balance"))));
    }

    /** Gives the applicant to the user: holdType 1 bought, 3 pushed, 5 free, 6 discount, 7 queue, 8 wheel. */
    private JsonObject hold(JsonObject a, String uid, int type, double paid) {
        a.addProperty("owner", uid);
        a.addProperty("holdType", type);
        a.addProperty("holdId", next("H"));
        a.addProperty("holdTime", now());
        a.addProperty("paid", paid);
        return a;
    }

    /** 1027/1041/2026/1077: the user's orders by type (2 displacements as x_ rows, 4 refunds). */
    private JsonArray myList(String f, String uid, JsonObject p) {
        int type = f.equals("1041") ? 2 : i(p, "type");
        List<JsonObject> l = new ArrayList<>();
        boolean lim = f.equals("2026");
        if (type == 2 || type == 4) {
            for (JsonObject x : all(type == 2 ? "displaces" : "refunds", x -> s(x, "userId").equals(uid))) {
                JsonObject a = apply(s(x, "applyId"));
                if (a == null || lim && i(a, "limited") != 1) continue;
                JsonObject r = row(a);
                int au = i(x, "auditStatus");
                r.addProperty("id", s(x, "id"));
                r.addProperty("auditStatus", au);
                r.addProperty("auditDesc", s(x, "auditDesc"));
                r.addProperty("getType", au == 1 ? 0 : au == 2 ? 4 : 1);
                r.addProperty("noReturn", au == 2 ? 2 : au == 3 ? 1 : 0);
                l.add(r);
            }
        } else {
            int want = f.equals("1077") ? (s(p, "type").equals("2") ? 8 : s(p, "type").equals("1") ? 7 : 0) : type;
            for (JsonObject a : all("applies", a -> s(a, "owner").equals(uid) && (!lim || i(a, "limited") == 1))) {
                int h = i(a, "holdType");
                if (f.equals("1077") ? (h == 7 || h == 8) && (want == 0 || h == want) : h == want || want == 1 && (h == 7 || h == 8)) {
                    JsonObject r = row(a);
                    r.addProperty("id", s(a, "holdId"));
                    r.addProperty("status", h == 3 ? 0 : 1);
                    r.addProperty("getType", h);
                    r.addProperty("userId", i(a, "owner"));
                    l.add(r);
                }
            }
        }
        l.removeIf(r -> !inDates(s(r, "applyTime"), s(p, "queryDate")));
        sort(l, s(p, "sortAmount"), s(p, "sortTime"));
        JsonArray out = page(l, p);
        if (type != 2) return out;
        JsonArray x = new JsonArray();
        for (JsonElement e : out) {
            JsonObject r = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> r.add(en.getKey().startsWith("audit") ? en.getKey() : "x_" + en.getKey(), en.getValue()));
            x.add(r);
        }
        return x;
    }

    /** queryDate: "yyyy-MM-dd" (that day) or "start;end" (inclusive), compared with applyTime. */
    static boolean inDates(String time, String q) {
        if (q.isBlank()) return true;
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        String[] r = q.split(";");
        return r.length == 1 ? day.equals(r[0].trim()) : day.compareTo(r[0].trim()) >= 0 && day.compareTo(r[1].trim()) <= 0;
    }

    /** "asc"/"desc" by amount, or by applyTime; newest first by default. */
    static void sort(List<JsonObject> l, String byAmount, String byTime) {
        Comparator<JsonObject> c = byAmount.isEmpty() ? Comparator.comparing((JsonObject r) -> s(r, "applyTime")) : Comparator.comparingDouble((JsonObject r) -> d(r, "amount"));
        l.sort(byAmount.equals("asc") || byAmount.isEmpty() && byTime.equals("asc") ? c : c.reversed());
    }

    /** Pages start at 1; pageIndex 0 also means the first page. Default size 20. */
    static JsonArray page(List<JsonObject> l, JsonObject p) {
        int size = i(p, "pageSize") > 0 ? i(p, "pageSize") : 20, from = (Math.max(1, i(p, "pageIndex")) - 1) * size;
        JsonArray out = new JsonArray();
        for (int n = from; n < Math.min(l.size(), from + size); n++) out.add(l.get(n));
        return out;
    }

    /** Refund apply (refundOrderApply.do, func "0"): the user's own order, with a reason. */
    private JsonObject refund(JsonObject u, JsonObject a, JsonObject p) {
        String uid = s(u, "userId");
        if (a == null || !uid.equals(s(a, "owner"))) return err(1, "该订单不属于您，不能退单");
        if (i(a, "noReturn") == 1) return err(1, "再次购买的订单不能退单");
        if (!all("refunds", r -> s(r, "applyId").equals(s(a, "applyId")) && i(r, "auditStatus") != 3).isEmpty()) return err(1, "该订单已提交过退单申请");
        JsonArray reasons = array(p, "reasons");
        if (reasons.size() == 0) return err(1, "请选择退单原因");
        String asc = s(p, "ascriptionId");
        arr("refunds").add(o("id", next("TD"), "userId", uid, "applyId", s(a, "applyId"), "ascriptionId", asc, "getType", s(p, "getType"),
                "reasons", reasons, "refundReason", s(p, "refundReason"), "auditStatus", 1, "auditDesc", "审核中", "createTime", now(),
                "uploads", all("uploads", x -> s(x, "userId").equals(uid) && s(x, "ascriptionId").equals(asc)).size()));
        return res(0, "退单申请已提交，请等待审核", null);
    }

    JsonObject upload(String part, JsonObject p, Map<String, JsonObject> files) {
        JsonObject f = files.get(part);
        if (user(s(p, "userId")) == null) return err(1, "用户不存在，请重新登录");
        if (f == null) return err(1, "请选择要上传的文件");
        JsonObject rec = f.deepCopy();
        rec.addProperty("userId", s(p, "userId"));
        rec.addProperty("ascriptionId", s(p, "ascriptionId"));
        rec.addProperty("kind", part);
        rec.addProperty("createTime", now());
        arr("uploads").add(rec);
        return res(0, part.equals("IMG") ? "图片上传成功" : "录音上传成功", rec);
    }

    void audit(String kind, String applyId, boolean pass) {
        List<JsonObject> l = all(kind.equals("refund") ? "refunds" : "displaces", x -> s(x, "applyId").equals(applyId) && i(x, "auditStatus") == 1);
        if (l.isEmpty()) throw new IllegalArgumentException("no pending " + kind + " for " + applyId);
        JsonObject x = l.get(0), a = apply(applyId);
        x.addProperty("auditStatus", pass ? 2 : 3);
        x.addProperty("auditDesc", pass ? "审核通过" : "审核未通过");
        if (pass && kind.equals("refund")) {
            ledger(user(s(x, "userId")), d(a, "paid"), "退单退款-" + s(a, "name"));
            a.addProperty("owner", "");
        }
    }

    JsonObject isCredit(String aid) {
        JsonObject a = apply(aid);
        return o("success", a != null, "attributes", o("multiple", i(a, "creditSwitchStatus") > 0, "security", i(a, "uInsurance") == 1, "fund", i(a, "houseFund") == 1));
    }

    // ---- vouchers, wheel, queue, ranking

    static boolean expired(JsonObject v) { return s(v, "expiryDate").compareTo(today()) < 0; }

    private static JsonObject voucher(JsonObject v) {
        JsonObject r = v.deepCopy();
        r.addProperty("valid", expired(v) ? 2 : 1);
        return r;
    }

    private JsonObject spin(JsonObject u) {
        if (i(u, "wheelChances") <= 0) return err(1, "抽奖次数已用完");
        JsonObject prize = arr("wheel").get(rnd.nextInt(arr("wheel").size())).getAsJsonObject();
        int t = i(prize, "winningType"), v = i(prize, "winningValue");
        String desc;
        List<JsonObject> pool = all("applies", a -> in(a, "pool") && s(a, "owner").isEmpty());
        if (t == 1 && !pool.isEmpty()) {
            hold(pool.get(0), s(u, "userId"), 8, 0);
            desc = "优质订单一个";
        } else if (t == 3) {
            ledger(u, v, "转盘抽奖");
            desc = v + "金豆";
        } else {
            arr("vouchers").add(o("id", next("V"), "userId", s(u, "userId"), "vouchersAmount", v == 0 ? 5 : v, "effectiveDate", today(),
                    "expiryDate", LocalDate.now().plusDays(30).toString(), "type", 1, "whether", 0));
            desc = (v == 0 ? 5 : v) + "代豆券";
        }
        u.addProperty("wheelChances", i(u, "wheelChances") - 1);
        return ok(o("winningNumber", i(prize, "winningNumber"), "winningDesc", "恭喜您获得" + desc));
    }

    /** 1079 (apply=false): {queueBar, status}; 1073: {queueResult 1 delivered / 2 refused / 3 within 6 h / 4 none yet, queueBar}. */
    private JsonObject queue(JsonObject u, boolean apply) {
        String last = s(u, "queueTime");
        boolean recent = !last.isEmpty() && LocalDateTime.parse(last.replace(' ', 'T')).plusHours(6).isAfter(LocalDateTime.now());
        int status = !st.getAsJsonObject("queue").get("open").getAsBoolean() ? 3 : s(u, "vip").isEmpty() ? 4
                : i(u, "pushMember") != 1 ? 5 : recent ? 6 : i(u, "isCheck") != 2 ? 7 : 1;
        if (!apply) return ok(o("queueBar", i(u, "queueBar"), "status", status));
        int result = status == 6 ? 3 : status != 1 ? 2 : 1;
        if (result == 1) {
            u.addProperty("queueTime", now());
            u.addProperty("queueBar", Math.min(100, i(u, "queueBar") + 25));
            List<JsonObject> pool = all("applies", a -> in(a, "pool") && s(a, "owner").isEmpty());
            if (pool.isEmpty()) result = 4;
            else hold(pool.get(0), s(u, "userId"), 7, 0);
        }
        return ok(o("queueResult", result, "queueBar", i(u, "queueBar")));
    }

    /** 1067: users ranked by the orders they hold (today / all time) and by their vouchers. */
    private JsonObject king() {
        JsonArray today = new JsonArray(), history = new JsonArray();
        for (boolean t : new boolean[]{true, false}) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : all("users", x -> true)) {
                String uid = s(u, "userId"), p = t ? "today" : "history";
                int orders = all("applies", a -> s(a, "owner").equals(uid) && (!t || s(a, "holdTime").startsWith(today()))).size();
                int jd = all("vouchers", v -> s(v, "userId").equals(uid) && (!t || s(v, "effectiveDate").startsWith(today()))).size();
                l.add(o("headImg", "", p + "Phone", mask(s(u, "tel")), p + "OrderCount", orders, p + "JDCount", jd, "getTime", now()));
            }
            String k = (t ? "today" : "history") + "OrderCount";
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, k)).reversed());
            for (int n = 0; n < l.size(); n++) {
                l.get(n).addProperty((t ? "today" : "history") + "Rank", n + 1);
                (t ? today : history).add(l.get(n));
            }
        }
        return o("todayList", today, "historyList", history);
    }

    // ---- third-party zone -----------------------------------------------------------------------

    private JsonObject thirdDetail(JsonObject t, String uid) {
        JsonObject r = card(t, uid);
        for (String k : new String[]{"applyTime", "cInsuranceTypeName", "city", "deadline", "educationName", "name", "payMethodsName",
                "province", "workPlace", "customerLevel", "zone", "sourceTypeName", "payTaxesName", "invoicingName"})
            if (!r.has(k)) r.addProperty(k, "");
        return r;
    }

    // ---- payments

    /** 1092 type 2 (pay the difference): the packages above the user's level, priced at the difference to what that level cost. */
    private JsonArray upgrades(JsonObject u) {
        JsonArray l = new JsonArray();
        for (JsonObject pk : all("packages", x -> s(x, "level").compareTo(s(u, "vip")) > 0)) {
            JsonObject c = pk.deepCopy();
            c.addProperty("amount", Math.round(d(pk, "amount") - levelPrice(u)));
            l.add(c);
        }
        return l;
    }

    /** What the user's level cost: its cheapest package (0 without a level). */
    private double levelPrice(JsonObject u) {
        return all("packages", x -> !s(u, "vip").isEmpty() && s(x, "level").equals(s(u, "vip"))).stream().mapToDouble(x -> d(x, "amount")).min().orElse(0);
    }

    /** A recharge order for a package (1000 / *Sign*.do: Alipay order string, the FillPrice one for the difference; H5 pay: a pay page URL). */
    private JsonObject payOrder(JsonObject u, String setId, JsonArray items, String channel) {
        JsonObject pk = find("packages", "rechargeId", setId);
        if (u == null) return err(1, "用户不存在，请重新登录");
        if (pk == null) return err(1, "请选择充值套餐");
        boolean fill = channel.equals("alipay-fill");
        if (fill && s(pk, "level").compareTo(s(u, "vip")) <= 0) return err(1, "该等级无需补差价");
        double amount = fill ? d(pk, "amount") - levelPrice(u) : d(pk, "amount");
        String no = next("P");
        lastOrderNo = no;
        arr("orders").add(o("orderNo", no, "kind", "recharge", "channel", channel, "userId", s(u, "userId"), "rechargeId", setId,
                "items", items, "amount", amount, "paid", false, "createTime", now()));
        // The order string has fixed app_id and sign values rather than a signed Alipay order, so
        // the Alipay SDK cannot pay it. The recharge order stays unpaid until markPaid is called
        // for its number.
        String info = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no + "&total_amount=" + money(amount)
                + "&subject=" + s(pk, "name") + "&sign=stub";
        // Channels other than Alipay get a URL on this server's own management port, rendered by
        // page(String, JsonObject), instead of a payment provider's pay page.
        return ok(channel.startsWith("alipay") ? info : MANAGE + "/unionPay/pay?orderNo=" + no);
    }

    void markPaid(String orderNo) {
        JsonObject ord = find("orders", "orderNo", orderNo);
        if (ord == null) throw new IllegalArgumentException("no payment order " + orderNo);
        if (ord.get("paid").getAsBoolean()) return;
        ord.addProperty("paid", true);
        JsonObject u = user(s(ord, "userId"));
        if (s(ord, "kind").equals("third")) {
            for (JsonElement e : ord.getAsJsonArray("applyIds")) {
                JsonObject t = find("thirdOrders", "applyId", e.getAsString());
                if (t != null) t.addProperty("owner", s(u, "userId"));
            }
            return;
        }
        JsonObject pk = find("packages", "rechargeId", s(ord, "rechargeId"));
        ledger(u, d(ord, "amount") + d(pk, "present"), "充值-" + s(pk, "name"));
        if (s(u, "vip").isEmpty() || s(pk, "level").compareTo(s(u, "vip")) > 0) u.addProperty("vip", s(pk, "level"));
        if (i(pk, "marking") == 2) {
            u.addProperty("pushMember", 1);
            if (ord.getAsJsonArray("items").size() > 0) u.add("pushItems", ord.get("items"));
        }
    }

    /** /unionPay/...: H5 pay (iNowPay_h5, huifuPay_h5), third-party apply and its checkOrder. */
    Object gateway(String path, JsonObject p) {
        JsonObject u = user(s(p, "userId"));
        if (path.endsWith("/checkOrder")) {
            JsonObject ord = find("orders", "orderNo", s(p, "orderNo"));
            return ord != null && ord.get("paid").getAsBoolean() ? "success=Y" : "success=N";
        }
        if (path.endsWith("/iNowPayApply")) {
            JsonArray ids = array(p, "applyIds");
            if (u == null) return err(1, "用户不存在，请重新登录");
            if (ids.size() == 0) return err(1, "请选择订单");
            for (JsonElement e : ids) {
                JsonObject t = find("thirdOrders", "applyId", e.getAsString());
                if (t == null || !s(t, "owner").isEmpty()) return err(1, "订单" + e.getAsString() + "已被购买");
            }
            String no = next("T");
            lastOrderNo = no;
            arr("orders").add(o("orderNo", no, "kind", "third", "userId", s(u, "userId"), "applyIds", ids, "amount", s(p, "amount"), "paid", false, "createTime", now()));
            return ok(o("orderNo", no, "url", MANAGE + "/unionPay/pay?orderNo=" + no));
        }
        if (path.endsWith("Pay_h5")) return payOrder(u, s(p, "setId"), array(p, "itemId"), path.contains("huifu") ? "huifu" : "inowpay");
        return null;
    }

    /** getAllPushInfo: {result:[{itemId, text}]}, with checked set for a given userId. */
    JsonObject pushInfo(JsonObject p) {
        JsonObject u = user(s(p, "userId"));
        JsonArray l = new JsonArray();
        for (JsonElement e : arr("pushConditions")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("checked", u != null && array(u, "pushItems").contains(c.get("itemId")));
            l.add(c);
        }
        return ok(l);
    }

    /** /vn/...: the virtual-number dialling group (isOrder, placeOder, cancelOrder, orderPrice). */
    JsonObject vn(String op, JsonObject p) {
        JsonObject u = user(s(p, "userId"));
        if (op.equals("orderPrice")) return ok(o("price", d(st, "dialPrice")));
        if (u == null) return err(1, "用户不存在，请重新登录");
        if (op.equals("placeOder")) u.addProperty("calling", s(p, "callee"));
        if (op.equals("cancelOrder")) u.remove("calling");
        return ok(o("isOrder", u.has("calling") ? 1 : 0, "callee", s(u, "calling"), "virtualNumber", u.has("calling") ? "17000000000" : ""));
    }

    /** Web pages: a plain HTML page titled from data.json "pages" (by file name). */
    String page(String path, JsonObject p) {
        String name = path.substring(path.lastIndexOf('/') + 1), title = s(st.getAsJsonObject("pages"), name);
        String body = "";
        if (path.startsWith("/unionPay/pay")) {
            JsonObject ord = find("orders", "orderNo", s(p, "orderNo"));
            title = "收银台";
            body = ord == null ? "订单不存在" : "订单 " + s(ord, "orderNo") + " 金额 " + s(ord, "amount") + " 元：" + (ord.get("paid").getAsBoolean() ? "已支付" : "待支付");
        } else if (path.startsWith("/h5/")) {
            title = "预约推送";
            body = "用户 " + s(p, "uid");
        }
        if (title.isEmpty()) title = name;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + (body.isEmpty() ? "本页为测试用的替代页面。" : body) + "</p></body></html>";
    }
}
