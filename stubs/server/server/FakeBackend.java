package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend at app.example (test scope). The app's URLs stay as they are; the
 * JVM's https.proxyHost/https.proxyPort point here, each CONNECT is tunnelled to an HTTPS server that
 * answers for app.example (its key: system property "backend.keystore", made by build/android-res.sh,
 * and trusted through the test JVM's trust store), and requests are routed on the path after {@code api/index.php/}, {@code service/index.php/} or
 * {@code pilipala/index.php/}. Answers are the app's envelope {code,msg,data,pages}. State lives in
 * {@link State}, seeded from stubs/server/seed.json (system property "seed").
 * Also serves uploaded files and placeholder images under /files/ and small HTML pages under /page/.
 */
public final class FakeBackend {
    public static final String HOST = "https://app.example";
    public static final int PAGE_SIZE = 10;
    /** The demo account of the seed. */
    public static final String DEMO_PHONE = "13800000000", DEMO_PASSWORD = "123456";

    /** A handler answers the request with an envelope (see {@link #ok}, {@link #fail}, {@link #paged}). */
    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    /** Thrown by handlers to answer a refusal (code 0, 2, ...) with a message. */
    public static final class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One uploaded file of a multipart request. */
    public static final class Upload {
        public final String filename, type;
        public final byte[] bytes;

        Upload(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A parsed request: prefix ("api", "service", "pilipala"), route ("Mine/index"), params, files. */
    public final class Req {
        public final String prefix, route, method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<Upload>> files = new LinkedHashMap<>();

        Req(String prefix, String route, String method) {
            this.prefix = prefix;
            this.route = route;
            this.method = method;
        }

        /** Trimmed parameter, "" when absent. */
        public String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        public int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Parameter as a number, null when absent or not a number. */
        public Double d(String k) {
            try {
                return Double.valueOf(s(k));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** The account of the "uid" parameter; refuses with "请先登录" when there is none. */
        public State.Account user() {
            State.Account a = state.accounts.get(s("uid"));
            if (a == null) throw new Refuse(0, "请先登录");
            return a;
        }
    }

    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> answers = Collections.synchronizedMap(new HashMap<>());
    private HttpsServer server;
    private ServerSocket proxy;
    private ExecutorService executor, tunnels;

    public FakeBackend() {
        this(Paths.get(System.getProperty("seed", "stubs/server/seed.json")));
    }

    public FakeBackend(Path seed) {
        state = new State(seed);
        AccountApi.register(this);
        ProfileApi.register(this);
        GymApi.register(this);
        ScanPayApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
    }

    /** Registers a handler for each prefix in {@code prefixes} ("api service") and each route. */
    void on(String prefixes, String paths, Handler h) {
        for (String p : prefixes.split(" "))
            for (String r : paths.split(" "))
                routes.put(p + ":" + r, h);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts the HTTPS proxy on 127.0.0.1:port (0 = a free port). */
    public synchronized FakeBackend start(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "backend".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("backend.keystore", "target/backend-tls.p12")))) {
            ks.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        tunnels = Executors.newCachedThreadPool();
        tunnels.execute(this::accept);
        log("listening on 127.0.0.1:" + port() + " (HTTPS proxy for app.example)");
        return this;
    }

    /** The proxy's port. */
    public int port() {
        return proxy.getLocalPort();
    }

    /** Stopping the HTTPS server closes its connections, and so the tunnels to it. */
    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        try {
            if (proxy != null) proxy.close();
        } catch (IOException ignored) {
        }
        if (tunnels != null) tunnels.shutdownNow();
        server = null;
    }

    private void accept() {
        while (true) {
            try {
                Socket client = proxy.accept();
                tunnels.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers the CONNECT (whatever host it names) and joins the client to the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket s = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            // the request's head ends with an empty line
            for (int crlf = 0, b; crlf < 4 && (b = in.read()) >= 0; ) crlf = b == '\r' || b == '\n' ? crlf + 1 : 0;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            tunnels.execute(() -> pump(s, c));
            pump(c, s);
        } catch (Exception ignored) {
        }
    }

    private void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        }
        close(to);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** Start command: {@code java server.FakeBackend [port]} (default 8089). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new FakeBackend().start(port);
    }

    // ------------------------------------------------------------------ test hooks

    public State state() {
        return state;
    }

    /** The uid of the demo account (seed: "10001"). */
    public String demoUid() {
        synchronized (state) {
            return state.account(DEMO_PHONE).uid;
        }
    }

    /** The gym's QR code text (a scanned URL), e.g. qrUrl("1"). */
    public String qrUrl(String gymId) {
        synchronized (state) {
            return state.gym(gymId).getString("qrcode");
        }
    }

    /** The last SMS code sent to this phone (the SMS stand-in), null if none. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.sms.get(phone);
        }
    }

    /** The account's balance as the app shows it, e.g. "128.50". */
    public String balance(String phone) {
        synchronized (state) {
            return State.money(state.account(phone).balance);
        }
    }

    /** Editions/edition answers this version; forced makes the update dialog non-cancellable. */
    public void setEdition(String versionNo, boolean forced) {
        synchronized (state) {
            state.edition.put("version_no", versionNo);
            state.edition.put("is_forced", forced ? "1" : "0");
        }
    }

    /** The account of this phone (lock on state() while the app runs), null if none. */
    public State.Account account(String phone) {
        synchronized (state) {
            return state.account(phone);
        }
    }

    /** Sets the account's pay password ("" = not set). */
    public void setPayPassword(String phone, String payPassword) {
        synchronized (state) {
            state.account(phone).payPassword = payPassword;
        }
    }

    /** A token issued for the uid, as App/getToken would answer it. */
    public String token(String uid) {
        synchronized (state) {
            return state.newToken(uid);
        }
    }

    /** Makes every issued token stale: the next request gets 1001. */
    public void expireTokens() {
        synchronized (state) {
            state.tokens.clear();
        }
    }

    /** From now on the route ("Mine/outDateCoupons", any prefix) is answered with this body as it is. */
    public void answer(String route, String body) {
        answers.put(route, body);
    }

    /** Routes requested so far, e.g. "api:Mine/index" (in arrival order). */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** Waits until a request of this route ("Mine/index", any prefix) has arrived count times. */
    public boolean awaitRequest(String route, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            int n = 0;
            for (String r : requests()) if (r.endsWith(":" + route)) n++;
            if (n >= count) return true;
            Thread.sleep(20);
        }
        return false;
    }

    // ------------------------------------------------------------------ envelopes

    static JSONObject env(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) o.put("data", data);
        o.put("pages", 1);
        return o;
    }

    static JSONObject ok(Object data) {
        return env(1, "请求成功", data);
    }

    static JSONObject ok(String msg, Object data) {
        return env(1, msg, data);
    }

    static JSONObject fail(String msg) {
        return env(0, msg, null);
    }

    static Refuse refuse(String msg) {
        return new Refuse(0, msg);
    }

    /** Page {@code next} (1-based, default 1) of the list, PAGE_SIZE a page, with "pages". */
    static JSONObject paged(List<?> all, Req r) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int next = Math.max(1, r.i("next", 1));
        int from = Math.min(all.size(), (next - 1) * PAGE_SIZE);
        JSONObject o = ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        o.put("pages", pages);
        return o;
    }

    // ------------------------------------------------------------------ HTTP

    private static final java.util.Set<String> NO_TOKEN = new java.util.HashSet<>(Arrays.asList(
            "App/getToken", "GymList/getLabels", "GymList/getBrandList"));

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] b;
                String type;
                synchronized (state) {
                    b = state.file(path.substring(7));
                    type = state.fileType(path.substring(7));
                }
                send(ex, 200, type, b);
                return;
            }
            if (path.startsWith("/page/")) {
                // A gym's page shows its title and content, a message's page its title and text.
                String name = path.substring(6), title = "健身", text = name;
                synchronized (state) {
                    JSONObject g = name.startsWith("gym/") ? state.gym(name.substring(4)) : null;
                    if (g != null) {
                        title = g.getString("title");
                        text = String.join("</p><p>", g.getJSONArray("content").toJavaList(String.class));
                    }
                    for (JSONObject m : state.messages)
                        if (name.equals("news/" + m.getString("id"))) {
                            title = m.getString("title");
                            text = m.getString("text");
                        }
                }
                String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3><p>"
                        + text + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            int i = path.indexOf("/index.php/");
            if (i < 0) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String prefix = path.substring(path.lastIndexOf('/', i - 1) + 1, i);
            Req r = new Req(prefix, path.substring(i + 11), ex.getRequestMethod());
            parseForm(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) parseMultipart(body, m.group(1), r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            String json = answers.get(r.route);
            if (json != null) {
                requestLog.add(r.prefix + ":" + r.route);
            } else {
                JSONObject out;
                synchronized (state) {
                    out = dispatch(r);
                }
                json = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
            }
            log(r.method + " " + prefix + "/" + r.route + " " + r.params + (r.files.isEmpty() ? "" : " files=" + r.files.keySet())
                    + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject dispatch(Req r) throws Exception {
        requestLog.add(r.prefix + ":" + r.route);
        String key = r.prefix + ":" + r.route;
        if (r.prefix.equals("pilipala") && r.route.startsWith("Scancode/")) key = "pilipala:Scancode/*";
        Handler h = routes.get(key);
        if (h == null) return env(404, "接口不存在: " + r.prefix + "/" + r.route, null);
        // The service prefix (Retrofit) carries no token refresh in the app: it goes by uid only.
        boolean needToken = !r.prefix.equals("service") && !NO_TOKEN.contains(r.route) && !r.route.startsWith("Login/");
        if (needToken && !state.tokens.containsKey(r.s("token"))) return env(1001, "token失效，请重新获取", null);
        try {
            return h.handle(r);
        } catch (Refuse e) {
            return env(e.code, e.getMessage(), null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    private static void parseForm(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    /** multipart/form-data: text parts become params, file parts uploads (name -> list). */
    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers), t = TYPE.matcher(headers);
            if (n.find()) {
                if (f.find()) {
                    r.files.computeIfAbsent(n.group(1), k -> new ArrayList<>())
                            .add(new Upload(f.group(1), t.find() ? t.group(1).trim() : "application/octet-stream", content));
                } else {
                    r.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
