// Stand-in for the portal servers: portal.example (jmportal interfaces, the JIS login server, pictures,
// downloads, web pages), province.example:8080 (cards), letters.example, appservice.example:8080 and the
// web pages the app opens. A small HTTP/1.1 server on 127.0.0.1; the app reaches it through the JVM proxy settings.
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The portal servers in one process. {@link #start()} listens on 127.0.0.1 (a free port) and points the JVM's
 * http proxy at it, so the app's own URLs (http://portal.example/...) arrive here with absolute URIs and are
 * answered by path. It reads request lines itself (not com.sun.net.httpserver), because the JDK's HttpURLConnection
 * sends the app's unencoded URLs (raw UTF-8, spaces) as they are, which HttpServer refuses with 400. Answers are
 * computed from the request and from the data file /portal/portal.json; what the app sends (users, tokens, SMS
 * codes, comments, praise, visits, favourites, feedback, cards, suggestions) is kept, so that one call sees what an
 * earlier one stored.
 */
public class PortalServer {

    /** The key the app encrypts JIS params with and decrypts JIS data with: MyApplication.pushAppKey ("" today). */
    static final String KEY = "";
    static final String HOST = "http://portal.example";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] ITEM_KEYS = {"titleid", "titletext", "titlesubtext", "subtitle", "time", "source",
            "imageurl", "otherpicurl", "url", "poilocation", "poitype", "address", "infotype", "listtype", "ztid",
            "zname", "audiotime", "audiourl", "tagname", "tagcolor"};
    private static final String[] RESOURCE_KEYS = {"resourceid", "resourcename", "resourcetype", "commontype",
            "hudongtype", "inventtype", "parid", "hudongurl", "lightapptype", "lightappurl", "cateimgurl", "islogin",
            "bannerid", "weibotype", "time", "spec"};
    private static final String[] CHANNEL_KEYS = {"id", "havenew", "channeltype", "firstpic", "name", "orderid",
            "coltype", "type", "islogin", "hudongtype", "hudongurl", "inventtype", "hudongname", "remark", "cateimgurl",
            "lightappurl", "issearch", "bannerid", "weibotype", "commontype"};
    private static final String[] USER_KEYS = {"uuid", "loginname", "name", "code", "papersnumber", "mobile", "email",
            "authlevel", "sex", "post", "picturepath"};

    private final ServerSocket socket;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final JsonObject data;
    private final Map<String, Function<Req, Answer>> routes = new HashMap<>();
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, JsonObject> resources = new LinkedHashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> suggestions = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final Map<String, LinkedHashMap<String, String>> favourites = new HashMap<>();
    private final Map<String, Integer> reads = new HashMap<>();
    private final Map<String, Set<String>> praised = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedMobiles = new HashSet<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new LinkedHashMap<>();
    private final Set<String> failing = new HashSet<>();
    private final Set<String> failOnce = new HashSet<>();
    private final Set<String> garbled = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private boolean autoAudit = true;
    private int seq = 1000;

    // ==================== life cycle and what tests read or set ====================

    /** Starts a server on 127.0.0.1 (free port) and routes the JVM's http requests through it. */
    public static PortalServer start() {
        try {
            PortalServer server = new PortalServer();
            Thread accept = new Thread(server::acceptLoop, "portal-stand-in");
            accept.setDaemon(true);
            accept.start();
            // The proxy properties are JVM-wide, so a second server started later takes all
            // plain-http traffic. If the first server is then stopped, stop() leaves the
            // properties alone, because http.proxyPort no longer names its port.
            server.useAsProxy();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private PortalServer() throws IOException {
        // All state lives in memory and is parsed afresh from portal.json by each new server.
        // Nothing a client stores outlives stop() or carries into the next start().
        try (InputStream in = PortalServer.class.getResourceAsStream("/portal/portal.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("articles")) articles.put(s(e.getAsJsonObject(), "titleid"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("resources")) resources.put(s(e.getAsJsonObject(), "resourceid"), e.getAsJsonObject());
        addAll(users, "users");
        addAll(comments, "comments");
        addAll(cards, "cards");
        addAll(suggestions, "suggestions");
        for (JsonObject c : comments) c.addProperty("audited", true);
        for (int i = 0; i < suggestions.size(); i++) suggestions.get(i).addProperty("iid", i + 1);
        registerRoutes();
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Sets http.proxyHost/http.proxyPort to this server and empties http.nonProxyHosts. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Stops the server and takes the proxy settings back if they still point here. */
    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        try {
            socket.close();
            for (Socket s : open) s.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every request so far, as "METHOD host/path?query", decoded (body fields are in {@link #lastParams}). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Query and form fields of the last request whose path ends with pathEnd (JIS params also decoded, as "params.key"). */
    public synchronized Map<String, String> lastParams(String pathEnd) {
        Map<String, String> found = null;
        for (Map.Entry<String, Map<String, String>> e : lastParams.entrySet()) if (e.getKey().endsWith(pathEnd)) found = e.getValue();
        return found;
    }

    /** hasnew of version.do: "0" current, "1" optional update, "2" forced update. */
    public synchronized void setVersion(String hasnew) {
        data.getAsJsonObject("version").addProperty("hasnew", hasnew);
    }

    /** Takes the channel with this id out of first.do's channels (its flag changes with them). */
    public synchronized void removeChannel(String id) {
        JsonArray channels = data.getAsJsonArray("channels");
        for (int i = channels.size() - 1; i >= 0; i--) if (s(channels.get(i).getAsJsonObject(), "id").equals(id)) channels.remove(i);
    }

    /** The next request whose path ends with pathEnd is answered 500. */
    public synchronized void failNext(String pathEnd) {
        failOnce.add(pathEnd);
    }

    /** While on, every request whose path ends with pathEnd is answered 500. */
    public synchronized void setFailing(String pathEnd, boolean on) {
        if (on) failing.add(pathEnd); else failing.remove(pathEnd);
    }

    /** While on, every request whose path ends with pathEnd is answered 200 with a page that is not JSON. */
    public synchronized void setGarbled(String pathEnd, boolean on) {
        if (on) garbled.add(pathEnd); else garbled.remove(pathEnd);
    }

    /** Whether new comments are shown at once (autoaudit "true") or wait for review. */
    public synchronized void setAutoAudit(boolean on) {
        autoAudit = on;
    }

    /** The live records (tests may read them, or change them, e.g. give a suggestion its replyContent). */
    public List<JsonObject> users() { return users; }
    public List<JsonObject> comments() { return comments; }
    public List<JsonObject> feedback() { return feedback; }
    public List<JsonObject> suggestions() { return suggestions; }
    public List<JsonObject> cards() { return cards; }
    public JsonObject splash() { return data.getAsJsonObject("splash"); }
    public Map<String, JsonObject> resources() { return resources; }

    /** collectId → infoName of one user's favourites of one type. */
    public synchronized Map<String, String> favourites(String userId, String type) {
        return new LinkedHashMap<>(favourites.getOrDefault(userId + "|" + type, new LinkedHashMap<>()));
    }

    /** The last SMS code sent to a mobile (the "phone" of the stand-in). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The user with this loginname, or null. */
    public synchronized JsonObject user(String loginname) {
        return find(users, u -> s(u, "loginname").equals(loginname));
    }

    public synchronized int visits(String titleid) {
        return reads.getOrDefault(titleid, 0);
    }

    // ==================== HTTP plumbing ====================

    /** One request: method, host ("portal.example", "province.example:8080"), path, fields and uploaded files. */
    static class Req {
        String method, host, path, target, range;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String get(String key) {
            return p.getOrDefault(key, "");
        }
    }

    /** One answer: status, content type and body. */
    static class Answer {
        final int code;
        final String type;
        final byte[] body;
        String range;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "portal-stand-in-" + client.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One connection: requests one after another (keep-alive) until the client closes it. */
    private void serve(Socket client) {
        open.add(client);
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                Map<String, String> headers = new HashMap<>();
                for (String h; !(h = readLine(in)).isEmpty(); ) {
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
                byte[] body = readBody(in, headers);
                String[] parts = line.split(" ");
                String target = line.substring(parts[0].length() + 1, line.lastIndexOf(' '));
                Answer answer = handle(parts[0], target, headers, body);
                StringBuilder head = new StringBuilder("HTTP/1.1 " + answer.code + (answer.code < 300 ? " OK" : " Error") + "\r\n");
                head.append("Content-Type: ").append(answer.type).append("\r\nContent-Length: ").append(answer.body.length)
                        .append("\r\nAccept-Ranges: bytes\r\n");
                if (answer.range != null) head.append("Content-Range: ").append(answer.range).append("\r\n");
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (!"HEAD".equals(parts[0])) out.write(answer.body);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) break;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        } finally {
            open.remove(client);
        }
    }

    /** A line up to CRLF, its bytes read as ISO-8859-1 (decode() turns them back into UTF-8); null at the end. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) return sb.length() == 0 ? null : sb.toString();
            if (b != '\r') sb.append((char) b);
        }
        return sb.toString();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) out.write(readN(in, size));
            while (!readLine(in).isEmpty()) ;
        } else {
            out.write(readN(in, (int) parseLong(headers.getOrDefault("content-length", "0"), 0)));
        }
        return out.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int got = 0, k; got < n; got += k) if ((k = in.read(b, got, n - got)) < 0) throw new IOException("body cut short");
        return b;
    }

    private synchronized Answer handle(String method, String target, Map<String, String> headers, byte[] body) {
        try {
            Req req = read(method, target, headers, body);
            requests.add(method + " " + req.host + req.target);
            lastParams.remove(req.path);
            lastParams.put(req.path, req.p);
            // Failures come only from these switches, not from any server condition. Every
            // failOnce entry that matches is removed as it fires, so one failNext gives one 500. A
            // failing entry keeps answering 500 until setFailing(path, false). While it matches,
            // failOnce entries are not used up, because the check stops at the first test.
            if (failing.stream().anyMatch(req.path::endsWith) || failOnce.removeIf(req.path::endsWith)) {
                return new Answer(500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            }
            if (garbled.stream().anyMatch(req.path::endsWith)) {
                return new Answer(200, "text/html", "<html>busy</html>".getBytes(StandardCharsets.UTF_8));
            }
            return route(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** target is "http://host[:port]/path?query" (through the proxy) or "/path?query" (direct, host from Host:). */
    private Req read(String method, String target, Map<String, String> headers, byte[] body) {
        Req req = new Req();
        req.method = method;
        String rest = target;
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', 7);
            req.host = target.substring(7, slash < 0 ? target.length() : slash);
            rest = slash < 0 ? "/" : target.substring(slash);
        } else {
            req.host = headers.getOrDefault("host", "");
        }
        if (req.host.endsWith(":80")) req.host = req.host.substring(0, req.host.length() - 3);
        req.target = decode(rest);
        int q = rest.indexOf('?');
        req.path = decode(q < 0 ? rest : rest.substring(0, q));
        fields(q < 0 ? null : rest.substring(q + 1), req.p);
        req.range = headers.get("range");
        String type = headers.get("content-type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
            fields(new String(body, StandardCharsets.ISO_8859_1), req.p);
        }
        return req;
    }

    /** Splits a=b&c=d; %XX and raw bytes are both read as UTF-8 (the app leaves some values unencoded). */
    private static void fields(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int hex = c == '%' ? hex(s.substring(i + 1, Math.min(s.length(), i + 3))) : -1;
            if (hex >= 0) {
                out.write(hex);
                i += 2;
            } else if (c < 256) {
                out.write(c == '+' ? ' ' : c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(String two) {
        try {
            return two.length() == 2 ? Integer.parseInt(two, 16) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=")) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                req.p.put(name, between(headers, "filename=\"", "\""));
            } else {
                req.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from);
        if (a < 0) return "";
        a += from.length();
        int b = s.indexOf(to, a);
        return b < 0 ? s.substring(a) : s.substring(a, b);
    }

    private Answer route(Req req) {
        Function<Req, Answer> exact = routes.get(req.path);
        if (exact != null) return exact.apply(req);
        if (req.path.startsWith("/jmportal/pic/")) return bytes(req, picture(req.path.substring(14)), req.path.endsWith(".png") ? "image/png" : "image/jpeg");
        if (req.path.startsWith("/jis/jisapi/picture/")) {
            byte[] avatar = avatars.get(req.path.substring(20));
            return avatar == null ? notFound() : bytes(req, avatar, "image/jpeg");
        }
        if (req.path.startsWith("/jmportal/download/")) return bytes(req, apk(req.path), "application/vnd.android.package-archive");
        if (req.path.startsWith("/jmportal/file/")) return bytes(req, file(req.path), "application/octet-stream");
        if (req.path.startsWith("/jmportal/info/")) return articlePage(req.path.substring(15).replace(".html", ""));
        if (req.path.endsWith(".do") && req.path.contains("/interface")) return notFound();
        return webPage(req);
    }

    private static Answer json(Object o) {
        String text = o instanceof String ? (String) o : GSON.toJson((JsonElement) o);
        return new Answer(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Answer notFound() {
        return new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Whole bytes, or the asked range ("Range: bytes=N-") as 206. */
    private static Answer bytes(Req req, byte[] body, String type) {
        // Only the start of a range is used. For example, "bytes=400-499" on a 1000-byte body
        // still gives 206 with bytes 400 to 999 and Content-Range "bytes 400-999/1000". A start of
        // 0, an unparsable start (as in "bytes=-500"), or one at or past the end gives the whole
        // body with 200.
        long from = req.range == null ? 0 : parseLong(between(req.range, "bytes=", "-"), 0);
        if (from <= 0 || from >= body.length) return new Answer(200, type, body);
        byte[] part = new byte[body.length - (int) from];
        System.arraycopy(body, (int) from, part, 0, part.length);
        Answer answer = new Answer(206, type, part);
        answer.range = "bytes " + from + "-" + (body.length - 1) + "/" + body.length;
        return answer;
    }

    // ==================== JSON helpers ====================

    private void addAll(List<JsonObject> into, String key) {
        if (data.has(key)) for (JsonElement e : data.getAsJsonArray(key)) into.add(e.getAsJsonObject().deepCopy());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key, int def) {
        return (int) parseLong(s(o, key), def);
    }

    static long parseLong(String v, long def) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** {k1: v1, k2: v2, ...}: Strings, Numbers, Booleans and JsonElements. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A version mark that changes when the answer's content changes. */
    private static String flagOf(Object content) {
        return md5(String.valueOf(content)).substring(0, 8);
    }

    private String newId(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ==================== AES/ECB hex with a zero-padded 16-byte key (the app's AesCrypto) ====================

    static String encrypt(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16(key), "AES"));
            StringBuilder sb = new StringBuilder();
            for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null when the text is no AES hex of this key. */
    static String decrypt(String hex, String key) {
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16(key), "AES"));
            return new String(c.doFinal(b), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] key16(String key) {
        byte[] k = new byte[16];
        byte[] given = key.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(given, 0, k, 0, Math.min(16, given.length));
        return k;
    }

    // ==================== routes ====================

    private void registerRoutes() {
        String i = "/jmportal/interfaces/";
        routes.put(i + "splash.do", r -> json(data.getAsJsonObject("splash").deepCopy()));
        routes.put(i + "first.do", r -> json(first()));
        routes.put(i + "version.do", r -> json(data.getAsJsonObject("version").deepCopy()));
        routes.put(i + "cates.do", r -> json(cates(r.get("cateid"), true)));
        routes.put(i + "chancates.do", r -> json(cates(r.get("channelid"), false)));
        routes.put(i + "infolist.do", r -> json(infoList(r)));
        routes.put(i + "infocontent.do", r -> json(infoContent(r)));
        routes.put(i + "infodetail.do", r -> json(infoDetail(r)));
        routes.put(i + "pic.do", r -> json(pics(r)));
        routes.put(i + "infocount.do", r -> json(infoCount(r)));
        routes.put(i + "goodadd.do", r -> json(goodAdd(r)));
        routes.put(i + "commentlist.do", r -> json(commentList(r)));
        routes.put(i + "commentadd.do", r -> json(commentAdd(r)));
        routes.put(i + "searchinfolist.do", r -> json(search(r)));
        routes.put(i + "pushinfolist.do", r -> json(pushList(r)));
        routes.put(i + "offlinelist.do", r -> json(offlineList()));
        routes.put(i + "feedback/uploadfeed.do", r -> json(feedbackAdd(r)));
        routes.put(i + "feedback/list.do", r -> json(feedbackList(r)));
        routes.put(i + "collect.do", r -> json(collect(r)));
        routes.put(i + "cancelCollect.do", r -> json(cancelCollect(r)));
        routes.put(i + "realCollect.do", r -> json(obj("result", favs(r).containsKey(r.get("collectId")) ? "true" : "false")));
        routes.put(i + "inquireCollect.do", r -> json(inquireCollect(r)));
        routes.put(i + "laboratory/submit.do", r -> json(labSubmit(r)));
        routes.put(i + "laboratory/showReplyList.do", r -> json(labReplies()));
        routes.put("/affairs/interfaces/cardquery.do", r -> json(cardQuery(r)));
        routes.put("/affairs/interfaces/cardsubmit.do", r -> json(cardSubmit(r)));
        routes.put("/affairs/interfaces/removecard.do", r -> json(cardRemove(r)));
        routes.put("/portal/app/interface/getLettersList.do", r -> json(letters(r)));
        routes.put("/service/interfaces/faceauth.do", r -> json(faceAuth(r)));
        routes.put("/jis/jserve/interface.do", r -> json(jis(r)));
        routes.put("/jis/sso/interface.do", r -> json(jis(r)));
        routes.put("/jis/jisapi/checkUserInfo.do", r -> json(jis(r)));
        routes.put("/jis/jisapi/sendMobileCode.do", r -> json(jis(r)));
        routes.put("/jis/jisapi/checkMobileCode.do", r -> json(jis(r)));
        routes.put("/jis/jisapi/uploadPicture.do", r -> json(uploadPicture(r)));
    }

    // ==================== start: splash, channels, version ====================

    private JsonObject first() {
        JsonArray channels = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = copy(e.getAsJsonObject(), CHANNEL_KEYS);
            if (s(c, "havenew").isEmpty()) c.addProperty("havenew", "0");
            if (s(c, "issearch").isEmpty()) c.addProperty("issearch", "0");
            channels.add(c);
        }
        JsonObject first = data.getAsJsonObject("first");
        return obj("logoicon", s(first, "logoicon"), "flag", flagOf(channels), "bgcolor", s(first, "bgcolor"), "channels", channels);
    }

    // ==================== columns ====================

    private List<JsonObject> children(String parid) {
        return resources.values().stream().filter(r -> s(r, "parid").equals(parid))
                .sorted(Comparator.comparingInt(r -> i(r, "orderid", 0))).collect(Collectors.toList());
    }

    private List<JsonObject> subtree(String id) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject child : children(id)) {
            all.add(child);
            all.addAll(subtree(s(child, "resourceid")));
        }
        return all;
    }

    /** cates.do: every resource below cateid (all levels); chancates.do: the columns of one channel. */
    private JsonObject cates(String id, boolean allLevels) {
        JsonArray list = new JsonArray();
        for (JsonObject r : allLevels ? subtree(id) : children(id)) {
            JsonObject o = copy(r, RESOURCE_KEYS);
            if (s(o, "cateimgurl").isEmpty()) o.addProperty("cateimgurl", HOST + "/jmportal/pic/icon_" + s(r, "resourceid") + ".png");
            o.addProperty("orderid", i(r, "orderid", 0));
            o.addProperty("iscomment", i(r, "iscomment", 1));
            o.addProperty("issearch", i(r, "issearch", 0));
            o.addProperty("isshowtopview", "0");
            o.addProperty("showtype", "0");
            list.add(o);
        }
        return obj("flag", flagOf(list), "resource", list);
    }

    // ==================== articles ====================

    private List<String> resOf(JsonObject article) {
        List<String> list = new ArrayList<>();
        for (String r : s(article, "res").split(",")) if (!r.trim().isEmpty()) list.add(r.trim());
        return list;
    }

    /** The articles of one resource, sticky ones (topid) first, then newest first. */
    private List<JsonObject> listOf(String resId) {
        return articles.values().stream().filter(a -> resOf(a).contains(resId))
                .sorted(Comparator.comparingInt((JsonObject a) -> -i(a, "topid", 0)).thenComparingLong(a -> -parseLong(s(a, "time"), 0)))
                .collect(Collectors.toList());
    }

    private String urlOf(JsonObject a) {
        return s(a, "url").isEmpty() ? HOST + "/jmportal/info/" + s(a, "titleid") + ".html" : s(a, "url");
    }

    private int commentCount(String titleid) {
        return (int) comments.stream().filter(c -> s(c, "titleid").equals(titleid) && c.get("audited").getAsBoolean()).count();
    }

    /** One list row (ITEM) of an article; orderid is its place in the list it is sent in. */
    private JsonObject item(JsonObject a, int orderid) {
        JsonObject o = copy(a, ITEM_KEYS);
        o.addProperty("url", urlOf(a));
        o.addProperty("orderid", orderid);
        o.addProperty("topid", i(a, "topid", 0));
        o.addProperty("commentcount", commentCount(s(a, "titleid")));
        o.addProperty("iscomment", i(a, "iscomment", 1));
        return o;
    }

    private JsonObject block(String resId, List<JsonObject> rows, int total, String createTime) {
        JsonArray titles = new JsonArray();
        rows.forEach(titles::add);
        return obj("resourceid", resId, "resname", s(resources.get(resId), "resourcename"), "createtime", createTime,
                "infonum", String.valueOf(total), "resourcetitle", titles);
    }

    /**
     * infolist.do: type 1 = the first page, type 2 = the page after the row whose orderid (place) is given; page = the
     * page size ("" = all). A resource made of blocks answers one block per part: a "more" row, then its first rows.
     */
    private JsonObject infoList(Req r) {
        String resId = r.get("resourceid");
        JsonObject res = resources.get(resId);
        List<JsonObject> all = listOf(resId);
        if (res == null && all.isEmpty()) return obj("modecode", "1", "message", "栏目不存在");
        JsonArray blocks = new JsonArray();
        boolean more = "2".equals(r.get("type"));
        if (res != null && res.has("blocks")) {
            for (JsonElement part : res.getAsJsonArray("blocks")) {
                String partId = part.getAsString();
                List<JsonObject> rows = new ArrayList<>();
                List<JsonObject> partList = listOf(partId);
                if (!more) {
                    rows.add(obj("titleid", "", "titletext", s(resources.get(partId), "resourcename"), "listtype", "", "infotype", ""));
                    for (int k = 0; k < Math.min(3, partList.size()); k++) rows.add(item(partList.get(k), k + 1));
                }
                blocks.add(block(partId, rows, partList.size(), partList.isEmpty() ? "" : s(partList.get(0), "time")));
            }
        } else {
            int from = more ? (int) parseLong(r.get("orderid"), 0) : 0;
            int size = (int) parseLong(r.get("page"), all.size());
            List<JsonObject> rows = new ArrayList<>();
            for (int k = Math.max(0, from); k < all.size() && rows.size() < size; k++) rows.add(item(all.get(k), k + 1));
            blocks.add(block(resId, rows, all.size(), all.isEmpty() ? "" : s(all.get(0), "time")));
        }
        return obj("flag", flagOf(blocks), "resource", blocks);
    }

    /** The article by titleid, or (titleid empty) the first article of the resource. */
    private JsonObject articleOf(Req r) {
        JsonObject a = articles.get(r.get("titleid"));
        if (a == null && r.get("titleid").isEmpty()) {
            List<JsonObject> list = listOf(r.get("resourceid"));
            a = list.isEmpty() ? null : list.get(0);
        }
        return a;
    }

    private JsonObject infoContent(Req r) {
        JsonObject a = articleOf(r);
        if (a == null) return obj("modecode", "1", "message", "该信息已删除");
        String id = s(a, "titleid");
        String content = s(a, "content").isEmpty() ? "<p>" + s(a, "titletext") + "</p>" : s(a, "content");
        return obj("titleid", id, "titletext", s(a, "titletext"), "summary", s(a, "summary").isEmpty() ? s(a, "titlesubtext") : s(a, "summary"),
                "time", s(a, "time"), "source", s(a, "source"), "titlecontent", content, "titlesubtext", s(a, "titlesubtext"),
                "url", urlOf(a), "downurl", s(a, "downurl"), "commentnum", String.valueOf(commentCount(id)),
                "readnum", String.valueOf(reads.getOrDefault(id, 0)), "poitype", s(a, "poitype"), "poilocation", s(a, "poilocation"),
                "address", s(a, "address"));
    }

    private JsonObject infoDetail(Req r) {
        JsonObject a = articleOf(r);
        if (a == null) return obj("modecode", "1", "message", "该信息已删除");
        String resId = r.get("resourceid").isEmpty() ? resOf(a).get(0) : r.get("resourceid");
        JsonObject o = item(a, 1);
        o.addProperty("resourceid", resId);
        o.addProperty("resname", s(resources.get(resId), "resourcename"));
        return o;
    }

    /** pic.do: the article's pictures, or its list pictures when it names none. */
    private JsonObject pics(Req r) {
        JsonObject a = articleOf(r);
        JsonArray list = new JsonArray();
        if (a != null && a.has("pics")) {
            list = a.getAsJsonArray("pics").deepCopy();
        } else if (a != null) {
            for (String pic : s(a, "imageurl").split(",")) if (!pic.isEmpty()) list.add(obj("pic", pic.replace("_source", "_big"), "text", s(a, "titletext")));
        }
        return obj("pics", list);
    }

    /** infocount.do: type 0 counts a visit; every type answers the counts. */
    private JsonObject infoCount(Req r) {
        String id = r.get("titleid");
        if (!articles.containsKey(id)) return obj("result", "false", "message", "信息不存在");
        if ("0".equals(r.get("type"))) reads.merge(id, 1, Integer::sum);
        return obj("result", "true", "commentnum", String.valueOf(commentCount(id)), "readnum", String.valueOf(reads.getOrDefault(id, 0)),
                "goodnum", String.valueOf(praised.getOrDefault("info:" + id, new HashSet<>()).size()));
    }

    /** goodadd.do: type 3 praises a comment (titleid = commentid), other types an article; once per device (uuid). */
    private JsonObject goodAdd(Req r) {
        String id = r.get("titleid");
        boolean comment = "3".equals(r.get("type"));
        JsonObject c = comment ? find(comments, x -> s(x, "commentid").equals(id)) : null;
        if (comment ? c == null : !articles.containsKey(id)) return obj("result", "false", "message", "信息不存在");
        // A praise counts once per target and uuid value. Requests that send no uuid all share the
        // empty uuid, so only the first of them counts.
        if (!praised.computeIfAbsent((comment ? "comment:" : "info:") + id, k -> new HashSet<>()).add(r.get("uuid"))) {
            return obj("result", "false", "message", "您已经赞过了");
        }
        if (c != null) c.addProperty("goodnum", i(c, "goodnum", 0) + 1);
        return obj("result", "true", "message", "点赞成功");
    }

    // ==================== comments ====================

    /** commentlist.do: newest first; type 1 = the page after commentid; page = page size. */
    private JsonObject commentList(Req r) {
        long before = "1".equals(r.get("type")) ? parseLong(r.get("commentid"), Long.MAX_VALUE) : Long.MAX_VALUE;
        int size = (int) parseLong(r.get("page"), 10);
        Set<String> mine = new HashSet<>();
        praised.forEach((k, v) -> { if (k.startsWith("comment:") && v.contains(r.get("uuid"))) mine.add(k.substring(8)); });
        List<JsonObject> rows = comments.stream()
                .filter(c -> s(c, "titleid").equals(r.get("titleid")) && c.get("audited").getAsBoolean() && parseLong(s(c, "commentid"), 0) < before)
                .sorted(Comparator.comparingLong(c -> -parseLong(s(c, "commentid"), 0))).limit(size)
                .map(c -> obj("commentid", s(c, "commentid"), "clienttype", s(c, "clienttype"), "context", s(c, "context"),
                        "infotime", s(c, "infotime"), "address", s(c, "address"), "nameimage", s(c, "nameimage"),
                        "name", s(c, "name").isEmpty() ? "网友" : s(c, "name"), "isgood", mine.contains(s(c, "commentid")) ? "true" : "false",
                        "goodnum", String.valueOf(i(c, "goodnum", 0))))
                .collect(Collectors.toList());
        return obj("infolist", array(rows));
    }

    private JsonObject commentAdd(Req r) {
        JsonObject a = articles.get(r.get("titleid"));
        if (a == null) return obj("result", "false", "message", "信息不存在");
        if (i(a, "iscomment", 1) == 0) return obj("result", "false", "message", "该信息不允许评论");
        if (r.get("context").trim().isEmpty()) return obj("result", "false", "message", "评论内容不能为空");
        comments.add(obj("commentid", String.valueOf(++seq), "titleid", r.get("titleid"), "resourceid", r.get("resourceid"),
                "context", r.get("context"), "infotime", String.valueOf(System.currentTimeMillis()), "address", r.get("address"),
                "name", r.get("lgname"), "clienttype", r.get("clienttype"), "ctype", r.get("ctype"), "uuid", r.get("uuid"),
                "goodnum", 0, "audited", autoAudit));
        // Nothing here ever reviews a comment. Comments stored with audited false are never listed
        // by commentList or counted by commentCount unless a test sets their audited property
        // through comments().
        return obj("result", "true", "autoaudit", String.valueOf(autoAudit), "message", autoAudit ? "评论成功" : "评论成功，待审核");
    }

    // ==================== search, pushes, offline ====================

    private static String text(String html) {
        return html.replaceAll("<[^>]*>", "");
    }

    /** searchinfolist.do: keyword (POSTed) in title, subtitle or text; resourceid limits it to that column and those below. */
    private JsonObject search(Req r) {
        String keyword = r.get("keyword").trim().toLowerCase();
        String parid = r.get("resourceid");
        Set<String> within = subtree(parid).stream().map(x -> s(x, "resourceid")).collect(Collectors.toSet());
        within.add(parid);
        List<JsonObject> found = articles.values().stream()
                .filter(a -> !keyword.isEmpty() && (s(a, "titletext") + " " + s(a, "titlesubtext") + " " + text(s(a, "content"))).toLowerCase().contains(keyword))
                .filter(a -> parid.isEmpty() || resOf(a).stream().anyMatch(within::contains))
                .sorted(Comparator.comparingLong(a -> -parseLong(s(a, "time"), 0))).collect(Collectors.toList());
        int size = (int) parseLong(r.get("num"), 10);
        int page = Math.max(1, (int) parseLong(r.get("page"), 1));
        Map<String, List<JsonObject>> byRes = new LinkedHashMap<>();
        for (int k = (page - 1) * size; k < Math.min(found.size(), page * size); k++) {
            JsonObject a = found.get(k);
            String resId = resOf(a).stream().filter(x -> parid.isEmpty() || within.contains(x)).findFirst().orElse("");
            byRes.computeIfAbsent(resId, x -> new ArrayList<>()).add(item(a, k + 1));
        }
        JsonArray blocks = new JsonArray();
        byRes.forEach((resId, rows) -> blocks.add(block(resId, rows, found.size(), "")));
        return obj("flag", flagOf(blocks), "resource", blocks);
    }

    /** pushinfolist.do: the pushed articles, newest push first; type 2 = those pushed before sendtime. */
    private JsonObject pushList(Req r) {
        long before = "2".equals(r.get("type")) ? parseLong(r.get("sendtime"), Long.MAX_VALUE) : Long.MAX_VALUE;
        List<JsonObject> rows = articles.values().stream().filter(a -> !s(a, "push").isEmpty() && parseLong(s(a, "push"), 0) < before)
                .sorted(Comparator.comparingLong(a -> -parseLong(s(a, "push"), 0))).limit(parseLong(r.get("page"), 10))
                .map(a -> obj("titleid", s(a, "titleid"), "titletext", s(a, "titletext"), "url", urlOf(a), "sendtime", s(a, "push"),
                        "resourceid", resOf(a).get(0), "infotype", s(a, "infotype"), "listtype", s(a, "listtype")))
                .collect(Collectors.toList());
        return obj("infolist", array(rows));
    }

    /** offlinelist.do: the list columns that have articles, with the time of their newest one. */
    private JsonObject offlineList() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject res : resources.values()) {
            List<JsonObject> list = listOf(s(res, "resourceid"));
            if (!list.isEmpty()) rows.add(obj("resourceid", s(res, "resourceid"), "resname", s(res, "resourcename"), "ziptime", s(list.get(0), "time")));
        }
        return obj("resources", array(rows));
    }

    // ==================== feedback ====================

    private JsonObject feedbackAdd(Req r) {
        if (r.get("content").trim().isEmpty()) return obj("result", "false", "message", "反馈内容不能为空");
        feedback.add(obj("iid", String.valueOf(++seq), "siteid", r.get("siteid"), "content", r.get("content"), "contact", r.get("contact"),
                "createtime", String.valueOf(System.currentTimeMillis()), "loginname", r.get("loginname"), "uuid", r.get("uuid")));
        return obj("result", "true", "message", "提交成功，感谢您的反馈");
    }

    /** feedback/list.do: the sender's feedback (by loginname, or by device when not logged in), newest first. */
    private JsonObject feedbackList(Req r) {
        String login = r.get("loginname");
        long before = "2".equals(r.get("type")) ? parseLong(r.get("sendtime"), Long.MAX_VALUE) : Long.MAX_VALUE;
        List<JsonObject> rows = feedback.stream()
                .filter(f -> login.isEmpty() ? s(f, "loginname").isEmpty() && s(f, "uuid").equals(r.get("uuid")) : s(f, "loginname").equals(login))
                .filter(f -> parseLong(s(f, "createtime"), 0) < before)
                .sorted(Comparator.comparingLong(f -> -parseLong(s(f, "createtime"), 0))).limit(parseLong(r.get("page"), 10))
                .map(f -> copy(f, "iid", "siteid", "content", "contact", "createtime", "loginname")).collect(Collectors.toList());
        return obj("infolist", array(rows));
    }

    // ==================== favourites ====================

    private LinkedHashMap<String, String> favs(Req r) {
        return favourites.computeIfAbsent(r.get("userId") + "|" + r.get("type"), k -> new LinkedHashMap<>());
    }

    private JsonObject collect(Req r) {
        if (r.get("userId").isEmpty() || r.get("collectId").isEmpty()) return obj("result", "false", "message", "参数错误");
        favs(r).put(r.get("collectId"), r.get("infoName"));
        return obj("result", "true");
    }

    private JsonObject cancelCollect(Req r) {
        return obj("result", favs(r).remove(r.get("collectId")) != null ? "true" : "false");
    }

    /** inquireCollect.do: the favourites as article rows, latest favourite first. */
    private JsonObject inquireCollect(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        List<Map.Entry<String, String>> list = new ArrayList<>(favs(r).entrySet());
        for (int k = list.size() - 1; k >= 0; k--) {
            JsonObject a = articles.get(list.get(k).getKey());
            JsonObject row = a == null ? obj("titleid", list.get(k).getKey(), "titletext", list.get(k).getValue(), "time", "", "orderid", rows.size() + 1)
                    : item(a, rows.size() + 1);
            String resId = a == null ? "" : resOf(a).get(0);
            row.addProperty("resourceid", resId);
            row.addProperty("resname", a == null ? list.get(k).getValue() : s(resources.get(resId), "resourcename"));
            rows.add(row);
        }
        return obj("resources", array(rows));
    }

    // ==================== laboratory (suggestions) ====================

    private JsonObject labSubmit(Req r) {
        if (r.get("content").trim().isEmpty()) return obj("result", "false", "message", "内容不能为空");
        suggestions.add(obj("iid", suggestions.size() + 1, "userId", r.get("userId"), "userName", r.get("userName"),
                "isAnonymous", (int) parseLong(r.get("isAnonymous"), 0), "phone", r.get("phone"), "area", r.get("area"),
                "siteId", (int) parseLong(r.get("siteId"), 1), "content", r.get("content"), "createTime", System.currentTimeMillis(),
                "replyContent", "", "replyTime", 0, "isShowReply", 0));
        return obj("result", "true");
    }

    /** showReplyList.do: a top-level array, oldest first. */
    private String labReplies() {
        JsonArray list = new JsonArray();
        suggestions.stream().sorted(Comparator.comparingLong(x -> parseLong(s(x, "createTime"), 0))).forEach(x -> {
            JsonObject o = x.deepCopy();
            if (!o.has("siteId")) o.addProperty("siteId", 1);
            list.add(o);
        });
        return GSON.toJson(list);
    }

    // ==================== cards (province.example:8080/affairs) ====================

    private JsonObject cardQuery(Req r) {
        return obj("result", array(cards.stream().filter(c -> s(c, "userid").equals(r.get("userid"))).map(JsonObject::deepCopy).collect(Collectors.toList())));
    }

    /** cardsubmit.do: code "0" stored (one card per user and type), "1" a field is missing. */
    private JsonObject cardSubmit(Req r) {
        if (r.get("userid").isEmpty() || r.get("name").isEmpty() || r.get("cardnumber").isEmpty() || r.get("type").isEmpty()) {
            return obj("code", "1", "message", "信息不完整");
        }
        cards.removeIf(c -> s(c, "userid").equals(r.get("userid")) && s(c, "type").equals(r.get("type")));
        cards.add(obj("userid", r.get("userid"), "type", r.get("type"), "name", r.get("name"), "cardnumber", r.get("cardnumber")));
        return obj("code", "0", "message", "绑定成功");
    }

    private JsonObject cardRemove(Req r) {
        boolean removed = cards.removeIf(c -> s(c, "userid").equals(r.get("userid")) && s(c, "type").equals(r.get("type")));
        return obj("result", removed ? "true" : "false");
    }

    // ==================== letters (letters.example) ====================

    /**
     * getLettersList.do: the letters of the user named by loginuser (loginname or name), of one type, page pageid of
     * pagenum. loginpass is not checked: the app sends UserInfo.passport there, which nothing sets.
     */
    private JsonObject letters(Req r) {
        JsonObject u = find(users, x -> s(x, "loginname").equals(r.get("loginuser")) || s(x, "name").equals(r.get("loginuser")));
        if (u == null) return obj("result", "1", "errmsg", "用户不存在");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("letters")) {
            JsonObject l = e.getAsJsonObject();
            if (s(l, "loginname").equals(s(u, "loginname")) && s(l, "type").equals(r.get("type"))) all.add(l);
        }
        int size = (int) parseLong(r.get("pagenum"), 10);
        int page = Math.max(1, (int) parseLong(r.get("pageid"), 1));
        List<JsonObject> rows = all.stream().skip((long) (page - 1) * size).limit(size)
                .map(l -> copy(l, "questioncode", "subject", "content", "capplydate", "capplycontent", "submittime", "answerdept", "endstate"))
                .collect(Collectors.toList());
        return obj("result", "0", "total", all.size(), "ask", array(rows));
    }

    // ==================== face check (appservice.example:8080) ====================

    /** faceauth.do: message = base64 JPEG of the face; a JPEG passes. */
    private JsonObject faceAuth(Req r) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.get("message"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        // No face is examined. Any message whose decoded bytes number at least three and start
        // with 0xFF 0xD8 (the JPEG start marker) passes. Bytes that fail to decode count as empty
        // and fail.
        boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        return obj("result", jpeg ? "true" : "false", "userid", r.get("userid"), "message", jpeg ? "认证通过" : "图片无效");
    }

    // ==================== JIS login server ====================

    private static JsonObject reply(String retcode, String msg, Object data) {
        JsonObject o = obj("retcode", retcode, "msg", msg);
        o.add("data", data == null ? new JsonPrimitive("") : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private JsonObject byToken(String key, String value) {
        return value.isEmpty() ? null : find(users, u -> s(u, key).equals(value));
    }

    /** New token and refresh token for the user; the old ones stop working. */
    private String issueTokens(JsonObject u) {
        // Tokens have no time limit here. A token or refresh token stops working only when
        // issueTokens runs again for that user, on a new login, a refresh or a successful code
        // check.
        u.addProperty("token", newId("tk"));
        u.addProperty("refreshtoken", newId("rt"));
        return GSON.toJson(obj("token", s(u, "token"), "refreshtoken", s(u, "refreshtoken")));
    }

    /**
     * The JIS envelope: appmark, params (plain JSON or AES hex as each service takes it), and for named services
     * time, sign = md5(appmark + key + time) and servicename. The service is the servicename, else the path.
     */
    private JsonObject jis(Req r) {
        String service = r.get("servicename").isEmpty() ? r.path.substring(r.path.lastIndexOf('/') + 1).replace(".do", "") : r.get("servicename");
        if (!r.get("servicename").isEmpty() && !md5(r.get("appmark") + KEY + r.get("time")).equals(r.get("sign"))) {
            return reply("100004", "签名错误", null);
        }
        boolean encrypted = !service.equals("findOutsideUserByToken") && !service.equals("getTokenbyRefreshtoken");
        String json = encrypted ? decrypt(r.get("params"), KEY) : r.get("params");
        JsonObject p;
        try {
            p = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("100005", "参数错误", null);
        }
        for (String k : p.keySet()) r.p.put("params." + k, s(p, k));
        switch (service) {
            case "userValidate": {
                JsonObject u = find(users, x -> (s(x, "loginname").equals(s(p, "loginname")) || s(x, "mobile").equals(s(p, "loginname")))
                        && s(x, "password").equals(s(p, "password")));
                return u == null ? reply("100002", "用户名或密码错误", null) : reply("000000", "登录成功", issueTokens(u));
            }
            case "findOutsideUserByToken": {
                JsonObject u = byToken("token", s(p, "token"));
                return u == null ? reply("100003", "token已失效，请重新登录", null)
                        : reply("000000", "成功", encrypt(GSON.toJson(copy(u, USER_KEYS)), KEY));
            }
            case "getTokenbyRefreshtoken": {
                JsonObject u = byToken("refreshtoken", s(p, "refreshtoken"));
                return u == null ? reply("100003", "refreshtoken已失效", null) : reply("000000", "成功", issueTokens(u));
            }
            case "personalAddThird": {
                String mobile = s(p, "mobile");
                if (s(p, "loginname").isEmpty() || s(p, "pwd").isEmpty()) return reply("100005", "账号和密码不能为空", null);
                if (user(s(p, "loginname")) != null) return reply("200001", "账号已存在", null);
                if (find(users, x -> s(x, "mobile").equals(mobile)) != null) return reply("200002", "手机号已注册", null);
                // Each verified mobile allows one registration. The mark set by checkMobileCode is
                // consumed only here, after the account and mobile checks above have passed, and
                // registration goes on only if that mark was present.
                if (!verifiedMobiles.remove(mobile)) return reply("200003", "手机号未验证", null);
                users.add(obj("uuid", newId("u"), "loginname", s(p, "loginname"), "password", s(p, "pwd"), "name", s(p, "name"),
                        "papersnumber", s(p, "papersnumber"), "mobile", mobile, "authlevel", s(p, "papersnumber").isEmpty() ? "1" : "2"));
                return reply("000000", "注册成功", null);
            }
            case "userModifyThird": {
                JsonObject u = byToken("token", s(p, "token"));
                if (u == null) return reply("100003", "token已失效", null);
                if (p.has("pwd")) u.addProperty("password", s(p, "pwd"));
                return reply("000000", "修改成功", null);
            }
            case "checkUserInfo": {
                boolean exists = find(users, x -> s(x, "loginname").equals(s(p, "loginname")) || s(x, "mobile").equals(s(p, "loginname"))) != null;
                return reply("000000", exists ? "账号已存在" : "该手机号未注册", encrypt(GSON.toJson(obj("type", exists ? "2" : "1")), KEY));
            }
            case "sendMobileCode": {
                if (!s(p, "mobile").matches("1\\d{10}")) return reply("100006", "手机号格式不正确", null);
                // No message is sent anywhere. The code is zero-padded to six digits (4271 becomes
                // "004271") and replaces any earlier code for that mobile in smsCodes, where
                // smsCode() and checkMobileCode read it.
                smsCodes.put(s(p, "mobile"), String.format("%06d", random.nextInt(1000000)));
                return reply("000000", "验证码已发送", null);
            }
            case "checkMobileCode": {
                String mobile = s(p, "mobile");
                // A code has no time limit or try count. A wrong try leaves it valid, and a right
                // one removes it, so each code works once.
                if (s(p, "mobileCode").isEmpty() || !s(p, "mobileCode").equals(smsCodes.get(mobile))) return reply("100007", "验证码错误", null);
                smsCodes.remove(mobile);
                verifiedMobiles.add(mobile);
                JsonObject u = find(users, x -> s(x, "mobile").equals(mobile));
                return reply("000000", "验证成功", u == null ? "" : issueTokens(u));
            }
            default:
                return reply("100001", "未知服务", null);
        }
    }

    /** uploadPicture.do (multipart: token, file): the user's new head picture. */
    private JsonObject uploadPicture(Req r) {
        JsonObject u = byToken("token", r.get("token"));
        if (u == null) return reply("100003", "token已失效，请重新登录", null);
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return reply("100005", "没有图片", null);
        String name = s(u, "uuid") + "_" + (++seq) + ".jpg";
        avatars.put(name, file);
        u.addProperty("picturepath", HOST + "/jis/jisapi/picture/" + name);
        return reply("000000", "上传成功", obj("picturepath", s(u, "picturepath")));
    }

    // ==================== pictures, files, web pages ====================

    /** A plain picture whose colour comes from its name; sizes by kind (splash, _big, _middle, icons). */
    private byte[] picture(String name) {
        return pictures.computeIfAbsent(name, n -> {
            int w = 320, h = 180;
            if (n.startsWith("splash")) { w = 360; h = 640; }
            else if (n.contains("_big")) { w = 640; h = 360; }
            else if (n.startsWith("icon") || n.startsWith("tab") || n.startsWith("avatar") || n.startsWith("logo")) { w = 96; h = 96; }
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // Names that differ only by _source, _middle or _big share one colour. Masking the
            // hash with 0xbfbfbf and OR-ing 0x404040 keeps each channel between 0x40 and 0xff, so
            // a picture never comes out near black. Each name is drawn once and then served from
            // the pictures cache.
            g.setColor(new Color(0x404040 | (n.replaceAll("_(source|middle|big)", "").hashCode() & 0xbfbfbf)));
            g.fillRect(0, 0, w, h);
            g.setColor(Color.WHITE);
            g.fillRect(w / 4, h / 2 - 2, w / 2, 4);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, n.endsWith(".png") ? "png" : "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** The update package: a zip (an APK is one) naming the version it carries. */
    private byte[] apk(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The zip holds a single entry, META-INF/version.txt, containing updatemsg's newversion, a
        // space and the requested path. With no AndroidManifest.xml it is not an installable APK.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write((s(data.getAsJsonObject("version").getAsJsonObject("updatemsg"), "newversion") + " " + path).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Attachments, videos and audio: bytes that name the file (the app only saves or measures them). */
    private byte[] file(String path) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 4096) sb.append(path).append('\n');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Answer html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Answer(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Answer articlePage(String titleid) {
        JsonObject a = articles.get(titleid);
        return a == null ? notFound() : html(s(a, "titletext"), s(a, "content").isEmpty() ? "<p>" + esc(s(a, "titlesubtext")) + "</p>" : s(a, "content"));
    }

    /** A web page: the data's page for host+path, or the light app at that address, else a page named by its address. */
    private Answer webPage(Req r) {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(r.host + r.path);
        JsonObject app = find(new ArrayList<>(resources.values()), x -> s(x, "lightappurl").equals("http://" + r.host + r.path));
        String title = page != null ? s(page, "title") : app != null ? s(app, "resourcename") : r.host + r.path;
        StringBuilder body = new StringBuilder(page == null ? "" : "<p>" + esc(s(page, "body")) + "</p>");
        r.p.forEach((k, v) -> body.append("<p>").append(esc(k)).append("：").append(esc(v)).append("</p>"));
        return html(title, body.toString());
    }
}
