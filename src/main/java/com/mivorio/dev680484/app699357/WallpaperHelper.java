package com.mivorio.dev680484.app699357;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

/**
 * The ways to set a wallpaper beside writing it straight to WallpaperManager.
 */
public final class WallpaperHelper {
    /**
     * The "set as" chooser gets a copy in the shared Pictures folder, so it needs that storage.
     */
    public static boolean supportsChooser() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The system has its own set-wallpaper screen from KitKat on.
     */
    public static boolean canOpenPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void openPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
