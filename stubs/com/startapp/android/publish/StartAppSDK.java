// Stand-in for the StartApp SDK set-up, which is not rebuilt here: it does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String developerId, String appId) {
    }
}
