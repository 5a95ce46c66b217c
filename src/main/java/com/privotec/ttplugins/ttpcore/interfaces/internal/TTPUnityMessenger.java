package com.privotec.ttplugins.ttpcore.interfaces.internal;

/**
 * Sends messages to the Unity game: a Unity host hands it in.
 */
public interface TTPUnityMessenger {
    void unitySendMessage(String methodName, String message);
}
