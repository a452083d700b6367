/*
 * Callback that merges incoming key/value results into a shared attribution map, saves it through
 * the held context and passes it on; on failure it saves the current map and reports the message
 * to the static listener, if one is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements t.c {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    /**
     * Held weakly, so once the context is collected the saving step is skipped without error.
     */
    private WeakReference contextRef;

    AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.appsFlyerLib = appsFlyerLib;
        this.attributionData = map;
        this.contextRef = weakReference;
    }

    // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
    private void sendDeepLinkAttribution(Map<String, String> map) {
        if (this.contextRef.get() != null) {
            AppsFlyerLib.access$1000((Context) this.contextRef.get(), "deeplinkAttribution", new JSONObject(map).toString());
        }
    }

    @Override
    public final void ˊ(Map<String, String> map) {
        // Incoming values overwrite existing entries with the same key, changing the map passed in
        // at construction.
        for (String str : map.keySet()) {
            this.attributionData.put(str, map.get(str));
        }
        sendDeepLinkAttribution(this.attributionData);
        AppsFlyerLib.access$1100(this.attributionData);
    }

    @Override
    public final void ˏ(String str) {
        // Without a listener, even the saving step is skipped.
        if (AppsFlyerLib.ॱˊ != null) {
            sendDeepLinkAttribution(this.attributionData);
            AppsFlyerLib.ॱˊ.onAttributionFailure(str);
        }
    }
}
