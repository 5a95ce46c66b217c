/*
 * Registers activity lifecycle callbacks in its constructor. Each start, resume, pause, stop and
 * destroy then reaches every listener in registration order. Back presses and activity results
 * arrive only through the two public methods the host calls. Resume and pause go through
 * TTPSessionMgr first, so on a resume every listener gets the same session state.
 */
package com.privotec.ttplugins.ttpcore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the host activity and tells its listeners. The host forwards back presses and activity results.
 */
public class TTPAppLifeCycleMgr {

    public interface Listener {
        void onStart();
        void onResume(TTPSessionMgr.SessionState sessionState);
        void onPaused();
        void onStop();
        void onDestroy();
        boolean onActivityResult(int requestCode, int responseCode, Intent data);
        boolean onBackPressed();
    }

    /**
     * No duplicate check: a listener registered twice gets each event twice.
     */
    private final List<Listener> mListeners = new ArrayList<>();

    TTPAppLifeCycleMgr(Activity activity, final TTPSessionMgr sessionMgr) {
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
                for (Listener listener : listeners()) listener.onStart();
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Asked once per resume and before any listener, because onResume also counts
                // sessions and must not run per listener.
                TTPSessionMgr.SessionState sessionState = sessionMgr.onResume();
                for (Listener listener : listeners()) listener.onResume(sessionState);
            }

            @Override
            public void onActivityPaused(Activity a) {
                // Records the pause time first, which the next resume measures against.
                sessionMgr.onPause();
                for (Listener listener : listeners()) listener.onPaused();
            }

            @Override
            public void onActivityStopped(Activity a) {
                for (Listener listener : listeners()) listener.onStop();
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                for (Listener listener : listeners()) listener.onDestroy();
            }
        });
    }

    public void register(Listener listener) {
        mListeners.add(listener);
    }

    public boolean onBackPressed() {
        boolean handled = false;
        // The |= does not short-circuit, so every listener gets the press even after one returns
        // true; the result is true if any did.
        for (Listener listener : listeners()) handled |= listener.onBackPressed();
        return handled;
    }

    public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
        boolean handled = false;
        for (Listener listener : listeners()) handled |= listener.onActivityResult(requestCode, responseCode, data);
        return handled;
    }

    /**
     * Loops run over this copy, so a listener that registers another during a callback doesn't
     * disturb the loop; the new one gets later events.
     */
    private List<Listener> listeners() {
        return new ArrayList<>(mListeners);
    }
}
