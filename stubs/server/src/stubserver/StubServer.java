/*
 * Replacement stand-in for the app's backend, written for tests and local runs (the real backend
 * cannot be had). It listens on 127.0.0.1:10020 (/service, /pages/webpage/...) and 127.0.0.1:10010
 * (the manageRoot paths, creditreference, push, vn and the /unionPay payment gateway stand-in) and
 * 127.0.0.1:8083 (the app's resource server, /resource/img/... pictures), with in-memory state
 * seeded from stubs/server/data.json. The business rules live in Api.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

/** The server object tests start in-process; {@link #main} runs it standalone. */
public final class StubServer {
    public static final int SERVICE_PORT = 10020, MANAGE_PORT = 10010, RESOURCE_PORT = 8083;
    /** Data file used by {@link #start()}; overridable with -Dstub.data=path. */
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Api api;

    private StubServer(JsonObject state) { api = new Api(state); }

    /** Fresh state from the data file (-Dstub.data or stubs/server/data.json), all ports bound. */
    public static StubServer start() { return start(System.getProperty("stub.data", DEFAULT_DATA)); }

    public static StubServer start(String dataFile) {
        System.setProperty("java.awt.headless", "true");
        JsonObject state;
        try {
            state = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stub server data file not readable: " + Path.of(dataFile).toAbsolutePath(), e);
        }
        StubServer s = new StubServer(state);
        try {
            for (int port : new int[]{SERVICE_PORT, MANAGE_PORT, RESOURCE_PORT}) {
                HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                h.createContext("/", s::handle);
                h.setExecutor(s.pool);
                h.start();
                s.servers.add(h);
            }
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException("stub server cannot bind its ports", e);
        }
        return s;
    }

    /** Frees all ports at once, so the next test class can start a new server. */
    public void stop() {
        for (HttpServer h : servers) h.stop(0);
        servers.clear();
        pool.shutdownNow();
    }

    // ---- what tests may read or change

    /** The SMS code 1005 last "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) { return api.sms.get(phone); }

    /** The text of the captcha image 1004 handed out last, or null. */
    public synchronized String lastCaptcha() { return api.lastCaptcha; }

    /** The number of the payment order made last (Alipay sign, H5 pay or third-party apply). */
    public synchronized String lastOrderNo() { return api.lastOrderNo; }

    /** Payment stand-in: the order is paid (recharge credited, or third-party orders handed over). */
    public synchronized void markPaid(String orderNo) { api.markPaid(orderNo); }

    /** Makes 1039 offer an update with this version code (242 is the app's own); forced = isKey 1. */
    public synchronized void setNewerVersion(int versionCode, boolean forced) {
        JsonObject v = api.st.getAsJsonObject("version");
        v.addProperty("preVer", versionCode);
        v.addProperty("isKey", forced ? 1 : 0);
    }

    public void setNewerVersion() { setNewerVersion(243, false); }

    /** The image URL 1093 answers with; "" means no banner dialog. */
    public synchronized void setBanner(String url) { api.st.addProperty("banner", url); }

    public synchronized double balance(String userId) { return Api.d(api.user(userId), "balance"); }

    /** isCheck of the user: 0 not verified, 1 under review, 2 verified, 3 rejected. */
    public synchronized int verification(String userId) { return Api.i(api.user(userId), "isCheck"); }

    public synchronized void setVerification(String userId, int isCheck) { api.user(userId).addProperty("isCheck", isCheck); }

    /** True when the applicant (or third-party order) currently belongs to the user. */
    public synchronized boolean owns(String userId, String applyId) { return api.owns(userId, applyId); }

    public synchronized boolean isFavourite(String userId, String applyId) { return api.isFav(userId, applyId); }

    /** Reviews the pending refund ("refund") or displacement ("displace") of an applicant. */
    public synchronized void audit(String kind, String applyId, boolean pass) { api.audit(kind, applyId, pass); }

