// Stand-in for the Supersonic mediation SDK (not served here): its init fails, so it never has an ad.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {
    void setInterstitialListener(InterstitialListener listener);

    void initInterstitial(Activity activity, String appKey, String userId);

    void loadInterstitial();

    boolean isInterstitialReady();

    void showInterstitial(String placementName);

    void onPause(Activity activity);

    void onResume(Activity activity);
}
