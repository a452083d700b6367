/*
 * Reads battery charge, charging state and Wi-Fi signal strength from the Android system for
 * Unity, using the current Unity activity's application context. No state is kept between calls,
 * so every call queries the system again.
 */
package jp.zalvilio.devicestatusbar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

public class DeviceStatusBar {
    public static int GetBatteryLevel() {
        // Registering a null receiver for the sticky battery-changed broadcast returns its last
        // intent without subscribing to later ones.
        Intent intent = UnityPlayer.currentActivity.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The level uses the scale the system reports, not necessarily 0 to 100, and is -1 when
        // the extra is absent.
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    public static int GetBatteryState() {
        Intent intent = UnityPlayer.currentActivity.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // The status is mapped to -1 for unknown, 0 for discharging or not charging, 1 for
        // charging and 2 for full, and any other value falls through to -1.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                return -1;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return 1;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return 0;
            case BatteryManager.BATTERY_STATUS_FULL:
                return 2;
        }
        return -1;
    }

    public static int GetNetworkSignalLevel() {
        WifiManager wifimanager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifimanager.getConnectionInfo();
        // The RSSI is bucketed into 5 levels, 0 to 4.
        return WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }
}