    /** A deep copy of the whole state (users, applies, refunds, uploads, orders...), for checks. */
    public synchronized JsonObject state() { return api.st.deepCopy(); }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = args.length > 0 ? start(args[0]) : start();
        System.out.println("stub server listening on http://127.0.0.1:" + SERVICE_PORT + ", http://127.0.0.1:" + MANAGE_PORT + " and http://127.0.0.1:" + RESOURCE_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, JsonObject> files = new LinkedHashMap<>();
            JsonObject env = envelope(ct, body, files);
            JsonObject params = env.has("params") && env.get("params").isJsonObject() ? env.getAsJsonObject("params") : new JsonObject();
            form(ex.getRequestURI().getRawQuery()).forEach((k, v) -> { if (!params.has(k)) params.addProperty(k, v); });
            Object r;
            synchronized (this) {
                r = route(path, Api.s(env, "func"), params, files);
            }
            if (r == null) {
                status = 404;
                r = Api.res(404, "no such path: " + path, null);
            }
            if (r instanceof byte[]) {
                type = "image/png";
                out = (byte[]) r;
            } else {
                if (r instanceof String) type = ((String) r).startsWith("<") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Api.res(500, "服务器内部错误: " + e, null).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String path, String func, JsonObject p, Map<String, JsonObject> files) {
        if (path.matches(".*\\.(png|jpe?g|gif)$")) return png(path.substring(path.lastIndexOf('/') + 1), 320, 200);
        if (path.startsWith("/pages/") || path.startsWith("/h5/") || path.startsWith("/unionPay/pay")) return api.page(path, p);
        if (path.startsWith("/unionPay/")) return api.gateway(path, p);
        if (path.startsWith("/creditreference/")) return api.isCredit(Api.s(p, "aid"));
        if (path.endsWith("/getAllPushInfo")) return api.pushInfo(p);
        if (path.startsWith("/vn/")) return api.vn(path.substring(4), p);
        if (path.endsWith("/uploadPic.do")) return api.upload("IMG", p, files);
        if (path.endsWith("/uploadRecording.do")) return api.upload("MP3", p, files);
        if (!path.equals("/service") && !path.startsWith("/app/")) return null;
        if (path.endsWith("/sendMapCode.do") || func.equals("1004")) return captcha();
        if (path.endsWith("/refundOrderApply.do")) func = "0";
        else if (path.contains("Sign")) func = "1000"; // aliPaySign.do, aliPayFillPriceSign.do, wx...Sign*.do
        if (path.contains("FillPrice")) p.addProperty("fillPrice", true); // the difference to a higher level
        return api.call(func, p);
    }

    /** 1004: a random code drawn into a PNG, top-level {bs: base64 png, code: the text}. */
    private JsonObject captcha() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        Random rnd = new Random();
        for (int i = 0; i < 4; i++) code.append(chars.charAt(rnd.nextInt(chars.length())));
        api.captcha(code.toString());
        JsonObject o = new JsonObject();
        o.addProperty("bs", Base64.getEncoder().encodeToString(png(code.toString(), 100, 40)));
        o.addProperty("code", code.toString());
        return o;
    }

    /** A small PNG with the text on it (captcha, banner and other images). */
    static byte[] png(String text, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random rnd = new Random();
        g.setColor(new Color(235, 242, 250));
        g.fillRect(0, 0, w, h);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(w), rnd.nextInt(h));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(h * 2 / 3, 28)));
        int x = 8;
        for (char c : text.toCharArray()) {
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), 80 + rnd.nextInt(120)));
            g.drawString(String.valueOf(c), x, h * 3 / 4 - rnd.nextInt(Math.max(1, h / 8)));
            x += g.getFontMetrics().charWidth(c) + 4;
        }
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bos.toByteArray();
    }

    // ---- request bodies

    /**
     * The request as {func, params}: form or multipart field json={"func","params"}, a raw JSON
     * body (the payment gateway's upJson, taken as params), or plain form fields as params.
     * Multipart file parts go to files as {fileName, size}.
     */
    private static JsonObject envelope(String ct, byte[] body, Map<String, JsonObject> files) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Map<String, String> fields;
        if (ct.startsWith("multipart/")) fields = multipart(ct, body, files);
        else if (text.startsWith("{")) {
            JsonObject j = JsonParser.parseString(text).getAsJsonObject();
            return j.has("func") ? j : wrap(j);
        }
        else fields = form(text);
        if (fields.containsKey("json")) return JsonParser.parseString(fields.get("json")).getAsJsonObject();
        JsonObject p = new JsonObject();
        fields.forEach(p::addProperty);
        return wrap(p);
    }

    private static JsonObject wrap(JsonElement params) {
        JsonObject o = new JsonObject();
        o.add("params", params);
        return o;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, String> multipart(String ct, byte[] body, Map<String, JsonObject> files) {
        Map<String, String> fields = new LinkedHashMap<>();
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep), data = part.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                JsonObject f = new JsonObject();
                f.addProperty("fileName", new String(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                f.addProperty("size", data.length());
                files.put(name, f);
            } else {
                fields.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
