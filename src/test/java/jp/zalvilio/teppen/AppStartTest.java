/*
 * Checks the start path that the manifest sets up: the Application is an ERenderer and is the
 * value held in EntryApplication.mContext, and the launch intent opens UnityOverrideActivity,
 * which becomes the player's current activity.
 */
package jp.zalvilio.teppen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import jp.zalvilio.renderer.ERenderer;
import jp.zalvilio.util.UnityOverrideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestStartsRendererThenUnityActivity() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ERenderer);
        assertSame(RuntimeEnvironment.getApplication(), EntryApplication.mContext);

        Activity activity = Start.launch();

        assertTrue(activity instanceof UnityOverrideActivity);
        assertSame(activity, UnityPlayer.currentActivity);
        // ERenderer must log exactly these three lines, in this order, under its tag; any added or
        // reordered log line fails the test.
        assertEquals(Arrays.asList("Begin Init.", "Before ErrReport.start", "Init Finished."),
                ShadowLog.getLogsForTag("ERenderer").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
