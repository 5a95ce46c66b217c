/*
 * Builds TTPAdSize values, which only this package can construct, either by screen width or from a
 * banner ad's own size.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class TTPAdSizeFactory {

    /**
     * The largest standard banner that fits the screen's width in the given orientation.
     */
    public static TTPAdSize createGenericAdSize(Context context, boolean landscape) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // The banner runs along the long side in landscape and the short side otherwise. For
        // example, 1080x2340 px at density 2.75 is 392.7 dp in portrait, so BANNER, and 850.9 dp
        // in landscape, so LEADERBOARD.
        float width = (landscape ? longSide : shortSide) / metrics.density;
        if (width >= 728) {
            return new TTPAdSize(TTPAdSize.TTPAdSizeType.LEADERBOARD, 728, 90, false);
        }
        if (width >= 468) {
            return new TTPAdSize(TTPAdSize.TTPAdSizeType.FULL_BANNER, 468, 60, false);
        }
        return new TTPAdSize(TTPAdSize.TTPAdSizeType.BANNER, 320, 50, false);
    }

    /**
     * The adaptive size that the banner ad computes for the screen.
     */
    public static TTPAdSize createAdaptiveBannersAdSize(TTPBannerAd bannerAd) {
        Pair<Integer, Integer> size = bannerAd.getAdaptiveBannerSize();
        // Takes density from the system resources, not from a context, and divides the pixel pair
        // back to dp: 1080x141 px at density 2.75 gives 393x51 dp.
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return new TTPAdSize(TTPAdSize.TTPAdSizeType.BANNER, Math.round(size.first / density), Math.round(size.second / density), true);
    }
}
