// Part of the stand-in for the app's own servers (see StandInServer): the API host videos.example
// (also its fallbacks and api.example), JSON and XML endpoints under /video_kankan_tags/v2/api/:
// the catalogue side here, the social side in SocialApi.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysato.kankan.standin.Accounts.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

final class VideoApi {
    private static final String BASE = "/video_kankan_tags/v2/api/";
    private static final String[][] DEFINITIONS = { { "normal", "Standard" }, { "high", "High" }, { "super", "Super" } };

    private final Catalogue cat;
    private final Accounts acc;
    private final SocialApi social;
    private final Random random = new Random();
    /** Points given (2..10) by video, then by identity (user id or guest address). */
    private final Map<Integer, Map<String, Integer>> scores = new HashMap<>();
    private final Map<Integer, Integer> extraPlays = new HashMap<>();
    private final Map<Integer, Integer> flowersSent = new HashMap<>();
    private final Set<String> flowerDays = new HashSet<>();

    VideoApi(Catalogue cat, Accounts acc, Blobs blobs) {
        this.cat = cat;
        this.acc = acc;
        social = new SocialApi(cat, acc, blobs, this::avgScore);
    }

    Reply handle(Req r) {
        if (r.path.equals("/video_tags/v2/api/videos/channels.json")) {
            return channels();
        }
        if (!r.path.startsWith(BASE)) {
            return Reply.status(404);
        }
        String rest = r.path.substring(BASE.length());
        User me = acc.fromToken(r.token());
        Reply social = this.social.handle(r, rest, me);
        if (social != null) {
            return social;
        }
        return switch (rest) {
            case "videos.json" -> videoList(r);
            case "videos/channels.json" -> channels();
            case "videos/yao" -> yao();
            case "videos/all_years" -> filters(r, "year");
            case "videos/all_areas" -> filters(r, "area");
            case "videos/all_tags" -> filters(r, "tag");
            case "feeds/news.json" -> news(r);
            case "search.json" -> search(r);
            case "search/autoComplete.json" -> autoComplete(r);
            case "tvPlots.json" -> tvPlots(r);
            case "homePageItemsForPhone" -> banners();
            case "homePageVideoCollections" -> collections();
            case "categories" -> categories();
            case "squares" -> squares(0);
            default -> withIds(r, rest, me);
        };
    }

    /** Paths that carry an id or keywords. */
    private Reply withIds(Req r, String rest, User me) {
        String[] s = rest.split("/", 3);
        String last = s[s.length - 1];
        if (s.length == 3 && s[1].equals("mp4Script")) {
            return script(r, s[0], s[2]);
        }
        if (s.length == 3 && s[0].equals("videos")) {
            return switch (s[1]) {
                case "score" -> Reply.post(r, () -> withVideo(last, v -> score(r, v, me)));
                case "scored" -> withVideo(last, v -> Reply.xml(new Xml().open("response")
                        .leaf("scored", scoresOf(v).containsKey(Accounts.identity(r, me))).toString()));
                case "doubanReviews" -> withVideo(last, this::reviews);
                case "alsoLikes" -> withVideo(last, this::alsoLikes);
                case "updates" -> updates(last);
                default -> Reply.status(404);
            };
        }
        if (s.length == 3 && s[0].equals("people") && s[1].equals("detailInfo")) {
            return personDetail(last, me);
        }
        if (s.length == 3 && s[0].equals("people") && s[1].equals("sendFlower")) {
            return Reply.post(r, () -> me == null ? Reply.needLogin() : sendFlower(last, me));
        }
        if (s.length != 2) {
            return Reply.status(404);
        }
        return switch (s[0]) {
            case "videos" -> withVideo(last, this::videoDetail);
            case "categories" -> categoryVideos(last);
            case "squares" -> Catalogue.parseInt(last) == null ? Reply.status(404) : squares(Catalogue.parseInt(last));
            case "homePageVideoCollections" -> collection(last.endsWith(".json") ? Catalogue.parseInt(last.substring(0, last.length() - 5)) : null, me);
            case "people" -> people(last);
            default -> Reply.status(404);
        };
    }

