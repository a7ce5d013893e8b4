package com.mivorio.dev680484.app699357;

/**
 * The largest bitmap the screen can draw, as MaxTextureSizeLinearLayout records it. 0 until known.
 */
public final class MaxTextureSize {
    public static int width;
    public static int height;
}
