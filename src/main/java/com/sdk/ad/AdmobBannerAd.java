/*
 * Shows an AdMob adaptive banner inside a transparent container laid over the activity's window.
 * The constructor adds that container, hidden, to the decor view once. Each load hides it,
 * detaches the current banner and builds a fresh AdView. A successful load makes that view the
 * current one and calls loadSuccess. show attaches the current view, makes the container visible
 * and pins it to the bottom. Close and click events go to the listener stored by the last
 * successful show.
 */
package com.sdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;

public class AdmobBannerAd extends AAdmob {
    private static final String TAG = "AdmobBannerAd";

    private AdView adView;
    /**
     * Created and attached once per instance; every load and show works inside this same
     * container.
     */
    private LinearLayout linearLayout;
    /**
     * Set only by a show that has a view to display; the close and click callbacks of later loads
     * use whichever listener was stored last.
     */
    private BAdListener listener;
    private LinearLayout.LayoutParams layoutParams;
    private ViewGroup.MarginLayoutParams parentLayout;

    public AdmobBannerAd(Activity activity, AdEntity entity) {
        super(activity, entity);
        // The container is added directly to the window's root view, so it lies above the
        // activity's content view rather than inside it.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        linearLayout = new LinearLayout(activity);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        // Full width and wrap-content height, so the row spans the screen and is as tall as the
        // banner.
        parentLayout = new ViewGroup.MarginLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        decorView.addView(linearLayout, parentLayout);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Centers the banner within the full-width row when it is narrower than the screen.
        layoutParams.gravity = Gravity.CENTER;
        // The container stays hidden until show succeeds.
        linearLayout.setVisibility(View.GONE);
        linearLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Without a loaded AdView this reports "not load" and keeps the earlier listener. The AdView
     * is added to the container on every show, after leaving it if a show before put it there, and
     * loadAdChild detaches it again before the next load.
     */
    @Override
    protected void show(BAdListener listener) {
        if (adView == null) {
            entity.msg = "not load";
            if (listener != null) {
                listener.onError(entity);
            }
            return;
        }
        this.listener = listener;
        adView.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.removeView(adView);
        linearLayout.addView(adView, layoutParams);
        linearLayout.setVisibility(View.VISIBLE);
        showBottom();
        if (listener != null) {
            listener.onShowSuccess(entity);
        }

    }

    /**
     * Moves the container to the top edge by changing the gravity on the layout params it received
     * from the decor view, then asks for a new layout.
     */
    private void showTop() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        params.gravity = Gravity.TOP;
        linearLayout.requestLayout();
    }

    /**
     * Same as showTop but pins the container to the bottom edge; show calls this on every display.
     */
    private void showBottom() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        linearLayout.requestLayout();
    }

    /**
     * The margin is in pixels and is applied to the container's own layout params; requestLayout
     * makes it take effect.
     */
    private void setTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        mlp.topMargin = topMargin;
        linearLayout.requestLayout();
    }

    @Override
    protected void loadAdChild() {
        // Reloading hides any banner on screen, so the user sees nothing until show runs again.
        linearLayout.setVisibility(View.GONE);
        if (adView != null) {
            // The old view is only detached here; it is destroyed in onAdLoaded. If this load
            // fails, adView still points to it, isRead stays true and show re-attaches it.
            linearLayout.removeView(adView);
        }
        // Each load uses its own AdView, captured as v by the callbacks below, so a slower load
        // cannot overwrite a newer view by field access.
        AdView v = new AdView(activity);
        v.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null) {
                    listener.onClose(entity);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failure leaves adView unchanged, so a banner from an earlier load stays
                // available to show.
                loadFailed(AdMobErrorUtil.getErrorString(loadAdError.getCode()));
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The view becomes the shown one only after a successful load; a failed load
                // leaves the previous adView in place. The replaced view is destroyed.
                if (adView != null) {
                    adView.destroy();
                }
                adView = v;
                loadSuccess();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (listener != null) {
                    listener.onAdClicked(entity);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "onAdImpression");
            }
        });
        // The size is computed fresh on each load, so an orientation change is reflected at the
        // next reload.
        v.setAdSize(getAdSize());
        v.setAdUnitId(key.adId);
        AdRequest request = new AdRequest.Builder().build();
        v.loadAd(request);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in density-independent pixels: widthPixels 1080 and density 2.625 give 1080 /
        // 2.625 = 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    }

    @Override
    public boolean isRead() {
        // True from the first successful load onward; show does not clear adView, so a banner can
        // be shown again without reloading.
        return adView != null;
    }

    @Override
    public String type() {
        return "banner";
    }
}
