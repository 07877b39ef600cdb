// Part of the stand-in for the app's own servers (see StandInServer): writes XML answers as text.
package com.sysato.kankan.standin;

import java.util.ArrayDeque;
import java.util.Deque;

final class Xml {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    private final Deque<String> open = new ArrayDeque<>();

    /** Opens an element; attrs are name/value pairs, null values left out. */
    Xml open(String name, Object... attrs) {
        tag(name, attrs);
        sb.append('>');
        open.push(name);
        return this;
    }

    Xml close() {
        sb.append("</").append(open.pop()).append('>');
        return this;
    }

    /**
     * Ignores bannerId, size and platform, which the Vpon SDK uses to request an ad.
     */
    Xml empty(String name, Object... attrs) {
        tag(name, attrs);
        sb.append("/>");
        return this;
    }

    /** A text element, with optional attributes; left out when the value is null. */
    Xml leaf(String name, Object value, Object... attrs) {
        if (value != null) {
            tag(name, attrs);
            sb.append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
        }
        return this;
    }

    private void tag(String name, Object[] attrs) {
        sb.append('<').append(name);
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            if (attrs[i + 1] != null) {
                sb.append(' ').append(attrs[i]).append("=\"").append(esc(String.valueOf(attrs[i + 1]))).append('"');
            }
        }
    }

    static String esc(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> out.append("&amp;");
                case '<' -> out.append("&lt;");
                case '>' -> out.append("&gt;");
                case '"' -> out.append("&quot;");
                case '\'' -> out.append("&apos;");
                default -> out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) {
            close();
        }
        return sb.toString();
    }
}
