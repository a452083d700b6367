/*
 * Checks SecureStorage: a value saved under a key loads back under that key, a missing key loads
 * as null, and the value stored in "gat_prefs" cannot be copied to another key and loaded there.
 */
package jp.zalvilio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    @Test
    public void valuesRoundTripOnlyUnderTheirOwnKey() {
        Context context = RuntimeEnvironment.getApplication();
        SecureStorage.saveKey(context, "token", "s3cret");
        assertEquals("s3cret", SecureStorage.loadKey(context, "token"));
        assertNull(SecureStorage.loadKey(context, "missing"));

        SharedPreferences prefs = context.getSharedPreferences("gat_prefs", Context.MODE_PRIVATE);
        // The raw stored string of "token" is written under "moved"; loading it must give null, so
        // a stored value works only under the key it was saved with.
        prefs.edit().putString("moved", prefs.getString("token", null)).commit();
        assertNull(SecureStorage.loadKey(context, "moved"));
    }
}
