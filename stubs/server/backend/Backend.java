// Stand-in for the app's backend (https://server.example/api/..., its H5 pages and uploads,
// and http://api.example/api/actor/like): a small working server with its state in memory,
// seeded from stubs/server/seed.json. This file: start/reset, transport, routing, shared helpers.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.management.*;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    static final String PIC = "https://server.example/";
    static final String[] ANON = {"", "null", "o5Snet2UVc8Ekdq7QUOAhENck2Ew"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 86400000L;

    interface H { Object run(Req r) throws Exception; }
    static final Map<String, H> R = new HashMap<>();
    static JsonObject st;
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static int seq;
    static final ObjectName NAME = name();
    static byte[] blank;

    static {
        Account.routes();
        Stars.routes();
        Agency.routes();
    }

    // ---------------------------------------------------------------- public API (tests, runner)

    /** What tests call; registered JVM-wide so copies of this class in other class loaders (e.g. Robolectric's) reach the running one. */
    public interface Control {
        void reset();
        String code(String phoneOrEmail);
        void setLevel(String userid, int level);
        void setVersion(String version);
    }

    static final Control LOCAL = new Control() {
        public void reset() { synchronized (Backend.class) { load(); } }
        public String code(String t) { synchronized (Backend.class) { return codes.get(t); } }
        public void setLevel(String userid, int level) {
            synchronized (Backend.class) {
                JsonObject u = find("users", "id", userid);
                if (u == null) throw new IllegalArgumentException("no user " + userid);
                u.addProperty("level", level);
            }
        }
        public void setVersion(String v) { synchronized (Backend.class) { release(o("version", v, "url", PIC + "app/alvolio-" + v + ".apk")); } }
    };

    /** Starts the server once per JVM. */
    public static void start() {
        MBeanServer m = ManagementFactory.getPlatformMBeanServer();
        synchronized (m) {
            if (!m.isRegistered(NAME)) serve(m);
        }
    }

    static synchronized void serve(MBeanServer m) {
        try {
            load();
            InetAddress a = InetAddress.getByName("server.example");
            char[] pw = "alvolio".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore())) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(a, 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer h = HttpServer.create(new InetSocketAddress(a, 80), 0);
            for (HttpServer x : new HttpServer[]{s, h}) {
                x.createContext("/", Backend::handle);
                x.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                Thread t = new Thread(x::start); // the server's dispatcher thread inherits daemon from its starter
                t.setDaemon(true);
                t.start();
                t.join();
            }
            m.registerMBean(new StandardMBean(LOCAL, Control.class), NAME);
            System.out.println("[backend] listening on " + a.getHostAddress() + ":443 (https) and :80 (http)");
        } catch (Exception e) {
            throw new RuntimeException("backend start failed", e);
        }
    }

    /** Re-seeds the state. */
    public static void reset() { owner().reset(); }

    /** The last SMS / e-mail code "sent" to that phone or address, or null. */
    public static String code(String phoneOrEmail) { return owner().code(phoneOrEmail); }

    /** Sets a user's membership level (role ID in seed.json "roles"); only tests call this. */
    public static void setLevel(String userid, int level) { owner().setLevel(userid, level); }

    /** Publishes a newer app version (only tests call this); its package is served at its URL. */
    public static void setVersion(String version) { owner().setVersion(version); }

    static void release(JsonObject v) {
        st.add("version", v);
        files.put(s(v, "url").replace(PIC, ""), ("AlvoLio " + s(v, "version") + " package").getBytes(StandardCharsets.UTF_8));
    }

    static Control owner() {
        MBeanServer m = ManagementFactory.getPlatformMBeanServer();
        return m.isRegistered(NAME) ? JMX.newMBeanProxy(m, NAME, Control.class) : LOCAL;
    }

    static void load() {
        try {
            st = JsonParser.parseString(Files.readString(seed().toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codes.clear();
        files.clear();
        seq = 0;
        release(st.getAsJsonObject("version"));
        long now = System.currentTimeMillis();
        for (String k : new String[]{"news", "messages", "opinions", "comments"}) {
            int i = 0;
            for (JsonObject o : L(k)) {
                o.addProperty("at", now - o.get("ago").getAsLong() * DAY - i++);
                if (o.has("replied")) o.addProperty("repliedAt", now - o.get("replied").getAsLong() * DAY);
                if (!o.has("id")) o.addProperty("id", k.substring(0, 1).toUpperCase() + i);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    static ObjectName name() {
        try { return new ObjectName("backend:type=Backend"); } catch (MalformedObjectNameException e) { throw new IllegalStateException(e); }
    }

    static File seed() {
        return new File(System.getProperty("backend.seed", "stubs/server/seed.json"));
    }

    static File keystore() {
        String k = System.getProperty("backend.keystore");
        return k != null ? new File(k) : new File(seed().getAbsoluteFile().getParentFile().getParentFile(), "server.p12");
    }

    // ---------------------------------------------------------------- transport

    static class Req {
        String method, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> file = new HashMap<>();
        final Map<String, String> fileName = new HashMap<>();

        String p(String k) { String v = p.get(k.toLowerCase()); return v == null ? "" : v; }
        boolean has(String k) { return p.containsKey(k.toLowerCase()); }
        int i(String k, int d) { try { return Integer.parseInt(p(k)); } catch (Exception e) { return d; } }
        String uid() { String u = p("userid"); return anon(u) ? "" : u; }
        JsonObject user() { String u = uid(); return u.isEmpty() ? null : find("users", "id", u); }
    }

    static boolean anon(String id) {
        return id == null || Arrays.asList(ANON).contains(id);
    }

    static void handle(HttpExchange x) {
        try {
            Req r = new Req();
            r.method = x.getRequestMethod();
            r.path = dec(x.getRequestURI().getRawPath()).replaceAll("^/+|/+$", "");
            form(x.getRequestURI().getRawQuery(), r);
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, r);
            else if (body.length > 0) form(new String(body, StandardCharsets.ISO_8859_1), r);
            String key = r.path.toLowerCase();
            if (key.startsWith("api/")) key = key.substring(4);
            H h = R.get(key);
            Object out;
            synchronized (Backend.class) {
                out = h != null ? h.run(r) : files.get(r.path);
            }
            if (out instanceof JsonElement) send(x, 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            else if (out instanceof String) send(x, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else if (out instanceof byte[]) send(x, 200, type(r.path), (byte[]) out);
            else if (r.path.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)")) send(x, 200, "image/png", blank());
            else send(x, 404, "application/json; charset=utf-8", GSON.toJson(err(404, "接口不存在")).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(x, 500, "application/json; charset=utf-8", GSON.toJson(err(500, "服务器错误")).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }

    static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }

    static synchronized byte[] blank() throws IOException {
        if (blank == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, 0xDDDDDD);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            blank = b.toByteArray();
        }
        return blank;
    }

    /** Form / query decoding: UTF-8, '+' is a space, raw non-ASCII tolerated, names case-insensitive, first one wins, values trimmed. */
    static void form(String s, Req r) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = dec(e < 0 ? kv : kv.substring(0, e)).trim().toLowerCase();
            if (!k.isEmpty() && !r.p.containsKey(k)) r.p.put(k, e < 0 ? "" : dec(kv.substring(e + 1)).trim());
        }
    }

    static String dec(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) b.write(c);
            else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    static void multipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) return;
        byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
            int next = hEnd < 0 ? -1 : indexOf(body, sep, hEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (name != null) {
                name = name.toLowerCase();
                if (fn != null) { r.file.put(name, data); r.fileName.put(name, fn); }
                else r.p.putIfAbsent(name, new String(data, StandardCharsets.UTF_8).trim());
            }
            pos = next;
        }
    }

    static String attr(String head, String k) {
        Matcher m = Pattern.compile("[;\\s]" + k + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file under upload/<dir>/ and returns its absolute URL, or null when none was sent. */
    static String store(Req r, String field, String dir) {
        byte[] b = r.file.get(field.toLowerCase());
        if (b == null) return null;
        String fn = r.fileName.get(field.toLowerCase()).toLowerCase();
        String ext = fn.matches(".*\\.[a-z0-9]{1,5}") ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
        String path = "upload/" + dir.replaceAll("[^A-Za-z0-9_]", "") + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "-" + (++seq) + ext;
        files.put(path, b);
        return PIC + path;
    }

    // ---------------------------------------------------------------- envelope, AES

    static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Success", code == 200 ? "True" : "False");
        o.addProperty("Msg", msg);
        o.add("Data", data);
        return o;
    }

    static JsonObject ok(String msg, JsonArray d) { return env(200, msg, d); }
    static JsonObject ok(JsonArray d) { return env(200, "成功", d); }
    static JsonObject ok(String msg) { return env(200, msg, new JsonArray()); }
    static JsonObject err(int code, String msg) { return env(code, msg, new JsonArray()); }

    /** {"data": Base64(AES/CBC/PKCS5Padding(json))}, key and IV as the app's callers write them. */
    static JsonObject aes(JsonObject plain, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec("1000000000000000".getBytes(StandardCharsets.US_ASCII)));
        JsonObject o = new JsonObject();
        o.addProperty("data", Base64.getEncoder().encodeToString(c.doFinal(GSON.toJson(plain).getBytes(StandardCharsets.UTF_8))));
        return o;
    }

    // ---------------------------------------------------------------- state helpers

    static void on(String path, H h) { R.put(path.toLowerCase(), h); }

    static JsonArray arr(String k) {
        if (!st.has(k)) st.add(k, new JsonArray());
        return st.getAsJsonArray(k);
    }

    static List<JsonObject> L(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> where(String k, Predicate<JsonObject> f) {
        List<JsonObject> l = L(k);
        l.removeIf(f.negate());
        return l;
    }

    static JsonObject find(String k, String field, String v) {
        for (JsonObject o : L(k)) if (s(o, field).equals(v)) return o;
        return null;
    }

    static boolean removeIf(String k, Predicate<JsonObject> f) {
        boolean any = false;
        for (Iterator<JsonElement> it = arr(k).iterator(); it.hasNext(); )
            if (f.test(it.next().getAsJsonObject())) { it.remove(); any = true; }
        return any;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(String v) {
        try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
    }

    /** JSON object from key/value pairs; values become strings unless they are JSON already. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Integer || v instanceof Long) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    static JsonArray ja(Collection<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonArray ja(JsonElement... l) { return ja(Arrays.asList(l)); }

    static <T> List<T> page(List<T> l, Req r, int defSize) {
        int size = r.i("pagesize", defSize), idx = r.i("pageindex", 1);
        if (size <= 0) size = defSize;
        if (idx <= 0) idx = 1;
        long from = (long) (idx - 1) * size;
        return from >= l.size() ? new ArrayList<>() : l.subList((int) from, (int) Math.min(l.size(), from + size));
    }

    static String id(String prefix) { return prefix + (9000 + ++seq); }

    static String url(String p) {
        return p == null || p.isEmpty() || p.matches("(?i)^https?://.*") ? (p == null ? "" : p) : PIC + p.replaceAll("^/+", "");
    }

    static String fmt(String pattern, long ms) { return new SimpleDateFormat(pattern).format(new Date(ms)); }
    static String time(long ms) { return fmt("yyyy-MM-dd HH:mm", ms); }
    static String day(long offsetDays) { return fmt("yyyy-MM-dd", System.currentTimeMillis() + offsetDays * DAY); }
    static String now() { return fmt("yyyy/MM/dd HH:mm:ss", System.currentTimeMillis()); }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }
}
