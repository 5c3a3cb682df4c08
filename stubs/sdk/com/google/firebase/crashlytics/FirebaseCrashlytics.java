// Stand-in for Firebase Crashlytics, which no registry here serves: just what the app calls.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends no crash report: it keeps the custom keys that the app sets.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    /**
     * Needs no Firebase app here, while the library takes the instance from the default
     * FirebaseApp, which must be initialized first.
     */
    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
