// Part of the stand-in for the app's own servers (see StandInServer): one answer and the ways to build it.
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

final class Reply {
    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    static Reply text(int status, String type, String text) {
        return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** No body, so the app's client reports the HTTP status itself. */
    static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }

    static Reply json(int status, Object body) {
        return text(status, "application/json; charset=utf-8", JSON.toJSONString(body));
    }

    static Reply xml(String xml) {
        return text(200, "text/xml; charset=utf-8", xml);
    }

    /** The XML error answer: a root element named error, which the app's XML parsers report. */
    static Reply xmlError(int status, String message) {
        return text(status, "text/xml; charset=utf-8", new Xml().leaf("error", message).toString());
    }

    /** An ordered JSON object from name/value pairs; null values are left out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.put((String) kv[i], kv[i + 1]);
            }
        }
        return o;
    }

    /** The app's JSON envelope; extra name/value pairs go beside status and data. */
    static JSONObject envelope(String status, String message, Object data, int code, Object... extra) {
        JSONObject o = obj("status", status, "message", message, "data", data,
                "timestamp", System.currentTimeMillis(), "error_code", code);
        o.putAll(obj(extra));
        return o;
    }

    static Reply ok(Object data, Object... extra) {
        return json(200, envelope("success", "", data, 0, extra));
    }

    static Reply fail(int status, String message) {
        return json(status, envelope("failure", message, null, status));
    }

    static Reply needLogin() {
        return fail(401, "Please log in first");
    }

    /** Runs a state-changing call only for POST. */
    static Reply post(Req r, Supplier<Reply> action) {
        return r.method.equals("POST") ? action.get() : status(405);
    }
}
