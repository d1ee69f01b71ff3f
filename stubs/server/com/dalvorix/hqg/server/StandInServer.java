/*
 * Stand-in for the app's backend, which can't be had: a small working server (JDK com.sun.net.httpserver) on
 * 127.0.0.1 that the tests and the start run in-process. `hosts` maps the made-up hosts the app names to this machine.
 * It answers each endpoint the app calls from its own state (State) and the seed data in data.json, in the two
 * envelopes the app reads: {errcode:0, errmsg, data} for HttpRequest (home_url and the other hosts) and
 * {errcode:200, msg, data} for HttpUtils (tk_host).
 */
package com.dalvorix.hqg.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StandInServer {
    /** the ports of the URLs the app names */
    static final int[] PORTS = {2015};
    static final Gson GSON = new Gson();
    private static StandInServer running;

    /** "home", "tk" or "ad" + ":" + path -> handler */
    private final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    private final JsonObject seed;
    public State state;

    private StandInServer() throws IOException {
        seed = new JsonObject(); // data.json and each part's <part>.json beside it, merged by their top-level keys
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get("stubs/server"))) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                GSON.fromJson(new String(Files.readAllBytes(f), StandardCharsets.UTF_8), JsonObject.class).entrySet()
                        .forEach(e -> seed.add(e.getKey(), e.getValue()));
            }
        }
        reset();
        StartChain.register(this);
        Account.register(this);
        Goods.register(this);
        CallSdk.register(this);
        Upload.register(this);
        Me.register(this);
        Member.register(this);
        Nearby.register(this);
        Coupons.register(this);
        Wallet.register(this);
        Manager.register(this);
        Personal.register(this);
        Calls.register(this);
        for (int port : PORTS) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        }
    }

    /** Starts the server once for this JVM and gives it a fresh state. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) running = new StandInServer();
        running.reset();
        return running;
    }

    public void reset() {
        state = new State(seed.deepCopy());
    }

    void route(String base, String path, Function<Req, Reply> handler) {
        routes.put(base + ":" + path, handler);
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String base = host.equals("tk.shop.example") ? "tk" : host.equals("ad.example") ? "ad" : host.equals("movies.example") ? "movies" : "home";
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("static/")) {
            byte[] uploaded = state.uploads.get(path);
            body = uploaded != null ? uploaded : Static.file(path);
            type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        } else {
            Req req = request(base, path, ex);
            Function<Req, Reply> handler = routes.get(base + ":" + path);
            for (String p = path; handler == null && p.lastIndexOf('/') > 0; ) { // a route "x/" takes the paths below x
                p = p.substring(0, p.lastIndexOf('/'));
                handler = routes.get(base + ":" + p + "/");
            }
            Reply reply;
            synchronized (this) {
                reply = handler == null ? Reply.fail(404, "no such api: " + path) : handler.apply(req);
            }
            if (reply.page != null) { // a page the app shows as it is
                body = reply.page.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = GSON.toJson(reply.envelope(base)).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (!path.startsWith("static/")) { // answers are not to be kept (xUtils keeps a POST answer unless it has expired)
            ex.getResponseHeaders().set("Cache-Control", "no-store, no-cache");
            ex.getResponseHeaders().set("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req request(String base, String path, HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        List<FilePart> files = new ArrayList<>();
        String query = ex.getRequestURI().getRawQuery();
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = contentType != null && contentType.startsWith("multipart");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : ((query == null ? "" : query) + "&" + (multipart ? "" : body)).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        if (multipart) { // form fields and files: --boundary, headers, blank line, content
            String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int blank = part.indexOf("\r\n\r\n");
                if (blank < 0) continue;
                String head = part.substring(0, blank);
                String content = part.substring(blank + 4, part.length() - 2); // the part ends in CRLF
                String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    files.add(new FilePart(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"),
                            content.getBytes(StandardCharsets.ISO_8859_1)));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        return new Req(base, path, params, files);
    }

    /** A file sent in a multipart form. */
    static final class FilePart {
        final String field;
        final String filename;
        final byte[] bytes;

        FilePart(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A request: which base it came to, its path and its form fields. */
    public static final class Req {
        final String base;
        final String path;
        final Map<String, String> params;
        final List<FilePart> files;

        Req(String base, String path, Map<String, String> params) {
            this(base, path, params, new ArrayList<>());
        }

        Req(String base, String path, Map<String, String> params, List<FilePart> files) {
            this.base = base;
            this.path = path;
            this.params = params;
            this.files = files;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** A reply: code 0 is success (200 in the tk envelope). */
    public static final class Reply {
        final int code;
        final String msg;
        final Object data;
        /** the reply is data itself, with no envelope (com.lzy.sdk reads {code, msg, data}) */
        private boolean whole;
        /** a web page (or the bare text) the app reads as it is, not in an envelope */
        private String page;

        private Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply(0, "ok", data);
        }

        static Reply ok(String msg, Object data) {
            return new Reply(0, msg, data);
        }

        static Reply fail(int code, String msg) {
            return new Reply(code, msg, null);
        }

        static Reply of(int code, String msg, Object data) {
            return new Reply(code, msg, data);
        }

        static Reply page(String page) {
            Reply reply = new Reply(0, null, null);
            reply.page = page;
            return reply;
        }

        static Reply whole(Object body) {
            Reply reply = new Reply(0, null, body);
            reply.whole = true;
            return reply;
        }

        Object envelope(String base) {
            if (whole) return data;
            Map<String, Object> out = new LinkedHashMap<>();
            boolean tk = base.equals("tk") || base.equals("movies");
            out.put("errcode", tk && code == 0 ? 200 : code);
            out.put(tk ? "msg" : "errmsg", msg);
            if (tk) out.put("errmsg", msg); // the tk_host pages read errmsg, HttpUtils reads msg
            if (data != null) out.put("data", data);
            return out;
        }
    }
}
