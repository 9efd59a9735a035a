// Stand-in for the app's server: a JSON HTTP server on 127.0.0.1 in the same JVM, keeping its records in memory.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    static final String OK = "100";
    /** The status of an answer to a request whose session token this server did not hand out, or has dropped. */
    static final String TOKEN_EXPIRED = "102";

    /** Path (without the leading slash) to its handler. Add new endpoints here. */
    private static final Map<String, Endpoint> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("common/getUpdateTime", StandInServer::getUpdateTime);
        AddressEndpoints.register(ROUTES);
        AddressBookAppsEndpoints.register(ROUTES);
        WorkbenchEndpoints.register(ROUTES);
        WiShareEndpoints.register(ROUTES);
        SignInEndpoints.register(ROUTES);
        DeviceWarningEndpoints.register(ROUTES);
        DeviceTaskEndpoints.register(ROUTES);
        InspectionEndpoints.register(ROUTES);
        HomeEndpoints.register(ROUTES);
        AttendanceEndpoints.register(ROUTES);
        ActivitySignEndpoints.register(ROUTES);
        DepositEndpoints.register(ROUTES);
        DecorationEndpoints.register(ROUTES);
        CheckInEndpoints.register(ROUTES);
        UniversalCodeEndpoints.register(ROUTES);
        OwnerLabelEndpoints.register(ROUTES);
        UploadEndpoints.register(ROUTES);
        SearchEndpoints.register(ROUTES);
        MineEndpoints.register(ROUTES);
        ItemOutEndpoints.register(ROUTES);
        ItemBorrowingEndpoints.register(ROUTES);
        DonateEndpoints.register(ROUTES);
        LifeEndpoints.register(ROUTES);
    }

    private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int port;
    private final HttpServer http;
    private final JsonObject records = new JsonObject();
    /** The folder "static" beside the data file: its files are served as they are under /static/. */
    private volatile Path files;
    /** The session token of the request being answered (endpoints answer one at a time). */
    private String token;

    private StandInServer(int port, JsonObject seed) throws IOException {
        replaceRecords(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /**
     * Starts the server on 127.0.0.1:port with records seeded from the JSON data file; when one already
     * runs on that port, reloads its records from the file instead and returns it.
     */
    public static synchronized StandInServer start(int port, String dataFile) {
        JsonObject seed = readDataFile(dataFile);
        Path files = dataFile == null ? null : Paths.get(dataFile).toAbsolutePath().getParent().resolve("static");
        StandInServer running = RUNNING.get(port);
        if (running != null) {
            running.replaceRecords(seed);
            running.files = files;
            return running;
        }
        try {
            StandInServer server = new StandInServer(port, seed);
            server.files = files;
            RUNNING.put(server.port, server);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        synchronized (StandInServer.class) {
            RUNNING.remove(port, this);
        }
        http.stop(0);
    }

    /** The live records; change them while holding the server's lock (synchronized (server)) if requests may run. */
    public JsonObject records() {
        return records;
    }

    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: StandInServer <port> <data file>");
            System.exit(2);
        }
        StandInServer server = start(Integer.parseInt(args[0]), args[1]);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[stand-in] listening on http://127.0.0.1:" + server.port + "/");
    }

    // ---- endpoints ----

    /** GET common/getUpdateTime?type=N: the stored policy update time for that type, or null. */
    private static JsonObject getUpdateTime(Map<String, String> params, JsonObject jsonBody, StandInServer server) {
        String type = params.get("type");
        if (type == null || type.trim().isEmpty()) {
            return error("101", "缺少参数 type");
        }
        String key;
        try {
            key = String.valueOf(Integer.parseInt(type.trim()));
        } catch (NumberFormatException e) {
            return error("101", "参数 type 不是整数: " + type);
        }
        JsonElement times = server.records().get("policyUpdateTimes");
        JsonElement time = times != null && times.isJsonObject() ? times.getAsJsonObject().get(key) : null;
        return ok(time);
    }

    // ---- record and request helpers (for endpoints in this package) ----

    /** The signed-in user of the request being answered, or null. */
    String userId() {
        return SignInEndpoints.userIdForToken(this, token);
    }

    /** The apps of the user of the request being answered: their own under userApps, else those of wiShareApps. */
    static JsonObject apps(StandInServer server) {
        JsonElement own = object(server.records().get("userApps")).get(String.valueOf(server.userId()));
        return own != null && own.isJsonObject() ? own.getAsJsonObject() : section(server, "wiShareApps");
    }

    /** The address at which this server serves an uploaded file (the path it stored it under). */
    String fileUrl(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    /** The folder of the uploaded files: the system property standin.uploads, default <tmp>/standin-uploads. */
    static Path uploads() {
        return Paths.get(System.getProperty("standin.uploads", Paths.get(System.getProperty("java.io.tmpdir"), "standin-uploads").toString()));
    }

    /** The records' array under key, stored empty when there is none. */
    static JsonArray array(StandInServer server, String key) {
        JsonElement e = server.records().get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            server.records().add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The records' object under key, stored empty when there is none. */
    static JsonObject section(StandInServer server, String key) {
        JsonElement e = server.records().get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            server.records().add(key, e);
        }
        return e.getAsJsonObject();
    }

    /** e as an array; an empty one when it is missing or not an array. */
    static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject object(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The value under key as text; "" when it (or o) is missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A yyyy-MM-dd date; null when s is not one. */
    static LocalDate parseDate(String s) {
        try {
            return LocalDate.parse(trim(s));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** Metres between two points on the earth (haversine). */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** PagedBean {resultList, pageResult{curPage, total, hasMore}} of curPage (from 1) and pageSize (20). */
    static JsonObject page(Map<String, String> params, JsonArray all) {
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        return page(params, list);
    }

    static JsonObject page(Map<String, String> params, List<? extends JsonElement> all) {
        int curPage = pageParam(params, "curPage", 1);
        int pageSize = pageParam(params, "pageSize", 20);
        if (curPage < 1 || pageSize < 1) {
            return error("101", "分页参数不正确");
        }
        JsonArray rows = new JsonArray();
        int from = (curPage - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            rows.add(all.get(i));
        }
        JsonObject pageResult = new JsonObject();
        pageResult.addProperty("curPage", curPage);
        pageResult.addProperty("total", all.size());
        pageResult.addProperty("hasMore", from + pageSize < all.size());
        JsonObject data = new JsonObject();
        data.add("resultList", rows);
        data.add("pageResult", pageResult);
        return ok(data);
    }

    /** A paging parameter: def when absent or blank, -1 (refused) when it is not a whole number. */
    static int pageParam(Map<String, String> params, String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- envelope helpers (for endpoints in this package) ----

    static JsonObject ok(JsonElement data) {
        return envelope(OK, "成功", data);
    }

    static JsonObject error(String status, String msg) {
        return envelope(status, msg, null);
    }

    static JsonObject envelope(String status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    // ---- plumbing ----

    private static JsonObject readDataFile(String dataFile) {
        if (dataFile == null) {
            return new JsonObject();
        }
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonObject()) {
                throw new IllegalArgumentException("stand-in data file is not a JSON object: " + dataFile);
            }
            return root.getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stand-in data file " + dataFile, e);
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("bad JSON in stand-in data file " + dataFile, e);
        }
    }

    private synchronized void replaceRecords(JsonObject seed) {
        for (String key : new ArrayList<>(records.keySet())) {
            records.remove(key);
        }
        for (Map.Entry<String, JsonElement> e : seed.deepCopy().entrySet()) {
            records.add(e.getKey(), e.getValue());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("static/") && files != null) {
                serveFile(exchange, path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] raw = readBody(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = contentType == null ? "" : contentType.toLowerCase();
            JsonObject jsonBody = new JsonObject();
            String bodyError = null;
            if (contentType.contains("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            } else if (contentType.contains("multipart/form-data")) {
                jsonBody = Multipart.read(raw, contentType);
            } else if (contentType.contains("json") || body.trim().startsWith("{")) {
                try {
                    JsonElement parsed = JsonParser.parseString(body);
                    if (parsed.isJsonObject()) {
                        jsonBody = parsed.getAsJsonObject();
                    }
                } catch (JsonParseException e) {
                    bodyError = "请求体不是合法的 JSON";
                }
            }
            System.out.println("[stand-in] " + method + " " + path + " " + params
                    + (jsonBody.size() > 0 ? " " + jsonBody : ""));
            Endpoint endpoint = ROUTES.get(path);
            String token = exchange.getRequestHeaders().getFirst("token");
            Path file = endpoint == null && "GET".equals(method) ? file(path) : null;
            if (file != null) {
                send(exchange, Files.readAllBytes(file), path.endsWith(".png") ? "image/png" : "image/jpeg");
                return;
            }
            if (token != null && !token.isEmpty() && expired(token)) {
                answer = error(TOKEN_EXPIRED, "登录已失效，请重新登录");
            } else if (bodyError != null) {
                answer = error("400", bodyError);
            } else if (endpoint == null) {
                answer = error("404", "接口不存在: " + path);
            } else {
                if (token != null && !token.isEmpty()) {
                    params.putIfAbsent("token", token); // the signed-in user, for the endpoints that need one
                }
                synchronized (this) {
                    this.token = token;
                    answer = endpoint.handle(params, jsonBody, this);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error("500", "服务器内部错误: " + e);
        }
        send(exchange, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** An uploaded file at that path; null when there is none. */
    private Path file(String path) {
        Path root = uploads();
        Path file = root.resolve(path).normalize();
        return file.startsWith(root) && Files.isRegularFile(file) ? file : null;
    }

    private static void send(HttpExchange exchange, byte[] bytes, String contentType) throws IOException {
        try {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** A file of the static folder as it is; 404 when there is none. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + path);
        Path file = files.resolve(path.substring("static/".length())).normalize();
        byte[] bytes = file.startsWith(files) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        try {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized boolean expired(String token) {
        return SignInEndpoints.userIdForToken(this, token) == null;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
