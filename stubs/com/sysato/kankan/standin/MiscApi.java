// Part of the stand-in for the app's own servers (see StandInServer): config.example, push.example and
// gamecenter.example.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class MiscApi {
    private final Catalogue cat;
    private final Blobs blobs;

    MiscApi(Catalogue cat, Blobs blobs) {
        this.cat = cat;
        this.blobs = blobs;
    }

    Reply handle(Req r) {
        return switch (r.host + r.path) {
            case "config.example/api/configurations/yingshi_android_version.xml" -> version();
            case "config.example/api/configurations/yingshi_android_configuration.xml" ->
                    Reply.xml(toXml(new Xml(), "configuration", cat.root.getJSONObject("configuration")).toString());
            case "config.example/api/configurations/yingshi_android_recommendation.xml" ->
                    Reply.xml(toXml(new Xml(), "recommendation", cat.root.getJSONObject("recommendation")).toString());
            case "push.example/api/pushMessages/index" -> push(r);
            case "gamecenter.example/api/familyApps/apps" -> family(r, "familyApps");
            case "gamecenter.example/api/familyApps/suggestions" -> family(r, "suggestions");
            default -> Reply.status(404);
        };
    }

    /** Objects become elements, arrays repeat their element, other values become text. */
    private static Xml toXml(Xml x, String name, Object value) {
        if (value instanceof JSONObject o) {
            x.open(name);
            for (Map.Entry<String, Object> e : o.entrySet()) {
                toXml(x, e.getKey(), e.getValue());
            }
            x.close();
        } else if (value instanceof JSONArray a) {
            a.forEach(item -> toXml(x, name, item));
        } else {
            x.leaf(name, value);
        }
        return x;
    }

    /** The version file, with the md5 of the package app.example serves at downurl. */
    private Reply version() {
        JSONObject v = cat.root.getJSONObject("version").clone();
        String url = v.getString("downurl");
        if (url != null && url.startsWith("http://app.example/")) {
            v.put("md5", Blobs.md5(blobs.appPackage(url.substring("http://app.example".length()))));
        }
        return Reply.xml(toXml(new Xml(), "version_info", v).toString());
    }

    /** The newest message above min_id, or success without data. */
    private Reply push(Req r) {
        int minId = r.intParam("min_id", 0);
        JSONObject newest = null;
        for (JSONObject m : cat.list("push")) {
            if (m.getIntValue("id") > minId && (newest == null || m.getIntValue("id") > newest.getIntValue("id"))) {
                newest = m;
            }
        }
        JSONObject data = newest == null ? null : Reply.obj("id", String.valueOf(newest.getIntValue("id")),
                "title", newest.getString("title"), "content", newest.getString("content"),
                "imageUrl", newest.getString("imageUrl"), "extra", newest.getString("extra"));
        return Reply.json(200, Reply.obj("status", "success", "data", data));
    }

    /** Apps other than the caller's own package; pad-only entries only for is_pad=true. */
    private Reply family(Req r, String key) {
        String own = r.param("package_name");
        boolean pad = "true".equals(r.param("is_pad"));
        JSONArray data = new JSONArray();
        for (JSONObject app : cat.list(key)) {
            JSONArray packages = app.getJSONArray("package_names");
            if ((own == null || packages == null || !packages.contains(own)) && (pad || !app.getBooleanValue("pad"))) {
                JSONObject out = app.clone();
                out.remove("pad");
                String click = out.getString("click_url");
                if (click != null && click.startsWith("http://app.example/")) {
                    out.put("md5", Blobs.md5(blobs.appPackage(click.substring("http://app.example".length()))));
                }
                if (key.equals("suggestions")) {
                    out.remove("package_names");
                }
                data.add(out);
            }
        }
        return Reply.json(200, Reply.obj("status", "success", "data", data));
    }
}
