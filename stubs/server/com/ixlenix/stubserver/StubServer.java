/*
 * Stand-in for the app's own server (HttpUtil.BASE_URL http://api.server.example:8080/ApiServer/ and
 * the other hosts stubs/hosts maps to 127.0.0.1). Not part of the app: tests, the start and anyone
 * who runs it alone talk to it over HTTP instead of the real server.
 */
package com.ixlenix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server: JDK HttpServer on port 8080 (settable) of the loopback address the hosts file
 * gives api.server.example (127.0.0.1 in stubs/hosts; 127.0.0.1 without a hosts file).
 * <ul>
 * <li>{@code POST /ApiServer/<actionID>} (actionID like {@code mobileAppUser/getSystemSettings}),
 * form-urlencoded or multipart/form-data, answered in the envelope HttpResult decodes:
 * {@code {"code":"1","success":true,"message":"","data":...,"totalCount":N}}; code "2" when a
 * user action has no valid {@code token}; another code with a message when a handler throws
 * {@link Fail} (or anything else).</li>
 * <li>{@code GET /ApiServer/files/<name>}: a file uploaded earlier ({@link #saveFile}) or one from
 * the {@code files/} folder beside the data file.</li>
 * </ul>
 * State: {@link State}, loaded from the JSON data file (default stubs/server/data.json).
 *
 * <h3>Adding an area</h3>
 * Put the area's actions in its own class in this package, e.g. {@code AccountActions}, with
 * <pre>
 *   static void register(StubServer s) {
 *       s.open("mobileAppUser/getArea", r -&gt; ...);          // anyone
 *       s.user("myApi/sign", r -&gt; { JsonObject me = r.user(); ...; return null; }); // token required
 *   }
 * </pre>
 * and add one line {@code AccountActions.register(this);} to {@link #registerAreas()}. A handler
 * reads the request through {@link Req} (params, files, current user, paging) and returns the
 * {@code data}: a Gson JsonElement (or any object Gson can write; null gives {}); it refuses with
 * {@code throw new Fail("message")}. Lists: {@code return r.page(list)} pages by pageNo and sets
 * totalCount. Its data lives under its own top-level keys of data.json ({@code r.state.list("users")}).
 * Login: {@code r.state.issueToken(user)}; SMS codes: {@code r.server.sms}.
 */
public class StubServer {

    /** One action. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal: the envelope carries code (default "3") and the message. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String message) {
            this("3", message);
        }

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file part. */
    public static class Upload {
        public final String field, filename, contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static class Action {
        final Handler handler;
        final boolean needsUser;

        Action(Handler handler, boolean needsUser) {
            this.handler = handler;
            this.needsUser = needsUser;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final int port;
    public final File dataFile;
    public final State state;
    public final SmsGateway sms = new SmsGateway();
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public StubServer(int port, File dataFile) {
        this.port = port;
        this.dataFile = dataFile;
        this.state = new State(dataFile);
        registerAreas();
    }

    /** The areas' actions: one line per area class. */
    private void registerAreas() {
        StartActions.register(this);
        SearchActions.register(this);
        AccountActions.register(this);
        AfterSalesActions.register(this);
        TrainActions.register(this);
        ActivityActions.register(this);
        MessageCardActions.register(this);
        VenueActions.register(this);
        InteractActions.register(this);
        MatchActions.register(this);
    }

    /** An action anyone may call. */
    public void open(String actionID, Handler h) {
        actions.put(actionID, new Action(h, false));
    }

    /** An action that needs a logged-in user (a valid token), else code "2". */
    public void user(String actionID, Handler h) {
        actions.put(actionID, new Action(h, true));
    }

    public StubServer start() throws IOException {
        // the loopback address the hosts file gives the app's server name (127.0.0.1 in stubs/hosts)
        String host;
        try {
            host = java.net.InetAddress.getByName("api.server.example").getHostAddress();
        } catch (java.net.UnknownHostException e) {
            host = "127.0.0.1"; // run alone without the hosts file
        }
        http = HttpServer.create(new InetSocketAddress(host.startsWith("127.") ? host : "127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        System.out.println("[stub server] http://" + http.getAddress().getHostString() + ":" + port + "/ApiServer/ data " + dataFile);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The JDK server (null when stopped). */
    public HttpServer http() {
        return http;
    }

    /** Back to the data file's state: tokens, SMS codes and uploads forgotten. */
    public void reset() {
        synchronized (state) {
            state.reload();
            sms.clear();
            uploads.clear();
        }
    }

    /** Keeps an uploaded file and answers the URL it is served at. */
    public String saveFile(Upload f) {
        String ext = f.filename == null || f.filename.lastIndexOf('.') < 0 ? ""
                : f.filename.substring(f.filename.lastIndexOf('.'));
        String name = "up" + (uploads.size() + 1) + "_" + System.nanoTime() + ext;
        uploads.put(name, f);
        return fileUrl(name);
    }

    public String fileUrl(String name) {
        return "http://api.server.example:" + port + "/ApiServer/files/" + name;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/ApiServer/")) {
                send(ex, 404, "text/plain", ("no such page " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String id = path.substring("/ApiServer/".length());
            if ("GET".equals(ex.getRequestMethod()) && id.startsWith("files/")) {
                serveFile(ex, id.substring("files/".length()));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            List<Upload> files = new ArrayList<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data")) {
                Multipart.parse(body, ctype, params, files);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Action action = actions.get(id);
            if (action == null) {
                System.out.println("[stub server] no action " + id);
                send(ex, 404, "text/plain", ("no action " + id).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = call(id, action, params, files);
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject call(String id, Action action, Map<String, String> params, List<Upload> files) {
        Req r = new Req(this, params, files);
        JsonObject env = new JsonObject();
        synchronized (state) {
            try {
                if (action.needsUser) {
                    String token = params.get("token");
                    if (token == null || token.isEmpty()) {
                        throw new Fail("2", "请先登录");
                    }
                    r.user = state.userForToken(token);
                    if (r.user == null) {
                        throw new Fail("2", "登录已失效，请重新登录");
                    }
                }
                Object data = action.handler.handle(r);
                JsonElement d = data == null ? new JsonObject()
                        : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
                if (d instanceof JsonNull) {
                    d = new JsonObject();
                }
                env.addProperty("code", "1");
                env.addProperty("success", true);
                env.addProperty("message", "");
                env.add("data", d);
                env.addProperty("totalCount", r.totalCount >= 0 ? r.totalCount
                        : d.isJsonArray() ? d.getAsJsonArray().size() : 0);
                if (r.hotPhotosUrl != null) {
                    env.addProperty("hotPhotosUrl", r.hotPhotosUrl);
                }
            } catch (Fail f) {
                env = failure(f.code, f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                env = failure("9", "服务器错误：" + e);
            }
        }
        System.out.println("[stub server] " + id + " -> " + env.get("code").getAsString()
                + (env.get("message").getAsString().isEmpty() ? "" : " " + env.get("message").getAsString()));
        return env;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("success", false);
        env.addProperty("message", message == null ? "" : message);
        env.add("data", new JsonObject());
        env.addProperty("totalCount", 0);
        return env;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Upload up = uploads.get(name);
        if (up != null) {
            send(ex, 200, up.contentType == null ? "application/octet-stream" : up.contentType, up.bytes);
            return;
        }
        File f = new File(new File(dataFile.getAbsoluteFile().getParentFile(), "files"), name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Data file from the property stubserver.data, else stubs/server/data.json (under -Dixlenix.stubs). */
    public static File defaultDataFile() {
        String f = System.getProperty("stubserver.data");
        if (f != null && !f.isEmpty()) {
            return new File(f);
        }
        return new File(System.getProperty("ixlenix.stubs", "stubs"), "server/data.json");
    }

    /** Runs it alone: {@code StubServer [dataFile] [port]}. */
    public static void main(String[] args) throws Exception {
        File data = args.length > 0 ? new File(args[0]) : defaultDataFile();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stubserver.port", 8080);
        new StubServer(port, data).start();
    }
}
