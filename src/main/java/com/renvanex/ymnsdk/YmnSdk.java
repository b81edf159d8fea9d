/*
 * Reads a comma-separated list of class names from the "plugins" key of the ymnsdk.properties
 * asset and creates each class through its no-argument constructor. The plugins are kept in one
 * static list that every method here shares. init must run first: until it does, the lifecycle
 * methods and callFunction find no plugins. After init, each lifecycle call goes to every kept
 * plugin in list order. callFunction passes a name from the game to the first annotated method of
 * matching arity, searched across each plugin and its superclasses.
 */
package com.renvanex.ymnsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.util.Logger;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Creates the plugins listed in assets/ymnsdk.properties, forwards the activity's lifecycle to
 * them and calls their functions by @YFunction name.
 */
public class YmnSdk {

    private static final String TAG = "YmnSdk";
    private static final List<YmnPluginWrapper> plugins = new ArrayList<>();

    /**
     * When the asset is missing or unreadable, this returns an empty Properties, so getProperty
     * gives its default or null. The file is read again on every call, which no cache avoids.
     */
    public static Properties loadProperties(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("ymnsdk.properties");
            properties.load(in);
            in.close();
        } catch (Exception e) {
            Logger.e(TAG, "no ymnsdk.properties: " + e);
        }
        return properties;
    }

    public static void init(Activity activity) {
        // Clearing first means a second init replaces the plugins instead of adding duplicates.
        plugins.clear();
        for (String name : loadProperties(activity).getProperty("plugins", "").split(",")) {
            // Blank entries are skipped, such as the one after the trailing comma in "a.B, c.D,".
            if (name.trim().isEmpty()) {
                continue;
            }
            try {
                // Any failure is logged and the loop moves on to the next name. This covers a
                // missing class, a missing no-argument constructor, or a class that is not a
                // YmnPluginWrapper (the cast fails).
                YmnPluginWrapper plugin = (YmnPluginWrapper) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
                // The plugin is added before onInit, so a plugin whose onInit throws still stays
                // in the list and gets lifecycle calls.
                plugins.add(plugin);
                plugin.onInit(activity);
            } catch (Exception e) {
                Logger.e(TAG, "plugin " + name + " failed: " + e);
            }
        }
    }

    public static void onResume() {
        for (YmnPluginWrapper plugin : plugins) {
            plugin.onResume();
        }
    }

    public static void onPause() {
        for (YmnPluginWrapper plugin : plugins) {
            plugin.onPause();
        }
    }

    public static void onDestroy() {
        for (YmnPluginWrapper plugin : plugins) {
            plugin.onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (YmnPluginWrapper plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Invokes the plugin method named so by @YFunction that takes as many arguments as given.
     */
    public static void callFunction(String name, String... args) {
        for (YmnPluginWrapper plugin : plugins) {
            // Walks up the class chain so annotated methods declared in a base class, such as
            // YmnChannelInterface.login, are found too.
            for (Class<?> c = plugin.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    YFunction function = method.getAnnotation(YFunction.class);
                    // Only the name and the parameter count are matched. The args are passed as
                    // strings, so the method's parameters must accept String.
                    if (function == null || !function.name().equals(name) || method.getParameterTypes().length != args.length) {
                        continue;
                    }
                    try {
                        // Lets annotated methods that are not public be invoked as well.
                        method.setAccessible(true);
                        method.invoke(plugin, (Object[]) args);
                    } catch (Exception e) {
                        Logger.e(TAG, name + " failed: " + e);
                    }
                    // Returns after the first match even when the invoke failed, so at most one
                    // method runs per call.
                    return;
                }
            }
        }
        Logger.e(TAG, "unknown function " + name);
    }
}
