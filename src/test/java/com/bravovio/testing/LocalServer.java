/*
 * Records every request it receives and answers from a map keyed by path. Setting the JVM http
 * proxy properties sends the app's plain-http connections here until close clears them. The server
 * answers on its own thread, while app callbacks posted to the main looper only run when a test
 * idles it; await combines both by idling and sleeping until a condition holds.
 */
package com.bravovio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A server on this machine's loopback that every plain-http request of the app reaches through
 * the JVM's proxy setting, answering each path with what a test put there.
 */
public class LocalServer implements AutoCloseable {
    public static class Answer {
        public final int status;
        public final byte[] body;

        public Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    public static class Seen {
        public String method;
        public String uri;
        public String host;
        public String range;
        public String accessToken;
        public byte[] body;
    }

    /**
     * Looked up by path without the query. A concurrent map is used because tests write to it
     * while the server thread reads it.
     */
    public final Map<String, Answer> answers = new ConcurrentHashMap<>();
    /**
     * Requests are kept in arrival order. The copy-on-write list lets a test read it while the
     * handler thread appends.
     */
    public final List<Seen> seen = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress() once the
        // server is bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Seen s = new Seen();
            s.method = exchange.getRequestMethod();
            s.uri = exchange.getRequestURI().toString();
            // When a request comes through the proxy, the Host header still carries the name from
            // the app's URL, which is what tests assert on.
            s.host = exchange.getRequestHeaders().getFirst("Host");
            s.range = exchange.getRequestHeaders().getFirst("Range");
            s.accessToken = exchange.getRequestHeaders().getFirst("Access-Token");
            // The request body is read fully before answering, so uploads are recorded whole.
            s.body = readAll(exchange.getRequestBody());
            seen.add(s);
            Answer answer = answers.get(exchange.getRequestURI().getPath());
            if (answer == null) {
                answer = new Answer(404, new byte[0]);
            }
            // -1 tells HttpServer that no body follows, whereas 0 would mean a chunked body. Empty
            // answers, such as the default 404, therefore send -1.
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        });
        server.start();
        // These properties apply to the whole JVM and cover plain http only, so two servers open
        // at once would override each other.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void answer(String path, String json) {
        answers.put(path, new Answer(200, json.getBytes()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of 5000 ms: a condition still false after that fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks posted to the main looper, and the short sleep gives
            // background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
