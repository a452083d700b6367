/*
 * Installs seven fake targets for a plain-text ACTION_SEND, then calls ShareSheet's private Open
 * with a title, a text, a link and tab-separated rule lines. Open must return true and start one
 * chooser that holds only the apps the rules select. It must return false, starting nothing, for
 * empty rules or rules with no usable line.
 */
package jp.zalvilio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import jp.zalvilio.teppen.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    private Activity activity;

    @Before
    public void installShareApps() throws Exception {
        activity = Start.launch();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String app : new String[] {"com.chat.app/.Share", "com.chat.app.lite/.Share",
                "com.mail.client/.Compose", "com.mail.client/.Draft", "com.photo.studio/.Edit",
                "com.photo.studio/.Post", "com.other.app/.Share"}) {
            // "com.chat.app/.Share" gives package "com.chat.app" and class "com.chat.app.Share",
            // the class name appended to the package.
            String[] parts = app.split("/");
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = parts[0];
            info.activityInfo.name = parts[0] + parts[1];
            // All seven are registered for the same intent, so the package manager lists every one
            // of them as a share target.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, info);
        }
    }

    /** Unity reaches the private Open over JNI; the test by reflection. */
    private static boolean open(String rules) throws Exception {
        // Open takes the title, the text, the link and the rules, in that order.
        Method open = ShareSheet.class.getDeclaredMethod("Open", String.class, String.class, String.class, String.class);
        open.setAccessible(true);
        return (Boolean) open.invoke(null, "Share", "Come and play", "https://example.org", rules);
    }

    @Test
    public void chooserHoldsExactlyTheMatchingApps() throws Exception {
        // Rule lines end with \r\n and their fields are separated by tabs; the expected result
        // comes only from the assertions below.
        assertTrue(open("#\tcom\r\n"
                + "lonely\r\n"
                + "chat\tCHAT\tlite\r\n"
                + "mail\tmail\t\tcompose\r\n"
                + "photo\tphoto\t\tedit\t!"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<Intent> targets = new ArrayList<>();
        // The chooser's main intent comes first, then its initial intents, so names keeps the
        // order of the chooser.
        targets.add(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            targets.add((Intent) p);
        }
        List<String> names = new ArrayList<>();
        for (Intent target : targets) {
            names.add(target.getComponent().getClassName());
            // Every target carries the text alone; the link must not be appended to it.
            assertEquals("Come and play", target.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Only one class per selected package remains: com.chat.app.lite, com.mail.client.Draft,
        // com.photo.studio.Edit and com.other.app must all be left out.
        assertEquals(Arrays.asList("com.chat.app.Share", "com.mail.client.Compose", "com.photo.studio.Post"), names);
    }

    @Test
    public void emptyOrUnparsableRulesGiveFalse() throws Exception {
        assertFalse(open(""));
        // A header line and a one-field line alone select nothing, so Open must give false.
        assertFalse(open("#\tcom\nlonely"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
