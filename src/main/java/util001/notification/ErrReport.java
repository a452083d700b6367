/*
 * Crash reporting starts only when start is called with the Application; until then no handler is
 * installed and application stays null. Callbacks may be registered before or after start, since
 * the list is read only when a crash arrives. Data holds the crashing thread, the throwable and
 * the crash time in epoch milliseconds, and appendLogText turns it into report text for the intent
 * a callback builds.
 */
package util001.notification;

import android.app.Application;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Catches uncaught exceptions, offers each crash to the registered callbacks, starts the first
 * report intent that one returns, then hands the crash on to the handler that was there before.
 */
public class ErrReport {

    public interface Callback {
        Intent createErrorReportIntent(Data data);
    }

    public static class Data {
        public final Thread thread;
        public final Throwable throwable;
        public final long time;

        public Data(Thread thread, Throwable throwable, long time) {
            this.thread = thread;
            this.throwable = throwable;
            this.time = time;
        }
    }

    /**
     * A copy-on-write list lets the crash loop iterate a snapshot, so a callback registered on
     * another thread during a crash cannot break the loop.
     */
    private static final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private static Application application;

    public static void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public static void start(Application app) {
        application = app;
        // Taken before the replacement so the crash can still be handed on; each call to start
        // wraps the handler installed before it, so a second call would run the callbacks twice
        // per crash.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Data data = new Data(thread, throwable, System.currentTimeMillis());
                for (Callback callback : callbacks) {
                    Intent intent = callback.createErrorReportIntent(data);
                    if (intent != null) {
                        // The intent is started from the Application context, not from an
                        // Activity, so it needs its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                        // Callbacks after the first one that returns an intent are never asked.
                        break;
                    }
                }
                // When no handler was set before, nothing follows the callbacks.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /** Returns text followed by the report: time, thread and stack trace. */
    public static String appendLogText(Data data, String text) {
        // Example: text "Report\n" gives "Report\n", then "Time: " with Date.toString of the crash
        // time, then "Thread: main" and the stack trace; text is joined without a separator, so
        // any line break must come from the caller.
        StringWriter trace = new StringWriter();
        data.throwable.printStackTrace(new PrintWriter(trace));
        return text + "Time: " + new Date(data.time) + "\n"
                + "Thread: " + data.thread.getName() + "\n"
                + trace;
    }
}
