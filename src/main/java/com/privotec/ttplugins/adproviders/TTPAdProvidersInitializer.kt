package com.privotec.ttplugins.adproviders

import androidx.annotation.Keep

@Keep
object TTPAdProvidersInitializer {
    interface Listener {
        fun initCallback()
        fun endCallback()
    }

    private var didPerformOnce = false
    private var didEnd = false

    private val performEndCallbacks = ArrayList<Listener>()

    /**
     * Queues the listener until the end callback fires, and after that calls endCallback at once.
     * Both callbacks run while this object's lock is held.
     */
    fun performOnce(listener: Listener) {
        synchronized(this) {
            if (!didEnd) {
                performEndCallbacks.add(listener)
            } else {
                listener.endCallback()
            }
            if (!didPerformOnce) {
                listener.initCallback()
                didPerformOnce = true
            }
        }
    }

    fun didFinishPerformOnce(): Boolean = didEnd

    @Synchronized
    fun onPerformEndCallback() {
        // Set before notifying, so a listener that re-enters performOnce is called directly rather
        // than being added to the list being iterated.
        didEnd = true
        for (listener in performEndCallbacks) {
            listener.endCallback()
        }
        performEndCallbacks.clear()
    }
}
