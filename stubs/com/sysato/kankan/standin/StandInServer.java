// Stand-in for the app's own back-end servers, which cannot be had: one plain JDK HTTP server that answers
// every host the app calls. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so
// requests arrive with absolute URIs and are served by host and path; direct requests count as videos.example.
package com.sysato.kankan.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sysato.kankan.standin.Accounts.User;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final String DEFAULT_DATA = "stubs/data/catalogue.json";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final Accounts accounts;
    private final VideoApi videoApi;
    private final PassportApi passport;
    private final MiscApi misc;
    private final Blobs blobs;

    private StandInServer(int port, File data) throws IOException {
        Catalogue catalogue = new Catalogue(data);
        accounts = new Accounts(catalogue);
        blobs = new Blobs(catalogue);
        videoApi = new VideoApi(catalogue, accounts, blobs);
        passport = new PassportApi(accounts, blobs);
        misc = new MiscApi(catalogue, blobs);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on the port (0 = a free one) with the data file stubs/data/catalogue.json. */
    public static StandInServer start(int port) {
        return start(port, new File(DEFAULT_DATA));
    }

    public static StandInServer start(int port, File data) {
        try {
            return new StandInServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers a user who can log in with this email and password (not VIP). */
    public synchronized void addUser(String email, String password, String nickname) {
        if (accounts.byEmail(email) != null) {
            throw new IllegalArgumentException("already registered: " + email);
        }
        accounts.add(email, password, nickname);
    }

    /** Makes the user of this email VIP for the given number of seconds from now (0 ends it). */
    public synchronized void setVip(String email, long seconds) {
        User u = accounts.byEmail(email);
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + email);
        }
        u.vipEndMillis = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
    }

    /** For the chat stand-in (ChatServer): the id of the user this access token was issued to, or null. */
    public synchronized String userIdOfToken(String token) {
        User u = accounts.fromToken(token);
        return u == null ? null : u.id;
    }

    /** For the chat stand-in (ChatServer): the chat's user object of this id, or null. */
    public synchronized com.alibaba.fastjson.JSONObject chatUser(String id) {
        User u = accounts.byId(id);
        return u == null ? null : Accounts.listEntry(u);
    }

    private void exchange(HttpExchange ex) {
        try (ex) {
            Reply reply;
            try {
                Req req = new Req(ex, hostOf(ex));
                reply = route(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.text(500, "text/plain", String.valueOf(e));
            }
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            }
            ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            if (!head && reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The host asked for: from an absolute URI, else the Host header; "line<n>." mirrors and our own address fold. */
    private static String hostOf(HttpExchange ex) {
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
        }
        if (host == null) {
            return "videos.example";
        }
        host = host.trim().toLowerCase(Locale.ROOT);
        if (host.startsWith("[")) {
            host = host.substring(1, Math.max(1, host.indexOf(']')));
        } else if (host.indexOf(':') == host.lastIndexOf(':') && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        host = host.replaceFirst("^line\\d+\\.", "");
        String own = ex.getLocalAddress().getAddress().getHostAddress();
        if (host.equals(own) || host.equals("localhost") || host.equals("127.0.0.1") || host.equals("::1")
                || host.equals("0:0:0:0:0:0:0:1")) {
            return "videos.example";
        }
        return host;
    }

    private Reply route(Req r) {
        switch (r.host) {
            case "img.example":
                return blobs.image(r);
            case "media.example":
                return blobs.segment(r);
            case "app.example":
                return blobs.app(r);
            default:
                break;
        }
        synchronized (this) {
            return switch (r.host) {
                case "videos.example", "video-service.example", "203.0.113.96", "api.example" -> videoApi.handle(r);
                case "passport.example", "cloud.example" -> passport.handle(r);
                case "config.example", "push.example", "gamecenter.example" -> misc.handle(r);
                default -> Reply.status(404);
            };
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        StandInServer server = start(port, data);
        System.out.println("Stand-in server on port " + server.getPort());
    }
}
