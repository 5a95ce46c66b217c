package com.privotec.ttplugins.ttpcore.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners whether the device is connected: a new listener at once, then on each change.
 */
public class TTPConnectivityManager {

    public interface Listener {
        void onConnectivityChanged(boolean isConnected);
    }

    private final Context mContext;
    private final List<Listener> mListeners = new ArrayList<>();
    private boolean mConnected;
    private final BroadcastReceiver mReceiver;

    public TTPConnectivityManager(Context context) {
        mContext = context;
        // Taken at construction, so addListener can answer at once, before any broadcast arrives.
        mConnected = TTPUtils.isNetworkAvailable(context);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean connected = TTPUtils.isNetworkAvailable(mContext);
                // Broadcasts that leave the state unchanged are dropped, so listeners only hear
                // real changes.
                if (connected == mConnected) {
                    return;
                }
                mConnected = connected;
                // The copy lets a listener add listeners from inside its callback.
                for (Listener listener : new ArrayList<>(mListeners)) {
                    listener.onConnectivityChanged(connected);
                }
            }
        };
        // Registered on the given context, so unregister must be called before that context goes
        // away.
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Stops following the connectivity, when the context it was created with is destroyed. */
    public void unregister() {
        // A second call throws, because the receiver is no longer registered.
        mContext.unregisterReceiver(mReceiver);
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
        // A new listener always hears the current state once, even if it never changes later.
        listener.onConnectivityChanged(mConnected);
    }
}
