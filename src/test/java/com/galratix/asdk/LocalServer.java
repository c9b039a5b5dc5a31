package com.galratix.asdk;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The tests' local server: the platform's hosts resolve to this machine (src/test/hosts), https on
 * 443 with the build's self-signed certificate and http on 80, at the address the hosts resolve
 * to. Each request is recorded and answered by the test's handler.
 */
public final class LocalServer implements AutoCloseable {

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

    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final HttpsServer https;
    private final HttpServer http;
    private volatile Function<Call, Answer> handler;

    public LocalServer(Function<Call, Answer> handler) throws Exception {
        this.handler = handler;
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        InetAddress address = InetAddress.getByName("www.freegame.example");
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", exchange -> {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                Call call = new Call(exchange.getRequestMethod(),
                        exchange.getRequestHeaders().getFirst("Host"),
                        exchange.getRequestURI().toString(), exchange.getRequestHeaders(),
                        body.toString(StandardCharsets.UTF_8));
                calls.add(call);
                Answer answer = this.handler.apply(call);
                byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
    }

    public void setHandler(Function<Call, Answer> handler) {
        this.handler = handler;
    }

    @Override
    public void close() {
        https.stop(0);
        http.stop(0);
    }
}
