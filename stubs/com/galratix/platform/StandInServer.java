/*
 * Stand-in for the game platform's servers (outside code that cannot be had here): a small local
 * server that answers, from in-memory state, the calls the SDK's start and the example game make.
 * It listens on 443 (https) and 80 (http) at the address the platform's hosts resolve to, so it is
 * reached only when the JVM's hosts file maps them to this machine; its certificate comes from the
 * key store named by javax.net.ssl.keyStore.
 */
package com.galratix.platform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements AutoCloseable {

    /** The host that the Config.Get answer names for the social API and the web pages. */
    public static final String HOST = "www.freegame.example";

    /** One request as it arrived. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String uri;
        public final Map<String, List<String>> headers;
        public final String body;

        Call(String method, String host, String uri, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.host = host;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null ? null : values.get(0);
        }
    }

    /** An answer: status and body. */
    public static final class Answer {
        final int status;
        final String body;

        public Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    private final Gson gson = new Gson();
    private final HttpsServer https;
    private final HttpServer http;

    /** Sandbox accounts by login id: password, unique id, secure id, nickname. */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** Users by unique id: user id, nickname. */
    private final Map<String, String[]> users = new HashMap<>();
    /** User ids by the OAuth token that User.Check gave out. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Apps of the store's home: app id, title. */
    private final List<String[]> storeApps = new ArrayList<>();

    public StandInServer() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("JKS");
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        InetAddress address = InetAddress.getByName(HOST);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", exchange -> {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                Answer answer = answer(new Call(exchange.getRequestMethod(),
                        exchange.getRequestHeaders().getFirst("Host"),
                        exchange.getRequestURI().toString(), exchange.getRequestHeaders(),
                        body.toString(StandardCharsets.UTF_8)));
                byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
    }

    /** Adds a sandbox account that Auth.LoginSmartPhone signs in and User.Check knows. */
    public synchronized void addAccount(String loginId, String password, String userId, String nickname) {
        String uniqueId = "unique-" + userId;
        accounts.put(loginId, new String[] {password, uniqueId, "secure-" + userId});
        users.put(uniqueId, new String[] {userId, nickname});
    }

    /** Adds an app to the store's recommended free apps. */
    public synchronized void addStoreApp(String appId, String title) {
        storeApps.add(new String[] {appId, title});
    }

    /** Answers one call; the default answers are the platform's. */
    protected synchronized Answer answer(Call call) {
        String host = call.host == null ? "" : call.host.split(":")[0];
        if (host.equals("log-netgame.example")) {
            return new Answer(200, "");
        }
        if (host.equals("sandbox-api.example") || host.equals("www.appstore.example")) {
            Map<String, String> form = form(call.body);
            Map<String, String> params = gson.fromJson(form.get("params"),
                    new TypeToken<Map<String, String>>() { }.getType());
            return "Auth.LoginSmartPhone".equals(form.get("message")) ? login(params) : storeHome();
        }
        if (call.uri.contains("/people/")) {
            Matcher token = OAUTH_TOKEN.matcher(String.valueOf(call.header("Authorization")));
            String userId = token.find() ? tokens.get(token.group(1)) : null;
            for (String[] user : users.values()) {
                if (user[0].equals(userId)) {
                    return json(200, Map.of("entry", Map.of("id", userId, "nickname", user[1], "grade", "2")));
                }
            }
            return new Answer(401, "unknown token");
        }
        Map<String, Object> request = gson.fromJson(call.body, new TypeToken<Map<String, Object>>() { }.getType());
        if (request == null || !request.containsKey("command")) {
            return new Answer(404, "not found");
        }
        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) request.get("params");
        switch ((String) request.get("command")) {
            case "Config.Get":
                return ok(config());
            case "User.Check":
                String[] user = users.get(params.get("exploit_id"));
                if (user == null) {
                    return json(200, Map.of("code", "ng", "error_no", 2000, "error_message", "unregistered user"));
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user[0]);
                return ok(Map.of("user_id", user[0], "oauth_token", token,
                        "oauth_token_secret", UUID.randomUUID().toString(), "st", UUID.randomUUID().toString()));
            case "User.St":
                return users.containsKey(params.get("exploit_id"))
                        ? ok(Map.of("st", UUID.randomUUID().toString()))
                        : json(200, Map.of("code", "ng", "error_no", 2000, "error_message", "unregistered user"));
            default:
                return new Answer(404, "unknown command");
        }
    }

    private Answer login(Map<String, String> params) {
        String[] account = accounts.get(params.get("login_id"));
        if (account == null || !account[0].equals(params.get("password"))) {
            return json(200, Map.of("event", false, "error", "Login id or password is wrong.",
                    "data", Map.of("url", "")));
        }
        return json(200, Map.of("event", true, "data", Map.of("unique_id", account[1], "secure_id", account[2])));
    }

    private Answer storeHome() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] app : storeApps) {
            // app_type 0: an Android app.
            list.add(Map.of("app_id", app[0], "title", app[1], "is_new", 1, "app_type", "0",
                    "image_url", "https://" + HOST + "/images/" + app[0] + ".png"));
        }
        Map<String, Object> recommended = Map.of("list", list, "key_app", list.isEmpty() ? Map.of() : list.get(0),
                "key_visual_url", "https://" + HOST + "/images/key_visual.png");
        return json(200, Map.of("event", true, "data", Map.of("recommended_free", recommended)));
    }

    private Map<String, Object> config() {
        String base = "https://" + HOST + "/";
        Map<String, Object> webView = new HashMap<>();
        Map<String, Object> titles = new HashMap<>();
        for (String page : new String[] {"profile", "support", "inquiry", "setting", "invite", "point"}) {
            webView.put(page, base + page);
        }
        for (String title : new String[] {"profile", "support", "inquiry", "setting", "invite", "point",
                "rule", "community", "mygame", "notification"}) {
            titles.put(title, title.substring(0, 1).toUpperCase() + title.substring(1));
        }
        return Map.of("site", "general", "mente", Map.of("flag", 0),
                "social_api", Map.of("scheme", "https", "host", HOST, "endpoint", "/social/rest"),
                "webview", webView, "title", titles,
                "portalapp", Map.of("rule", base + "rule", "community", base + "community"));
    }

    private Answer ok(Map<String, ?> result) {
        return json(200, Map.of("code", "ok", "result", result));
    }

    private Answer json(int status, Object body) {
        return new Answer(status, gson.toJson(body));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    @Override
    public void close() {
        https.stop(0);
        http.stop(0);
    }
}
