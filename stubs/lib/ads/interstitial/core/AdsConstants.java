// Stand-in for the ads library's AdsConstants (not served): the splash logo, 0 for none.
package lib.ads.interstitial.core;

public class AdsConstants {
    public static int logoRes = 0;
}
