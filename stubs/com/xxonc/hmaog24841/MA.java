// Stand-in for the ad network SDK: it fetches no ad. Each call reports its ad type as cached to
// the listener, and showCachedAd shows that placeholder ad as a log line.
package com.xxonc.hmaog24841;

import android.app.Activity;
import android.util.Log;

import com.xxonc.hmaog24841.AdListener.AdType;

public class MA {
    private final AdListener listener;

    public MA(Activity activity, AdListener listener, boolean caching) {
        this.listener = listener;
    }

    public void callSmartWallAd() {
        listener.onAdCached(AdType.smartwall);
    }

    public void callOverlayAd() {
        listener.onAdCached(AdType.overlay);
    }

    public void callAppWall() {
        listener.onAdCached(AdType.appwall);
    }

    public void callLandingPageAd() {
        listener.onAdCached(AdType.landing_page);
    }

    public void displayRichMediaInterstitialAd() {
        listener.onAdCached(AdType.interstitial);
    }

    public void callVideoAd() {
        listener.onAdCached(AdType.video);
    }

    public void showCachedAd(Activity activity, AdType adType) {
        Log.i("MA", "showing " + adType + " ad");
    }
}
