// Part of the stand-in for the app's own servers (see StandInServer): users, tokens, follows and VIP state.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Accounts {
    static final class User {
        String id;
        String email;
        String password;
        String nickname;
        String image;
        String vipBackground;
        /** Third-party ids by platform field: weibo_id, facebook_id, qq. */
        final Map<String, String> platforms = new HashMap<>();
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> badges = new LinkedHashSet<>();
        final List<String> friendIds = new ArrayList<>();
        int gender;
        int age;
        int experience;
        boolean recommend;
        boolean feedsPublic = true;
        long vipEndMillis;
    }

    private static final String[][] BADGES = {
            { "1", "Critic", "Rated a video" }, { "2", "Tagger", "Tagged a video" }, { "3", "Friendly", "Followed someone" } };

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String imageHost;
    private int nextId = 10001;

    Accounts(Catalogue catalogue) {
        imageHost = catalogue.imageHost;
        for (JSONObject o : catalogue.list("users")) {
            User u = new User();
            u.id = o.getString("id");
            u.email = o.getString("email");
            u.password = o.getString("password");
            u.nickname = o.getString("nickname");
            u.image = o.containsKey("image") ? o.getString("image") : defaultImage(u.id);
            u.gender = o.getIntValue("gender");
            u.age = o.getIntValue("age");
            u.recommend = o.getBooleanValue("recommend");
            u.feedsPublic = !Boolean.FALSE.equals(o.getBoolean("feedsPublic"));
            for (String p : new String[] { "weibo_id", "facebook_id", "qq" }) {
                if (o.containsKey(p)) {
                    u.platforms.put(p, o.getString(p));
                }
            }
            JSONArray follows = o.getJSONArray("follows");
            if (follows != null) {
                follows.forEach(f -> u.follows.add(String.valueOf(f)));
            }
            users.put(u.id, u);
            nextId = Math.max(nextId, Integer.parseInt(u.id) + 1);
        }
    }

    private String defaultImage(String id) {
        return imageHost + "/avatars/" + id + ".png";
    }

    User add(String email, String password, String nickname) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.email = email;
        u.password = password;
        u.nickname = nickname;
        u.image = defaultImage(u.id);
        users.put(u.id, u);
        return u;
    }

    User byId(String id) {
        return id == null ? null : users.get(id.trim());
    }

    User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    User byPlatform(String field, String value) {
        for (User u : users.values()) {
            if (value.equals(u.platforms.get(field))) {
                return u;
            }
        }
        return null;
    }

    Iterable<User> all() {
        return users.values();
    }

    String issueToken(User u) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        String token = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, u.id);
        return token;
    }

    User fromToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    String tokenOf(User u, String presented) {
        return u.id.equals(tokens.get(presented)) ? presented : issueToken(u);
    }

    /** Who is acting: the user's id, or the caller's address for guests. */
    static String identity(Req r, User me) {
        return me != null ? me.id : "guest@" + r.remote;
    }

    static boolean isVip(User u) {
        return u.vipEndMillis > System.currentTimeMillis();
    }

    List<User> followers(User target) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.follows.contains(target.id)) {
                out.add(u);
            }
        }
        return out;
    }

    /** Experience for an action; the first action of a kind also earns its badge (1 rate, 2 tag, 3 follow). */
    static void reward(User u, int points, int badge) {
        u.experience += points;
        if (badge > 0) {
            u.badges.add(String.valueOf(badge));
        }
    }

    static int level(User u) {
        return 1 + u.experience / 100;
    }

    /** The users/profile format, as seen by viewer (may be null). */
    JSONObject profile(User u, User viewer) {
        JSONArray badges = new JSONArray();
        for (String[] b : BADGES) {
            if (u.badges.contains(b[0])) {
                badges.add(Reply.obj("id", Integer.parseInt(b[0]), "name", b[1], "description", b[2], "level", 1));
            }
        }
        boolean vip = isVip(u);
        return Reply.obj("id", u.id, "nickname", u.nickname, "image_url", u.image, "level", level(u),
                "gender", u.gender, "age", u.age, "experience", u.experience,
                "experience_in_level", u.experience % 100, "experience_need_in_level", 100,
                "weibo_id", u.platforms.get("weibo_id"), "facebook_id", u.platforms.get("facebook_id"),
                "qq", u.platforms.get("qq"), "badges", badges,
                "is_following", viewer != null && viewer.follows.contains(u.id),
                "follows_count", u.follows.size(), "followers_count", followers(u).size(),
                "vip_background", u.vipBackground, "is_vip", vip,
                "vip_end_at", vip ? u.vipEndMillis / 1000 : 0L,
                "vip_seconds_left", vip ? (u.vipEndMillis - System.currentTimeMillis()) / 1000 : 0L);
    }

    /** The short user object of feeds and tag lists. */
    static JSONObject brief(User u) {
        return Reply.obj("id", u.id, "nickname", u.nickname, "image", u.image, "gender", u.gender, "is_vip", isVip(u));
    }

    /** The follows/followers list entry; weibo and facebook ids are numbers there. */
    static JSONObject listEntry(User u) {
        return Reply.obj("id", u.id, "age", u.age, "gender", u.gender,
                "facebook_id", number(u.platforms.get("facebook_id")), "qq", u.platforms.get("qq"),
                "weibo_id", number(u.platforms.get("weibo_id")), "nickname", u.nickname, "image", u.image,
                "is_vip", isVip(u));
    }

    private static long number(String s) {
        try {
            return s == null ? 0L : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
