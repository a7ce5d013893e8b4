// Stand-in for the ad network's banner, which is not rebuilt here: it puts a plain "Ad" label in
// the screen's banner area, and reloads the last screen's banner when asked to refresh.
package com.mivorio.dev680484.app699357;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class AdBanner {
    private static WeakReference<MivorioActivity> screen = new WeakReference<>(null);

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Position position) {
        if (activity instanceof MivorioActivity) {
            screen = new WeakReference<>((MivorioActivity) activity);
        }
        if (layout != null) {
            TextView label = new TextView(activity);
            label.setText("Ad");
            layout.removeAllViews();
            layout.addView(label);
        }
    }

    public static void refresh() {
        MivorioActivity activity = screen.get();
        if (activity != null && !activity.isFinishing()) {
            activity.loadContentAd();
        }
    }
}
