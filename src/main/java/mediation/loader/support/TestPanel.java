/*
 * Builds and shows, from its constructor, a scrolling dialog with the manager's config text and,
 * for each of four ad types, a state line with Load and Show buttons. Each type gets one
 * Refresher. It is the click listener of both buttons and also the load and reward listener handed
 * to loadAd and showAd, so a press or any ad callback rebuilds that type's line. The line is taken
 * from the first ActivityLoader of that type in the manager's activityLoaders list for this
 * activity, with each entry's channel, ad id and readiness.
 */
package mediation.loader.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.ad.AdManager.AdType;
import com.sdk.ad.BAdManager;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.BAdLoadListener;
import com.sdk.listener.BRewardedAdListener;

import mediation.loader.ActivityLoader;

import java.util.List;

/**
 * The debug dialog of BAdManager.showTest: the config, and for this activity each ad type's loader
 * state with a Load and a Show button.
 */
public class TestPanel {
    /**
     * The ad types shown, one section each, in this order.
     */
    private static final AdType[] TYPES = {AdType.REWARD, AdType.INTERSTITIAL, AdType.BANNER, AdType.SPLASH};

    private BAdManager manager;
    private Activity activity;

    public TestPanel(BAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView config = new TextView(activity);
        config.setTypeface(Typeface.MONOSPACE);
        // Read once when the dialog is built, so a config that arrives later shows only when the
        // panel is opened again.
        config.setText(manager.config == null ? "no config" : manager.config.toString());
        layout.addView(config);
        for (AdType type : TYPES) {
            addType(layout, type);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);
        // Close has a null listener, so pressing it just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Ad test")
                .setView(scroll)
                .setPositiveButton("Close", null)
                .show();
    }

    private void addType(LinearLayout layout, AdType type) {
        TextView state = new TextView(activity);
        layout.addView(state);
        // Refreshed at once so the line shows the current state before any press.
        Refresher refresher = new Refresher(state, type);
        refresher.refresh();
        LinearLayout buttons = new LinearLayout(activity);
        // Both buttons share one listener that tells them apart by their label text, so a changed
        // label here needs the same change in onClick.
        for (String label : new String[]{"Load", "Show"}) {
            Button button = new Button(activity);
            button.setText(label);
            button.setOnClickListener(refresher);
            buttons.addView(button);
        }
        layout.addView(buttons);
    }

    // One ad type's buttons and callbacks: each rewrites its state line.
    private class Refresher implements BAdLoadListener, BRewardedAdListener, View.OnClickListener {
        private TextView state;
        private AdType type;

        Refresher(TextView state, AdType type) {
            this.state = state;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // contentEquals because getText returns a CharSequence, which need not be a String;
            // any button not labelled Load is treated as Show.
            if ("Load".contentEquals(((Button) v).getText())) {
                manager.loadAd(activity, this, type);
            } else {
                // This Refresher is passed as the listener, so the show's callbacks refresh this
                // type's line.
                manager.showAd(activity, this, type, null, "test");
            }
            // Refreshes right after the call returns; later callbacks refresh again as the ad
            // changes.
            refresh();
        }

        void refresh() {
            StringBuilder text = new StringBuilder(type.toString()).append(": ");
            ActivityLoader loader = null;
            // Loaders are kept per activity; with none for this activity, or none of this type,
            // the line reads e.g. "BANNER: no loader".
            List<ActivityLoader> loaders = manager.activityLoaders.get(activity);
            if (loaders != null) {
                // The first loader of the type is shown; any later one of the same type is
                // ignored.
                for (ActivityLoader l : loaders) {
                    if (l.adType == type) {
                        loader = l;
                        break;
                    }
                }
            }
            if (loader == null) {
                text.append("no loader");
            } else {
                // For example "REWARD: loaded=true" followed by one indented line per entry, such
                // as its channel, its ad id and "ready".
                text.append("loaded=").append(loader.loaded);
                for (ActivityLoader.Entry entry : loader.entries) {
                    text.append("\n  ").append(entry.ad.channel()).append(' ').append(entry.entity.adId)
                            .append(entry.ad.isLoaded() ? " ready" : " not ready");
                }
            }
            state.setText(text);
        }

        /**
         * Every callback, load or reward, only redraws the state line.
         */
        @Override
        public void onAdLoadChange(boolean isLoaded) {
            refresh();
        }

        @Override
        public void onClose(ResultEntity result) {
            refresh();
        }

        @Override
        public void onError(ResultEntity result) {
            refresh();
        }

        @Override
        public void onAdClicked(ResultEntity result) {
            refresh();
        }

        @Override
        public void onShowSuccess(ResultEntity result) {
            refresh();
        }

        @Override
        public void onRewardedVideoCompleted(ResultEntity result) {
            refresh();
        }

        @Override
        public void onRewardedUserEarnedReward(ResultEntity result) {
            refresh();
        }
    }
}
