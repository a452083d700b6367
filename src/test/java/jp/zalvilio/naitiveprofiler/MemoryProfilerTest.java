/*
 * Checks that MemoryProfiler.getUsedMemorySize reports this process's total PSS. The DeviceMemory
 * shadow replaces ActivityManager.getProcessMemoryInfo, records which pids were asked for and
 * gives every one the same fixed figures, so the expected result is known in advance.
 */
package jp.zalvilio.naitiveprofiler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.os.Debug;

import jp.zalvilio.teppen.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryProfilerTest.DeviceMemory.class)
public class MemoryProfilerTest {
    /** Stands for the device: one entry per asked pid, each with its own PSS figures. */
    @Implements(ActivityManager.class)
    public static class DeviceMemory extends ShadowActivityManager {
        /**
         * Static, since the test cannot reach the shadow instance that Robolectric creates; it
         * keeps the last pid array asked for.
         */
        static int[] asked;

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            asked = pids.clone();
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 1000;
                infos[i].nativePss = 200;
                infos[i].otherPss = 30;
            }
            return infos;
        }
    }

    @Test
    public void usedMemoryIsThisProcessTotalPss() throws Exception {
        Start.launch();
        // 1000 dalvik + 200 native + 30 other = 1230.
        assertEquals(1230, MemoryProfiler.getUsedMemorySize());
        // Only the current process may be asked about, once, in a one-element array.
        assertArrayEquals(new int[] {android.os.Process.myPid()}, DeviceMemory.asked);
    }
}
