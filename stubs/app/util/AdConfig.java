/*
 * Stand-in for the app's ad layer (app.util.AdConfig) over an ad network that is not rebuilt here:
 * no ad ever loads, so the ready flags stay false, banner and native containers are hidden, and
 * showing an interstitial with none loaded does nothing. canRequestAds is set by the billing screens.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdConfig {

    public static boolean canRequestAds = false;
    public static boolean adConfigLoaded = false;
    public static boolean isAdEnabled = false;
    public static boolean isNativeReady = false;
    public static boolean adReady = false;

    public static void load(Activity activity) {
    }

    public static void loadBannerAd(ViewGroup container, Activity activity) {
        container.setVisibility(View.GONE);
    }

    public static void showBannerAd(ViewGroup container, Activity activity) {
        container.setVisibility(View.GONE);
    }

    public static void showNative(ViewGroup container, boolean large, Activity activity) {
        container.setVisibility(View.GONE);
    }

    public static void loadInterstitialAd(Activity activity) {
    }

    public static void showInterstitialAd(Activity activity) {
    }

    public static void showInterstitial(Activity activity) {
    }
}