    // ---- helpers ----

    private Reply withVideo(String id, java.util.function.Function<JSONObject, Reply> action) {
        Integer n = Catalogue.parseInt(id);
        JSONObject v = n == null ? null : cat.video(n);
        return v == null ? Reply.xmlError(404, "No video with id " + id) : action.apply(v);
    }

    private Map<String, Integer> scoresOf(JSONObject v) {
        return scores.computeIfAbsent(v.getIntValue("id"), k -> new HashMap<>());
    }

    private double avgScore(JSONObject v) {
        Map<String, Integer> given = scoresOf(v);
        double total = v.getDoubleValue("score") * v.getIntValue("votes");
        for (int p : given.values()) {
            total += p;
        }
        int count = v.getIntValue("votes") + given.size();
        return count == 0 ? 0 : Math.round(total / count * 10) / 10.0;
    }

    private int scoreCount(JSONObject v) {
        return v.getIntValue("votes") + scoresOf(v).size();
    }

    private int plays(JSONObject v) {
        return v.getIntValue("plays") + extraPlays.getOrDefault(v.getIntValue("id"), 0);
    }

    // ---- video lists ----

    private JSONObject listItem(JSONObject v) {
        int id = v.getIntValue("id");
        int eps = Catalogue.episodeCount(v);
        JSONObject o = Reply.obj("id", id, "type", v.getString("type"), "title", v.getString("title"),
                "image", v.getString("image"), "play_count", plays(v), "avg_score", avgScore(v),
                "duration", v.getIntValue("dur") / 60, "episodes_count", eps);
        if (eps > 0) {
            o.put("recent_episode", Reply.obj("id", Catalogue.episodeId(v, eps), "title", Catalogue.episodeTitle(v, eps)));
        }
        o.put("play_url", Catalogue.playUrl(id));
        o.put("detail_url", Catalogue.detailUrl(id));
        return o;
    }

