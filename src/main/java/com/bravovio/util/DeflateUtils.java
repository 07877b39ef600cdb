/*
 * Compresses a string's default-charset bytes into a zlib-wrapped DEFLATE byte array, returning
 * null for null, empty or failing input.
 */
package com.bravovio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

public class DeflateUtils {
    public static byte[] compress(String input) {
        byte[] result = null;
        if (input != null && input.length() > 0) {
            ByteArrayOutputStream bos = null;
            DeflaterOutputStream dos = null;
            try {
                bos = new ByteArrayOutputStream();
                dos = new DeflaterOutputStream(bos);
                dos.write(input.getBytes());
                // Closing finishes the deflater, so all output and the trailer are in bos before
                // it is read.
                dos.close();
                result = bos.toByteArray();
            } catch (IOException e) {
            }
        }
        return result;
    }
}
