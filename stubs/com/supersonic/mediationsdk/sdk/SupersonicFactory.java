// Stand-in for the Supersonic mediation SDK (not served here): its init fails, so it never has an ad.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * Unlike Supersonic, which inits online, initInterstitial reports failure at once to a listener
 * set first; isInterstitialReady gives false.
 */
public class SupersonicFactory {
    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic() {
                InterstitialListener listener;

                public void setInterstitialListener(InterstitialListener l) {
                    listener = l;
                }

                public void initInterstitial(Activity activity, String appKey, String userId) {
                    if (listener != null) {
                        listener.onInterstitialInitFailed(new SupersonicError("no ad service"));
                    }
                }

                public void loadInterstitial() {
                }

                public boolean isInterstitialReady() {
                    return false;
                }

                public void showInterstitial(String placementName) {
                }

                public void onPause(Activity activity) {
                }

                public void onResume(Activity activity) {
                }
            };
        }
        return instance;
    }
}