    private Reply videoList(Req r) {
        String rawType = r.param("type");
        String type = Catalogue.normType(rawType);
        if (rawType != null && !rawType.isBlank() && type == null) {
            return Reply.fail(400, "Unknown type " + rawType);
        }
        int tag = r.intParam("tag_id", -1);
        int areaId = r.intParam("area_id", -1);
        String area = r.param("area");
        if (areaId < 0 && area != null && !area.isBlank()) {
            Integer n = Catalogue.parseInt(area);
            // an unknown area name matches nothing
            areaId = n != null ? n : cat.idOf("areas", area) >= 0 ? cat.idOf("areas", area) : 0;
        }
        int[] years = yearRange(r.param("year"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : cat.videos()) {
            int y = v.getIntValue("year");
            if ((type == null || type.equals(v.getString("type")))
                    && (tag < 0 || Catalogue.ints(v, "tags").contains(tag))
                    && (areaId < 0 || v.getIntValue("area") == areaId)
                    && (years == null || y >= years[0] && y <= years[1])) {
                list.add(v);
            }
        }
        String order = r.param("order");
        if ("top_played".equals(order) || "0".equals(order)) {
            list.sort(Comparator.comparingInt(this::plays).reversed());
        } else if ("top_rated".equals(order) || "1".equals(order)) {
            list.sort(Comparator.comparingDouble(this::avgScore).reversed());
        } else if ("top_updated".equals(order) || "2".equals(order)) {
            list.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("year"))
                    .thenComparingInt(v -> v.getIntValue("id")).reversed());
        }
        JSONArray data = new JSONArray();
        for (JSONObject v : Catalogue.page(list, r.intParam("page", 0))) {
            data.add(listItem(v));
        }
        return Reply.ok(data, "total_count", list.size());
    }

    /** "2012", "2010-2015" or "2010s" to an inclusive range; null for no filter, an empty range for junk. */
    private static int[] yearRange(String year) {
        if (year == null || year.isBlank()) {
            return null;
        }
        String y = year.trim();
        try {
            if (y.endsWith("s")) {
                int d = Integer.parseInt(y.substring(0, y.length() - 1));
                return new int[] { d, d + 9 };
            }
            int dash = y.indexOf('-', 1);
            if (dash > 0) {
                return new int[] { Integer.parseInt(y.substring(0, dash).trim()), Integer.parseInt(y.substring(dash + 1).trim()) };
            }
            int n = Integer.parseInt(y);
            return new int[] { n, n };
        } catch (NumberFormatException e) {
            return new int[] { 1, 0 };
        }
    }

    private Reply channels() {
        Set<String> present = new HashSet<>();
        cat.videos().forEach(v -> present.add(v.getString("type")));
        JSONObject names = cat.root.getJSONObject("channels");
        JSONArray channels = new JSONArray();
        for (String t : Catalogue.TYPES) {
            if (present.contains(t)) {
                channels.add(Reply.obj("type", t, "name", names.getString(t)));
            }
        }
        return Reply.json(200, Reply.obj("status", "success", "channels", channels));
    }

    private Reply filters(Req r, String kind) {
        String type = Catalogue.normType(r.param("type"));
        Set<Integer> ids = kind.equals("year") ? new TreeSet<Integer>(Comparator.reverseOrder()) : new TreeSet<>();
        for (JSONObject v : cat.videos()) {
            if (type == null || type.equals(v.getString("type"))) {
                switch (kind) {
                    case "year" -> ids.add(v.getIntValue("year"));
                    case "area" -> ids.add(v.getIntValue("area"));
                    default -> ids.addAll(Catalogue.ints(v, "tags"));
                }
            }
        }
        Xml x = new Xml().open(kind + "s");
        for (int id : ids) {
            String name = switch (kind) {
                case "year" -> String.valueOf(id);
                case "area" -> cat.areaName(id);
                default -> cat.tagName(id);
            };
            x.leaf(kind, name == null ? "" : name, "id", id);
        }
        return Reply.xml(x.toString());
    }

    private void writeVideo(Xml x, JSONObject v, boolean full, boolean typeChild) {
        int id = v.getIntValue("id");
        String type = v.getString("type");
        int eps = Catalogue.episodeCount(v);
        x.open("video", "type", type, "id", id);
        if (typeChild) {
            x.leaf("type", type);
        }
        x.leaf("id", id).leaf("title", v.getString("title")).leaf("image", v.getString("image"))
                .leaf("year", v.getIntValue("year")).leaf("area", cat.areaName(v.getIntValue("area")))
                .leaf("language", v.getString("lang")).leaf("play_count", plays(v)).leaf("avg_score", avgScore(v))
                .leaf("score_count", scoreCount(v)).leaf("duration", v.getIntValue("dur") / 60).leaf("episodes_count", eps);
        if (!full) {
            x.close();
            return;
        }
        if (cat.root.getJSONObject("reviews").containsKey(String.valueOf(id))) {
            x.leaf("douban_comment_url", "http://videos.example" + BASE + "videos/doubanReviews/" + id);
        }
        if ("cartoon".equals(type)) {
            x.leaf("cartoon_picture_url", cat.image("pictures", id));
        }
        JSONArray plots = v.getJSONArray("plots");
        x.leaf("description", v.getString("desc")).leaf("pubdate", String.valueOf(v.getIntValue("year")))
                .leaf("tv_plots_count", plots == null ? 0 : plots.size());
        x.open("play_addresses").empty("address", "type", "standin", "name", "Stand-in",
                "url", "http://videos.example/play/" + id).close();
        x.open("tags");
        for (int t : Catalogue.ints(v, "tags")) {
            x.empty("tag", "id", t, "name", cat.tagName(t));
        }
        x.close();
        String[][] roles = { { "dir", "directors", "director" }, { "act", "actors", "actor" }, { "wri", "writers", "writer" } };
        for (String[] role : roles) {
            x.open(role[1]);
            for (int pid : Catalogue.ints(v, role[0])) {
                JSONObject p = cat.person(pid);
                if (p != null) {
                    x.empty(role[2], "id", pid, "name", p.getString("name"), "weibo_id", p.getString("weibo"));
                }
            }
            x.close();
        }
        if (eps > 0) {
            x.open("lost_episodes");
            for (int n : Catalogue.ints(v, "lost")) {
                x.empty("episode", "id", Catalogue.episodeId(v, n));
            }
            x.close().open("episodes", "count", eps);
            for (int n = 1; n <= eps; n++) {
                if (!Catalogue.isLost(v, n)) {
                    int eid = Catalogue.episodeId(v, n);
                    x.open("episode", "id", eid).leaf("id", eid).leaf("title", Catalogue.episodeTitle(v, n))
                            .leaf("image", cat.image("episodes", v.getIntValue("id") + "-" + n)).leaf("description", Catalogue.plot(v, n))
                            .leaf("weight", n).close();
                }
            }
            x.close();
        }
        x.close();
    }

    private Reply videoDetail(JSONObject v) {
        Xml x = new Xml().open("response");
        writeVideo(x, v, true, false);
        return Reply.xml(x.toString());
    }

    private Reply videoListXml(List<JSONObject> list) {
        Xml x = new Xml().open("response").open("videos");
        for (JSONObject v : list) {
            writeVideo(x, v, false, false);
        }
        return Reply.xml(x.close().leaf("total_count", list.size()).toString());
    }

    private Reply yao() {
        List<JSONObject> all = new ArrayList<>();
        cat.videos().forEach(all::add);
        Xml x = new Xml();
        writeVideo(x, all.get(random.nextInt(all.size())), true, true);
        return Reply.xml(x.toString());
    }

    private Reply updates(String ids) {
        List<JSONObject> list = new ArrayList<>();
        for (String s : ids.split(",")) {
            if (s.isBlank()) {
                continue;
            }
            Integer id = Catalogue.parseInt(s);
            if (id == null) {
                return Reply.xmlError(400, "Bad video id " + s);
            }
            if (cat.video(id) != null) {
                list.add(cat.video(id));
            }
        }
        return videoListXml(list);
    }

    /** Same type, ranked by shared tags then score; at most six. */
    private Reply alsoLikes(JSONObject v) {
        List<Integer> tags = Catalogue.ints(v, "tags");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : cat.videos()) {
            if (o != v && o.getString("type").equals(v.getString("type"))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> Catalogue.ints(o, "tags").stream().filter(tags::contains).count())
                .thenComparingDouble(this::avgScore).reversed());
        return videoListXml(list.subList(0, Math.min(6, list.size())));
    }

    private Reply reviews(JSONObject v) {
        Xml x = new Xml().open("response");
        for (JSONObject o : Catalogue.objects(cat.root.getJSONObject("reviews").getJSONArray(v.getString("id")))) {
            x.open("review").leaf("id", o.getIntValue("id"))
                    .leaf("author_icon", cat.image("avatars", "douban-" + o.getIntValue("id")))
                    .leaf("author_name", o.getString("author")).leaf("update_at", o.getString("date"))
                    .leaf("rating", o.getIntValue("rating")).leaf("title", o.getString("title"))
                    .leaf("summary", o.getString("summary")).close();
        }
        return Reply.xml(x.toString());
    }

    private Reply categories() {
        List<JSONObject> list = cat.list("categories");
        Xml x = new Xml().open("response").leaf("total_count", list.size()).open("categories");
        for (JSONObject c : list) {
            x.open("category").leaf("id", c.getIntValue("id")).leaf("name", c.getString("name"))
                    .leaf("image_path", c.getString("image")).close();
        }
        return Reply.xml(x.toString());
    }

    private Reply categoryVideos(String id) {
        for (JSONObject c : cat.list("categories")) {
            if (String.valueOf(c.getIntValue("id")).equals(id)) {
                return videoListXml(videosOf(c));
            }
        }
        return Reply.xmlError(404, "No category with id " + id);
    }

    private List<JSONObject> videosOf(JSONObject group) {
        List<JSONObject> list = new ArrayList<>();
        for (int id : Catalogue.ints(group, "videos")) {
            if (cat.video(id) != null) {
                list.add(cat.video(id));
            }
        }
        return list;
    }

    // ---- scores ----

    private Reply score(Req r, JSONObject v, User me) {
        int stars = r.intParam("score", -1);
        if (stars < 1 || stars > 5) {
            return Reply.xmlError(400, "score must be 1 to 5");
        }
        Integer before = scoresOf(v).put(Accounts.identity(r, me), stars * 2);
        if (me != null && before == null) {
            Accounts.reward(me, 10, 1);
            social.addFeed(me, 2, v.getIntValue("id"), null, "rated", null, stars);
        }
        return Reply.xml(new Xml().open("response").empty("video", "id", v.getIntValue("id"),
                "avg_score", avgScore(v), "score_count", scoreCount(v)).toString());
    }

    // ---- play scripts ----

    private Reply script(Req r, String plural, String idText) {
        Integer id = Catalogue.parseInt(idText);
        JSONObject v = id == null ? null : cat.video(id);
        String type = Catalogue.normType(plural);
        if (type == null || !plural.equals(Catalogue.plural(type))) {
            return Reply.status(404);
        }
        if (v == null || !type.equals(v.getString("type"))) {
            return Reply.xmlError(404, "No " + type + " with id " + idText);
        }
        int episode = 0;
        int episodeId = 0;
        int dur = v.getIntValue("dur");
        if (Catalogue.episodeCount(v) > 0) {
            String asked = r.param("episode_id");
            episode = asked == null ? 1 : Catalogue.episodeNumber(v, Catalogue.parseInt(asked) == null ? 0 : Catalogue.parseInt(asked));
            if (episode == 0) {
                return Reply.xmlError(404, "No episode " + asked + " in video " + id);
            }
            if (Catalogue.isLost(v, episode)) {
                return Reply.xmlError(404, "Episode " + episode + " is not available");
            }
            episodeId = Catalogue.episodeId(v, episode);
        }
        boolean download = "download".equals(r.param("operation"));
        if (!download) {
            extraPlays.merge(id, 1, Integer::sum);
        }
        if (v.getIntValue("web") == 1) {
            // a video that plays only in its web page (pt 4)
            return Reply.xml(new Xml().open("response").open("mp4", "type", "web", "logo", cat.image("sites", "web"),
                    "name", "Web page", "downloadable", 0, "web_address", "http://videos.example/play/" + id, "site", "standin",
                    "pt", 4, "wst", 0).leaf("script", "").close().close().toString());
        }
        String wanted = r.param("type");
        boolean known = false;
        for (String[] d : DEFINITIONS) {
            known |= d[0].equals(wanted);
        }
        Xml x = new Xml().open("response");
        for (String[] d : DEFINITIONS) {
            if (known && !d[0].equals(wanted)) {
                continue;
            }
            StringBuilder s = new StringBuilder();
            s.append("header: User-Agent: stagefright/1.2 (Linux;Android 4.2.2)\n");
            s.append("header: Referer: http://videos.example/play/").append(id).append('\n');
            int count = Catalogue.segmentCount(v);
            for (int n = 0; n < count; n++) {
                int len = Math.min(Catalogue.SEGMENT_SECONDS, dur - n * Catalogue.SEGMENT_SECONDS);
                s.append("http://media.example/").append(id).append('/').append(episodeId).append('/')
                        .append(d[0]).append('/').append(n).append(".mp4 ").append(Math.max(1, len)).append('\n');
            }
            x.open("mp4", "type", d[0], "logo", cat.image("sites", d[0]), "name", d[1], "downloadable", 1,
                    "web_address", "http://videos.example/play/" + id + (episode > 0 ? "?episode=" + episode : ""),
                    "site", "standin", "pt", 0, "wst", 0).leaf("script", s.toString()).close();
        }
        return Reply.xml(x.toString());
    }

    private Reply news(Req r) {
        int maxId = r.intParam("max_id", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : cat.list("news")) {
            if (maxId <= 0 || n.getIntValue("id") < maxId) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject n) -> n.getIntValue("id")).reversed());
        JSONArray data = new JSONArray();
        for (JSONObject n : Catalogue.page(list, 0)) {
            JSONObject v = cat.video(n.getIntValue("video"));
            if (v != null) {
                data.add(Reply.obj("id", n.getIntValue("id"), "content", n.getString("content"),
                        "url", Catalogue.detailUrl(v.getIntValue("id")), "created_at", String.valueOf(n.getLongValue("time")),
                        "video", Reply.obj("id", v.getIntValue("id"), "type", v.getString("type"), "title", v.getString("title"),
                                "image", v.getString("image"), "play_count", plays(v), "episodes_count", Catalogue.episodeCount(v),
                                "duration", v.getIntValue("dur") / 60, "avg_score", avgScore(v))));
            }
        }
        return Reply.ok(data);
    }

    // ---- people ----

    private JSONArray videosWith(int personId) {
        JSONArray out = new JSONArray();
        for (JSONObject v : cat.videos()) {
            if (Catalogue.ints(v, "dir").contains(personId) || Catalogue.ints(v, "act").contains(personId)
                    || Catalogue.ints(v, "wri").contains(personId)) {
                out.add(Reply.obj("id", v.getIntValue("id"), "title", v.getString("title"), "image", v.getString("image")));
            }
        }
        return out;
    }

    private Reply personDetail(String idText, User me) {
        Integer id = Catalogue.parseInt(idText);
        JSONObject p = id == null ? null : cat.person(id);
        if (p == null) {
            return Reply.fail(404, "No person with id " + idText);
        }
        JSONArray videos = videosWith(id);
        return Reply.ok(Reply.obj("id", id, "name", p.getString("name"), "image_url", p.getString("image"),
                "gender", p.getString("gender"), "blood_type", p.getString("blood"), "height", p.getString("height"),
                "birthday", p.getString("birthday"), "birthplace", p.getString("birthplace"), "area", p.getString("area"),
                "job", p.getString("job"), "constellation", p.getString("sign"), "alias", p.getString("alias"),
                "intro", p.getString("intro"), "weibo_id", p.getString("weibo"),
                "flowers_count", p.getIntValue("flowers") + flowersSent.getOrDefault(id, 0),
                "can_send_flower", me != null && !flowerDays.contains(flowerKey(me, id)),
                // an empty videos array would upset the app's parser, so it is left out
                "videos", videos.isEmpty() ? null : videos));
    }

    private static String flowerKey(User me, int personId) {
        return me.id + "/" + personId + "/" + Catalogue.now("yyyy-MM-dd");
    }

    private Reply sendFlower(String idText, User me) {
        Integer id = Catalogue.parseInt(idText);
        JSONObject p = id == null ? null : cat.person(id);
        if (p == null) {
            return Reply.fail(404, "No person with id " + idText);
        }
        if (!flowerDays.add(flowerKey(me, id))) {
            return Reply.fail(403, "You have already sent a flower today");
        }
        flowersSent.merge(id, 1, Integer::sum);
        Accounts.reward(me, 1, 0);
        return Reply.ok(Reply.obj("flowers_count", p.getIntValue("flowers") + flowersSent.get(id)));
    }

    /** people/{ids or names, comma-separated}. */
    private Reply people(String keywords) {
        JSONArray data = new JSONArray();
        Set<Integer> seen = new HashSet<>();
        for (String k : keywords.split(",")) {
            if (k.isBlank()) {
                continue;
            }
            Integer id = Catalogue.parseInt(k);
            for (JSONObject p : cat.people()) {
                int pid = p.getIntValue("id");
                if ((id != null ? id == pid : Catalogue.contains(p.getString("name"), k.trim())) && seen.add(pid)) {
                    data.add(Reply.obj("name", p.getString("name"), "id", pid, "image", p.getString("image")));
                }
            }
        }
        return Reply.ok(data);
    }

    // ---- search ----

    private JSONObject searchItem(JSONObject v) {
        int id = v.getIntValue("id");
        int eps = Catalogue.episodeCount(v);
        return Reply.obj("title", v.getString("title"), "image_url", v.getString("image"), "url", Catalogue.detailUrl(id),
                "play_url", Catalogue.playUrl(id), "line1_type", 2, "line1_value", String.valueOf(avgScore(v)),
                "line2_type", eps > 0 ? 4 : 5, "line2_value", String.valueOf(eps > 0 ? eps : v.getIntValue("dur") / 60));
    }

    private Reply search(Req r) {
        String word = r.param("word");
        if (word == null || word.isBlank()) {
            return Reply.fail(400, "Nothing to search for");
        }
        String w = word.trim();
        List<JSONObject> hits = new ArrayList<>();
        JSONArray related = new JSONArray();
        for (JSONObject v : cat.videos()) {
            if (Catalogue.contains(v.getString("title"), w)) {
                hits.add(v);
            } else if (related.size() < 10 && relatedTo(v, w)) {
                related.add(searchItem(v));
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject v : Catalogue.page(hits, r.intParam("page", 0))) {
            data.add(searchItem(v));
        }
        JSONObject person = null;
        for (JSONObject p : cat.people()) {
            if (person == null && Catalogue.contains(p.getString("name"), w)) {
                String weibo = p.getString("weibo");
                person = Reply.obj("id", p.getIntValue("id"), "name", p.getString("name"),
                        "weibo_id", weibo == null ? null : Long.parseLong(weibo));
            }
        }
        return Reply.ok(data, "related", related, "people", person, "total_count", hits.size());
    }

    /** A video whose tags or people match the word. */
    private boolean relatedTo(JSONObject v, String w) {
        for (int t : Catalogue.ints(v, "tags")) {
            if (Catalogue.contains(cat.tagName(t), w)) {
                return true;
            }
        }
        for (String role : new String[] { "dir", "act", "wri" }) {
            for (int pid : Catalogue.ints(v, role)) {
                if (cat.person(pid) != null && Catalogue.contains(cat.person(pid).getString("name"), w)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Reply autoComplete(Req r) {
        String w = r.param("word") == null ? "" : r.param("word").trim().toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>();
        cat.videos().forEach(v -> names.add(v.getString("title")));
        cat.people().forEach(p -> names.add(p.getString("name")));
        Predicate<String> starts = n -> n.toLowerCase(Locale.ROOT).startsWith(w);
        Set<String> out = new LinkedHashSet<>();
        names.stream().filter(starts).forEach(out::add);
        names.stream().filter(n -> Catalogue.contains(n, w)).forEach(out::add);
        return Reply.ok(new JSONArray(new ArrayList<Object>(out).subList(0, Math.min(10, out.size()))));
    }

    private Reply tvPlots(Req r) {
        Integer id = Catalogue.parseInt(String.valueOf(r.param("video_id")));
        JSONObject v = id == null ? null : cat.video(id);
        if (v == null) {
            return Reply.fail(404, "No video with id " + r.param("video_id"));
        }
        int from = Math.max(0, r.intParam("from", 0));
        int to = Math.min(Catalogue.episodeCount(v) - 1, r.intParam("to", from + Catalogue.PAGE_SIZE - 1));
        JSONArray data = new JSONArray();
        for (int i = from; i <= to && data.size() < 100; i++) {
            int n = i + 1;
            String plot = Catalogue.plot(v, n);
            data.add(Reply.obj("episode_id", Catalogue.episodeId(v, n), "title", Catalogue.episodeTitle(v, n),
                    "description", plot == null ? "" : plot, "can_play", !Catalogue.isLost(v, n)));
        }
        return Reply.ok(data);
    }

    // ---- home page ----

    private Reply banners() {
        JSONArray data = new JSONArray();
        for (JSONObject b : cat.list("banners")) {
            data.add(Reply.obj("id", b.getIntValue("id"), "is_ad", b.getBooleanValue("ad"), "image_path", b.getString("image"),
                    "retina_image_path", b.getString("retina"), "click_url", b.getString("url")));
        }
        return Reply.ok(data);
    }

    private Reply collections() {
        Xml x = new Xml().open("response").open("collections");
        for (JSONObject c : cat.list("collections")) {
            x.open("collection", "id", c.getIntValue("id")).leaf("id", c.getIntValue("id")).leaf("name", c.getString("name")).close();
        }
        return Reply.xml(x.toString());
    }

    /** homePageVideoCollections/{id}.json, without the envelope; -2 lists users to follow. */
    private Reply collection(Integer id, User me) {
        if (id == null) {
            return Reply.status(404);
        }
        JSONArray items = new JSONArray();
        if (id == -2) {
            for (User u : acc.all()) {
                if (u.recommend && (me == null || !me.id.equals(u.id) && !me.follows.contains(u.id))) {
                    items.add(Reply.obj("title", u.nickname, "image", u.image, "detail_url", "truecolor-kankan://users/" + u.id,
                            "gender", u.gender, "line1", Reply.obj("type", 3, "value", "Lv." + Accounts.level(u)),
                            "line2", Reply.obj("type", 3, "value", acc.followers(u).size() + " followers"),
                            "is_vip", Accounts.isVip(u)));
                }
            }
            return Reply.json(200, Reply.obj("id", -2, "name", "Recommended users", "type", "user", "items", items));
        }
        for (JSONObject c : cat.list("collections")) {
            if (c.getIntValue("id") == id) {
                for (JSONObject v : videosOf(c)) {
                    int eps = Catalogue.episodeCount(v);
                    items.add(Reply.obj("title", v.getString("title"), "image", v.getString("image"),
                            "detail_url", Catalogue.detailUrl(v.getIntValue("id")), "play_url", Catalogue.playUrl(v.getIntValue("id")),
                            "line1", Reply.obj("type", 1, "value", String.valueOf(avgScore(v))),
                            "line2", Reply.obj("type", eps > 0 ? 4 : 5, "value", String.valueOf(eps > 0 ? eps : v.getIntValue("dur")))));
                }
                return Reply.json(200, Reply.obj("id", id, "name", c.getString("name"), "type", c.getString("type"), "items", items));
            }
        }
        return Reply.fail(404, "No collection with id " + id);
    }

    private Reply squares(int parent) {
        Xml x = new Xml().open("response");
        boolean exists = parent == 0;
        for (JSONObject s : cat.list("squares")) {
            exists |= s.getIntValue("id") == parent;
            if (s.getIntValue("parent") == parent) {
                x.open("item").leaf("image", s.getString("image")).leaf("url", s.getString("url"))
                        .leaf("width", s.getIntValue("w")).leaf("height", s.getIntValue("h"))
                        .leaf("x_portrait", s.getIntValue("xp")).leaf("y_portrait", s.getIntValue("yp"))
                        .leaf("x_landscape", s.getIntValue("xl")).leaf("y_landscape", s.getIntValue("yl")).close();
            }
        }
        return exists ? Reply.xml(x.toString()) : Reply.xmlError(404, "No square with id " + parent);
    }
}
