/*
 * Static helpers let Unity check and request one runtime permission at a time and open this app's
 * system settings page.
 */
package jp.zalvilio.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class PermissionManager {
    public static boolean hasPermission(String permission) {
        return (UnityPlayer.currentActivity.getApplicationContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestPermission(String permission) {
        if (!hasPermission(permission)) {
            // UnityOverrideActivity.onRequestPermissionsResult handles request code 0 and reports
            // the outcome back to Unity; nothing is requested when the permission is already
            // granted.
            UnityPlayer.currentActivity.requestPermissions(new String[] {permission}, 0);
        }
    }

    public static void openSettings() {
        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
