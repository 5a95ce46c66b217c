/*
 * Loading states of a cached ad; unlike TTPInterstitialStatus it has no Showing state.
 */
package com.privotec.ttplugins.tt_plugins_openads

enum class CachingAdStatus {
    NotCached,
    Caching,
    Cached
}
