package com.privotec.ttplugins.ttpcore.common.houseinterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.privotec.ttplugins.ttpcore.interfaces.delegates.TTPHouseInterstitialListener;

/**
 * This SDK's own interstitial: a solid purple full-screen placeholder with a close control.
 */
public class TTPHouseInterstitial {

    private static final String TAG = TTPHouseInterstitial.class.getSimpleName();

    private final Activity mActivity;
    private final TTPHouseInterstitialListener mListener;

    /**
     * Package-private: instances come from the house interstitial factory.
     */
    TTPHouseInterstitial(Activity activity, TTPHouseInterstitialListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void show() {
        // The dialog has to be built and shown on the UI thread, whatever thread calls show.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "show");
                final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                FrameLayout content = new FrameLayout(mActivity);
                content.setBackgroundColor(Color.rgb(0x4A, 0x14, 0x8C));
                // A tap anywhere on the background counts as a click; the close button handles its
                // own taps, so closing is not reported as a click.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onClicked();
                    }
                });
                Button close = new Button(mActivity);
                close.setText("X");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                content.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                dialog.setContentView(content);
                // Not cancelable, so the back key does not close it; only the close button does.
                dialog.setCancelable(false);
                // Reported from the dismiss listener, so every way the dialog gets dismissed
                // reports one close.
                dialog.setOnDismissListener(d -> mListener.onClosed());
                dialog.show();
                // Reported only after dialog.show(), on the UI thread.
                mListener.onShown();
            }
        });
    }
}
