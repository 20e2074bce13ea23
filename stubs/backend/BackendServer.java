/*
 * 应用后端的替身（stand-in for the app's backend）：真正的后端无法获得，这里用 JDK 的
 * com.sun.net.httpserver 和 Gson 写一个小服务器代替它。状态全在内存里，启动时从同目录的
 * seed.json 读入；应用通过 JVM 的 http/https 代理（http.proxyHost / https.proxyHost，同一个端口）把请求
 * 发到这里：http 请求行是绝对地址（GET http://appserver.example/img/b1.png），https 先 CONNECT 再在隧道里
 * 走 TLS（证书是 backend.p12 里为两个主机名自签名的那张），这里只按路径分发。
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 后端替身：一个路由表（每个接口一个处理方法）加内存里的状态。
 * 所有回复都是 HTTP 200；接口回复 {"status","message","data"}，页面回 text/html，图片回 image/*。
 */
public class BackendServer {

    /** 页面、图片所在的主机（HttpServerConfig.webServer） */
    static final String WEB = "http://appserver.example/";
    /** 接口和游戏页的 TLS 证书；应用一端把它当信任库（javax.net.ssl.trustStore） */
    public static final String KEYSTORE = "stubs/backend/backend.p12";
    public static final String KEYSTORE_PASSWORD = "standin";
    static final int TINENG = 8;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String INVITE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** 接口失败：message 原样给应用显示 */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    interface Api {
        JsonElement handle(Req r);
    }

    /** 一条钱包记录 */
    static class Rec {
        int cid;
        long date;
        double amount;
        String typename;

        Rec(int cid, long date, double amount, String typename) {
            this.cid = cid;
            this.date = date;
            this.amount = amount;
            this.typename = typename;
        }
    }

    /** 徒弟给师傅（或徒孙给师祖）的一笔提成 */
    static class Contribution {
        User from, to;
        int amount;
        long date;

        Contribution(User from, User to, int amount, long date) {
            this.from = from;
            this.to = to;
            this.amount = amount;
            this.date = date;
        }
    }

    static class User {
        int id;
        String token = "", phone = "", openid = "", unionid = "", wechat = "", wimg = "", imei = "";
        String username = "", sex = "", birthday = "", img = "", invite = "", payPwd = "";
        User teacher;
        int iden;
        JsonObject identity;
        LocalDate lastLoginReward, lastSign;
        int streak;
        Map<Integer, Double> balance = new HashMap<>();
        List<Rec> records = new ArrayList<>();
        Set<Integer> rewarded = new HashSet<>();
        List<Long> shares = new ArrayList<>();
        Set<Integer> sharedGames = new HashSet<>();
        Map<Integer, Long> draws = new HashMap<>();
    }

    /** 验证码：每个手机号一个，10 分钟有效，用过作废 */
    static class Code {
        String code;
        long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** 一次请求：JSON 正文（或页面的查询参数）和 token 头 */
    class Req {
        final JsonObject body;
        final String headerToken;

        Req(JsonObject body, String headerToken) {
            this.body = body;
            this.headerToken = headerToken == null ? "" : headerToken;
        }

        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** 当前用户：先看 token（正文或头），再看 userid；都没有则为 null */
        User optUser() {
            String token = s("token").isEmpty() ? headerToken : s("token");
            User u = token.isEmpty() ? null : byToken.get(token);
            if (u == null && i("userid", 0) > 0) {
                u = users.get(i("userid", 0));
            }
            return u;
        }

        User user() {
            User u = optUser();
            if (u == null) {
                throw new Fail("请先登录");
            }
            return u;
        }
    }

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Random random = new Random();
    private final Map<String, Api> routes = new HashMap<>();
    private final long startedAt = System.currentTimeMillis();

    private final JsonObject seed;
    private final Map<Integer, JsonObject> currencies = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> games = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<Contribution> contributions = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 10001;

