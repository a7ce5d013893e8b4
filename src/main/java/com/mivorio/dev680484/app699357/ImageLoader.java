package com.mivorio.dev680484.app699357;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Loads the gallery's assets through Glide, which decodes them off the main thread, and holds the
 * drawables it made.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Context context;
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<>(32);

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the drawable when it is held already. Otherwise returns null and sets the drawable
     * on the request's view once loaded, if the view's tag still names the asset. Decodes are
     * capped at MaxTextureSize once it is known.
     */
    public BitmapDrawable loadDrawable(final String asset, final ImageRequest request) {
        BitmapDrawable held = drawables.get(asset);
        if (held != null) {
            return held;
        }
        int width = MaxTextureSize.width > 0 ? MaxTextureSize.width : Target.SIZE_ORIGINAL;
        int height = MaxTextureSize.height > 0 ? MaxTextureSize.height : Target.SIZE_ORIGINAL;
        Glide.with(context).load(Uri.parse("file:///android_asset/" + asset)).asBitmap()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(asset, drawable);
                        if (request.asset.equals(request.view.getTag())) {
                            request.view.setImageDrawable(drawable);
                        }
                    }
                });
        return null;
    }
}
