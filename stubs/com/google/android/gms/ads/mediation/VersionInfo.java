/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads.mediation;

public class VersionInfo {
    private final int mMajorVersion;
    private final int mMinorVersion;
    private final int mMicroVersion;

    public VersionInfo(int majorVersion, int minorVersion, int microVersion) {
        mMajorVersion = majorVersion;
        mMinorVersion = minorVersion;
        mMicroVersion = microVersion;
    }

    @Override
    public String toString() {
        return mMajorVersion + "." + mMinorVersion + "." + mMicroVersion;
    }
}
