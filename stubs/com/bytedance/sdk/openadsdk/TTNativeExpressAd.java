/* Stand-in for the Pangle (TikTok) ads SDK (not served here): only the members this SDK calls. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner express ad: a solid teal placeholder of the slot's size that a tap clicks, with a close
 * control that reports a dislike. It shows once attached to a window.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public static final int RENDER_ERROR_INVALID_SIZE = 107;

    private final AdSlot mAdSlot;
    private final FrameLayout mExpressView;
    private ExpressAdInteractionListener mInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        mAdSlot = adSlot;
        mExpressView = new FrameLayout(context);
        mExpressView.setBackgroundColor(0xFF00796B);
        mExpressView.setOnClickListener(v -> {
            if (mInteractionListener != null) mInteractionListener.onAdClicked(v, 1);
        });
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            if (mDislikeCallback != null) mDislikeCallback.onSelected(0, "close");
        });
        mExpressView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mExpressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mInteractionListener != null) mInteractionListener.onAdShow(v, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mInteractionListener = listener;
    }

    /**
     * The activity is ignored, and the close control calls onSelected at once, whereas Pangle
     * first shows its dislike dialog in that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public View getExpressAdView() {
        return mExpressView;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mInteractionListener == null) {
                return;
            }
            float width = mAdSlot.getExpressViewAcceptedWidth();
            float height = mAdSlot.getExpressViewAcceptedHeight();
            if (width <= 0 || height <= 0) {
                mInteractionListener.onRenderFail(mExpressView, "invalid express view size", RENDER_ERROR_INVALID_SIZE);
            } else {
                mInteractionListener.onRenderSuccess(mExpressView, width, height);
            }
        });
    }

    /**
     * Only clears the two listeners; Pangle's destroy also releases the ad itself.
     */
    public void destroy() {
        mInteractionListener = null;
        mDislikeCallback = null;
    }
}
