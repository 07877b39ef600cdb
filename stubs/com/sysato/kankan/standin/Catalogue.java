// Part of the stand-in for the app's own servers (see StandInServer): the catalogue read from the data file.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {
    static final String[] TYPES = { "movie", "tv", "cartoon", "variety", "sport" };
    static final String[] PLURALS = { "movies", "tvs", "cartoons", "varieties", "sports" };
    static final int PAGE_SIZE = 20;
    /** Length of one play-script segment, in seconds. */
    static final int SEGMENT_SECONDS = 300;

    final JSONObject root;
    final String imageHost;
    private final Map<Integer, JSONObject> videos = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> people = new LinkedHashMap<>();

    Catalogue(File file) throws IOException {
        root = JSON.parseObject(Files.readString(file.toPath()), Feature.OrderedField);
        imageHost = root.getString("imageHost");
        for (JSONObject v : list("videos")) {
            videos.put(v.getIntValue("id"), v);
        }
        for (JSONObject p : list("people")) {
            people.put(p.getIntValue("id"), p);
        }
    }

    /** The objects of a top-level array (empty when absent). */
    List<JSONObject> list(String key) {
        return objects(root.getJSONArray(key));
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    static List<Integer> ints(JSONObject o, String key) {
        List<Integer> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getIntValue(i));
            }
        }
        return out;
    }

    Iterable<JSONObject> videos() {
        return videos.values();
    }

    JSONObject video(int id) {
        return videos.get(id);
    }

    Iterable<JSONObject> people() {
        return people.values();
    }

    JSONObject person(int id) {
        return people.get(id);
    }

    /** "movies", "TV" and the like to the catalogue's type names; null when unknown. */
    static String normType(String type) {
        if (type == null) {
            return null;
        }
        String t = type.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < TYPES.length; i++) {
            if (t.equals(TYPES[i]) || t.equals(PLURALS[i])) {
                return TYPES[i];
            }
        }
        return null;
    }

    static String plural(String type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return PLURALS[i];
            }
        }
        return null;
    }

    String areaName(int id) {
        return nameOf("areas", id);
    }

    String tagName(int id) {
        return nameOf("tags", id);
    }

    /** The id of a named entry of areas or tags (case-insensitive), else -1. */
    int idOf(String key, String name) {
        for (JSONObject o : list(key)) {
            if (o.getString("name").equalsIgnoreCase(name.trim())) {
                return o.getIntValue("id");
            }
        }
        return -1;
    }

    private String nameOf(String key, int id) {
        for (JSONObject o : list(key)) {
            if (o.getIntValue("id") == id) {
                return o.getString("name");
            }
        }
        return null;
    }

    static int episodeCount(JSONObject v) {
        return v.getIntValue("eps");
    }

    /** Episode ids are 0-based positions in the video's episode list, as the player and the downloads count them. */
    static int episodeId(JSONObject v, int number) {
        return number - 1;
    }

    /** Episode number (1-based) for an episode id the app sent; 0 when it names none. */
    static int episodeNumber(JSONObject v, int id) {
        return id >= 0 && id < episodeCount(v) ? id + 1 : 0;
    }

    static String episodeTitle(JSONObject v, int number) {
        return ("variety".equals(v.getString("type")) ? "Issue " : "Episode ") + number;
    }

    /** The plot of an episode from the data file, or null. */
    static String plot(JSONObject v, int number) {
        JSONArray plots = v.getJSONArray("plots");
        return plots != null && number >= 1 && number <= plots.size() ? plots.getString(number - 1) : null;
    }

    static boolean isLost(JSONObject v, int number) {
        return ints(v, "lost").contains(number);
    }

    static int segmentCount(JSONObject v) {
        return Math.max(1, (v.getIntValue("dur") + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS);
    }

    String image(String kind, Object id) {
        return imageHost + "/" + kind + "/" + id + ".png";
    }

    static String detailUrl(int videoId) {
        return "truecolor-kankan://videos/" + videoId;
    }

    static String playUrl(int videoId) {
        return "truecolor-kankan://videos/" + videoId + "?play=true";
    }

    static Integer parseInt(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean contains(String text, String word) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    /** One page (0-based, as the app counts) of PAGE_SIZE items. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), Math.max(0, page) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }
}
