package com.privotec.publishingsdk.unity;

import android.util.Log;

import com.privotec.publishingsdk.core.ConnectorStatus;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.YouTubeWebViewDelegate;

/**
 * Forwards YouTube web view events to Unity as named messages. Load, close and error send an empty
 * payload.
 */
public class UnityYouTubeDelegate implements YouTubeWebViewDelegate {
    private static final String TAG = "UnityYouTubeDelegate";

    public void onLoad() {
        Log.d(TAG, "onLoad");
        ServiceManager.instance().unitySyncMessage("OnYouTubeLoad", "");
    }

    public void onClose() {
        Log.d(TAG, "onClose");
        ServiceManager.instance().unitySyncMessage("OnYouTubeClose", "");
    }

    public void onError() {
        Log.d(TAG, "onError");
        ServiceManager.instance().unitySyncMessage("OnYouTubeError", "");
    }

    public void onImageDownload(String videoId, String srcPath, boolean success, ConnectorStatus status) {
        // Builds the JSON by string concatenation. success is sent as the quoted string "true" or
        // "false", not as a JSON boolean.
        String msg = "{\"videoId\":\"" + videoId + "\", \"srcPath\":\"" + srcPath + "\", \"success\":\"" + (success ? "true" : "false") + "\" }";
        Log.d(TAG, "onImageDownload " + msg);
        ServiceManager.instance().unitySyncMessage("OnYouTubeImageDownload", msg);

    }
};
