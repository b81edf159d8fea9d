package mediation.loader.channel;

import android.content.Context;

import com.sdk.ad.AdManager;
import com.sdk.base.utils.IOUtile;
import com.sdk.utils.Constants;
import com.sdk.utils.L;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The known ad networks and their manager classes, plus the small IO and text helpers of the
 * mediation code.
 */
public class ChannelRegistry {
    private static final String TAG = "ChannelRegistry";

    /**
     * Network name, as AdEntity lowercases it, to the manager class name.
     */
    public static final Map<String, String> channels = new HashMap<>();

    static {
        channels.put(Constants.FACEBOOK, Constants.FACEBOOK_MANAGER);
        channels.put(Constants.AD_MOB, Constants.AD_MOB_MANAGER);
        channels.put(Constants.UNITY, Constants.UNITY_MANAGER);
        channels.put(Constants.IRONSOURCE, Constants.IRONSOURCE_MANAGER);
        channels.put(Constants.APPLOVIN, Constants.APPLOVIN_MANAGER);
        channels.put(Constants.VUNGLE, Constants.VUNGLE_MANAGER);
        channels.put(Constants.PANGLE, Constants.PANGLE_MANAGER);
        channels.put(Constants.FYBER, Constants.FYBER_MANAGER);
    }

    /**
     * Makes the channel's manager through its (Context, String appKey) constructor. The manager
     * classes are package-private, hence setAccessible. Null for an unknown channel or a failure.
     */
    public static AdManager create(String channel, Context context, String appKey) {
        String name = channels.get(channel);
        if (name == null) {
            L.e(TAG, "unknown channel " + channel);
            return null;
        }
        try {
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructor(Context.class, String.class);
            constructor.setAccessible(true);
            return (AdManager) constructor.newInstance(context, appKey);
        } catch (Throwable e) {
            L.e(TAG, "create " + name + " failed: " + e);
            return null;
        }
    }

    /**
     * Reads the whole stream and closes it. A null or empty charset means UTF-8.
     */
    public static String readStream(InputStream in, String charset) throws IOException {
        return IOUtile.stream2string(in, charset);
    }

    public static void closeQuietly(Closeable closeable) {
        IOUtile.close(closeable);
    }

    /**
     * Pads with spaces to width or cuts to it; null counts as "".
     */
    public static String fixWidth(String text, int width) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        if (builder.length() > width) {
            builder.setLength(width);
        }
        while (builder.length() < width) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
