package app.core.util;

import android.app.Activity;

/**
 * The search screen's ad calls. The ads library only shows an interstitial on the way to a
 * screen to open, and the search screen opens none, so no ad is shown and nothing is closed.
 */
public class AdsManager {

    private static AdsManager instance;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void showAd(Activity activity) {
    }

    public void closeAd(Activity activity) {
    }
}
