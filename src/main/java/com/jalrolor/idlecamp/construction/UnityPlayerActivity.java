/*
 * Hosts the Unity player as the activity's entire content view and hooks three platform modules
 * into the activity's lifecycle. onCreate builds the player and sets it as content before it
 * initializes NativeSupport, GoogleServices and YmnSdk, each with this activity. Resume, pause,
 * destroy and activity results go to the player and to some of the modules. onDestroy quits the
 * player and notifies YmnSdk before the framework's own teardown in super.onDestroy.
 */
package com.jalrolor.idlecamp.construction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvanex.googleservices.GoogleServices;
import com.renvanex.platform.jssupport.NativeSupport;
import com.renvanex.ymnsdk.YmnSdk;
import com.unity3d.player.UnityPlayer;

/**
 * The app's Unity activity: shows the Unity view, starts the platform SDK and forwards the
 * lifecycle to both.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        NativeSupport.init(this);
        GoogleServices.init(this);
        YmnSdk.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        GoogleServices.onResume();
        YmnSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        YmnSdk.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player and the plugins are shut down first, and super.onDestroy runs last.
        mUnityPlayer.quit();
        YmnSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleServices.onActivityResult(requestCode, resultCode, data);
        YmnSdk.onActivityResult(requestCode, resultCode, data);
    }
}
