// Stand-in for the attribution SDK's main class: only the members that AppsFlyerLib$1 calls.
// It must hold no anonymous class, since AppsFlyerLib$1 is a class of this project.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    public static final String PREFS_NAME = "attribution_data";

    /** The app's conversion listener; null until one is set. */
    static AppsFlyerConversionListener ॱˊ;

    /** Stores the value under the key in the SDK's own preferences file. */
    static void access$1000(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Passes the attribution on to the listener, when one is set. */
    static void access$1100(Map<String, String> map) {
        if (ॱˊ != null) {
            ॱˊ.onAppOpenAttribution(map);
        }
    }
}
