package com.mivorio.dev680484.app699357;

import android.content.Context;

public final class PrefsHelper {
    /**
     * The saved photo position, or -1 when none is saved.
     */
    public static int getSavedIndex(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("index_position", -1);
    }
}
