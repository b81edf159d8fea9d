// Stand-in for the AppsFlyer SDK invite link builder (not served here): only the members this app calls.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.CreateOneLinkHttpTask;

public class LinkGenerator {
    private final String packageName;
    private String channel;
    private String referrerCustomerId;

    LinkGenerator(String packageName) {
        this.packageName = packageName;
    }

    public LinkGenerator setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkGenerator setReferrerCustomerId(String referrerCustomerId) {
        this.referrerCustomerId = referrerCustomerId;
        return this;
    }

    /** Builds the invite URL and hands it to the listener on the main looper. */
    public void generateLink(Context context, final CreateOneLinkHttpTask.ResponseListener listener) {
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("app.onelink.me")
                .appendPath(packageName).appendQueryParameter("pid", "af_app_invites");
        if (channel != null) {
            builder.appendQueryParameter("af_channel", channel);
        }
        if (referrerCustomerId != null) {
            builder.appendQueryParameter("af_referrer_customer_id", referrerCustomerId);
        }
        final String link = builder.build().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(link);
            }
        });
    }
}
