/*
 * Sends open-ad events and loading-screen changes to Unity as messages; a load is only logged and
 * sends none.
 */
package com.privotec.ttplugins.tt_plugins_openads.unity

import android.util.Log
import com.privotec.ttplugins.tt_plugins_openads.TTPOpenAdsDelegate
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger
import org.json.JSONObject

/**
 * A Unity game's open ads: each event becomes a Unity message.
 */
class TTPUnityOpenAdsDelegate(private val mUnityMessenger: TTPUnityMessenger) : TTPOpenAdsDelegate {

    companion object {
        private const val TAG = "TTPUnityOpenAdsDelegate"
    }

    override fun onLoaded() {
        Log.d(TAG, "onLoaded")
    }

    override fun onShown() {
        // Events with no data send an empty payload.
        mUnityMessenger.unitySendMessage("OnOpenAdsShown", "")
    }

    override fun onShowFailed() {
        mUnityMessenger.unitySendMessage("OnOpenAdsShowFailed", "")
    }

    override fun onClosed(ilrdData: JSONObject?) {
        // The ILRD JSON goes as text, or as an empty string when there is none.
        mUnityMessenger.unitySendMessage("OnOpenAdsClosed", ilrdData?.toString() ?: "")
    }

    override fun showLoadingScreen() {
        mUnityMessenger.unitySendMessage("OnOpenAdsLoadingScreenShown", "")
    }

    override fun closeLoadingScreen(result: Boolean) {
        // The result goes as "true" or "false".
        mUnityMessenger.unitySendMessage("OnOpenAdsLoadingScreenClosed", result.toString())
    }
}
