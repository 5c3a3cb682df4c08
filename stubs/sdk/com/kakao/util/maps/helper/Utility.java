// Stand-in for the Kakao map SDK's helper, which no registry here serves: just what the app calls.
package com.kakao.util.maps.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utility {
    /** This app's package information with the given flags, or null when it cannot be read. */
    public static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
