/*
 * Measures the hardware canvas's maximum bitmap width and height and stores them in
 * MaxTextureSize's static fields, so code elsewhere can read the limits after the first frame.
 */
package com.mivorio.dev680484.app699357;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; clearing this flag lets the one measuring draw
        // happen.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int styleResId) {
        super(context, attrs, styleResId);
        setWillNotDraw(false);
    }

    // Records the canvas's maximum bitmap size on the first draw, then stops drawing.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On software canvases, or before ICE_CREAM_SANDWICH, nothing is recorded, but drawing
        // still stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            MaxTextureSize.width = canvas.getMaximumBitmapWidth();
            MaxTextureSize.height = canvas.getMaximumBitmapHeight();
        }

        setWillNotDraw(true);
    }
}
