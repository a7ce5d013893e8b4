/*
 * Launches the activity that the package manager names for launching this package, waits until
 * every child of the grid shows a thumbnail, then logs the title and each child's file name and
 * renders the whole window to a PNG. loaded is the condition handed to Screens.idleUntil, so
 * printing and drawing run only once the images are in place.
 */
package com.mivorio.dev680484.app699357;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does, under Robolectric: prints what the first screen shows and
 * draws it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The screen class comes from the launch intent's component, so the test follows the
        // manifest's launcher entry instead of naming a class.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the activity visible, which lays out the
        // views that are read and drawn below.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        Screens.idleUntil(() -> loaded(grid));
        System.out.println("Screen: " + activity.getTitle());
        String[] files = activity.getResources().getStringArray(R.array.Gallery112802_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Child i is labelled with files[i], pairing children with the index array by
            // position, so child 0 gets the first entry.
            System.out.println("Item " + i + ": " + files[i] + (thumbnail.getDrawable() != null ? " (thumbnail shown)" : ""));
        }
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, and createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode set on the class is what lets this draw render actual pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png.getAbsolutePath());
    }

    private static boolean loaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // Without this check an empty grid would pass the loop and count as loaded. With three
        // children where the second lacks a drawable, the loop returns false at i = 1.
        return grid.getChildCount() > 0;
    }
}
