package com.renvanex.unity.framwork;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends platform results to the Unity game object that listens for them.
 */
public class UnityExtension {

    public static final String PLATFORM_OBJECT = "PlatformObject";
    public static final String PLATFORM_METHOD = "onPlatformResult";

    public static void sendToUnity(Map<String, String> map) {
        UnityPlayer.UnitySendMessage(PLATFORM_OBJECT, PLATFORM_METHOD, new JSONObject(map).toString());
    }
}
