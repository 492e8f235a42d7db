// Stand-in for the ad network SDK's listener, with the ad types that MA reports.
package com.xxonc.hmaog24841;

public interface AdListener {
    enum AdType { smartwall, overlay, video, appwall, landing_page, interstitial }

    void onSDKIntegrationError(String cause);

    void onAdCached(AdType adType);

    void onAdError(String cause);

    void onSmartWallAdClosed();

    void onSmartWallAdShowing();

    void noAdAvailableListener();
}
