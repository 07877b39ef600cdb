// Part of the stand-in for the app's own servers (see StandInServer): passport.example (accounts) and
// cloud.example (favourites). All calls are POSTs; "encrypted" ones carry s and data = Base64 of the JSON.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysato.kankan.standin.Accounts.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

final class PassportApi {
    private static final Map<String, String> PLATFORM_FIELDS = Map.of("weibo", "weibo_id", "facebook", "facebook_id", "qq", "qq");

    private final Accounts acc;
    private final Blobs blobs;
    /** Cloud favourites by user id, then video id: {video_id, is_deleted, updated_at}. */
    private final Map<String, Map<Integer, JSONObject>> favourites = new HashMap<>();

    PassportApi(Accounts acc, Blobs blobs) {
        this.acc = acc;
        this.blobs = blobs;
    }

    Reply handle(Req r) {
        if (!r.method.equals("POST")) {
            return Reply.status(r.path.startsWith("/api/") ? 405 : 404);
        }
        User me = acc.fromToken(r.token());
        if (r.host.equals("cloud.example")) {
            return r.path.equals("/api/favorites/merge") ? mergeFavourites(r, me) : Reply.status(404);
        }
        String p = r.path;
        if (p.startsWith("/api/login_with_") || p.startsWith("/api/bind_with_")) {
            String platform = PLATFORM_FIELDS.get(p.substring(p.lastIndexOf('_') + 1));
            return platform == null ? Reply.status(404) : thirdParty(r, me, platform, p.startsWith("/api/bind_with_"));
        }
        return switch (p) {
            case "/api/login" -> login(r);
            case "/api/update" -> me == null ? Reply.needLogin() : update(r, me);
            case "/api/change_password" -> me == null ? Reply.needLogin() : changePassword(r, me);
            case "/api/users/uploadFriends" -> me == null ? Reply.needLogin() : uploadFriends(r, me);
            case "/api/upload_image" -> me == null ? Reply.needLogin() : uploadImage(r);
            default -> Reply.status(404);
        };
    }

