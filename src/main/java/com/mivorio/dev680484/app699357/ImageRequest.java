package com.mivorio.dev680484.app699357;

import android.widget.ImageView;

/**
 * A view waiting for an asset. ImageLoader sets the image only while the view's tag still names
 * the asset.
 */
public class ImageRequest {
    final ImageView view;
    final String asset;

    public ImageRequest(ImageView view, String asset) {
        this.view = view;
        this.asset = asset;
    }
}
