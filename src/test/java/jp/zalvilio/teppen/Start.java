/*
 * Robolectric runs the app's start in a JVM test. Other tests call launch to get the started
 * launcher activity; main runs the start test through JUnit and exits with its result.
 */
package jp.zalvilio.teppen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does: Robolectric creates the Application that the
 * manifest names, then the activity that the manifest's launch intent resolves to is launched.
 * The README's start command runs main(), with the app's log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This intent is null when the manifest declares no launcher activity, and the next line
        // would then throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned activity is fully started.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws ClassNotFoundException {
        System.out.println("Started " + launch().getLocalClassName());
    }

    public static void main(String[] args) {
        // Exits with 0 when the start test passes and 1 otherwise.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }
}
