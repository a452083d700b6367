/*
 * Checks that a crash on any thread is saved as a report which NotifyErrorSilently.cstring returns
 * once. The app was created by Robolectric before the test, so whatever crash handler it installs
 * during its start is already in place.
 */
package util001.notification.ErrReportExtend;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void uncaughtCrashIsWrittenAndReadOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash-7f3a");
        });
        crashing.start();
        // The handler runs on the crashing thread before it ends, so after join the report is in
        // place.
        crashing.join();

        String report = NotifyErrorSilently.cstring(context);
        assertTrue(report, report.contains("IllegalStateException: crash-7f3a"));
        // The first read consumes the report, so a second read must give null.
        assertNull(NotifyErrorSilently.cstring(context));
    }
}
