/*
 * Gets open-ad events and loading-screen requests; onClosed may carry ILRD data as JSON, or null.
 */
package com.privotec.ttplugins.tt_plugins_openads

import org.json.JSONObject

interface TTPOpenAdsDelegate {
    fun onLoaded()
    fun onShown()
    fun onShowFailed()
    fun onClosed(ilrdData: JSONObject?)
    fun showLoadingScreen()
    fun closeLoadingScreen(result: Boolean)
}
