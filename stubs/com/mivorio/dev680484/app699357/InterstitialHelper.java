// Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad
// ready, so InterstitialHelperBase runs each pending action at once.
package com.mivorio.dev680484.app699357;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected void prepare() {
    }

    @Override
    protected boolean loadInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReadyToShow() {
        return false;
    }

    @Override
    protected boolean isLimitReached() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getState() {
        return InterstitialState.RUN_AFTER_SHOW;
    }
}
