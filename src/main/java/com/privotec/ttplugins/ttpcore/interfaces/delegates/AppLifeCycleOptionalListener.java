/*
 * Implements TTPAppLifeCycleMgr.Listener so that a subclass overrides only the callbacks it needs
 * and inherits empty bodies for the rest.
 */
package com.privotec.ttplugins.ttpcore.interfaces.delegates;

import android.content.Intent;

import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPSessionMgr;

/**
 * A lifecycle listener whose callbacks do nothing until overridden.
 */
public class AppLifeCycleOptionalListener implements TTPAppLifeCycleMgr.Listener {
    @Override
    public void onStart() {
    }

    @Override
    public void onResume(TTPSessionMgr.SessionState sessionState) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Both boolean callbacks default to false; a subclass that handles the event overrides the
     * method and returns its own value.
     */
    @Override
    public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
