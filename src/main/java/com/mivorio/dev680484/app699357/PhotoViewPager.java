package com.mivorio.dev680484.app699357;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The page in use; a newly selected page clears it. */
    View activePage;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
