/*
 * When asked, covers the activity with a black, clickable full-screen layer holding a centred
 * spinner. The layer comes off once the ad shows, fails to show or closes, or once the loading
 * screen is closed. Adding and removing both run through runOnUiThread, so mLoadingScreen is read
 * and written only on the UI thread.
 */
package com.privotec.ttplugins.tt_plugins_openads.android

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.privotec.ttplugins.tt_plugins_openads.TTPOpenAdsDelegate
import org.json.JSONObject

/**
 * A native app's open ads: a full-screen loading screen covers the game until the ad shows.
 */
class TTPNativeOpenAdsDelegate(private val mActivity: Activity) : TTPOpenAdsDelegate {

    companion object {
        private const val TAG = "TTPNativeOpenAdsDelegate"
    }

    /**
     * Null when no screen is up; showLoadingScreen checks it so a second call doesn't add another
     * layer.
     */
    private var mLoadingScreen: View? = null

    override fun onLoaded() {
        Log.d(TAG, "onLoaded")
    }

    override fun onShown() {
        Log.d(TAG, "onShown")
        removeLoadingScreen()
    }

    override fun onShowFailed() {
        Log.d(TAG, "onShowFailed")
        removeLoadingScreen()
    }

    override fun onClosed(ilrdData: JSONObject?) {
        Log.d(TAG, "onClosed")
        removeLoadingScreen()
    }

    override fun showLoadingScreen() {
        Log.d(TAG, "showLoadingScreen")
        mActivity.runOnUiThread {
            if (mLoadingScreen == null) {
                val loadingScreen = FrameLayout(mActivity)
                loadingScreen.setBackgroundColor(Color.BLACK)
                // A clickable view takes the touches, so the game underneath gets none while the
                // screen is up.
                loadingScreen.isClickable = true
                loadingScreen.addView(ProgressBar(mActivity), FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                mActivity.addContentView(loadingScreen, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                mLoadingScreen = loadingScreen
            }
        }
    }

    override fun closeLoadingScreen(result: Boolean) {
        // result is only logged; success and failure both remove the screen.
        Log.d(TAG, "closeLoadingScreen:result=$result")
        removeLoadingScreen()
    }

    private fun removeLoadingScreen() {
        mActivity.runOnUiThread {
            (mLoadingScreen?.parent as? ViewGroup)?.removeView(mLoadingScreen)
            mLoadingScreen = null
        }
    }
}
