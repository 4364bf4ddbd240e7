// Stand-in for the ads library's IRAds (not served), which runs the interstitial of the splash
// screen. No ad is shown and no next screen is named, so start, resume and pause do nothing: the
// splash stays until it is closed.
package lib.ads.interstitial.core;

import android.app.Activity;

public class IRAds {

    private IRAds() {
    }

    public static IRAds newInstance(Activity activity) {
        return new IRAds();
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }
}
