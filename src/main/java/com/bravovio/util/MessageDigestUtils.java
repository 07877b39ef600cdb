/*
 * Provides hex-encoded MD5 and SHA-1 digests of a string's default-charset bytes, plus Base64
 * conversion; each method returns null for null input. Both digests go through one lowercase hex
 * encoder, so MD5 yields 32 characters and SHA-1 yields 40.
 */
package com.bravovio.util;

import com.bravovio.annotations.CalledByNative;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtils {

    private static final char[] hexDigitsLower = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
            'b', 'c', 'd', 'e', 'f' };

    private static String toHex(byte[] in) {
        StringBuilder sb = new StringBuilder(in.length * 2);
        for(int i = 0; i < in.length; i++) {
            // High nibble first, e.g. byte 0x3c appends 3 then c.
            sb.append(hexDigitsLower[(in[i] & 0xf0) >>> 4]);
            sb.append(hexDigitsLower[in[i] & 0xf]);
        }
        return sb.toString();
    }

    @CalledByNative
    public static byte[] base64Decoder(String data) {
        return (data == null) ? null : android.util.Base64.decode(data, 0);
    }

    @CalledByNative
    public static String base64Encoder(byte[] data) {
        // Flag 0 is Base64.DEFAULT, so the output is padded and wrapped with line breaks.
        return (data == null) ? null : android.util.Base64.encodeToString(data, 0);
    }

    @CalledByNative
    public static String md5(String stringToHash) {
        String md5 = null;
        if (stringToHash != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so the digest depends on that
                // encoding of the text.
                digest.update(stringToHash.getBytes(), 0, stringToHash.getBytes().length);
                md5 = toHex(digest.digest());
            } catch (NoSuchAlgorithmException e) {}
        }

        return md5;
    }

    @CalledByNative
    public static String sha1(String stringToHash) {
        String sha1 = null;
        if (stringToHash != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(stringToHash.getBytes(), 0, stringToHash.getBytes().length);
                // A missing algorithm leaves the result null.
                sha1 = toHex(digest.digest());
            } catch (NoSuchAlgorithmException e) {}
        }

        return sha1;
    }
}
