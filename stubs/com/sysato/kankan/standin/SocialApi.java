// Part of the stand-in for the app's own servers (see StandInServer): the social side of videos.example
// (feeds, user tags, follows, profiles, messages, feedback), kept in memory while it runs.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysato.kankan.standin.Accounts.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

final class SocialApi {
    private static final class Feed {
        int id;
        /** As the app's feed rows read it: 2 = a rating (the score card, scores 1 to 5); 1 = a tag or a follow
         *  (the text card, or the picture card when there is no text). */
        int type;
        String user;
        Integer video;
        String target;
        String action;
        String text;
        int score;
        long time;
    }

    private static final class VideoTag {
        int id;
        String name;
        /** Users who created or upped the tag. */
        final Set<String> ups = new LinkedHashSet<>();
    }

    /** user is null for messages to everyone. */
    private record Message(int id, String user, int type, String typeName, String title, String url, String time) {
    }

    private record Feedback(int id, String who, int type, String content, String email, String qq, String time) {
    }

    private final Catalogue cat;
    private final Accounts acc;
    private final Blobs blobs;
    private final ToDoubleFunction<JSONObject> avgScore;
    private final Map<Integer, List<VideoTag>> videoTags = new HashMap<>();
    private final Map<String, Integer> createdTagIds = new LinkedHashMap<>();
    private final List<Feed> feeds = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private int nextTagId = 1000;
    private int nextFeedId = 1;
    private int nextMessageId = 1000;

    SocialApi(Catalogue cat, Accounts acc, Blobs blobs, ToDoubleFunction<JSONObject> avgScore) {
        this.cat = cat;
        this.acc = acc;
        this.blobs = blobs;
        this.avgScore = avgScore;
        for (JSONObject o : cat.list("feeds")) {
            Feed f = new Feed();
            f.id = o.getIntValue("id");
            f.type = o.getIntValue("type");
            f.user = o.getString("user");
            f.video = o.getInteger("video");
            f.action = o.getString("action");
            f.text = o.getString("text");
            f.score = o.getIntValue("score");
            f.time = o.getLongValue("time");
            feeds.add(f);
            nextFeedId = Math.max(nextFeedId, f.id + 1);
        }
        for (JSONObject o : cat.list("messages")) {
            messages.add(new Message(o.getIntValue("id"), null, o.getIntValue("type"), o.getString("typeName"),
                    o.getString("title"), o.getString("url"), o.getString("time")));
        }
    }

    /** Answers the paths it serves (relative to the API base); null for any other. */
    Reply handle(Req r, String rest, User me) {
        return switch (rest) {
            case "feeds.json" -> me == null ? Reply.needLogin() : followFeeds(r, me);
            case "feeds/list.json" -> userFeeds(r, me);
            case "feeds/listInVideo.json" -> videoFeeds(r, me);
            case "tags.json" -> tags(r);
            case "tags/autoComplete.json" -> autoCompleteTags(r);
            case "tags/create.json" -> Reply.post(r, () -> me == null ? Reply.needLogin() : createTag(r, me));
            case "tags/up.json" -> Reply.post(r, () -> me == null ? Reply.needLogin() : upTag(r, me));
            case "users/follow.json" -> Reply.post(r, () -> me == null ? Reply.needLogin() : follow(r, me, true));
            case "users/unfollow.json" -> Reply.post(r, () -> me == null ? Reply.needLogin() : follow(r, me, false));
            case "users/setFeedsPublic.json" -> Reply.post(r, () -> me == null ? Reply.needLogin() : setFeedsPublic(r, me));
            case "users/isFeedsPublic.json" -> me == null ? Reply.needLogin() : Reply.ok(me.feedsPublic ? 1 : 0);
            case "users/follows.json" -> userList(r, me, true);
            case "users/followers.json" -> userList(r, me, false);
            case "users/profile" -> profile(r, me);
            case "messages" -> messages(me, r.intParam("min_id", 0));
            case "feedbacks" -> feedbackList(r, me);
            case "feedbacks/create" -> Reply.post(r, () -> createFeedback(r, me));
            case "vip/uploadBackground.json" -> Reply.post(r, () -> uploadBackground(r, me));
            default -> null;
        };
    }

