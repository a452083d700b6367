// Stand-in for the Unity Firebase messaging activity: a plain Activity that makes itself the
// player's current activity, as the engine's player does.
package com.google.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class MessagingUnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else is done here; the real activity builds the Unity player, sets it as the
        // content view and handles messaging intents.
        UnityPlayer.currentActivity = this;
    }
}
