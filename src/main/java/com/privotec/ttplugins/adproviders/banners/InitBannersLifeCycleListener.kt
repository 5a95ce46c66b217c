/*
 * Ties the provider's banner view to the app: each app resume resumes it and each pause pauses it,
 * whatever the session state.
 */
package com.privotec.ttplugins.adproviders.banners

import com.privotec.ttplugins.ttpcore.TTPSessionMgr
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener

internal class InitBannersLifeCycleListener(private val mProvider: AdmobBannersProvider) : AppLifeCycleOptionalListener() {

    override fun onResume(sessionState: TTPSessionMgr.SessionState?) {
        mProvider.mBannerAd.onResume()
    }

    override fun onPaused() {
        mProvider.mBannerAd.onPause()
    }
}