    // ---- feeds ----

    void addFeed(User u, int type, Integer video, String target, String action, String text, int score) {
        Feed f = new Feed();
        f.id = nextFeedId++;
        f.type = type;
        f.user = u.id;
        f.video = video;
        f.target = target;
        f.action = action;
        f.text = text;
        f.score = score;
        f.time = System.currentTimeMillis() / 1000;
        feeds.add(f);
    }

    private boolean visible(Feed f, User viewer) {
        User author = acc.byId(f.user);
        return author != null && (author.feedsPublic || viewer != null && viewer.id.equals(author.id));
    }

    private JSONObject feedJson(Feed f) {
        User author = acc.byId(f.user);
        JSONObject v = f.video == null ? null : cat.video(f.video);
        User target = acc.byId(f.target);
        JSONObject content;
        String url;
        String subtitle;
        if (v != null) {
            url = Catalogue.detailUrl(f.video);
            subtitle = v.getString("title");
            content = Reply.obj("image", v.getString("image"), "title", subtitle,
                    "line1", v.getIntValue("year") + " / " + cat.areaName(v.getIntValue("area")),
                    "line2", "Score " + avgScore.applyAsDouble(v), "score", f.score);
        } else {
            url = target == null ? null : "truecolor-kankan://users/" + target.id;
            subtitle = target == null ? null : target.nickname;
            content = target == null ? Reply.obj() : Reply.obj("image", target.image, "title", target.nickname,
                    "line1", "Lv." + Accounts.level(target), "line2", acc.followers(target).size() + " followers", "score", 0);
        }
        return Reply.obj("id", f.id, "type", f.type, "url", url, "created_at", f.time, "title", f.action,
                "subtitle", subtitle, "content_text", f.text, "content_object", content, "user", Accounts.brief(author));
    }

