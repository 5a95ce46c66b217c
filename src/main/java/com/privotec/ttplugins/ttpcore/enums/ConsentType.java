/*
 * Names the consent kinds. fromString matches names exactly, case included, so null, "pa" or any
 * other text gives UNKNOWN.
 */
package com.privotec.ttplugins.ttpcore.enums;

public enum ConsentType {
    UNKNOWN,
    PA,
    NPA,
    NE,
    UA;

    public static ConsentType fromString(String consent) {
        for (ConsentType type : values()) {
            if (type.name().equals(consent)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
