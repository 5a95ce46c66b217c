package com.privotec.ttplugins.ttpcore.interfaces;

/**
 * The eCPM plug-in's service: the host hands it in.
 */
public interface ECPMService {
}
