/*
 * Keeps the session number and a first-session flag in TTPLocalStorage. The constructor counts the
 * launch. A later resume counts another session when at least NEW_SESSION_INTERVAL_MS has passed
 * since the last pause.
 */
package com.privotec.ttplugins.ttpcore;

import android.os.SystemClock;
import android.util.Log;

import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;

/**
 * Counts the game's sessions: a launch starts one, and so does a return after a long time in the background.
 */
public class TTPSessionMgr {

    private static final String TAG = TTPSessionMgr.class.getSimpleName();
    private static final String SESSION_NUMBER_KEY = "ttpSessionNumber";
    private static final String FIRST_SESSION_KEY = "ttpFirstSession";
    /**
     * Thirty minutes, 1,800,000 ms: a pause at 1,000,000 and a resume at 2,800,000 on
     * elapsedRealtime gives NEW_SESSION.
     */
    static final long NEW_SESSION_INTERVAL_MS = 30 * 60 * 1000L;

    public enum SessionState {
        APP_START,
        NEW_SESSION,
        RESUME
    }

    private final TTPLocalStorage mLocalStorage;
    private boolean mStarted = false;
    private long mPausedAt = 0;

    TTPSessionMgr(TTPLocalStorage localStorage) {
        mLocalStorage = localStorage;
        startNewSession();
    }

    public static boolean isNewSession(SessionState sessionState) {
        return sessionState == SessionState.APP_START || sessionState == SessionState.NEW_SESSION;
    }

    public int getSessionNumber() {
        return mLocalStorage.getInt(SESSION_NUMBER_KEY, 0);
    }

    public boolean isFirstSession() {
        // True when nothing has been stored yet.
        return mLocalStorage.getBoolean(FIRST_SESSION_KEY, true);
    }

    SessionState onResume() {
        // The first resume after construction reports APP_START without counting, since the
        // constructor already counted this launch.
        if (!mStarted) {
            mStarted = true;
            return SessionState.APP_START;
        }
        if (SystemClock.elapsedRealtime() - mPausedAt >= NEW_SESSION_INTERVAL_MS) {
            startNewSession();
            return SessionState.NEW_SESSION;
        }
        return SessionState.RESUME;
    }

    void onPause() {
        mPausedAt = SystemClock.elapsedRealtime();
    }

    private void startNewSession() {
        int sessionNumber = mLocalStorage.getInt(SESSION_NUMBER_KEY, 0) + 1;
        mLocalStorage.setInt(SESSION_NUMBER_KEY, sessionNumber);
        // The flag is true only for session 1; from the second session on it is stored false.
        mLocalStorage.setBoolean(FIRST_SESSION_KEY, sessionNumber == 1);
        Log.d(TAG, "startNewSession: " + sessionNumber);
    }
}
