// Stand-in for the Unity engine's player: only the members that this project calls.
// The engine itself is not part of these sources.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    /** The activity that hosts the player. */
    public static Activity currentActivity;

    /** Logs the message as the engine's receiving side takes it: game object, method, message. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Nothing reaches a game object here: the real player hands the call to the native engine,
        // which invokes the named method, while tests read this log line instead.
        Log.i(TAG, gameObject + "\t" + method + "\t" + message);
    }
}
