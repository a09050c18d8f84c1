/*
 * Stand-in for the launcher's outside hosts, run as a process of its own by stubs/start:
 *   api.example       the PrimeTime API 2.0 endpoints the SDK and the launcher call;
 *   config.example    the app lists (/apk/browse_app.json, /apk/filter_app.json);
 *   downloads.example the files those lists and the device policy name: posters, logo and icons
 *                     (each a plain PNG of one colour), APK files, and the HLS playlists of plays.
 * Catalogs, contents, the trend list, the device policy and the app lists are read at start from
 * the JSON files of the data directory; devices, customers, tokens, plays and play events live in
 * memory for the run. Errors answer {"error":{"code":...,"message":...}}.
 *
 * java -cp gson.jar:CLASSES ApiServer --data DIR --keystore P12 --storepass PASS
 *      [--token-ttl SECONDS] [--bind 127.0.0.1] [--port 443]
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    static final Gson GSON = new Gson();
    static final String DOWNLOADS = "https://downloads.example";
    static final int SEGMENT_SECONDS = 10;
    static final Set<String> ROUTE_WORDS = Set.of("access", "register", "device", "customer", "policy", "catalog",
            "content", "trend", "related", "play", "event");

    /** An answer other than 200: the HTTP status and the API's own error code. */
    static class ApiError extends Exception {
        final int http;
        final int code;

        ApiError(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    static class Customer {
        String id;
        String username;
        String password;
        List<String> devices = new ArrayList<>();
    }

    static class Token {
        Customer customer;
        long expiresAt;
    }

    static class Play {
        Customer customer;
        int contentId;
    }

    // read from the data directory
    final Map<Integer, JsonObject> contents = new LinkedHashMap<>();
    final Map<Integer, JsonObject> catalogs = new LinkedHashMap<>();
    final List<Integer> trend = new ArrayList<>();
    JsonObject policy;
    byte[] browseApps;
    byte[] filterApps;
    final Map<String, String> apkFiles = new HashMap<>();

    // kept for the run
    final long tokenTtlMillis;
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, Customer> customersByName = new HashMap<>();
    final Map<String, Customer> customers = new HashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Customer> refreshTokens = new HashMap<>();
    final Map<String, Play> plays = new HashMap<>();
    final Map<String, Integer> closePositions = new HashMap<>();
    final Map<Integer, Integer> playCounts = new HashMap<>();
    final SecureRandom random = new SecureRandom();

    ApiServer(Path data, long tokenTtlMillis) throws IOException {
        this.tokenTtlMillis = tokenTtlMillis;
        JsonObject catalog = readJson(data.resolve("catalog.json")).getAsJsonObject();
        for (JsonElement e : catalog.getAsJsonArray("contents")) {
            contents.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : catalog.getAsJsonArray("catalogs")) {
            catalogs.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : catalog.getAsJsonArray("trend")) {
            trend.add(e.getAsInt());
        }
        policy = readJson(data.resolve("policy.json")).getAsJsonObject();
        browseApps = Files.readAllBytes(data.resolve("browse_app.json"));
        filterApps = Files.readAllBytes(data.resolve("filter_app.json"));
        // the APK files this host serves are those the app list and the policy name
        for (JsonElement e : JsonParser.parseString(new String(browseApps, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject app = e.getAsJsonObject();
            if (app.has("download_url")) {
                apkFiles.put(app.get("download_url").getAsString(), str(app, "package_name") + " " + str(app, "app_version"));
            }
        }
        for (JsonElement e : policy.getAsJsonArray("assets")) {
            String value = str(e.getAsJsonObject(), "value");
            if (value.startsWith(DOWNLOADS + "/apk/")) {
                apkFiles.put(value, str(e.getAsJsonObject(), "id"));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        ApiServer server = new ApiServer(Paths.get(opts.getOrDefault("data", "stubs/server/data")),
                Long.parseLong(opts.getOrDefault("token-ttl", "3600")) * 1000L);

        char[] pass = opts.getOrDefault("storepass", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(opts.get("keystore"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(opts.getOrDefault("bind", "127.0.0.1"),
                Integer.parseInt(opts.getOrDefault("port", "443"))), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", server::handle);
        https.start();
        System.out.println("ApiServer listening on " + https.getAddress() + ", token lifetime "
                + server.tokenTtlMillis / 1000 + " s");
    }

    // ------------------------------------------------------------------ HTTP

    void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            synchronized (this) {
                if (host.equals("config.example")) {
                    out = configHost(path);
                } else if (host.equals("downloads.example")) {
                    type = path.endsWith(".png") ? "image/png" : path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                            : path.endsWith(".ts") ? "video/mp2t" : "application/vnd.android.package-archive";
                    out = downloadsHost(path);
                } else {
                    out = GSON.toJson(api(method, path, params, ex)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (ApiError e) {
            status = e.http;
            type = "application/json; charset=utf-8";
            out = error(e.code, e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            type = "application/json; charset=utf-8";
            out = error(500, String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        System.out.println(status + " " + method + " https://" + host + ex.getRequestURI()
                + (body.length > 0 ? " [" + new String(body, StandardCharsets.UTF_8) + "]" : ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject wrap = new JsonObject();
        wrap.add("error", err);
        return wrap.toString();
    }

    byte[] configHost(String path) throws ApiError {
        if (path.equals("/apk/browse_app.json")) return browseApps;
        if (path.equals("/apk/filter_app.json")) return filterApps;
        throw new ApiError(404, 404, "Not found: " + path);
    }

    byte[] downloadsHost(String path) throws ApiError, IOException {
        String[] p = path.substring(1).split("/");
        if (p.length == 3 && p[0].equals("img") && p[2].endsWith(".png")) {
            int rgb = 0x202020 | (p[2].hashCode() * 0x9E3779B1 & 0x9F9F9F);
            switch (p[1]) {
                case "poster": return png(240, 360, rgb);
                case "thumb": return png(320, 180, rgb);
                case "banner": return png(1280, 720, rgb);
                case "logo": return png(320, 96, rgb);
                case "icon": return png(320, 180, rgb);
                default: return png(256, 256, rgb);
            }
        }
        if (p.length == 2 && p[0].equals("apk") && apkFiles.containsKey(DOWNLOADS + path)) {
            return apk(apkFiles.get(DOWNLOADS + path));
        }
        if (p.length == 3 && p[0].equals("hls") && contents.containsKey(toInt(p[1]))) {
            JsonObject content = contents.get(toInt(p[1]));
            boolean live = content.get("content_type").getAsInt() == 2;
            int segments = live ? 3 : Math.max(1, intOf(content, "runtime") * 60 / SEGMENT_SECONDS);
            if (p[2].equals("index.m3u8")) return playlist(live, segments).getBytes(StandardCharsets.UTF_8);
            // Each segment is 1504 zero bytes, the length of eight 188-byte MPEG-TS packets. It
            // has no sync bytes and no media, so a real player finds nothing to decode, unlike a
            // real HLS host, whose segments carry audio and video.
            if (p[2].matches("seg\\d+\\.ts")) return new byte[188 * 8];
        }
        throw new ApiError(404, 404, "Not found: " + path);
    }

    /** A VOD playlist of the content's runtime, or a live window that moves with the clock. */
    static String playlist(boolean live, int segments) {
        long first = live ? System.currentTimeMillis() / 1000 / SEGMENT_SECONDS : 0;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
        sb.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        if (!live) sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long i = first; i < first + segments; i++) {
            sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nseg").append(i).append(".ts\n");
        }
        if (!live) sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    // ------------------------------------------------------------------ API

    JsonElement api(String method, String path, Map<String, String> q, HttpExchange ex) throws ApiError {
        if (isEmpty(ex.getRequestHeaders().getFirst("Authorization"))) {
            throw new ApiError(403, 403, "Missing API key");
        }
        String[] p = path.replaceFirst("^/", "").replaceFirst("/$", "").split("/");
        if (!p[0].equals("2.0") || p.length < 2) throw new ApiError(404, 404, "Unknown endpoint " + path);
        // the route: the path's words, each id in it as {}
        StringBuilder route = new StringBuilder(method + " ");
        for (int i = 1; i < p.length; i++) {
            route.append(i > 1 ? "/" : "").append(ROUTE_WORDS.contains(p[i]) ? p[i] : "{}");
        }
        String token = ex.getRequestHeaders().getFirst("x-pt-token");
        String deviceId = ex.getRequestHeaders().getFirst("x-pt-device");

        switch (route.toString()) {
            case "POST access": return access(q, ex);
            case "POST register": return register(q, ex);
            case "POST device": return createDevice(q);
            case "DELETE device/{}/customer/{}": {
                // unlinking is how a failed token refresh logs out, so an expired token still names its customer
                Token t = accessTokens.get(token);
                Customer c = customerOf(t == null ? null : t.customer, p[4]);
                if (!c.devices.remove(p[2])) throw new ApiError(404, 404, "Device " + p[2] + " is not registered to this customer");
                return message("Device removed");
            }
        }
        Customer customer = session(token);
        switch (route.toString()) {
            case "GET device/{}/policy": {
                if (!devices.containsKey(p[2])) throw new ApiError(404, 404, "Device not found");
                devices.get(p[2]).addProperty("accessed_date", now());
                return policy;
            }
            case "POST device/{}/customer/{}": {
                Customer c = customerOf(customer, p[4]);
                if (!devices.containsKey(p[2])) throw new ApiError(404, 404, "Device not found");
                if (!c.devices.contains(p[2])) {
                    if (c.devices.size() >= devicesPerUser()) {
                        throw new ApiError(403, 406, "Device limit reached (" + devicesPerUser() + ")");
                    }
                    c.devices.add(p[2]);
                }
                return message("Device registered");
            }
            case "GET customer/{}/device": {
                Customer c = customerOf(customer, p[2]);
                List<JsonElement> list = new ArrayList<>();
                for (String id : c.devices) list.add(devices.get(id));
                return page(list, q);
            }
            case "GET catalog/{}": {
                JsonObject catalog = catalogs.get(toInt(p[2]));
                if (catalog == null) throw new ApiError(404, 404, "Catalog not found");
                JsonObject out = catalog.deepCopy();
                out.remove("content_ids");
                return out;
            }
            case "GET catalog/{}/content": {
                JsonObject catalog = catalogs.get(toInt(p[2]));
                if (catalog == null) throw new ApiError(404, 404, "Catalog not found");
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement id : catalog.getAsJsonArray("content_ids")) list.add(content(id.getAsInt(), customer));
                return page(list, q);
            }
            case "GET content/trend": {
                // the data's trend order, the most played first
                List<Integer> ids = new ArrayList<>(trend);
                ids.sort((a, b) -> playCounts.getOrDefault(b, 0) - playCounts.getOrDefault(a, 0));
                List<JsonElement> list = new ArrayList<>();
                for (Integer id : ids) list.add(content(id, customer));
                int limits = toInt(q.getOrDefault("limits", "20"));
                return page(list.subList(0, Math.min(limits, list.size())), new HashMap<>());
            }
            case "GET content/{}": return content(toInt(p[2]), customer);
            case "GET content/{}/related": return page(related(toInt(p[2]), customer), q);
            case "POST content/{}/play": return contentPlay(toInt(p[2]), customer, deviceId);
            case "POST play/{}": return playUrl(p[2]);
            case "GET play/{}/event": return playEvent(p[2], q);
        }
        throw new ApiError(404, 404, "Unknown endpoint " + method + " " + path);
    }

    /** The customer of a valid access token, or null without one; an expired one answers 405. */
    Customer session(String token) throws ApiError {
        if (isEmpty(token)) return null;
        Token t = accessTokens.get(token);
        if (t == null) throw new ApiError(401, 401, "Invalid access token");
        if (System.currentTimeMillis() > t.expiresAt) throw new ApiError(401, 405, "Access token expired");
        return t.customer;
    }

    Customer customerOf(Customer session, String customerId) throws ApiError {
        if (session == null) throw new ApiError(401, 401, "Login required");
        if (!session.id.equals(customerId)) throw new ApiError(403, 403, "Not this customer's data");
        return session;
    }

    int devicesPerUser() {
        for (JsonElement e : policy.getAsJsonArray("assets")) {
            if ("devices_per_user".equals(str(e.getAsJsonObject(), "id"))) return toInt(str(e.getAsJsonObject(), "value"));
        }
        return 3;
    }

    JsonElement access(Map<String, String> q, HttpExchange ex) throws ApiError {
        String grant = q.getOrDefault("grant_type", "");
        if (grant.equals("password")) {
            Customer c = customersByName.get(q.getOrDefault("username", ""));
            if (c == null || !c.password.equals(q.getOrDefault("password", ""))) {
                throw new ApiError(401, 401, "Invalid username or password");
            }
            return issueTokens(c, ex);
        } else if (grant.equals("refresh_token")) {
            Customer c = refreshTokens.remove(q.getOrDefault("refresh_token", ""));
            if (c == null) throw new ApiError(400, 400, "Invalid refresh token");
            return issueTokens(c, ex);
        }
        throw new ApiError(400, 400, "Unsupported grant_type " + grant);
    }

    JsonElement register(Map<String, String> q, HttpExchange ex) throws ApiError {
        String username = q.getOrDefault("username", "");
        if (customersByName.containsKey(username)) throw new ApiError(409, 409, "Username already registered");
        Customer c = new Customer();
        c.id = "C" + (customers.size() + 1001);
        c.username = username;
        c.password = q.getOrDefault("password", "");
        customersByName.put(username, c);
        customers.put(c.id, c);
        return issueTokens(c, ex);
    }

    JsonElement issueTokens(Customer c, HttpExchange ex) {
        Token t = new Token();
        t.customer = c;
        t.expiresAt = System.currentTimeMillis() + tokenTtlMillis;
        String access = newId(24);
        String refresh = newId(24);
        accessTokens.put(access, t);
        refreshTokens.put(refresh, c);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("refresh_token", refresh);
        out.addProperty("expires_in", tokenTtlMillis / 1000);
        out.addProperty("customer_id", c.id);
        out.addProperty("client_ip", ex.getRemoteAddress().getAddress().getHostAddress());
        return out;
    }

    JsonElement createDevice(Map<String, String> q) {
        JsonObject device = new JsonObject();
        device.addProperty("id", "D" + newId(8));
        for (String key : new String[]{"device_model", "device_name", "os_name", "os_version", "ps_id"}) {
            device.addProperty(key, q.getOrDefault(key, ""));
        }
        device.addProperty("screen_width", toInt(q.getOrDefault("screen_width", "0")));
        device.addProperty("screen_height", toInt(q.getOrDefault("screen_height", "0")));
        device.addProperty("created_date", now());
        device.addProperty("accessed_date", now());
        devices.put(device.get("id").getAsString(), device);
        return device;
    }

    /** A content as the API gives it: a series with its seasons, a season with its episodes. */
    JsonObject content(int id, Customer customer) throws ApiError {
        JsonObject data = contents.get(id);
        if (data == null) throw new ApiError(404, 404, "Content " + id + " not found");
        JsonObject out = data.deepCopy();
        out.remove("video");
        if (data.has("season_ids")) {
            JsonArray seasons = new JsonArray();
            for (JsonElement sid : data.getAsJsonArray("season_ids")) {
                JsonObject season = contents.get(sid.getAsInt());
                JsonObject s = new JsonObject();
                s.addProperty("id", sid.getAsInt());
                s.add("number", season.get("number"));
                s.addProperty("year", str(season, "release_year"));
                s.add("image_poster", season.get("image_poster"));
                s.add("image_thumbnail", season.get("image_thumbnail"));
                s.addProperty("episode_total", season.getAsJsonArray("episode_ids").size());
                seasons.add(s);
            }
            out.add("seasons", seasons);
        }
        if (data.has("episode_ids")) {
            JsonArray episodes = new JsonArray();
            for (JsonElement eid : data.getAsJsonArray("episode_ids")) {
                JsonObject episode = contents.get(eid.getAsInt()).deepCopy();
                episode.remove("video");
                episodes.add(episode);
            }
            out.add("episodes", episodes);
        }
        Integer seek = customer == null ? null : closePositions.get(customer.id + ":" + id);
        if (seek != null) {
            JsonObject lastEvent = new JsonObject();
            lastEvent.addProperty("seek", seek);
            out.add("last_event", lastEvent);
        }
        return out;
    }

    /** Other contents of the same type sharing a genre with this one. */
    List<JsonElement> related(int id, Customer customer) throws ApiError {
        JsonObject data = contents.get(id);
        if (data == null) throw new ApiError(404, 404, "Content " + id + " not found");
        Set<String> genres = new HashSet<>(List.of(str(data, "genre").toLowerCase().split("\\s*,\\s*")));
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject other : contents.values()) {
            int otherId = other.get("id").getAsInt();
            if (otherId == id || other.get("content_type").getAsInt() != data.get("content_type").getAsInt()) continue;
            for (String g : str(other, "genre").toLowerCase().split("\\s*,\\s*")) {
                if (!g.isEmpty() && genres.contains(g)) {
                    list.add(content(otherId, customer));
                    break;
                }
            }
        }
        return list;
    }

    JsonElement contentPlay(int id, Customer customer, String deviceId) throws ApiError {
        if (!contents.containsKey(id)) throw new ApiError(404, 404, "Content " + id + " not found");
        if (customer == null) throw new ApiError(401, 401, "Login required");
        if (isEmpty(deviceId) || !customer.devices.contains(deviceId)) {
            throw new ApiError(403, 407, "Device is not registered to this customer");
        }
        // playable only between its available_date and expiry_date, when it has them
        String now = now();
        if (str(contents.get(id), "available_date").compareTo(now) > 0) {
            throw new ApiError(403, 403, "This content is not available yet");
        }
        if (!str(contents.get(id), "expiry_date").isEmpty() && str(contents.get(id), "expiry_date").compareTo(now) < 0) {
            throw new ApiError(403, 403, "This content is no longer available");
        }
        int type = contents.get(id).get("content_type").getAsInt();
        if (type == 3 || type == 5) throw new ApiError(400, 400, "A series or season is not playable; play an episode");
        Play play = new Play();
        play.customer = customer;
        play.contentId = id;
        String token = newId(16);
        plays.put(token, play);
        JsonObject out = new JsonObject();
        out.addProperty("play_token", token);
        out.addProperty("content_state", 2);
        out.addProperty("available_ticket", 0);
        out.addProperty("asset_id", "asset-" + id);
        out.addProperty("seek", closePositions.getOrDefault(customer.id + ":" + id, 0));
        return out;
    }

    JsonElement playUrl(String token) throws ApiError {
        Play play = plays.get(token);
        if (play == null) throw new ApiError(404, 404, "Invalid play token");
        JsonObject content = contents.get(play.contentId);
        JsonObject out = new JsonObject();
        out.addProperty("url", content.has("video") ? str(content, "video")
                : DOWNLOADS + "/hls/" + play.contentId + "/index.m3u8");
        return out;
    }

    JsonElement playEvent(String token, Map<String, String> q) throws ApiError {
        Play play = plays.get(token);
        if (play == null) throw new ApiError(404, 404, "Invalid play token");
        String cmd = q.getOrDefault("cmd", "");
        int position = toInt(q.getOrDefault("t", "0"));
        if (cmd.equals("play")) playCounts.merge(play.contentId, 1, Integer::sum);
        if (cmd.equals("close")) closePositions.put(play.customer.id + ":" + play.contentId, position);
        System.out.println("play event: content " + play.contentId + " customer " + play.customer.id + " " + cmd + " at " + position + " s");
        JsonObject out = new JsonObject();
        out.addProperty("cmd", cmd);
        out.addProperty("t", position);
        out.addProperty("s", q.getOrDefault("s", ""));
        return out;
    }

    /** One page of a list, by page_index (from 1) and page_size. */
    static JsonObject page(List<JsonElement> all, Map<String, String> q) {
        int size = Math.max(1, toInt(q.getOrDefault("page_size", String.valueOf(Math.max(1, all.size())))));
        int index = Math.max(1, toInt(q.getOrDefault("page_index", "1")));
        JsonArray result = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) result.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("page_index", index);
        out.addProperty("page_size", size);
        out.addProperty("page_total", (all.size() + size - 1) / size);
        out.addProperty("item_total", all.size());
        out.add("result_list", result);
        return out;
    }

    /** The API's date form. */
    static String now() {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss+0000")
                .format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC));
    }

    static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    // ------------------------------------------------------------------ files

    /** A PNG of one colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (w * 3 + 1) + 1 + x * 3;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** An APK-named zip telling which package and version it stands for. */
    static byte[] apk(String description) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The zip holds only package.txt and no AndroidManifest.xml, so Android's package
            // installer cannot install it, unlike a real APK.
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write((description + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ small helpers

    static JsonElement readJson(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (isEmpty(text)) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    String newId(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