    /** The decoded data parameter, or null when it is missing or not Base64 JSON. */
    private static JSONObject data(Req r) {
        String data = r.param("data");
        if (data == null || r.param("s") == null) {
            return null;
        }
        try {
            return JSON.parseObject(new String(Base64.getDecoder().decode(data.trim()), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Reply badData() {
        return Reply.fail(400, "Missing or unreadable data");
    }

    private Reply loggedIn(User u, String token) {
        return Reply.ok(acc.profile(u, u), "access_token", token);
    }

    private Reply login(Req r) {
        JSONObject d = data(r);
        if (d == null) {
            return badData();
        }
        String email = d.getString("email");
        String password = d.getString("password");
        if (email == null || email.isBlank() || password == null) {
            return Reply.fail(400, "Email and password are required");
        }
        User u = acc.byEmail(email);
        if (u == null) {
            return Reply.fail(404, "No account for " + email.trim());
        }
        if (!password.equals(u.password)) {
            return Reply.fail(403, "Wrong password");
        }
        return loggedIn(u, acc.issueToken(u));
    }

    /** login_with_*: finds or creates the user of that third-party id; bind_with_*: adds the id to the caller. */
    private Reply thirdParty(Req r, User me, String field, boolean bind) {
        JSONObject d = data(r);
        if (d == null) {
            return badData();
        }
        String uid = d.getString(field);
        if (uid == null || uid.isBlank()) {
            return Reply.fail(400, field + " is required");
        }
        User owner = acc.byPlatform(field, uid);
        if (bind) {
            if (me == null) {
                return Reply.needLogin();
            }
            if (owner != null && owner != me) {
                return Reply.fail(409, "This account is already bound to another user");
            }
            me.platforms.put(field, uid);
            return loggedIn(me, acc.tokenOf(me, r.token()));
        }
        if (owner == null) {
            String nickname = d.getString("nickname");
            owner = acc.add(null, null, nickname == null || nickname.isBlank() ? field + " " + uid : nickname);
            owner.platforms.put(field, uid);
            if (d.getString("image_url") != null && !d.getString("image_url").isBlank()) {
                owner.image = d.getString("image_url");
            }
        }
        return loggedIn(owner, acc.issueToken(owner));
    }

    private Reply update(Req r, User me) {
        JSONObject d = data(r);
        if (d == null) {
            return badData();
        }
        String nickname = d.getString("nickname");
        int gender = d.containsKey("gender") ? d.getIntValue("gender") : me.gender;
        int age = d.containsKey("age") ? d.getIntValue("age") : me.age;
        if (nickname != null && (nickname.isBlank() || nickname.length() > 30)) {
            return Reply.fail(400, "A nickname needs 1 to 30 characters");
        }
        if (gender < 0 || gender > 2 || age < 0 || age > 150) {
            return Reply.fail(400, "Gender or age out of range");
        }
        if (nickname != null) {
            me.nickname = nickname.trim();
        }
        if (d.getString("image_url") != null) {
            me.image = d.getString("image_url");
        }
        me.gender = gender;
        me.age = age;
        return Reply.ok(acc.profile(me, me));
    }

    private Reply changePassword(Req r, User me) {
        JSONObject d = data(r);
        if (d == null) {
            return badData();
        }
        String password = d.getString("password");
        if (password == null || password.length() < 4) {
            return Reply.fail(400, "A password needs at least 4 characters");
        }
        me.password = password;
        return Reply.ok(acc.profile(me, me));
    }

    private Reply uploadFriends(Req r, User me) {
        String field = PLATFORM_FIELDS.get(String.valueOf(r.param("platform")));
        String ids = r.param("friend_ids");
        if (field == null || ids == null) {
            return Reply.fail(400, "platform and friend_ids are required");
        }
        JSONArray known = new JSONArray();
        for (String id : ids.split(",")) {
            if (!id.isBlank()) {
                me.friendIds.add(field + ":" + id.trim());
                User friend = acc.byPlatform(field, id.trim());
                if (friend != null && friend != me) {
                    known.add(friend.id);
                }
            }
        }
        return Reply.ok(Reply.obj("users", known));
    }

    private Reply uploadImage(Req r) {
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            return Reply.fail(400, "No image part");
        }
        return Reply.ok(Reply.obj("url", blobs.store(image)));
    }

    /** Merges the posted favourites into the stored ones (newer updated_at wins) and answers the result. */
    private Reply mergeFavourites(Req r, User me) {
        if (me == null) {
            return Reply.needLogin();
        }
        JSONArray posted;
        try {
            String raw = r.param("favorites");
            posted = raw == null || raw.isBlank() ? new JSONArray() : JSON.parseArray(raw);
        } catch (RuntimeException e) {
            return Reply.fail(400, "favorites must be a JSON array");
        }
        Map<Integer, JSONObject> stored = favourites.computeIfAbsent(me.id, k -> new TreeMap<>());
        long now = System.currentTimeMillis() / 1000;
        for (Object o : posted) {
            JSONObject item;
            if (o instanceof JSONObject j) {
                int id = j.containsKey("video_id") ? j.getIntValue("video_id") : j.getIntValue("videoId");
                int deleted = j.containsKey("is_deleted") ? j.getIntValue("is_deleted") : j.getIntValue("state");
                long at = j.containsKey("updated_at") ? j.getLongValue("updated_at") : now;
                item = Reply.obj("video_id", id, "is_deleted", deleted == 0 ? 0 : 1, "updated_at", at);
            } else if (o instanceof Number n) {
                item = Reply.obj("video_id", n.intValue(), "is_deleted", 0, "updated_at", now);
            } else {
                return Reply.fail(400, "Unreadable favourite " + o);
            }
            JSONObject old = stored.get(item.getIntValue("video_id"));
            if (old == null || old.getLongValue("updated_at") <= item.getLongValue("updated_at")) {
                stored.put(item.getIntValue("video_id"), item);
            }
        }
        return Reply.ok(new JSONArray(new ArrayList<Object>(stored.values())));
    }
}
