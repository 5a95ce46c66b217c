package com.privotec.ttplugins.ttpcore.interfaces;

/**
 * Pauses and resumes the game around pop-ups: the host hands it in.
 */
public interface PopupNotifier {
    enum Action {
        PAUSE,
        RESUME
    }

    void requestPopupAction(Action action, String requester);
}
