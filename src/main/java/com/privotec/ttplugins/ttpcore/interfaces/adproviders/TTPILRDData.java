package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

/**
 * Impression-level revenue data of a paid ad event.
 */
public class TTPILRDData {

    /**
     * Revenue in the currency named by mCurrency; the tests show 0.0025 USD with precision
     * "PRECISE", and "ESTIMATED".
     */
    private final float mRevenue;
    private final String mCurrency;
    private final String mPrecision;

    public TTPILRDData(float revenue, String currency, String precision) {
        mRevenue = revenue;
        mCurrency = currency;
        mPrecision = precision;
    }

    public float getRevenue() {
        return mRevenue;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getPrecision() {
        return mPrecision;
    }
}
