/* Stand-in for the Unity Ads consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Values set on a MetaData are kept once it is committed. */
public class MetaData {
    private static final Map<String, Object> sCommitted = new HashMap<>();
    private final Map<String, Object> mValues = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        mValues.put(key, value);
        return true;
    }

    public void commit() {
        sCommitted.putAll(mValues);
    }

    public static Object getCommitted(String key) {
        return sCommitted.get(key);
    }
}
