/*
 * Base for AdMob ads: it reports the AdMob channel and uses the control's adValidTime as its
 * timeout when that value is positive, otherwise 3600000.
 */
package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;
import com.sdk.utils.Constants;

abstract class AAdmob extends AdAbs {

    public AAdmob(Activity context, AdEntity entity) {
        super(context, entity);
    }

    @Override
    public final long timeout() {
        return control != null && control.adValidTime > 0 ? control.adValidTime : 3600000L;
    }

    @Override
    public String channel() {
        return Constants.AD_MOB;
    }
}
