// Stand-in for the Flurry analytics SDK (not served here): each call is written to logcat under the
// tag FlurryAgent, so a run can read what the app would have reported.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    public static final String TAG = "FlurryAgent";

    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init");
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "onStartSession");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }

    public static void logEvent(String event) {
        Log.i(TAG, "logEvent " + event);
    }
}
