package com.mivorio.dev680484.app699357;

import android.os.Build;

public final class FeatureGate {
    /**
     * Whether setting the wallpaper is barred: WallpaperManager only exists from API 5.
     */
    public static boolean isRestricted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
