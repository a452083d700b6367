/*
 * Checks the project's class AppsFlyerLib$1, the SDK's deep-link callback, against the stub SDK.
 * Success merges the incoming attribution over the shared map, stores it as JSON under
 * "deeplinkAttribution" in the SDK's preferences file and passes it to the listener. Failure
 * stores the shared map unchanged and reports the error, and it does either only while a listener
 * is set.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AttributionCallbackTest {
    private Context context;
    private Map<String, String> shared;
    private Map<String, String> opened;
    private String failure;

    /**
     * The map is copied, so the assertion sees the values as they were passed.
     */
    private final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        @Override public void onAppOpenAttribution(Map<String, String> attribution) { opened = new HashMap<>(attribution); }
        @Override public void onAttributionFailure(String error) { failure = error; }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shared = new HashMap<>();
        shared.put("media_source", "organic");
        shared.put("campaign", "old");
    }

    @After
    public void noListener() {
        // The listener is a static field, so it is cleared here to keep one test's listener from
        // reaching the next.
        AppsFlyerLib.ॱˊ = null;
    }

    /**
     * AppsFlyerLib$1 is built with the base map and a weak reference to the context, the three
     * arguments its constructor takes.
     */
    private t.c callback() {
        return new AppsFlyerLib$1(new AppsFlyerLib(), shared, new WeakReference<>(context));
    }

    /**
     * Rebuilds the stored JSON as a string map; null means the callback stored nothing.
     */
    private Map<String, String> stored() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(AppsFlyerLib.PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString("deeplinkAttribution", null);
        if (json == null) return null;
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    @Test
    public void successMergesStoresAndPassesOn() throws Exception {
        AppsFlyerLib.ॱˊ = listener;
        Map<String, String> incoming = new HashMap<>();
        incoming.put("campaign", "new");
        incoming.put("deep_link_value", "stage-3");
        // Base {media_source=organic, campaign=old} plus incoming {campaign=new,
        // deep_link_value=stage-3} must give campaign=new: incoming keys win and base-only keys
        // stay.
        callback().ˊ(incoming);

        Map<String, String> expected = new HashMap<>();
        expected.put("media_source", "organic");
        expected.put("campaign", "new");
        expected.put("deep_link_value", "stage-3");
        assertEquals(expected, stored());
        assertEquals(expected, opened);
    }

    @Test
    public void failureStoresAndReportsOnlyWithAListener() throws Exception {
        callback().ˏ("timeout");
        // With no listener the failure stores nothing.
        assertNull(stored());

        AppsFlyerLib.ॱˊ = listener;
        callback().ˏ("timeout");
        // With a listener the stored map is exactly the base map, with nothing added for the
        // error.
        assertEquals(shared, stored());
        assertEquals("timeout", failure);
    }
}
