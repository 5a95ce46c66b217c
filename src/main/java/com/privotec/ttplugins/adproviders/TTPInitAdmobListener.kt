package com.privotec.ttplugins.adproviders

/**
 * Called when AdMob has finished initializing.
 */
interface TTPInitAdmobListener {
    fun admobInitialized()
}