    private BackendServer(int port) throws IOException {
        seed = loadSeed();
        for (JsonElement e : seed.getAsJsonArray("currencies")) {
            currencies.put(e.getAsJsonObject().get("cid").getAsInt(), e.getAsJsonObject());
        }
        // 游戏的开场、结束时间在 seed 里是相对启动时刻的分钟数
        for (JsonElement e : seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("gameOpen", startedAt + g.get("open").getAsLong() * 60000);
            g.addProperty("overtime", startedAt + g.get("over").getAsLong() * 60000);
            games.put(g.get("gid").getAsInt(), g);
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::serve);
            s.setExecutor(pool);
            s.start();
        }
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** 代理入口：CONNECT 接到 https 服务器（之后隧道里是 TLS），其余的 http 代理请求原样转给 http 服务器 */
    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> relay(client));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String first = line(in);
            if (first == null) {
                return;
            }
            boolean tunnel = first.startsWith("CONNECT ");
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), (tunnel ? https : http).getAddress().getPort())) {
                if (tunnel) {
                    for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                        // CONNECT 的头部读掉
                    }
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    s.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                pool.execute(() -> pipe(s, c));
                pipe(c, s);
            }
        } catch (IOException ignored) {
            // 连接断了：两头都关掉
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // 另一头已关
        }
    }

    /** 读一行（不含行尾），流结束时为 null */
    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return null;
            }
            b.append((char) c);
        }
        return b.toString().endsWith("\r") ? b.substring(0, b.length() - 1) : b.toString();
    }

    /** 在本进程里启动（port 为 0 时取空闲端口）；用 port() 取端口，stop() 停止 */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
            // 已关
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on 127.0.0.1:" + server.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.port()
                + " -Djavax.net.ssl.trustStore=" + KEYSTORE + " -Djavax.net.ssl.trustStorePassword=" + KEYSTORE_PASSWORD + ")");
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/backend/seed.json"));
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            // 代理请求的 URI 是绝对地址，只取路径
            String path = ex.getRequestURI().getPath();
            byte[] raw = readAll(ex.getRequestBody());
            JsonObject body = new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    body = e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // 正文不是 JSON 时当作空对象
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int eq = kv.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                    if (!body.has(k)) {
                        body.addProperty(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            Req req = new Req(body, ex.getRequestHeaders().getFirst("token"));
            synchronized (this) {
                if (path.startsWith("/img/") || path.startsWith("/images/")) {
                    send(ex, "image/png", png(path));
                } else if (path.startsWith("/avatar/") && files.containsKey(path)) {
                    byte[] b = files.get(path);
                    send(ex, b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
                } else if (path.startsWith("/game/")) {
                    sendHtml(ex, gamePage(path, req));
                } else if (path.startsWith("/share/")) {
                    sendHtml(ex, sharePage(path, req));
                } else if (path.equals("/userInfo/page") || path.equals("/userInfo/page/")) {
                    sendHtml(ex, invitePage(req));
                } else if (path.equals("/company/togetUserargument")) {
                    sendHtml(ex, page("用户协议", seed.get("agreement").getAsString()));
                } else {
                    // 接口只走 https：明文请求不认
                    sendJson(ex, call(ex instanceof HttpsExchange ? routes.get(path) : null, req));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, envelope("fail", "服务器错误", new JsonObject()));
        }
    }

    private JsonObject call(Api api, Req req) {
        if (api == null) {
            return envelope("fail", "接口不存在", new JsonObject());
        }
        try {
            return envelope("success", "", api.handle(req));
        } catch (Fail f) {
            return envelope("fail", f.getMessage(), new JsonObject());
        }
    }

    private static JsonObject envelope(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Volley 以 "1-"+url 缓存 POST 回复，不同页码会拿到同一份，所以一律不许缓存
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange ex, String html) throws IOException {
        send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- 小工具

    /** 由键值对拼出 JSON 对象 */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Double ? num((Double) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** 整数值的 double 写成整数（应用多处用 getInt 读体能） */
    static JsonPrimitive num(double d) {
        double r = round(d);
        return r == Math.rint(r) ? new JsonPrimitive((long) r) : new JsonPrimitive(r);
    }

    static double round(double d) {
        return Math.round(d * 1e8) / 1e8;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** 按页取（页码从 1 开始） */
    private <T> List<T> page(List<T> all, int pageNum) {
        int size = seed.get("pageSize").getAsInt();
        int from = Math.max(0, (pageNum - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private int totalPages(int count) {
        int size = seed.get("pageSize").getAsInt();
        return Math.max(1, (count + size - 1) / size);
    }

    private JsonObject task(int id) {
        for (JsonObject t : objects(seed.getAsJsonArray("tasks"))) {
            if (t.get("id").getAsInt() == id) {
                return t;
            }
        }
        return obj("id", id, "vitality", 0);
    }

    private User find(java.util.function.Predicate<User> p) {
        return users.values().stream().filter(p).findFirst().orElse(null);
    }

    private User newUser(String username) {
        User u = new User();
        u.id = nextUserId++;
        u.username = username.isEmpty() ? "用户" + u.id : username;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(INVITE_CHARS.charAt(random.nextInt(INVITE_CHARS.length())));
            }
            u.invite = sb.toString();
        } while (find(o -> o.invite.equals(u.invite)) != null);
        users.put(u.id, u);
        return u;
    }

    /** 登录：换一个新 token */
    private JsonObject login(User u) {
        byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return obj("token", u.token);
    }

    private double balance(User u, int cid) {
        return u.balance.getOrDefault(cid, 0.0);
    }

    /** 记账：改余额并写一条钱包记录 */
    private void credit(User u, int cid, double amount, String typename) {
        u.balance.put(cid, round(balance(u, cid) + amount));
        u.records.add(new Rec(cid, now(), amount, typename));
    }

    /** 用户挣到体能：入账，师傅提成 commission[0]%，师祖 commission[1]%（向下取整） */
    private int earn(User u, int amount, String typename) {
        if (amount <= 0) {
            return 0;
        }
        credit(u, TINENG, amount, typename);
        JsonArray pct = seed.getAsJsonArray("commission");
        User t = u.teacher;
        for (int level = 0; level < pct.size() && t != null; level++, t = t.teacher) {
            int c = amount * pct.get(level).getAsInt() / 100;
            if (c > 0) {
                credit(t, TINENG, c, level == 0 ? "徒弟提成" : "徒孙提成");
                contributions.add(new Contribution(u, t, c, now()));
            }
        }
        return amount;
    }

    /** 一次性任务的奖励，只发一次；返回这次发的体能 */
    private int taskReward(User u, int taskId, String typename) {
        return u.rewarded.add(taskId) ? earn(u, task(taskId).get("vitality").getAsInt(), typename) : 0;
    }

    private boolean codeMatches(String phone, String code) {
        Code c = codes.get(phone);
        return c != null && c.code.equals(code) && now() < c.expires;
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private JsonObject userJson(User u) {
        return obj("username", u.username, "sex", u.sex, "birthday", u.birthday, "wechat", u.wechat,
                "phone", u.phone, "img", u.img, "userid", String.valueOf(u.id), "invite", u.invite,
                "openid", u.openid, "wimg", u.wimg, "aaa", u.payPwd.isEmpty() ? "0" : "1", "iden", u.iden);
    }

    /** 0 未开始，1 进行中，2 已结束（奖品领完也算结束） */
    private int state(JsonObject g) {
        long t = now();
        if (t < g.get("gameOpen").getAsLong()) {
            return 0;
        }
        return t < g.get("overtime").getAsLong() && g.get("snum").getAsInt() > 0 ? 1 : 2;
    }

    /** 游戏页的地址：应用在后面加上 token，所以走 https */
    private String gameUrl(int gid) {
        return WEB.replace("http://", "https://") + "game/" + gid + "?gid=" + gid;
    }

    private JsonObject gameJson(JsonObject g) {
        JsonObject c = currencies.get(g.get("cid").getAsInt());
        double totalrmb = g.get("prizeNumber").getAsInt() * c.get("oneprice").getAsDouble();
        int gid = g.get("gid").getAsInt();
        return obj("gid", gid, "gameTitle", g.get("gameTitle").getAsString(), "gamedesc", g.get("gamedesc").getAsString(),
                "gameimg", g.get("gameimg").getAsString(), "url", gameUrl(gid), "gamerule", g.get("gamerule").getAsString(),
                "gameOpen", g.get("gameOpen").getAsLong(), "overtime", g.get("overtime").getAsLong(),
                "prizeNumber", g.get("prizeNumber").getAsInt(), "snum", g.get("snum").getAsInt(),
                "onenum", g.get("onenum").getAsDouble(), "totalrmb", totalrmb, "rmb", (int) totalrmb,
                "name", c.get("name").getAsString(), "projectdesc", g.get("projectdesc").getAsString(), "status", state(g));
    }

    private int sharesToday(User u) {
        LocalDate today = LocalDate.now();
        return (int) u.shares.stream().filter(t -> day(t).equals(today)).count();
    }

    private boolean drewToday(User u) {
        LocalDate today = LocalDate.now();
        return u.draws.values().stream().anyMatch(t -> day(t).equals(today));
    }

    private boolean taskDone(User u, int id) {
        switch (id) {
            case 13: return !u.phone.isEmpty();
            case 16: return !u.payPwd.isEmpty();
            case 15: return u.iden == 2;
            case 5: return !u.openid.isEmpty();
            case 4: return u.teacher != null;
            case 2: return sharesToday(u) >= 5;
            case 17: return drewToday(u);
            default: return false;
        }
    }

    /** Base64 图片（MIME 格式，每 76 字符一个换行）；不是图片时返回 null */
    private static byte[] image(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            return b.length > 0 && ImageIO.read(new ByteArrayInputStream(b)) != null ? b : null;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** 18 位身份证号：出生日期有效，末位校验码符合 GB 11643 */
    static boolean idNumberValid(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 实名审核：提交后第一次查询状态时审核，资料齐全且身份证号有效则通过并发 888 体能（任务 15） */
    private void review(User u) {
        JsonObject s = u.identity;
        boolean ok = !s.get("name").getAsString().trim().isEmpty()
                && idNumberValid(s.get("identity").getAsString()) && s.get("picture").getAsBoolean();
        u.iden = ok ? 2 : 3;
        if (ok) {
            taskReward(u, 15, "实名认证");
        }
    }

    // ---------------------------------------------------------------- 接口

    private void routes() {
        routes.put("/sendcode", r -> sendCode(r, false));
        routes.put("/sendcode1", r -> sendCode(r, true));
        routes.put("/loginByPhoneAndCode", this::loginByPhone);
        routes.put("/loginByWechat", this::loginByWechat);
        routes.put("/loginByImei", this::loginByImei);
        routes.put("/loginIncome", this::loginIncome);
        routes.put("/bindingPhone", this::bindPhone);
        routes.put("/user/selectUser", r -> userJson(r.user()));
        routes.put("/user/update", this::updateUser);
        routes.put("/register/getRegister", this::signState);
        routes.put("/register/selectVitality", r -> seed.getAsJsonArray("signRewards").deepCopy());
        routes.put("/register/selectRegister", this::sign);
        routes.put("/getTaskList", this::taskList);
        routes.put("/gamestatus/gamelist", this::gameList);
        routes.put("/selectbanlist", this::banners);
        routes.put("/gamestatus/sharegameRandom", this::shareContent);
        routes.put("/userGame/selectBySome", this::shareGame);
        routes.put("/vitality/uservitality", this::wallet);
        routes.put("/wallet/walletlist", this::walletList);
        routes.put("/transferAccounts", this::transfer);
        routes.put("/identity/selectIdentity", this::identityState);
        routes.put("/identity/toIdentity", this::submitIdentity);
        routes.put("/setPassword", this::setPassword);
        routes.put("/modifyPassword", this::modifyPassword);
        routes.put("/inputInvite", this::inputInvite);
        routes.put("/disciples/selectDisciples", this::students);
        routes.put("/disciples/selectAll", this::studentTotals);
        routes.put("/bindingWechat", this::bindWechat);
        routes.put("/getWechat", this::unbindWechat);
        routes.put("/addReview", this::feedback);
        routes.put("/getCompany", r -> seed.getAsJsonObject("company"));
    }

    /** 发验证码：没有短信，打印到日志；sendcode1 另回 isRegister（0 = 手机号已属于别的账号） */
    private JsonElement sendCode(Req r, boolean forBind) {
        String phone = r.s("phone");
        if (!isPhone(phone)) {
            throw new Fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Code(code, now() + 10 * 60000));
        System.out.println("backend: verification code for " + phone + ": " + code);
        if (!forBind) {
            return new JsonObject();
        }
        User me = r.optUser();
        User owner = find(o -> o.phone.equals(phone));
        return obj("isRegister", owner != null && owner != me ? 0 : 1);
    }

    private JsonElement loginByPhone(Req r) {
        String phone = r.s("phone");
        if (!codeMatches(phone, r.s("code"))) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone);
        User u = find(o -> o.phone.equals(phone));
        if (u == null) {
            u = newUser("用户" + phone.substring(7));
            u.phone = phone;
        }
        inviteOnLogin(u, r);
        return login(u);
    }

    private JsonElement loginByWechat(Req r) {
        String openid = r.s("openid"), unionid = r.s("unionid");
        if (openid.isEmpty()) {
            throw new Fail("微信授权失败");
        }
        User u = find(o -> o.openid.equals(openid) || !unionid.isEmpty() && o.unionid.equals(unionid));
        if (u == null) {
            u = newUser(r.s("nickname"));
            u.openid = openid;
            u.unionid = unionid;
            u.wechat = r.s("nickname");
            u.wimg = r.s("wimg");
            u.sex = r.s("sex");
        }
        return login(u);
    }

    /** 设备登录：按 IMEI 找游客账号，没有就建一个 */
    private JsonElement loginByImei(Req r) {
        String imei = r.s("imei");
        if (imei.isEmpty()) {
            throw new Fail("无法获取设备号，请用手机号登录");
        }
        User u = find(o -> o.imei.equals(imei));
        if (u == null) {
            u = newUser("");
            u.username = "游客" + u.id;
            u.imei = imei;
        }
        return login(u);
    }

    /** 每天第一次登录送体能 */
    private JsonElement loginIncome(Req r) {
        User u = r.user();
        int v = 0;
        if (!LocalDate.now().equals(u.lastLoginReward)) {
            u.lastLoginReward = LocalDate.now();
            v = earn(u, seed.get("loginReward").getAsInt(), "登录奖励");
        }
        return obj("vitality", v);
    }

    /** isSuccess：0 绑定成功，1 手机号已属于别的账号，2 验证码错误 */
    private JsonElement bindPhone(Req r) {
        User u = r.user();
        String phone = r.s("phone");
        if (!codeMatches(phone, r.s("code"))) {
            return obj("isSuccess", 2);
        }
        User owner = find(o -> o.phone.equals(phone));
        if (owner != null && owner != u) {
            return obj("isSuccess", 1);
        }
        codes.remove(phone);
        u.phone = phone;
        inviteOnLogin(u, r);
        return obj("isSuccess", 0, "vitality", taskReward(u, 13, "绑定手机"));
    }

    /** 改一项资料；头像是 Base64 图片，存下后以图片地址回给应用 */
    private JsonElement updateUser(Req r) {
        User u = r.user();
        if (!r.s("username").trim().isEmpty()) {
            u.username = r.s("username").trim();
        }
        if (!r.s("sex").isEmpty()) {
            if (!r.s("sex").equals("男") && !r.s("sex").equals("女")) {
                throw new Fail("性别只能是男或女");
            }
            u.sex = r.s("sex");
        }
        if (!r.s("birthday").isEmpty()) {
            try {
                if (LocalDate.parse(r.s("birthday"), DateTimeFormatter.ofPattern("y-M-d")).isAfter(LocalDate.now())) {
                    throw new Fail("生日不能晚于今天");
                }
            } catch (java.time.format.DateTimeParseException e) {
                throw new Fail("生日格式不对");
            }
            u.birthday = r.s("birthday");
        }
        if (!r.s("img").isEmpty()) {
            byte[] b = image(r.s("img"));
            if (b == null) {
                throw new Fail("头像不是有效的图片");
            }
            String path = "/avatar/" + u.id + "-" + (files.size() + 1) + (b[0] == (byte) 0x89 ? ".png" : ".jpg");
            files.put(path, b);
            u.img = WEB + path.substring(1);
        }
        return userJson(u);
    }

    /** 今天签到前，连签天数只在昨天签过且本轮不满 7 天时保留 */
    private int shownStreak(User u) {
        LocalDate today = LocalDate.now();
        if (today.equals(u.lastSign)) {
            return u.streak;
        }
        return today.minusDays(1).equals(u.lastSign) && u.streak < 7 ? u.streak : 0;
    }

    private JsonElement signState(Req r) {
        User u = r.user();
        return obj("altogether", (int) balance(u, TINENG), "day", shownStreak(u),
                "bei", LocalDate.now().equals(u.lastSign) ? 1 : 0);
    }

    /** 每天一次；连签 +1，断签或满 7 天后从 1 开始；奖励取签到表的第 day 项 */
    private JsonElement sign(Req r) {
        User u = r.user();
        if (LocalDate.now().equals(u.lastSign)) {
            throw new Fail("今日已签到");
        }
        u.streak = shownStreak(u) + 1;
        u.lastSign = LocalDate.now();
        int got = earn(u, seed.getAsJsonArray("signRewards").get(u.streak - 1).getAsInt(), "签到奖励");
        return obj("altogether", (int) balance(u, TINENG), "day", u.streak, "now", got);
    }

    /** status 是任务类别：0 新手，1 每日，2 收徒 */
    private JsonElement taskList(Req r) {
        User u = r.optUser();
        int type = r.i("status", 0);
        JsonArray a = new JsonArray();
        for (JsonObject t : objects(seed.getAsJsonArray("tasks"))) {
            if (t.get("type").getAsInt() == type) {
                int id = t.get("id").getAsInt();
                a.add(obj("id", id, "taskname", t.get("taskname").getAsString(), "intrduce", t.get("intrduce").getAsString(),
                        "vitality", t.get("vitality").getAsInt(), "status", u != null && taskDone(u, id) ? 1 : 0,
                        "share", u != null && id == 2 ? Math.min(5, sharesToday(u)) : 0));
            }
        }
        return a;
    }

    /** gameType：0 未开始（按开场时间），1 进行中（按结束时间），2 已结束（最近结束的在前） */
    private JsonElement gameList(Req r) {
        int type = r.i("gameType", 0);
        List<JsonObject> list = games.values().stream().filter(g -> state(g) == type).collect(Collectors.toList());
        Comparator<JsonObject> by = Comparator.comparingLong(g -> g.get(type == 0 ? "gameOpen" : "overtime").getAsLong());
        list.sort(type == 2 ? by.reversed() : by);
        JsonArray a = new JsonArray();
        page(list, r.i("pageNum", 1)).forEach(g -> a.add(gameJson(g)));
        return obj("totalpage", totalPages(list.size()), "gameList", a);
    }

    /** btype：1 首页，2 我的；link 2 的轮播 id 是游戏 id，地址即游戏页 */
    private JsonElement banners(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject b : objects(seed.getAsJsonArray("banners"))) {
            if (b.get("btype").getAsInt() == r.i("btype", 1)) {
                int link = b.get("link").getAsInt();
                a.add(obj("id", b.get("id").getAsInt(), "pic", b.get("pic").getAsString(),
                        "url", link == 2 ? gameUrl(b.get("id").getAsInt()) : b.get("url").getAsString(),
                        "link", link, "name", b.get("name").getAsString()));
            }
        }
        return a;
    }

    /** 随机挑一条该游戏的分享文案；没有 gid、gid 为 -1 或没有文案的游戏用 App 的推广文案 */
    private JsonElement shareContent(Req r) {
        int gid = r.i("gid", 0);
        JsonObject game = games.get(gid);
        List<JsonObject> list = objects(seed.getAsJsonArray("shares")).stream()
                .filter(s -> s.get("gid").getAsInt() == gid).collect(Collectors.toList());
        if (list.isEmpty()) {
            list = objects(seed.getAsJsonArray("shares")).stream()
                    .filter(s -> s.get("gid").getAsInt() == 0).collect(Collectors.toList());
        }
        JsonObject s = list.get(random.nextInt(list.size()));
        User u = r.optUser();
        return obj("title", s.get("title").getAsString(), "titlecontent", s.get("titlecontent").getAsString(),
                "surl", WEB + "share/" + (game == null ? 0 : gid) + "?u=" + (u == null ? "" : u.id),
                "gameimg", game == null ? seed.get("appIcon").getAsString() : game.get("gameimg").getAsString());
    }

    /** 记一次分享；每天前 5 次各得任务 2 的体能；isShare：这次之前是否分享过这个游戏（1 是，0 否） */
    private JsonElement shareGame(Req r) {
        User u = r.user();
        int before = sharesToday(u);
        u.shares.add(now());
        int v = before < 5 ? earn(u, task(2).get("vitality").getAsInt(), "分享奖励") : 0;
        return obj("isShare", u.sharedGames.add(r.i("gid", 0)) ? 0 : 1, "msg", v > 0 ? "分享成功，获得" + v + "体能值" : "分享成功");
    }

    private JsonElement wallet(Req r) {
        User u = r.user();
        double sum = 0;
        JsonArray a = new JsonArray();
        for (JsonObject c : currencies.values()) {
            int cid = c.get("cid").getAsInt();
            sum += balance(u, cid) * c.get("oneprice").getAsDouble();
            a.add(obj("cid", cid, "name", c.get("name").getAsString(), "vitality", balance(u, cid),
                    "oneprice", c.get("oneprice").getAsDouble(), "img", c.get("img").getAsString(),
                    "status", c.get("status").getAsInt(), "miner", c.get("miner").getAsDouble(),
                    "account", c.get("account").getAsDouble()));
        }
        return obj("sumPrice", sum, "vitality", a);
    }

    /** 一个币种的记录，新的在前 */
    private JsonElement walletList(Req r) {
        User u = r.user();
        int cid = r.i("cid", TINENG);
        JsonObject c = currencies.get(cid);
        List<Rec> list = u.records.stream().filter(x -> x.cid == cid).collect(Collectors.toList());
        Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (Rec x : page(list, r.i("pageNum", 1))) {
            a.add(obj("date", x.date, "name", c == null ? "" : c.get("name").getAsString(),
                    "averyshare", x.amount, "typename", x.typename));
        }
        return obj("totalpage", totalPages(list.size()), "walletList", a);
    }

    /**
     * 转账：须实名通过、设了支付密码且密码相符（比较应用送来的 MD5 串，不分大小写）、币种开放转账、
     * 起提数量 ≤ number ≤ 余额。矿工费取币种自己的 miner，从转出数量里扣。address 是另一用户的邀请码
     * 或手机号时转给他（到账 number - miner），否则视为站外地址，只扣款记账。
     */
    private JsonElement transfer(Req r) {
        User u = r.user();
        if (u.iden != 2) {
            throw new Fail("实名认证未通过");
        }
        if (u.payPwd.isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!u.payPwd.equalsIgnoreCase(r.s("password"))) {
            throw new Fail("密码错误");
        }
        JsonObject c = currencies.get(r.i("type", -1));
        if (c == null || c.get("status").getAsInt() != 1) {
            throw new Fail("当前币种暂未开放转账功能");
        }
        double number;
        try {
            number = Double.parseDouble(r.s("number"));
        } catch (NumberFormatException e) {
            throw new Fail("转账数量不对");
        }
        int cid = c.get("cid").getAsInt();
        double fee = c.get("miner").getAsDouble();
        if (number < c.get("account").getAsDouble() || number <= fee) {
            throw new Fail("不满足起提标准");
        }
        if (number > balance(u, cid)) {
            throw new Fail("余额不足");
        }
        String address = r.s("address").trim();
        if (address.isEmpty()) {
            throw new Fail("钱包地址不能为空");
        }
        User to = find(o -> o.invite.equalsIgnoreCase(address) || o.phone.equals(address));
        if (to == u) {
            throw new Fail("不能转给自己");
        }
        credit(u, cid, -number, "转账");
        if (to != null) {
            credit(to, cid, number - fee, "转入");
        }
        return obj("message", "转账成功");
    }

    private JsonElement identityState(Req r) {
        User u = r.user();
        if (u.iden == 1) {
            review(u);
        }
        return obj("iden", u.iden);
    }

    /** 提交实名资料：状态转为 1（审核中）；审核中或已通过时回 status 1（上传失败） */
    private JsonElement submitIdentity(Req r) {
        User u = r.user();
        if (u.iden == 1 || u.iden == 2) {
            return obj("status", 1);
        }
        u.identity = obj("name", r.s("name"), "identity", r.s("identity"), "time", now());
        u.identity.addProperty("picture", image(r.s("picture")) != null);
        u.iden = 1;
        return obj("status", 0);
    }

    private JsonElement setPassword(Req r) {
        User u = r.user();
        if (r.s("password").isEmpty()) {
            throw new Fail("请输入支付密码");
        }
        if (!u.payPwd.isEmpty()) {
            throw new Fail("已设置过支付密码，请用修改密码");
        }
        u.payPwd = r.s("password");
        taskReward(u, 16, "设置支付密码");
        return obj("message", "设置成功");
    }

    /** 修改支付密码：手机号须是本账号的，验证码须是发给它的 */
    private JsonElement modifyPassword(Req r) {
        User u = r.user();
        String phone = r.s("phone");
        if (u.phone.isEmpty()) {
            throw new Fail("请先绑定手机号");
        }
        if (!u.phone.equals(phone)) {
            throw new Fail("手机号与账号不符");
        }
        if (!codeMatches(phone, r.s("code"))) {
            throw new Fail("验证码错误");
        }
        if (r.s("password").isEmpty()) {
            throw new Fail("请输入支付密码");
        }
        codes.remove(phone);
        u.payPwd = r.s("password");
        return obj("message", "修改成功");
    }

    private JsonElement inputInvite(Req r) {
        User u = r.user();
        String code = r.s("invite").trim();
        if (code.isEmpty()) {
            throw new Fail("请输入邀请码");
        }
        return obj("vitality", invite(u, code));
    }

    /** 手机登录、绑定手机时带的邀请码：照 inputInvite 记下；记不下不影响登录和绑定 */
    private void inviteOnLogin(User u, Req r) {
        String code = r.s("invite").trim();
        if (!code.isEmpty()) {
            try {
                invite(u, code);
            } catch (Fail ignored) {
                // 已有师傅、邀请码不存在或是自己的：照常登录
            }
        }
    }

    /** 填师傅的邀请码：徒弟得任务 4 的体能，师傅得任务 3 的体能 */
    private int invite(User u, String code) {
        if (u.teacher != null) {
            throw new Fail("您已填写过邀请码");
        }
        User t = find(o -> o.invite.equalsIgnoreCase(code));
        if (t == null) {
            throw new Fail("邀请码不存在");
        }
        for (User x = t; x != null; x = x.teacher) {
            if (x == u) {
                throw new Fail(t == u ? "不能填写自己的邀请码" : "不能填写徒弟的邀请码");
            }
        }
        u.teacher = t;
        int v = taskReward(u, 4, "邀请码奖励");
        earn(t, task(3).get("vitality").getAsInt(), "邀请奖励");
        return v;
    }

    private int contributed(User from, User to, boolean todayOnly) {
        LocalDate today = LocalDate.now();
        return contributions.stream().filter(c -> c.from == from && c.to == to && (!todayOnly || day(c.date).equals(today)))
                .mapToInt(c -> c.amount).sum();
    }

    /** disType 0 徒弟，1 徒孙；按累计提成从多到少 */
    private JsonElement students(Req r) {
        User me = r.user();
        boolean second = r.i("disType", 0) == 1;
        List<User> list = users.values().stream()
                .filter(o -> second ? o.teacher != null && o.teacher.teacher == me : o.teacher == me)
                .sorted(Comparator.comparingInt((User o) -> -contributed(o, me, false)))
                .collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (User s : page(list, r.i("pageNum", 1))) {
            a.add(obj("disname", s.username, "day", contributed(s, me, true), "sum", contributed(s, me, false)));
        }
        return a;
    }

    /** count 徒弟数，disCount 徒弟加徒孙数，sum 累计提成 */
    private JsonElement studentTotals(Req r) {
        User me = r.user();
        long count = users.values().stream().filter(o -> o.teacher == me).count();
        long second = users.values().stream().filter(o -> o.teacher != null && o.teacher.teacher == me).count();
        int sum = contributions.stream().filter(c -> c.to == me).mapToInt(c -> c.amount).sum();
        return obj("count", count, "disCount", count + second, "sum", sum);
    }

    /** 绑定微信：openid 不能属于别的账号；首次绑定得任务 5 的体能（没有奖励时不回 vitality） */
    private JsonElement bindWechat(Req r) {
        User u = r.user();
        String openid = r.s("openid");
        if (openid.isEmpty()) {
            throw new Fail("微信授权失败");
        }
        User owner = find(o -> o.openid.equals(openid));
        if (owner != null && owner != u) {
            throw new Fail("该微信已绑定其他账号");
        }
        u.openid = openid;
        u.unionid = r.s("unionid");
        u.wechat = r.s("nickname");
        u.wimg = r.s("wimg");
        if (u.sex.isEmpty()) {
            u.sex = r.s("sex");
        }
        int v = taskReward(u, 5, "绑定微信");
        return v > 0 ? obj("vitality", v) : new JsonObject();
    }

    private JsonElement unbindWechat(Req r) {
        User u = r.user();
        u.openid = u.unionid = u.wechat = u.wimg = "";
        return new JsonObject();
    }

    private JsonElement feedback(Req r) {
        String text = r.s("conten").trim();
        if (text.isEmpty()) {
            throw new Fail("请输入反馈内容");
        }
        User u = r.optUser();
        int pictures = 0;
        for (String k : new String[]{"picture1", "picture2", "picture3"}) {
            pictures += image(r.s(k)) != null ? 1 : 0;
        }
        feedbacks.add(obj("userid", u == null ? 0 : u.id, "conten", text, "pictures", pictures, "time", now()));
        System.out.println("backend: feedback #" + feedbacks.size() + " from " + (u == null ? "guest" : u.id) + ": " + text);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- 页面和图片

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#344955}"
                + "a.btn{display:inline-block;background:#F9AA33;color:#fff;padding:10px 24px;border-radius:20px;text-decoration:none}"
                + "@keyframes pop{from{transform:scale(.5)}to{transform:scale(1)}}.prize-dialog-wrapper{animation:pop .4s;font-size:20px}"
                + "</style></head><body>" + body + "</body></html>";
    }

    /** 二维码扫出来的邀请页：userInfo/page/?userid= */
    private String invitePage(Req r) {
        User u = users.get(r.i("userid", 0));
        return page("邀请", u == null ? "<h3>一起玩游戏赚体能</h3><p>下载 App 即可参与。</p>"
                : "<h3>" + esc(u.username) + " 邀请你加入</h3><p>下载 App 后在任务中心填写邀请码：<b>" + u.invite + "</b></p>");
    }

    /** 分享出去的落地页：share/{gid}?u={userid} */
    private String sharePage(String path, Req r) {
        JsonObject g = games.get(parseId(path, 2));
        User u = users.get(r.i("u", 0));
        String invite = u == null ? "" : "<p>填写邀请码 <b>" + u.invite + "</b> 一起领奖励。</p>";
        return g == null ? page("分享", "<h3>玩游戏赚体能</h3>" + invite)
                : page(g.get("gameTitle").getAsString(), "<h3>" + esc(g.get("gameTitle").getAsString()) + "</h3><p>"
                + esc(g.get("gamedesc").getAsString()) + "</p>" + invite);
    }

    private static int parseId(String path, int index) {
        String[] parts = path.split("/");
        try {
            return parts.length > index ? Integer.parseInt(parts[index]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 游戏页 game/{gid}?gid=..&token=..：进行中的游戏每人限领一次，每次 onenum 个，从 snum 里扣，
     * 当天第一次领还得任务 17 的体能。领到后的链接以 &dbnewopen 结尾，应用拦下它去打开钱包。
     */
    private String gamePage(String path, Req r) {
        int gid = parseId(path, 2);
        JsonObject g = games.get(gid);
        if (g == null) {
            return page("游戏", "<p>游戏不存在</p>");
        }
        String title = g.get("gameTitle").getAsString();
        String cname = currencies.get(g.get("cid").getAsInt()).get("name").getAsString();
        User u = byToken.get(r.s("token"));
        String token = u == null ? "" : u.token;
        if (path.endsWith("/draw")) {
            String msg;
            if (u == null) {
                msg = "请先登录";
            } else if (state(g) != 1) {
                msg = "游戏不在进行中";
            } else if (u.draws.containsKey(gid)) {
                msg = "您已领取过本场奖品";
            } else {
                int amount = Math.min(g.get("onenum").getAsInt(), g.get("snum").getAsInt());
                boolean firstToday = !drewToday(u);
                g.addProperty("snum", g.get("snum").getAsInt() - amount);
                u.draws.put(gid, now());
                credit(u, g.get("cid").getAsInt(), amount, "游戏奖励");
                int recordId = u.records.size();
                if (firstToday) {
                    earn(u, task(17).get("vitality").getAsInt(), "参与游戏");
                }
                return page(title, "<div class=\"prize-dialog-wrapper\">恭喜获得 " + amount + " " + esc(cname)
                        + "</div><p><a class=\"btn\" href=\"/game/" + gid + "/prize?gid=" + gid + "&recordId=" + recordId
                        + "&dbnewopen\">查看钱包</a></p>");
            }
            return page(title, "<p>" + msg + "</p>");
        }
        if (path.endsWith("/prize")) {
            return page(title, "<p>奖品已存入钱包</p>");
        }
        int st = state(g);
        String action = st == 0 ? "<p>" + DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochMilli(g.get("gameOpen").getAsLong())) + " 开始</p>"
                : st == 2 ? "<p>本场已结束</p>"
                : u != null && u.draws.containsKey(gid) ? "<p>您已领取过本场奖品</p>"
                : "<p><a class=\"btn\" href=\"/game/" + gid + "/draw?gid=" + gid + "&token=" + token + "\">立即领取</a></p>";
        return page(title, "<h3>" + esc(title) + "</h3><p>" + esc(g.get("gamedesc").getAsString()) + "</p><p>每份 "
                + g.get("onenum").getAsInt() + " " + esc(cname) + "，剩余 " + g.get("snum").getAsInt() + "</p><p>"
                + esc(g.get("gamerule").getAsString()) + "</p>" + action);
    }

    /** 种子数据里的图片：每个名字一张 64×64 的纯色 PNG，颜色由名字定 */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                im.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}
