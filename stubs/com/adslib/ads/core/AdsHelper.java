// Stand-in for the ads library's AdsHelper (not served). No ad is shown: showing an interstitial
// goes straight on to the screen that follows it, as if the ad had been closed.
package com.adslib.ads.core;

import android.app.Activity;
import android.content.Intent;

public class AdsHelper {
    private final Activity activity;

    private AdsHelper(Activity activity) {
        this.activity = activity;
    }

    public static AdsHelper newInstance(Activity activity) {
        return new AdsHelper(activity);
    }

    public void showInterstitial(Intent intent) {
        activity.startActivity(intent);
    }
}
