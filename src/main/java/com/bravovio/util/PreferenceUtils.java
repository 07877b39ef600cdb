/*
 * Static wrapper over SharedPreferences that reads and writes typed values in a default file or a
 * named one. Overloads without a Context go through the application context set by setAppContext.
 * The default file name comes from setPreferencesName, or from the package name if it is unset at
 * first use. Strings store null as the text null, and any stored text null reads back as null.
 * Every put commits synchronously before returning.
 */
package com.bravovio.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * Used by every overload that takes no Context; those calls throw until setAppContext has run.
     */
    private static Context appContext;
    /**
     * Shared by all default-file calls, whatever Context they pass; once it is set, getPreferences
     * stops deriving it.
     */
    private static String preferencesName;
    
    public static void setAppContext(Application app) {
        appContext = app;
    }

    /**
     * Both branches end with name stored, so any call replaces the current name. Passing null lets
     * the next access derive it again.
     */
    public static void setPreferencesName(String name) {
        if (preferencesName == null) {
            preferencesName = name;
        } else if (!preferencesName.equals(name)){
            preferencesName = name;
        }
    }

    public static int getInt(String key, int defValue) {
        return getPreferences(appContext).getInt(key, defValue);
    }
    
    /**
     * Reads the named file instead of the default one.
     */
    public static int getInt(String preference, String key, int defValue) {
        return getNamedPreferences(appContext, preference).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defaultString) {
        SharedPreferences preferences = PreferenceUtils.getPreferences(context);
        String stringValue = preferences.getString(key, defaultString);
        // Undoes putString's null marker; a default of the text null is also turned into null.
        if (stringValue != null && "null".equals(stringValue)) {
            stringValue = null;
        }
        return stringValue;
    }
    
    /**
     * Same as the Context overload, but goes through appContext.
     */
    public static String getString(String key, String defaultString) {
        SharedPreferences preferences = PreferenceUtils.getPreferences(appContext);
        String stringValue = preferences.getString(key, defaultString);
        if (stringValue != null && "null".equals(stringValue)) {
            stringValue = null;
        }
        return stringValue;
    }
    
    public static String getString(String preference, String key, String defaultString) {
        SharedPreferences preferences = getNamedPreferences(appContext, preference);
        String stringValue = preferences.getString(key, defaultString);
        if (stringValue != null && "null".equals(stringValue)) {
            stringValue = null;
        }
        return stringValue;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit blocks until the write is done, and its success flag is ignored.
        editor.commit();
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences(appContext).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putInt(String preference, String key, int value) {
        SharedPreferences.Editor editor = getNamedPreferences(appContext, preference).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null put would remove the key in SharedPreferences, so null is stored as the text null
        // and the key stays present.
        if (value == null) {
            value = "null";
        }
        editor.putString(key, value);
        editor.commit();
    }
    
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences(appContext).edit();
        if (value == null) {
            value = "null";
        }
        editor.putString(key, value);
        editor.commit();
    }
    
    public static void putString(String preference, String key, String value) {
        SharedPreferences.Editor editor = getNamedPreferences(appContext, preference).edit();
        if (value == null) {
            value = "null";
        }
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * 获取配置信息
     */
    private static SharedPreferences getPreferences(Context context) {        
        // Context-free overloads pass appContext here, so they fail with this exception until
        // setAppContext is called.
        if (context == null) {
            throw new RuntimeException("Application Context not set! Call PreferenceUtils.init when application onCreate");
        }
        
        if (preferencesName == null) {
            // Derived once from the first context seen, e.g. package com.example.app uses
            // com.example.app_preferences.
            preferencesName = context.getPackageName() + "_preferences";
        }
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    /**
     * 获取配置信息
     */
    private static SharedPreferences getNamedPreferences(Context context, String preferencesName1) {
        if (context == null) {
            throw new RuntimeException("Application Context not set! Call PreferenceUtils.init when application onCreate");
        }

        // Only null is rejected; an empty name is passed on to the platform.
        if (preferencesName1 == null) {
            throw new IllegalArgumentException("PreferenceUtils need not empty shared preference name!");
        }
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(preferencesName1, Context.MODE_PRIVATE);
    }
}
