/*
 * Checks UnityOverrideActivity's bridges to Unity: links opened with ACTION_VIEW are buffered and
 * read back with or without clearing, a picked image is copied into the app's data folder and its
 * path sent to Unity, and permission answers and requests go through PermissionManager. Messages
 * to Unity are read from the stub player's log, one line per message as game object, method and
 * message separated by tabs. The link buffer is static, so it is cleared before each launch.
 */
package jp.zalvilio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import jp.zalvilio.teppen.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import util001.framework.init.BA;

@RunWith(RobolectricTestRunner.class)
public class UnityOverrideActivityTest {
    /** Stands for the gallery that serves the picked image. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity activity;

    @Before
    public void launch() throws Exception {
        // schemeBuffer is static and outlives each activity, so links from an earlier test would
        // appear in this one.
        UnityOverrideActivity.schemeBuffer.clear();
        activity = Start.launch();
    }

    private static String lastUnityMessage() {
        // Each UnitySendMessage in the stub adds one log line, so the last line is the latest
        // message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    private static void open(String action, String link) {
        // Each call starts a new activity holding the intent; setup runs onResume, where a
        // ACTION_VIEW link is buffered.
        Robolectric.buildActivity(UnityOverrideActivity.class, new Intent(action, Uri.parse(link))).setup();
    }

    @Test
    public void deepLinksBufferOnResumeAndClear() {
        open(Intent.ACTION_VIEW, "game://a");
        open(Intent.ACTION_VIEW, "game://b");
        open(Intent.ACTION_SEND, "game://other");
        // Both links come back in opening order joined by BA.AA; the ACTION_SEND link is never
        // buffered.
        assertEquals("game://a" + BA.AA + "game://b", UnityOverrideActivity.GetDeepLinkWithClearBufferAll());
        // Reading empties the buffer, so a second read gives an empty string, not null.
        assertEquals("", UnityOverrideActivity.GetDeepLinkWithClearBufferAll());

        open(Intent.ACTION_VIEW, "game://a");
        open(Intent.ACTION_VIEW, "game://b");
        assertEquals("game://b", UnityOverrideActivity.GetDeepLinkWithClearBuffer());
        assertEquals("", UnityOverrideActivity.GetDeepLinkWithClearBuffer());
    }

    @Test
    public void pickedImageIsCopiedAndItsPathSentToUnity() throws Exception {
        // "Picker" is the game object that will receive the result.
        UnityOverrideActivity.CreatePhotoPicker("Picker");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        assertEquals(BA.kA, pick.intent.getType());
        // The result must come back with this same request code to be handled.
        assertEquals(83748, pick.requestCode);

        Uri image = Uri.parse("content://gallery/images/7");
        // Registering the provider under the authority "gallery" lets the resolver answer getType
        // for the content URI.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        byte[] bytes = {1, 2, 3, 4, 5};
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        // The copy goes to the app's data folder as BA.SA followed by the extension; a second pick
        // would overwrite it.
        File copy = new File(activity.getApplicationInfo().dataDir, BA.SA + "png");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        assertEquals("Picker\t" + BA.QA + "\t" + copy.getAbsolutePath(), lastUnityMessage());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick still sends a message, with an empty path.
        assertEquals("Picker\t" + BA.QA + "\t", lastUnityMessage());
    }

    @Test
    public void permissionAnswersReachUnity() {
        String camera = Manifest.permission.CAMERA;
        int denied = PackageManager.PERMISSION_DENIED;
        // Request code 0 is the one PermissionManager.requestPermission uses, as asserted below.
        activity.onRequestPermissionsResult(0, new String[] {camera}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(BA.GA + "\t" + BA.NA + "\t", lastUnityMessage());

        // A denial sends OA while the rationale can still be shown and PA once it cannot.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        activity.onRequestPermissionsResult(0, new String[] {camera}, new int[] {denied});
        assertEquals(BA.GA + "\t" + BA.OA + "\t", lastUnityMessage());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
        activity.onRequestPermissionsResult(0, new String[] {camera}, new int[] {denied});
        assertEquals(BA.GA + "\t" + BA.PA + "\t", lastUnityMessage());
    }

    @Test
    public void permissionRequestsAndSettings() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionManager.requestPermission(Manifest.permission.RECORD_AUDIO);
        // A permission already held must not be requested again.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        PermissionManager.requestPermission(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

        PermissionManager.openSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:jp.zalvilio.teppen", settings.getDataString());
    }
}
