package com.mivorio.dev680484.app699357;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private static InterstitialHelperBase interstitial;

    /**
     * Starts the screen at the point the interstitial helper selects, showing its ad if one is
     * ready.
     */
    public static void start(final Activity activity, final Intent intent) {
        if (interstitial == null) {
            interstitial = new InterstitialHelper();
        }
        interstitial.showIfReady(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
