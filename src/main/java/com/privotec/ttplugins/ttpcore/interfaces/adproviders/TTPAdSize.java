/*
 * Only code in this package can build one, such as TTPAdSizeFactory, because the constructor is
 * package-private; every field is final.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.content.Context;

/**
 * A banner size in dp: one of the standard sizes, or an adaptive one.
 */
public class TTPAdSize {

    public enum TTPAdSizeType {
        BANNER,
        FULL_BANNER,
        LEADERBOARD
    }

    private final TTPAdSizeType mAdSizeType;
    private final int mWidth;
    private final int mHeight;
    private final boolean mAdaptive;

    TTPAdSize(TTPAdSizeType adSizeType, int width, int height, boolean adaptive) {
        mAdSizeType = adSizeType;
        mWidth = width;
        mHeight = height;
        mAdaptive = adaptive;
    }

    public TTPAdSizeType getAdSizeType() {
        return mAdSizeType;
    }

    public boolean isAdaptive() {
        return mAdaptive;
    }

    /**
     * Multiplies dp by the density and rounds to the nearest pixel: 320 dp at density 2.625 gives
     * 840 px, and 50 dp gives 131.25, so 131 px.
     */
    public int getWidthInPixels(Context context) {
        return Math.round(mWidth * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
    }
}
