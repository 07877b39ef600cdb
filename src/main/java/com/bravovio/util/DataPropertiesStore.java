/*
 * Caches a properties file under the sysato folder of external storage in a static Properties
 * object. The file is loaded on the first successful get, and the whole file is rewritten on each
 * set. setProperty only acts once getProperty has loaded the file, so a missing file is never
 * created here.
 */
package com.bravovio.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Key/value store kept in data.properties on external storage.
 */
public class DataPropertiesStore {
    /**
     * Null until a load succeeds; while it is null, every getProperty call tries to read the file
     * again.
     */
    private static Properties sProperties;

    public static String getProperty(String key) {
        String property = null;
        if (sProperties == null) {
            File file = new File(Environment.getExternalStorageDirectory() + "/sysato/data.properties");
            if (file.exists()) {
                try {
                    InputStream in = new FileInputStream(file);
                    sProperties = new Properties();
                    sProperties.load(in);
                    in.close();
                } catch (FileNotFoundException e) {
                    sProperties = null;
                } catch (IOException e) {
                    sProperties = null;
                }
            }
        }
        if (sProperties != null) {
            property = sProperties.getProperty(key);
        }
        return property;
    }

    public static void setProperty(String key, String value) {
        // With no loaded cache, the call does nothing.
        if (sProperties != null) {
            try {
                sProperties.put(key, value);
                File file = new File(Environment.getExternalStorageDirectory() + "/sysato/data.properties");
                OutputStream out = new FileOutputStream(file);
                // The in-memory put stays even when writing the file fails, because I/O errors are
                // swallowed.
                sProperties.store(out, "");
                out.close();
            } catch (FileNotFoundException e) {}
            catch (IOException e) {}
        }
    }
}