    /** Newest first, below max_id when given, at most a page. */
    private Reply feedList(Predicate<Feed> which, int maxId) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : feeds) {
            if ((maxId <= 0 || f.id < maxId) && which.test(f)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingInt((Feed f) -> f.id).reversed());
        JSONArray data = new JSONArray();
        for (Feed f : Catalogue.page(list, 0)) {
            data.add(feedJson(f));
        }
        return Reply.ok(data);
    }

    private Reply followFeeds(Req r, User me) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : feeds) {
            if ((f.user.equals(me.id) || me.follows.contains(f.user)) && visible(f, me)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingInt((Feed f) -> f.id).reversed());
        JSONArray data = new JSONArray();
        for (Feed f : Catalogue.page(list, r.intParam("page", 0))) {
            data.add(feedJson(f));
        }
        return Reply.ok(data);
    }

    private Reply userFeeds(Req r, User me) {
        String id = r.param("id");
        User who = id == null || id.isBlank() ? me : acc.byId(id);
        if (who == null) {
            return id == null || id.isBlank() ? Reply.needLogin() : Reply.fail(404, "No user with id " + id);
        }
        if (!who.feedsPublic && (me == null || !me.id.equals(who.id))) {
            return Reply.fail(403, "This user's feeds are private");
        }
        return feedList(f -> f.user.equals(who.id), r.intParam("max_id", 0));
    }

    private Reply videoFeeds(Req r, User me) {
        int video = r.intParam("video_id", -1);
        if (cat.video(video) == null) {
            return Reply.fail(404, "No video with id " + r.param("video_id"));
        }
        return feedList(f -> f.video != null && f.video == video && visible(f, me), r.intParam("max_id", 0));
    }

    // ---- tags ----

    private List<VideoTag> tagsOf(JSONObject v) {
        return videoTags.computeIfAbsent(v.getIntValue("id"), k -> {
            List<VideoTag> list = new ArrayList<>();
            for (int t : Catalogue.ints(v, "tags")) {
                VideoTag tag = new VideoTag();
                tag.id = t;
                tag.name = cat.tagName(t);
                list.add(tag);
            }
            return list;
        });
    }

    private JSONObject videoFrom(Req r) {
        Integer id = Catalogue.parseInt(String.valueOf(r.param("video_id")));
        return id == null ? null : cat.video(id);
    }

    private Reply tagsAnswer(JSONObject v, List<VideoTag> tags) {
        JSONArray data = new JSONArray();
        Set<String> userIds = new LinkedHashSet<>();
        for (VideoTag t : tags) {
            data.add(Reply.obj("name", t.name, "tag_id", t.id, "up_count", t.ups.size()));
        }
        for (VideoTag t : tagsOf(v)) {
            userIds.addAll(t.ups);
        }
        JSONArray users = new JSONArray();
        for (String id : userIds) {
            User u = acc.byId(id);
            if (u != null && users.size() < 10) {
                users.add(Reply.obj("id", u.id, "image", u.image, "is_vip", Accounts.isVip(u)));
            }
        }
        return Reply.ok(data, "users", users);
    }

    private Reply tags(Req r) {
        JSONObject v = videoFrom(r);
        return v == null ? Reply.fail(404, "No video with id " + r.param("video_id")) : tagsAnswer(v, tagsOf(v));
    }

    private Reply autoCompleteTags(Req r) {
        JSONObject v = videoFrom(r);
        if (v == null) {
            return Reply.fail(404, "No video with id " + r.param("video_id"));
        }
        String name = r.param("name") == null ? "" : r.param("name").trim();
        Map<String, Integer> known = new LinkedHashMap<>();
        cat.list("tags").forEach(t -> known.put(t.getString("name"), t.getIntValue("id")));
        known.putAll(createdTagIds);
        List<VideoTag> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : known.entrySet()) {
            if (out.size() < 10 && Catalogue.contains(e.getKey(), name)) {
                VideoTag t = tagsOf(v).stream().filter(x -> x.id == e.getValue()).findFirst().orElse(null);
                if (t == null) {
                    t = new VideoTag();
                    t.id = e.getValue();
                    t.name = e.getKey();
                }
                out.add(t);
            }
        }
        return tagsAnswer(v, out);
    }

    private Reply createTag(Req r, User me) {
        JSONObject v = videoFrom(r);
        String name = r.param("name") == null ? "" : r.param("name").trim();
        if (v == null) {
            return Reply.fail(404, "No video with id " + r.param("video_id"));
        }
        if (name.isEmpty() || name.length() > 20) {
            return Reply.fail(400, "A tag needs 1 to 20 characters");
        }
        List<VideoTag> tags = tagsOf(v);
        if (tags.stream().anyMatch(t -> t.name.equalsIgnoreCase(name))) {
            return Reply.fail(409, "This video already has the tag " + name);
        }
        int id = cat.idOf("tags", name);
        if (id < 0) {
            id = createdTagIds.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(name))
                    .map(Map.Entry::getValue).findFirst().orElse(-1);
        }
        if (id < 0) {
            id = nextTagId++;
            createdTagIds.put(name, id);
        }
        VideoTag tag = new VideoTag();
        tag.id = id;
        tag.name = name;
        tag.ups.add(me.id);
        tags.add(tag);
        Accounts.reward(me, 5, 2);
        addFeed(me, 1, v.getIntValue("id"), null, "added a tag to", name, 0);
        return tagsAnswer(v, tags);
    }

    private Reply upTag(Req r, User me) {
        JSONObject v = videoFrom(r);
        if (v == null) {
            return Reply.fail(404, "No video with id " + r.param("video_id"));
        }
        int id = r.intParam("tag_id", -1);
        VideoTag tag = tagsOf(v).stream().filter(t -> t.id == id).findFirst().orElse(null);
        if (tag == null) {
            return Reply.fail(404, "This video has no tag " + r.param("tag_id"));
        }
        if (!tag.ups.add(me.id)) {
            return Reply.fail(409, "You have already upped this tag");
        }
        Accounts.reward(me, 2, 0);
        return Reply.ok(Reply.obj("tag_id", tag.id, "up_count", tag.ups.size()));
    }

    // ---- users ----

    private Reply follow(Req r, User me, boolean on) {
        User target = acc.byId(r.param("id"));
        if (target == null) {
            return Reply.fail(404, "No user with id " + r.param("id"));
        }
        if (target == me) {
            return Reply.fail(400, "You cannot follow yourself");
        }
        if (on && me.follows.add(target.id)) {
            Accounts.reward(me, 3, 3);
            addFeed(me, 1, null, target.id, "followed", null, 0);
            messages.add(new Message(nextMessageId++, target.id, 3, "Follower", me.nickname + " followed you",
                    "truecolor-kankan://users/" + me.id, Catalogue.now("yyyy-MM-dd HH:mm:ss")));
        } else if (!on) {
            me.follows.remove(target.id);
        }
        return Reply.ok(Reply.obj("id", target.id, "is_following", me.follows.contains(target.id),
                "followers_count", acc.followers(target).size()));
    }

    private Reply setFeedsPublic(Req r, User me) {
        String p = r.param("public");
        if (!"true".equals(p) && !"false".equals(p)) {
            return Reply.fail(400, "public must be true or false");
        }
        me.feedsPublic = Boolean.parseBoolean(p);
        return Reply.ok(me.feedsPublic ? 1 : 0);
    }

    private Reply userList(Req r, User me, boolean follows) {
        String id = r.param("id");
        User who = id == null || id.isBlank() ? me : acc.byId(id);
        if (who == null) {
            return id == null || id.isBlank() ? Reply.needLogin() : Reply.fail(404, "No user with id " + id);
        }
        List<User> list = new ArrayList<>();
        if (follows) {
            who.follows.forEach(f -> {
                if (acc.byId(f) != null) {
                    list.add(acc.byId(f));
                }
            });
        } else {
            list.addAll(acc.followers(who));
        }
        JSONArray data = new JSONArray();
        for (User u : Catalogue.page(list, r.intParam("page", 0))) {
            data.add(Accounts.listEntry(u));
        }
        return Reply.ok(data);
    }

    private Reply profile(Req r, User me) {
        String id = r.param("id");
        if (id == null || id.isBlank()) {
            return me == null ? Reply.needLogin() : Reply.ok(acc.profile(me, me));
        }
        User who = acc.byId(id);
        return who == null ? Reply.fail(404, "No user with id " + id) : Reply.ok(acc.profile(who, me));
    }

    private Reply uploadBackground(Req r, User me) {
        if (me == null) {
            return Reply.needLogin();
        }
        if (!Accounts.isVip(me)) {
            return Reply.fail(403, "Only VIP members can set a background");
        }
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            return Reply.fail(400, "No image part");
        }
        me.vipBackground = blobs.store(image);
        return Reply.ok(Reply.obj("url", me.vipBackground));
    }

    // ---- messages and feedback ----

    private Reply messages(User me, int minId) {
        Xml x = new Xml().open("response");
        messages.stream().filter(m -> m.id() > minId && (m.user() == null || me != null && m.user().equals(me.id)))
                .sorted(Comparator.comparingInt(Message::id))
                .forEach(m -> x.open("message", "id", m.id(), "type", m.type()).leaf("type_name", m.typeName())
                        .leaf("title", m.title()).leaf("url", m.url()).leaf("created_at", m.time()).close());
        return Reply.xml(x.toString());
    }

    private Reply createFeedback(Req r, User me) {
        String content = r.param("content");
        if (content == null || content.isBlank()) {
            return Reply.xmlError(400, "Feedback needs some content");
        }
        if (me != null) {
            Accounts.reward(me, 1, 0);
        }
        feedbacks.add(new Feedback(feedbacks.size() + 1, Accounts.identity(r, me), r.intParam("type", 0), content.trim(),
                r.param("email"), r.param("qq"), Catalogue.now("yyyy-MM-dd HH:mm")));
        return Reply.xml(new Xml().empty("response", "status", "success").toString());
    }

    private Reply feedbackList(Req r, User me) {
        String who = Accounts.identity(r, me);
        int minId = r.intParam("min_id", 0);
        Xml x = new Xml().open("response").open("feedbacks");
        for (Feedback f : feedbacks) {
            if (f.who().equals(who) && f.id() > minId) {
                x.open("feedback", "id", f.id(), "type", f.type()).leaf("reply", false)
                        .leaf("created_at", f.time()).leaf("message", f.content()).close();
            }
        }
        return Reply.xml(x.toString());
    }
}
