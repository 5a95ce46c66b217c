package com.privotec.ttplugins.ttpcore.enums;

public enum ConsentType {
    UNKNOWN,
    PA,
    NE,
    UA
}
