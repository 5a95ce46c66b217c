package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.enums.TTPsourceType;

/**
 * The pop-up manager plug-in's service, which decides which pop-up may show: the host hands it in.
 */
public interface PopupMgr {
    boolean shouldShow(TTPsourceType sourceType);
    String shouldShowStatus(TTPsourceType sourceType, String location);
    boolean appOpenBackFromBackground();
    void onRequestShow(TTPsourceType sourceType);
    void onShow(TTPsourceType sourceType);
    void onShow(TTPsourceType sourceType, String location, String adProvider);
    void onDidShow(TTPsourceType sourceType);
    void onShowFailed(TTPsourceType sourceType);
    void onClose(TTPsourceType sourceType);
}
