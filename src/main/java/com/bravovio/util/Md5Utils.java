package com.bravovio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Unlike MessageDigestUtils, the hex output here is uppercase, so the two md5 methods give
 * different strings for the same input.
 */
public class Md5Utils {
    private static final char[] hexDigitsUpper = { '0', '1', '2', '3', '4', '5', 
        '6', '7', '8', '9','A','B','C','D','E','F' };
    
    /**
     * @param file Input file or directory to create a MD5 hash of
     * @return MD5 hash of the input file if file is not null and exists,
     *         otherwise null will be returned.
     */
    public static String md5OfFile(File file) {
        String md5 = null;
        
        if (file != null && file.exists()) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                updateDigestWithFile(messageDigest, file);
                // A directory is hashed as one digest over all its files, so the result depends on
                // listing order.
                md5 = toHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
            } catch (IOException e) {
            }
        }
        return md5;
    }
    
    
    /**
     * @param stringToHash Input string to create a MD5 hash of
     * @return MD5 hash of the input string if it is not null,
     *         otherwise null will be returned.
     */
    public static String md5(String stringToHash) {
        String md5 = null;
        if (stringToHash != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset.
                messageDigest.update(stringToHash.getBytes(), 0, stringToHash.getBytes().length);
                md5 = toHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
            }
        }

        return md5;
    }
    
   

    /**
     * Convert raw bytes to hex values.
     * 
     * @param in the raw input bytes
     * @return the converted hex values
     */
    private static String toHex(byte[] in) {
        final int length = in.length;
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            // The mask and unsigned shift keep negative bytes in the 0 to 15 range, so 0xAB gives
            // "AB".
            sb.append(hexDigitsUpper[(in[i] & 0xf0) >>> 4]);
            sb.append(hexDigitsUpper[in[i] & 0xf]);
        }
        return sb.toString();
    }

    /**
     * Recurse over a given path (e.g., file or directory) and keep updating
     * the input MD5 with the contents encountered.
     * 
     * @param messageDigest Instance of {@link java.security.MessageDigest}
     * @param file Path to either a FILE or DIRECTORY
     * @throws IOException
     */
    private static void updateDigestWithFile(MessageDigest messageDigest, File file)
            throws IOException {
        if (!file.isDirectory()) {
            byte[] bytesBuffer = new byte[1024];
            int bytesRead;
            InputStream in = new FileInputStream(file);
            // Loops until read returns -1; only the bytes actually read are fed to the digest.
            while ((bytesRead = in.read(bytesBuffer)) > 0) {
                messageDigest.update(bytesBuffer, 0, bytesRead);
            }
            // The stream stays open if read throws.
            in.close();
        } else {
            // Recurse through directory tree and update the MD5 hash
            File[] listOfFiles = file.listFiles();
            // listFiles returns null when the directory cannot be read.
            if (listOfFiles == null) {
                throw new IOException("Cannot list directory: " + file);
            }
            for (File listOfFile : listOfFiles) {
                updateDigestWithFile(messageDigest, listOfFile);
            }
        }
    }
}
