/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;

    private final int mTagForChildDirectedTreatment;
    private final int mTagForUnderAgeOfConsent;
    private final List<String> mTestDeviceIds;

    private RequestConfiguration(Builder builder) {
        mTagForChildDirectedTreatment = builder.mTagForChildDirectedTreatment;
        mTagForUnderAgeOfConsent = builder.mTagForUnderAgeOfConsent;
        mTestDeviceIds = new ArrayList<>(builder.mTestDeviceIds);
    }

    public int getTagForChildDirectedTreatment() {
        return mTagForChildDirectedTreatment;
    }

    public int getTagForUnderAgeOfConsent() {
        return mTagForUnderAgeOfConsent;
    }

    public List<String> getTestDeviceIds() {
        return new ArrayList<>(mTestDeviceIds);
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(mTagForChildDirectedTreatment)
                .setTagForUnderAgeOfConsent(mTagForUnderAgeOfConsent)
                .setTestDeviceIds(mTestDeviceIds);
    }

    public static class Builder {
        private int mTagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int mTagForUnderAgeOfConsent = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
        private List<String> mTestDeviceIds = new ArrayList<>();

        /**
         * Stores any value, unlike the Mobile Ads SDK, which keeps only -1, 0 or 1 and ignores
         * others.
         */
        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tagForUnderAgeOfConsent) {
            mTagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            mTestDeviceIds = testDeviceIds != null ? new ArrayList<>(testDeviceIds) : new ArrayList<>();
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
