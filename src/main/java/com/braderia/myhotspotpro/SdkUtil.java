/*
 * Reads the platform API level from the string field, giving 0 when it does not parse, and
 * compares it with API 18.
 */
package com.braderia.myhotspotpro;

import android.os.Build;

public class SdkUtil {
    public static int getSdkVersion() {
        try {
            return Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public static boolean isJellyBeanMr2OrLater() {
        return getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
