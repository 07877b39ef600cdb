// Part of the stand-in for the app's chat server (see ChatServer): who is online, each pair's messages, and the
// answers to the app's socket.io events login, history, mark-read and say.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatRooms {
    /** Where users come from: the API stand-in's accounts, or a plain test directory. */
    interface Directory {
        /** The id of the user this access token belongs to, or null. */
        String idOfToken(String token);

        /** The chat's user object {id, age, gender, facebook_id, qq, weibo_id, nickname, image, is_vip}, or null. */
        JSONObject user(String id);
    }

    /** One socket.io connection; userId is set by a successful login. */
    static final class Client {
        final WebSocketConn ws;
        volatile String userId;

        Client(WebSocketConn ws) {
            this.ws = ws;
        }

        boolean send(String frame) {
            return ws.sendText(frame);
        }
    }

    /** A message to deliver to a connection, sent once the rooms' lock is released. */
    record Delivery(Client to, JSONObject message) {
    }

    private static final class Msg {
        int id;
        String from;
        String to;
        String text;
        long createdAt;
        boolean read;
    }

    private final Directory directory;
    private final Map<String, List<Msg>> pairs = new HashMap<>();
    private final Map<String, Set<Client>> online = new HashMap<>();
    private int nextId = 1;

    ChatRooms(Directory directory) {
        this.directory = directory;
    }

    /** A directory without the API stand-in: any non-empty token is accepted and is itself the user's id. */
    static Directory anyToken() {
        return new Directory() {
            @Override
            public String idOfToken(String token) {
                return token == null || token.isBlank() ? null : token.trim();
            }

            @Override
            public JSONObject user(String id) {
                return Reply.obj("id", id, "age", 0, "gender", 0, "facebook_id", 0L, "qq", "", "weibo_id", 0L,
                        "nickname", "User " + id, "image", "", "is_vip", false);
            }
        };
    }

    /** The API stand-in's users and tokens. */
    static Directory of(StandInServer api) {
        return new Directory() {
            @Override
            public String idOfToken(String token) {
                return api.userIdOfToken(token);
            }

            @Override
            public JSONObject user(String id) {
                return api.chatUser(id);
            }
        };
    }

    synchronized void closed(Client c) {
        String id = c.userId;
        if (id != null) {
            Set<Client> set = online.get(id);
            if (set != null && set.remove(c) && set.isEmpty()) {
                online.remove(id);
            }
        }
    }

    /** The answer (ack argument 0) to one event; deliveries gets the received-say messages to send. */
    JSONObject handle(Client c, String event, JSONArray args, List<Delivery> deliveries) {
        JSONObject arg = args != null && !args.isEmpty() && args.get(0) instanceof JSONObject
                ? args.getJSONObject(0) : new JSONObject();
        if (event.equals("login")) {
            return login(c, arg.getString("access_token"));
        }
        String me = c.userId;
        if (me == null) {
            return fail("Please log in first");
        }
        return switch (event) {
            case "history" -> history(me, arg);
            case "mark-read" -> markRead(me, arg);
            case "say" -> say(me, arg.getString("to"), arg.getString("message"), deliveries);
            default -> fail("Unknown event: " + event);
        };
    }

    private JSONObject login(Client c, String token) {
        String id = directory.idOfToken(token);
        JSONObject user = id == null ? null : directory.user(id);
        if (user == null) {
            return fail("Invalid access token");
        }
        synchronized (this) {
            closed(c);
            c.userId = id;
            online.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(c);
        }
        return ok(user);
    }

    /** All of my messages (both ways) with an id above min_message_id, oldest first; "with" narrows to one pair. */
    private JSONObject history(String me, JSONObject arg) {
        long min = number(arg.get("min_message_id"), 0);
        String with = arg.getString("with");
        List<Msg> mine = new ArrayList<>();
        synchronized (this) {
            for (List<Msg> pair : pairs.values()) {
                for (Msg m : pair) {
                    if ((m.from.equals(me) || m.to.equals(me)) && m.id > min
                            && (with == null || m.from.equals(with) || m.to.equals(with))) {
                        mine.add(copy(m));
                    }
                }
            }
        }
        mine.sort(Comparator.comparingInt(m -> m.id));
        JSONArray data = new JSONArray();
        for (Msg m : mine) {
            data.add(render(m));
        }
        return ok(data);
    }

    /** Marks read the messages from "with" to me whose id is at most "to" (all of them when "to" is absent). */
    private JSONObject markRead(String me, JSONObject arg) {
        String with = arg.getString("with");
        if (with == null || with.isBlank()) {
            return fail("Missing with");
        }
        long upTo = number(arg.get("to"), Long.MAX_VALUE);
        int marked = 0;
        synchronized (this) {
            for (Msg m : pairs.getOrDefault(pairKey(me, with.trim()), List.of())) {
                if (m.to.equals(me) && m.id <= upTo && !m.read) {
                    m.read = true;
                    marked++;
                }
            }
        }
        return ok(Reply.obj("with", with.trim(), "marked", marked));
    }

    private JSONObject say(String me, String to, String text, List<Delivery> deliveries) {
        if (to == null || to.isBlank() || directory.user(to.trim()) == null) {
            return fail("No such user");
        }
        to = to.trim();
        if (to.equals(me)) {
            return fail("You cannot send a message to yourself");
        }
        if (text == null || text.isEmpty()) {
            return fail("Empty message");
        }
        return ok(store(me, to, text, deliveries));
    }

    /** Stores a message and queues it as received-say for each of the receiver's connections. */
    JSONObject store(String from, String to, String text, List<Delivery> deliveries) {
        Msg m = new Msg();
        List<Client> receivers;
        synchronized (this) {
            m.id = nextId++;
            m.from = from;
            m.to = to;
            m.text = text;
            m.createdAt = System.currentTimeMillis() / 1000;
            pairs.computeIfAbsent(pairKey(from, to), k -> new ArrayList<>()).add(m);
            m = copy(m);
            receivers = new ArrayList<>(online.getOrDefault(to, Set.of()));
        }
        JSONObject rendered = render(m);
        for (Client r : receivers) {
            deliveries.add(new Delivery(r, rendered));
        }
        return rendered;
    }

    /** msg = {id, message, is_read, created_at (seconds), from_user, to_user}. */
    private JSONObject render(Msg m) {
        return Reply.obj("id", m.id, "message", m.text, "is_read", m.read, "created_at", m.createdAt,
                "from_user", userOrId(m.from), "to_user", userOrId(m.to));
    }

    private JSONObject userOrId(String id) {
        JSONObject u = directory.user(id);
        return u != null ? u : Reply.obj("id", id);
    }

    private static Msg copy(Msg m) {
        Msg c = new Msg();
        c.id = m.id;
        c.from = m.from;
        c.to = m.to;
        c.text = m.text;
        c.createdAt = m.createdAt;
        c.read = m.read;
        return c;
    }

    private static String pairKey(String a, String b) {
        return a.compareTo(b) <= 0 ? a + "|" + b : b + "|" + a;
    }

    private static long number(Object o, long otherwise) {
        if (o instanceof Number n) {
            return n.longValue();
        }
        try {
            return o == null ? otherwise : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static JSONObject ok(Object data) {
        return Reply.obj("status", "success", "message", "", "data", data);
    }

    static JSONObject fail(String message) {
        return Reply.obj("status", "failure", "message", message);
    }
}
