package com.sdk.ad;

import com.sdk.entities.BAdControl;
import com.sdk.listener.AdLoadListener;
import com.sdk.listener.BAdListener;

/**
 * One ad of one network, as the loader drives it: load, readiness, show.
 */
public interface Ad {

    void loadAd(AdLoadListener listener);

    void showAd(BAdListener listener);

    String type();

    String channel();

    boolean isBid();

    void reset();

    /**
     * The network holds a filled ad that can be shown now.
     */
    boolean isRead();

    /**
     * Ready and filled less than timeout() ago.
     */
    boolean isLoaded();

    boolean loop();

    long timeout();

    void setControl(BAdControl control);
}
