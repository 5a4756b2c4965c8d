/*
 * Stand-in for the app's backend (an outside server, not the app's code): the 9 POST endpoints the app
 * calls, on 127.0.0.1 at the base URL and API path of the project setting (pharmabook.properties).
 * auth_token is AES-128-CBC/PKCS5 "b64(ct):b64(iv)" under the app key reverse(req_key) + "lgkm0309".
 * Its own store of users, documents, trends and prices lives in <data>/server.json when a data folder
 * is given, else in memory. GET /files/<name> serves <files>/<name> (the app's update downloads).
 * Run: java -cp target/classes server.PharmaServer [setting] [data folder] [files folder]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PharmaServer {

    static HttpServer server;
    static Properties setting;
    static String key;
    static File dataDir, filesDir;
    static Map<String, Object> store;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "pharmabook.properties", args.length > 1 ? new File(args[1]) : null,
                args.length > 2 ? new File(args[2]) : null);
        System.out.println("Listening on " + setting.getProperty("base_url") + setting.getProperty("api_path"));
    }

    /** Starts (or restarts) the server; data and files may be null (state in memory, no downloads). */
    @SuppressWarnings("unchecked")
    public static synchronized void start(String settingFile, File data, File files) throws IOException {
        stop();
        setting = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(settingFile), UTF_8)) {
            setting.load(r);
        }
        key = new StringBuilder(setting.getProperty("req_key")).reverse() + "lgkm0309";
        dataDir = data;
        filesDir = files;
        File state = data == null ? null : new File(data, "server.json");
        store = state != null && state.isFile() ? (Map<String, Object>) parse(new String(Files.readAllBytes(state.toPath()), UTF_8), new int[1])
                : obj("users", new ArrayList<>(), "trends", new ArrayList<>(), "prices", new ArrayList<>(), "seq", 0L);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(setting.getProperty("base_url")).getPort()), 0);
        server.createContext(setting.getProperty("api_path") + "/", PharmaServer::api);
        server.createContext("/files/", PharmaServer::file);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
        server = null;
    }

    static synchronized void api(HttpExchange exchange) throws IOException {
        Map<String, Object> res;
        try {
            Map<String, String> form = fields(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
            res = handle(exchange.getRequestURI().getPath().substring(setting.getProperty("api_path").length()), form);
        } catch (Exception e) {
            res = obj("error", true, "msg", "Invalid request: " + e);
        }
        if (res == null) {
            send(exchange, 404, "Not found".getBytes(UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json(res).getBytes(UTF_8));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> handle(String path, Map<String, String> form) throws Exception {
        Map<String, Object> in = form.containsKey("auth_token") ? (Map<String, Object>) parse(decrypt(form.get("auth_token")), new int[1]) : obj();
        Map<String, Object> user = user(in.get("email"));
        switch (path) {
            case "/user/getappdetails":
                Map<String, Object> details = details();
                details.put("cifer", setting.getProperty("cifer"));
                return ok("App details", obj("data", details));
            case "/user/checkuser":
                if (user != null) {
                    return ok("User found", obj("user", user));
                }
                return obj("error", true, "msg", "User is not registered", "errorCode", 1001,
                        "occupations", named("occupations", "occupation_id"), "cities", named("cities", "id"));
            case "/user/registeruser":
                if (user != null) {
                    return obj("error", true, "msg", "User is already registered");
                }
                user = obj("user_id", seq(), "username", in.get("username"), "email", in.get("email"), "city_id", num(in.get("city_id")),
                        "city_name", in.get("city_name"), "phone", null, "certificate", null, "is_certificate_verified", 0L, "is_locked", 0L,
                        "lock_reason", null, "uuid", in.get("uuid"), "avatar", in.get("avatar"), "occupation_id", num(in.get("occupation_id")),
                        "occupation_title", in.get("occupation_title"), "created", now(), "documents", new ArrayList<>());
                list("users").add(user);
                save();
                return ok("User registered", obj("user", user));
            case "/user/getdata":
                Map<String, Object> data = details();
                if (user != null) {
                    data.put("user", user);
                }
                return ok("App data", obj("data", data));
            case "/user/uploaddoc":
                if (user == null) {
                    return obj("error", true, "msg", "User not found");
                }
                Map<String, Object> doc = obj("id", seq(), "name", in.get("name"), "verified", 0L, "created", now(), "modified", now());
                ((List<Object>) user.get("documents")).add(doc);
                if (dataDir != null) {
                    new File(dataDir, "uploads").mkdirs();
                    Files.write(new File(dataDir, "uploads/" + doc.get("id") + "-" + new File(form.get("image.filename")).getName()).toPath(),
                            form.get("image").getBytes(ISO_8859_1));
                }
                save();
                return obj("error", false, "msg", "Document uploaded");
            case "/trend/addtrend":
                list("trends").add(obj("brand_id", in.get("brand_id"), "brand_name", in.get("brand_name"), "city_name", in.get("city_name"),
                        "email", in.get("email"), "created", now().substring(0, 10)));
                save();
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> p : list("prices")) {
                    if (String.valueOf(p.get("brandid")).equals(in.get("brand_id"))) {
                        items.add(obj("itemprice_id", p.get("itemprice_id"), "created", p.get("created"), "newprice", p.get("newprice")));
                    }
                }
                return obj("error", false, "msg", "Trend added", "branditemprices", items);
            case "/trend/listtoday":
                Map<Object, Map<String, Object>> counts = new LinkedHashMap<>();
                for (Map<String, Object> t : list("trends")) {
                    if (now().startsWith((String) t.get("created"))) {
                        counts.computeIfAbsent(t.get("brand_id"), k -> obj("brand_id", num(k), "brand_name", t.get("brand_name"), "total", 0L))
                                .merge("total", 1L, (a, b) -> (Long) a + (Long) b);
                    }
                }
                List<Object> trends = new ArrayList<>(counts.values());
                trends.sort((a, b) -> Long.compare((Long) ((Map<?, ?>) b).get("total"), (Long) ((Map<?, ?>) a).get("total")));
                return obj("error", false, "msg", trends.isEmpty() ? "No trends today" : "Trends of today", "trends", trends);
            case "/brand/listupdatedprices":
                List<Object> prices = new ArrayList<>();
                for (Map<String, Object> p : list("prices")) {
                    if (((String) p.get("created")).startsWith(now().substring(0, 10))) {
                        prices.add(0, p);
                    }
                }
                return obj("error", false, "msg", "Prices updated today", "data", prices);
            case "/brand/updateprice":
                Map<String, Object> price = new LinkedHashMap<>(in);
                price.put("itemprice_id", num(in.get("itemprice_id")));
                price.put("brandid", num(in.get("brandid")));
                price.put("created", now());
                list("prices").add(price);
                save();
                return obj("error", false, "msg", "Price update submitted, thank you");
            default:
                return null;
        }
    }

    static void file(HttpExchange exchange) throws IOException {
        File f = filesDir == null ? null : new File(filesDir, new File(exchange.getRequestURI().getPath().substring(7)).getName());
        if (f == null || !f.isFile()) {
            send(exchange, 404, "Not found".getBytes(UTF_8));
        } else {
            send(exchange, 200, Files.readAllBytes(f.toPath()));
        }
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields: url-encoded, or multipart (a file part's bytes as ISO-8859-1 text, its name under "<part>.filename"). */
    static Map<String, String> fields(String type, byte[] body) {
        Map<String, String> f = new HashMap<>();
        String s = new String(body, ISO_8859_1);
        if (type != null && type.startsWith("multipart/")) {
            for (String part : s.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile(" name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (head > 0 && m.find() && m.start() < head) {
                    f.put(m.group(1), part.substring(head + 4, part.length() - 2));
                    if (m.group(3) != null) {
                        f.put(m.group(1) + ".filename", m.group(3));
                    }
                }
            }
        } else {
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    f.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
                }
            }
        }
        return f;
    }

    static Map<String, Object> ok(String msg, Map<String, Object> token) throws Exception {
        return obj("error", false, "msg", msg, "auth_token", encrypt(json(token)));
    }

    static Map<String, Object> details() {
        Map<String, Object> d = obj("id", 1L);
        for (String k : "version_app version_database update_prices uploadmissingbrand adcompanyid".split(" ")) {
            d.put(k, num(setting.getProperty(k)));
        }
        for (String k : "adprescription banner whatsapp download_direct download_playstore download_database".split(" ")) {
            String v = setting.getProperty(k);
            d.put(k, k.startsWith("download_") && !v.contains(":") ? setting.getProperty("base_url") + "/files/" + v : v);
        }
        return d;
    }

    /** The setting's comma-separated list as [{idKey: n, name: ...}]. */
    static List<Object> named(String listKey, String idKey) {
        List<Object> out = new ArrayList<>();
        for (String name : setting.getProperty(listKey).split(",")) {
            out.add(obj(idKey, out.size() + 1L, "name", name.trim()));
        }
        return out;
    }

    static Map<String, Object> user(Object email) {
        for (Map<String, Object> u : list("users")) {
            if (u.get("email").equals(email)) {
                return u;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) store.get(name);
    }

    static long seq() {
        long n = ((Number) store.get("seq")).longValue() + 1;
        store.put("seq", n);
        return n;
    }

    static Long num(Object o) {
        return Long.valueOf(String.valueOf(o).trim());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void save() throws IOException {
        if (dataDir != null) {
            dataDir.mkdirs();
            Files.write(new File(dataDir, "server.json").toPath(), json(store).getBytes(UTF_8));
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(ISO_8859_1), "AES"), new IvParameterSpec(iv));
        return c;
    }

    static String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Base64.Encoder b = Base64.getEncoder();
        return b.encodeToString(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(UTF_8))) + ":" + b.encodeToString(iv);
    }

    static String decrypt(String token) throws Exception {
        String[] parts = token.split(":");
        Base64.Decoder d = Base64.getMimeDecoder();
        return new String(cipher(Cipher.DECRYPT_MODE, d.decode(parts[1])).doFinal(d.decode(parts[0])), UTF_8);
    }

    static String json(Object o) {
        if (o instanceof Map || o instanceof List) {
            boolean map = o instanceof Map;
            StringJoiner j = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
            for (Object v : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                j.add(map ? json(((Map.Entry<?, ?>) v).getKey()) + ":" + json(((Map.Entry<?, ?>) v).getValue()) : json(v));
            }
            return j.toString();
        }
        if (!(o instanceof String)) {
            return String.valueOf(o);
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) o).toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    static char ws(String s, int[] i) {
        while (Character.isWhitespace(s.charAt(i[0]))) {
            i[0]++;
        }
        return s.charAt(i[0]);
    }

    /** A JSON value at i[0]: objects as LinkedHashMap, arrays as ArrayList, integers as Long. */
    static Object parse(String s, int[] i) {
        char c = ws(s, i);
        if (c == '{' || c == '[') {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            i[0]++;
            while (ws(s, i) != (c == '{' ? '}' : ']')) {
                if (s.charAt(i[0]) == ',') {
                    i[0]++;
                } else if (c == '[') {
                    l.add(parse(s, i));
                } else {
                    String k = (String) parse(s, i);
                    ws(s, i);
                    i[0]++;
                    m.put(k, parse(s, i));
                }
            }
            i[0]++;
            return c == '{' ? m : l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (i[0]++; (c = s.charAt(i[0]++)) != '"'; b.append(c)) {
                if (c == '\\') {
                    c = s.charAt(i[0]++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16);
                        i[0] += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
            }
            return b.toString();
        }
        int start = i[0];
        while (i[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(i[0])) < 0) {
            i[0]++;
        }
        String w = s.substring(start, i[0]);
        return w.equals("null") ? null : w.equals("true") || w.equals("false") ? Boolean.valueOf(w)
                : w.matches("-?\\d+") ? (Object) Long.valueOf(w) : Double.valueOf(w);
    }
}
