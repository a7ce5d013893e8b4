package com.mivorio.dev680484.app699357;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Starts the app's screens as the program does and waits for their background work. */
final class Screens {
    /** Drops the image loader and Glide that an earlier test left with loads it never finished. */
    static void reset() {
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    static Gallery112802 startIndex() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Gallery112802.class, launch).setup().get();
    }

    /** Opens the photo screen the way a tap on the index's thumbnail does. */
    static Gallery112802_Content openPhoto(int position) {
        Gallery112802 index = startIndex();
        index.onItemClick(position);
        Intent started = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery112802_Content.class, started).setup().get();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The context menu a long press on the view opens, with its item of the given group. */
    static MenuItem contextItem(Activity activity, View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** The bytes of one of the gallery's photo assets. */
    static byte[] asset(Context context, String file) throws IOException {
        return read(context.getAssets().open("Gallery112802/gallery_0/" + file));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
