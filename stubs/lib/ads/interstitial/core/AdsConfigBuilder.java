// Stand-in for the ads library's AdsConfigBuilder (not served): it keeps the ad ids it is given;
// initialize does nothing more, since no ad is ever loaded.
package lib.ads.interstitial.core;

import android.content.Context;

public class AdsConfigBuilder {
    private String appId;
    private String bannerId;
    private String[] interstitialIds;

    private AdsConfigBuilder() {
    }

    public static AdsConfigBuilder builder() {
        return new AdsConfigBuilder();
    }

    public AdsConfigBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdsConfigBuilder setBannerId(String bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    public AdsConfigBuilder setInterstitialIds(String... interstitialIds) {
        this.interstitialIds = interstitialIds;
        return this;
    }

    public void initialize(Context context) {
    }
}
