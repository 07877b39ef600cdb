// Stands in for the app's chat server (socket.io 0.9 at http://chat.example:443, see SocketManager), which cannot
// be had. It speaks the parts of socket.io 0.9 that androidasync's SocketIOClient uses: the handshake
// (POST or GET /socket.io/1/ -> "sid:60:60:websocket"), then a websocket at /socket.io/1/websocket/<sid>
// carrying 1:: connect, 2:: heartbeat, 5 events with acks and 6 ack answers.
//
// The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), the same setting that sends its plain-http
// requests to the API stand-in: started with a StandInServer, this server is the front door for both. Requests
// for chat.example (absolute URI or Host header) or for /socket.io/ paths are served here; every other connection
// is relayed byte for byte to the StandInServer, which also answers who an access token belongs to.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ChatServer {
    public static final String HOST = "chat.example";
    /** Heartbeat and close timeouts announced in the handshake, in seconds. */
    static final int HEARTBEAT = 60;
    /** A failed login is answered after this delay, as the app logs in again at once on failure. */
    static final long FAILED_LOGIN_DELAY_MS = 1000;
    private static final long HANDSHAKE_TTL_MS = 5 * 60_000;

    private final ServerSocket server;
    private final StandInServer api;
    private final ChatRooms rooms;
    private final Map<String, Long> handshakes = new ConcurrentHashMap<>();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "chat-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "chat-stand-in-timer");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean stopped;

    private ChatServer(int port, StandInServer api) throws IOException {
        this.api = api;
        this.rooms = new ChatRooms(api != null ? ChatRooms.of(api) : ChatRooms.anyToken());
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        threads.execute(this::acceptLoop);
    }

    /**
     * Starts on the port (0 = a free one) with no API stand-in behind it: any non-empty access token logs in,
     * as the user whose id is the token, and requests for other hosts are answered 502.
     */
    public static ChatServer start(int port) {
        return start(port, null);
    }

    /**
     * Starts on the port (0 = a free one) in front of the API stand-in: access tokens are the ones it issued, and
     * requests that are not for the chat are relayed to it. Point http.proxyHost/http.proxyPort here.
     */
    public static ChatServer start(int port, StandInServer api) {
        try {
            return new ChatServer(port, api);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException e) {
            // nothing to do
        }
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
        threads.shutdownNow();
        timer.shutdownNow();
    }

    /**
     * Sends a chat message as if the user fromId had said it: it is stored and, if toId is connected, delivered
     * to it as received-say. Returns the stored message's id.
     */
    public int say(String fromId, String toId, String message) {
        List<ChatRooms.Delivery> deliveries = new ArrayList<>();
        JSONObject m = rooms.store(fromId, toId, message, deliveries);
        deliver(deliveries);
        return m.getIntValue("id");
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket s = server.accept();
                sockets.add(s);
                threads.execute(() -> {
                    try (s) {
                        serve(s);
                    } catch (IOException | RuntimeException e) {
                        // the client went away, or sent something this stand-in does not read
                    } finally {
                        sockets.remove(s);
                    }
                });
            } catch (IOException e) {
                if (stopped) {
                    return;
                }
            } catch (java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    // ---- HTTP ----

    /** One request head. */
    private static final class Head {
        byte[] raw;
        String method;
        String path;
        String host;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        String header(String name) {
            String v = headers.get(name);
            return v == null ? "" : v.trim();
        }

        boolean keepAlive(String version) {
            String c = header("Connection").toLowerCase(Locale.ROOT);
            return version.equals("HTTP/1.1") ? !c.contains("close") : c.contains("keep-alive");
        }
    }

    /** Reads a request head, or null at the end of the stream. */
    private static Head readHead(InputStream in) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int b;
        int state = 0;
        while (state < 4) {
            b = in.read();
            if (b < 0) {
                if (raw.size() == 0) {
                    return null;
                }
                throw new IOException("truncated request head");
            }
            raw.write(b);
            if (raw.size() > 65536) {
                throw new IOException("request head too long");
            }
            if (b == '\n') {
                state = state == 1 || state == 3 ? state + 1 : (state == 2 ? 4 : 2);
            } else if (b == '\r') {
                state = state == 2 ? 3 : 1;
            } else {
                state = 0;
            }
            if (state == 2 && raw.size() <= 2) {
                state = 0; // blank lines before a request line are skipped
                raw.reset();
            }
        }
        Head h = new Head();
        h.raw = raw.toByteArray();
        String[] lines = new String(h.raw, StandardCharsets.ISO_8859_1).split("\r?\n");
        String[] requestLine = lines[0].split(" ");
        if (requestLine.length < 3) {
            throw new IOException("bad request line");
        }
        h.method = requestLine[0];
        h.headers.put(":version", requestLine[2]);
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                h.headers.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
        }
        String target = requestLine[1];
        String host = h.header("Host");
        if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("ws://")) {
            try {
                URI uri = URI.create(target);
                host = uri.getHost() != null ? uri.getHost() : host;
                target = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            } catch (IllegalArgumentException e) {
                // keep the target as it is
            }
        }
        int q = target.indexOf('?');
        h.path = q >= 0 ? target.substring(0, q) : target;
        if (host.startsWith("[")) {
            host = host.substring(0, host.indexOf(']') + 1);
        } else if (host.indexOf(':') > 0 && host.indexOf(':') == host.lastIndexOf(':')) {
            host = host.substring(0, host.indexOf(':'));
        }
        h.host = host.toLowerCase(Locale.ROOT);
        return h;
    }

    private static boolean isChat(Head h) {
        return h.host.equals(HOST) || h.path.startsWith("/socket.io/");
    }

    /** Reads and drops a request body (Content-Length or chunked). */
    private static void skipBody(Head h, InputStream in) throws IOException {
        if (h.header("Transfer-Encoding").toLowerCase(Locale.ROOT).contains("chunked")) {
            while (true) {
                String size = readLine(in).split(";")[0].trim();
                int n = Integer.parseInt(size, 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) {
                        // trailers
                    }
                    return;
                }
                in.skipNBytes(n);
                readLine(in);
            }
        }
        String length = h.header("Content-Length");
        if (!length.isEmpty()) {
            in.skipNBytes(Long.parseLong(length));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        if (b < 0 && sb.length() == 0) {
            throw new IOException("end of stream");
        }
        return sb.toString();
    }

    private static void respond(OutputStream out, int status, String reason, String body, boolean keepAlive)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: " + (keepAlive ? "keep-alive" : "close")
                + "\r\nAccess-Control-Allow-Origin: *\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private void serve(Socket s) throws IOException {
        s.setTcpNoDelay(true);
        InputStream in = new BufferedInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        while (!stopped) {
            Head h = readHead(in);
            if (h == null) {
                return;
            }
            if (!isChat(h)) {
                relay(h, in, s);
                return;
            }
            skipBody(h, in);
            boolean keepAlive = h.keepAlive(h.header(":version"));
            String[] parts = h.path.split("/");
            // "/socket.io/1/" -> ["", "socket.io", "1"]; "/socket.io/1/websocket/<sid>" -> [..., "websocket", sid]
            if (parts.length == 3 && parts[1].equals("socket.io") && parts[2].equals("1")
                    && (h.method.equals("GET") || h.method.equals("POST"))) {
                respond(out, 200, "OK", handshake(), keepAlive);
            } else if (parts.length == 5 && parts[1].equals("socket.io") && parts[2].equals("1")
                    && parts[3].equals("websocket") && h.method.equals("GET")) {
                if (handshakes.remove(parts[4]) == null) {
                    respond(out, 403, "Forbidden", "handshake first", false);
                    return;
                }
                String key = h.header("Sec-WebSocket-Key");
                if (!h.header("Upgrade").equalsIgnoreCase("websocket") || key.isEmpty()) {
                    respond(out, 400, "Bad Request", "websocket upgrade expected", false);
                    return;
                }
                session(WebSocketConn.accept(s, in, key));
                return;
            } else {
                respond(out, 404, "Not Found", "not found", keepAlive);
            }
            if (!keepAlive) {
                return;
            }
        }
    }

    /** Starts a session: "sid:heartbeat:close:transports". */
    private String handshake() {
        long now = System.currentTimeMillis();
        handshakes.values().removeIf(t -> t < now - HANDSHAKE_TTL_MS);
        byte[] b = new byte[12];
        random.nextBytes(b);
        String sid = java.util.HexFormat.of().formatHex(b);
        handshakes.put(sid, now);
        // The handshake offers websocket as the only transport. A socket.io 0.9 server by default
        // also lists htmlfile, xhr-polling and jsonp-polling, so a client that cannot open the
        // websocket has nothing to fall back to here.
        return sid + ":" + HEARTBEAT + ":" + HEARTBEAT + ":websocket";
    }

    /** Passes the connection, from this request on, through to the API stand-in. */
    private void relay(Head h, InputStream in, Socket client) throws IOException {
        if (api == null) {
            respond(client.getOutputStream(), 502, "Bad Gateway", "only the chat is served here", false);
            return;
        }
        try (Socket up = new Socket(InetAddress.getLoopbackAddress(), api.getPort())) {
            sockets.add(up);
            up.setTcpNoDelay(true);
            OutputStream upOut = up.getOutputStream();
            upOut.write(h.raw);
            upOut.flush();
            var back = threads.submit(() -> pump(up.getInputStream(), client.getOutputStream(), client, up));
            pump(in, upOut, up, client);
            try {
                back.get();
            } catch (Exception e) {
                // the other direction ended badly; both sockets get closed
            }
        } finally {
            sockets.removeIf(Socket::isClosed);
        }
    }

    /** Copies until the end of from, then half-closes target; on an error closes both sockets. */
    private static Void pump(InputStream from, OutputStream to, Socket target, Socket source) {
        byte[] buf = new byte[16384];
        try {
            int n;
            while ((n = from.read(buf)) >= 0) {
                to.write(buf, 0, n);
                to.flush();
            }
            target.shutdownOutput();
        } catch (IOException e) {
            try {
                target.close();
                source.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
        return null;
    }

    // ---- socket.io 0.9 ----

    private void session(WebSocketConn ws) throws IOException {
        ChatRooms.Client c = new ChatRooms.Client(ws);
        try {
            c.send("1::");
            String frame;
            // This loop only waits for frames and never sends "2::" heartbeats. It also never
            // closes a session that goes silent for the announced close timeout, unlike a
            // socket.io 0.9 server, which sends heartbeats on an interval and drops a client that
            // stops answering them.
            while ((frame = ws.read()) != null) {
                if (!onFrame(c, frame)) {
                    break;
                }
            }
        } finally {
            rooms.closed(c);
            ws.close(1000);
        }
    }

    /** Handles one socket.io frame "type:id:endpoint:data"; false to end the session. */
    private boolean onFrame(ChatRooms.Client c, String frame) {
        String[] p = frame.split(":", 4);
        String id = p.length > 1 ? p[1] : "";
        String endpoint = p.length > 2 ? p[2] : "";
        boolean dataAck = id.endsWith("+");
        String ackId = dataAck ? id.substring(0, id.length() - 1) : id;
        if (!ackId.isEmpty() && !dataAck && !p[0].equals("6")) {
            c.send("6:::" + ackId); // an ack without data is sent at once
        }
        switch (p[0]) {
            case "0":
                // A disconnect frame ends the whole session even when it names an endpoint. In
                // socket.io 0.9, "0::/endpoint" leaves only that namespace and keeps the
                // connection open.
                return false;
            case "1":
                if (!endpoint.isEmpty()) {
                    // A namespace connect is only echoed back. Events are then handled the same
                    // whichever endpoint they carry, because onEvent never sees the endpoint,
                    // while socket.io 0.9 hands each event to its own namespace.
                    c.send("1::" + endpoint);
                }
                return true;
            case "5":
                onEvent(c, p.length > 3 ? p[3] : "", dataAck ? ackId : null);
                return true;
            default: // 2 heartbeat, 3 and 4 messages, 6 acks, 7 errors, 8 noop
                return true;
        }
    }

    private void onEvent(ChatRooms.Client c, String json, String ackId) {
        JSONObject event;
        try {
            event = JSON.parseObject(json);
        } catch (RuntimeException e) {
            event = null;
        }
        String name = event == null ? null : event.getString("name");
        JSONObject answer;
        List<ChatRooms.Delivery> deliveries = new ArrayList<>();
        if (name == null) {
            answer = ChatRooms.fail("Bad event");
        } else {
            Object args = event.get("args");
            answer = rooms.handle(c, name, args instanceof JSONArray a ? a : null, deliveries);
        }
        if (ackId != null) {
            JSONArray ackArgs = new JSONArray();
            ackArgs.add(answer);
            String frame = "6:::" + ackId + "+" + JSON.toJSONString(ackArgs);
            if ("login".equals(name) && !"success".equals(answer.getString("status"))) {
                timer.schedule(() -> c.send(frame), FAILED_LOGIN_DELAY_MS, TimeUnit.MILLISECONDS);
            } else {
                c.send(frame);
            }
        }
        deliver(deliveries);
    }

    private static void deliver(List<ChatRooms.Delivery> deliveries) {
        for (ChatRooms.Delivery d : deliveries) {
            JSONArray args = new JSONArray();
            args.add(d.message());
            d.to().send("5:::" + JSON.toJSONString(Reply.obj("name", "received-say", "args", args)));
        }
    }

    /** Runs the API stand-in on a free port with this server in front of it on the given port (default 8080). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer api = args.length > 1 ? StandInServer.start(0, new java.io.File(args[1])) : StandInServer.start(0);
        ChatServer chat = start(port, api);
        System.out.println("Chat and API stand-in on port " + chat.getPort() + " (use it as the HTTP proxy)");
    }
}
