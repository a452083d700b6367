/*
 * Drives DeviceStatusBar's static getters with system state set up through Robolectric: a sticky
 * battery broadcast and a shadowed Wi-Fi manager. Each test launches the app first, so the
 * launcher activity exists before any getter is called.
 */
package jp.zalvilio.devicestatusbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import jp.zalvilio.teppen.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusBarTest {
    private Context context;

    @Before
    public void launch() throws Exception {
        Start.launch();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The sticky ACTION_BATTERY_CHANGED intent is what a receiver-less registration returns. The
     * scale of 200 shows that the level is not scaled: 37 of 200 must still read as 37, not 18.
     */
    private void battery(int level, int status) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    @Test
    public void batteryLevelIsRaw() {
        battery(37, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(37, DeviceStatusBar.GetBatteryLevel());
    }

    @Test
    public void batteryStatusMapsToFourStates() {
        // Unknown status gives -1, charging 1, full 2, and both discharging and not charging give
        // 0.
        int[][] cases = {
            {BatteryManager.BATTERY_STATUS_UNKNOWN, -1},
            {BatteryManager.BATTERY_STATUS_CHARGING, 1},
            {BatteryManager.BATTERY_STATUS_DISCHARGING, 0},
            {BatteryManager.BATTERY_STATUS_NOT_CHARGING, 0},
            {BatteryManager.BATTERY_STATUS_FULL, 2},
        };
        for (int[] c : cases) {
            battery(50, c[0]);
            assertEquals("status " + c[0], c[1], DeviceStatusBar.GetBatteryState());
        }
    }

    @Test
    public void wifiSignalHasFiveLevels() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Full signal must give level 4, the top of five levels numbered 0 to 4.
        shadowOf(wifi).setSignalLevelInPercent(1f);
        assertEquals(4, DeviceStatusBar.GetNetworkSignalLevel());
    }
}
