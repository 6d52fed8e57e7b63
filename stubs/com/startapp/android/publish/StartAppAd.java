// Stand-in for the StartApp interstitial and slider ads, which are not rebuilt here: it takes the
// calls the app makes and shows nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void showSlider(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }

    public void showAd() {
    }

    public void loadAd() {
    }
}
