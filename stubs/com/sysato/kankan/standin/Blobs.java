// Part of the stand-in for the app's own servers (see StandInServer): the byte hosts img.example
// (solid-colour PNGs and uploaded images), media.example (play-script segments) and app.example (packages).
package com.sysato.kankan.standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class Blobs {
    private static final Pattern SEGMENT = Pattern.compile("/(\\d+)/(\\d+)/(normal|high|super)/(\\d+)\\.mp4");
    private static final Map<String, Integer> SEGMENT_SIZES = Map.of("normal", 4096, "high", 6144, "super", 8192);

    private final Catalogue cat;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();

    Blobs(Catalogue cat) {
        this.cat = cat;
    }

    /** Keeps uploaded bytes and answers the URL that serves them. */
    synchronized String store(byte[] data) {
        String name = "/uploads/" + (uploads.size() + 1) + extension(data);
        uploads.put(name, data);
        return cat.imageHost + name;
    }

    private static String extension(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
            return ".png";
        }
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        return d.length > 2 && d[0] == 'G' && d[1] == 'I' ? ".gif" : ".bin";
    }

    Reply image(Req r) {
        byte[] up;
        synchronized (this) {
            up = uploads.get(r.path);
        }
        if (up != null) {
            String ext = r.path.substring(r.path.lastIndexOf('.') + 1);
            return new Reply(200, ext.equals("bin") ? "application/octet-stream" : "image/" + ext.replace("jpg", "jpeg"), up);
        }
        return new Reply(200, "image/png", png(r.path));
    }

    /** A solid PNG whose colour comes from the path; covers are portrait, banners wide, site logos named. */
    private synchronized byte[] png(String path) {
        return pngs.computeIfAbsent(path, p -> {
            int w = p.startsWith("/covers/") ? 120 : p.startsWith("/banners/") ? 320 : 64;
            int h = p.startsWith("/covers/") ? 160 : p.startsWith("/banners/") ? 150 : 64;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((p.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            if (p.startsWith("/sites/")) { // a site's logo, on the player's source buttons, carries the site's key
                String word = p.substring("/sites/".length(), p.lastIndexOf('.'));
                Graphics2D g = img.createGraphics();
                g.setColor(Color.BLACK);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
                g.drawString(word, (w - g.getFontMetrics().stringWidth(word)) / 2, h / 2 + 5);
                g.dispose();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    /** media.example/{videoId}/{episodeId}/{definition}/{n}.mp4, n below the video's segment count. */
    Reply segment(Req r) {
        Matcher m = SEGMENT.matcher(r.path);
        if (!m.matches()) {
            return Reply.status(404);
        }
        var v = cat.video(Integer.parseInt(m.group(1)));
        int episode = Integer.parseInt(m.group(2));
        int n = Integer.parseInt(m.group(4));
        boolean episodeOk = v != null && (Catalogue.episodeCount(v) == 0 ? episode == 0
                : Catalogue.episodeNumber(v, episode) > 0);
        if (!episodeOk || n >= Catalogue.segmentCount(v)) {
            return Reply.status(404);
        }
        return ranged(r, "video/mp4", bytes(r.path, SEGMENT_SIZES.get(m.group(3)), true));
    }

    /** app.example/download/{name}.apk. */
    Reply app(Req r) {
        if (!r.path.startsWith("/download/") || !r.path.endsWith(".apk")) {
            return Reply.status(404);
        }
        return ranged(r, "application/vnd.android.package-archive", appPackage(r.path));
    }

    byte[] appPackage(String path) {
        return bytes(path, 16384, false);
    }

    /** Bytes fixed by the path; segments start with an MP4 ftyp box. */
    private static byte[] bytes(String path, int size, boolean mp4) {
        byte[] data = new byte[size];
        new Random(path.hashCode()).nextBytes(data);
        byte[] head = mp4 ? new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1' } : "PK\u0003\u0004".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, data, 0, head.length);
        return data;
    }

    /** Honours "Range: bytes=N-" and "bytes=N-M" with 206 and Content-Range. */
    private static Reply ranged(Req r, String type, byte[] data) {
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return new Reply(200, type, data).header("Accept-Ranges", "bytes");
        }
        String[] se = range.substring(6).split(",")[0].trim().split("-", 2);
        try {
            long start;
            long end;
            if (se[0].isEmpty()) {
                start = Math.max(0, data.length - Long.parseLong(se[1]));
                end = data.length - 1;
            } else {
                start = Long.parseLong(se[0]);
                end = se.length < 2 || se[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Long.parseLong(se[1]));
            }
            if (start >= data.length || start > end) {
                return new Reply(416, type, new byte[0]).header("Content-Range", "bytes */" + data.length);
            }
            byte[] part = Arrays.copyOfRange(data, (int) start, (int) end + 1);
            return new Reply(206, type, part).header("Accept-Ranges", "bytes")
                    .header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        } catch (NumberFormatException e) {
            return new Reply(200, type, data).header("Accept-Ranges", "bytes");
        }
    }

    static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
