/*
 * Preloads interstitial ads from four networks (Google AdMob, Facebook Audience Network,
 * Supersonic and MoPub) as soon as the helper is built, then picks one to show whenever
 * CallInterstitial is asked for one of three location keys. The networks are tried in a fixed
 * order: Facebook first, then AdMob, then Supersonic, then MoPub, and every network skipped on the
 * way gets a fresh load request. Shared state ties the callbacks to the chooser: the
 * interstitialShown flag, the Facebook loaded flag, the Supersonic init flag, and a timestamp in
 * the default SharedPreferences that gates the resume location. Callers construct the helper with
 * an activity, forward onPause, onResume and onDestroy, and call CallInterstitial at entry, resume
 * or share points.
 */
package com.bradavex.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.garvevio.forinstagram.MainActivity;
import com.garvevio.forinstagram.R;

import identifikatori.UlazniPodaci;

/**
 * Holds one live ad object per network and rebuilds it after each close, so a shown ad is never
 * shown twice.
 */
public class InterstitialHelper {


    private final String LOG_TAG = "interstitial_helper_log";
    boolean logEnabled = false;
    //Admob
    private com.google.android.gms.ads.InterstitialAd ad_mob_interstitialAd;
    //Facebook
    private InterstitialAd FBInterstitialAd;
    //Mopub
    public MoPubInterstitial moPubInterstitial;

    private final String KEY_TIME_WHEN_USER_WENT_TO_PAUSE = "KEY_TIME_WHEN_USER_WENT_TO_PAUSE";
    /**
     * Ten minutes in milliseconds (1000 * 60 * 10 = 600,000); only the resume location compares
     * against it.
     */
    private final long MIN_TIME_FROM_USER_PAUSED_ACT =  1000 * 60  *  10 ;

    /**
     * CallInterstitial compares the location with equals, so any other string passes the checks
     * but shows nothing and triggers no loads.
     */
    public static String INTERSTITIAL_ON_ENTRY = "INTERSTITIAL_ON_ENTRY";
    public static String INTERSTITIAL_ON_RESUME = "INTERSTITIAL_ON_RESUME";
    public static String INTERSTITIAL_ON_SHARE = "INTERSTITIAL_ON_SHARE";

    /**
     * Fallback Supersonic user id, kept only when the background advertising-id lookup throws.
     */
    private String mUserIdd = "Userr";
    private boolean interstitialShown = false;
    public Activity activityInstance = null;
    private boolean faceInterstitialLoaded = false;
    private boolean mobCoreIntertitialLoaded = false;
    private boolean mobCoreInitialized = false;
    ImageView backgroundImageView;
    Dialog admobAdMobContinueDialog;

    Bitmap bmpForBackground = null;


    /**
     * Writing the current time as the pause timestamp means a resume request within ten minutes of
     * construction shows nothing.
     */
    public InterstitialHelper(Activity activityInstance,boolean enableLog){
        logEnabled = enableLog;

        LogToConsole("----> Interstitial helper initialized");

        this.activityInstance = activityInstance;

        interstitialShown = false;

        long timeWhenUserWentToPause = System.currentTimeMillis();

        // sp must be set here, before any path that writes or reads the timestamp
        // (setInterstitialShown, onPause, CallInterstitial).
        sp = PreferenceManager.getDefaultSharedPreferences(this.activityInstance);

        sp.edit().putLong(KEY_TIME_WHEN_USER_WENT_TO_PAUSE, timeWhenUserWentToPause).apply();

        loadInterstitialsOnStart();

    }




    /**
     * Both opening and closing an ad go through here, so each one restarts the ten-minute resume
     * window: an ad closed five minutes before a resume request gives a difference near 300,000
     * ms, below the limit, and nothing is shown.
     */
    public void setInterstitialShown(boolean shown) {
        interstitialShown = shown;

        long timeWhenUserWentToPause = System.currentTimeMillis();


        sp.edit().putLong(KEY_TIME_WHEN_USER_WENT_TO_PAUSE,timeWhenUserWentToPause).apply();

    }

    /**
     * Supersonic only starts its asynchronous init here; its first load waits for
     * onInterstitialInitSuccess.
     */
    private void loadInterstitialsOnStart(){
        loadGoogleAdmobInterstitial();
        loadFacebookInterstitial();
        InitializeSupersonic();
        loadMopubIntertitial();
    }


    /**
     * Each call destroys the old MoPubInterstitial and builds a new one with the listener.
     */
    private void loadMopubIntertitial(){
        LogToConsole("----> Mopub loading....");

        // The previous MoPub object is released before the field is replaced, so only the newest
        // one holds the listener and load.
        if (moPubInterstitial != null) moPubInterstitial.destroy();
        moPubInterstitial = new MoPubInterstitial(activityInstance, UlazniPodaci.mopub_interstitial_id);
        setListenersForMoPubInterstitial();

        moPubInterstitial.load();

    }

    private void setListenersForMoPubInterstitial() {
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialLoaded");

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                LogToConsole("----> MoPubInterstitial onInterstitialFailed");
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialShown");
                // While this flag is true, CallInterstitial refuses every location.
                setInterstitialShown(true);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialClicked");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialDismissed");

                // Clearing the flag 500 ms later keeps CallInterstitial refusing during that
                // window, so a request fired as the activity returns from the ad shows no second
                // ad.
                Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);
                // A new MoPub object is built and loaded, since the dismissed one is not reused.
                loadMopubIntertitial();
            }
        });
    }



    private Supersonic mMediationAgentInter;
    /**
     * Initialization runs in two steps: the advertising id is fetched off the main thread, then
     * initInterstitial runs in onPostExecute on the main thread with that id or the fallback.
     */
    private void InitializeSupersonic(){

        mMediationAgentInter = SupersonicFactory.getInstance();
        mMediationAgentInter.setInterstitialListener(mInterstitialListener);
        final Activity act = activityInstance;
        AsyncTask<Object, Void, Object> at = new AsyncTask<Object, Void, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try{
                    // The Play Services advertising-id call blocks and cannot run on the main
                    // thread, which is why it sits in doInBackground; any exception leaves
                    // mUserIdd unchanged.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(act);
                    mUserIdd = adInfo .getId();
                    Log.i("Unity","******************** doInBackground(Object[] params) *********************");
                    Log.i("Unity"," mUserId "+mUserIdd);
                }catch (Exception exp){
                    Log.i("Unity","********************  catch (Exception exp) doInBackground(Object[] params) *********************");
                    Log.i("Unity"," Catch "+exp.toString());
                }
                // The result is always true and onPostExecute ignores it; init proceeds whether or
                // not the id lookup succeeded.
                return true;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                String mAppKey = UlazniPodaci.supersonic_id;
                Log.i("Unity","********************  protected void onPostExecute(Object o)  *********************");
                Log.i("Unity"," mUserId "+mUserIdd);
                mMediationAgentInter.initInterstitial(act,mAppKey,mUserIdd);
            }
        };
        // The argument is not read by doInBackground.
        at.execute("nesto");
    }

    /**
     * Set only by a successful Supersonic init; every Supersonic load and show is guarded by it.
     */
    boolean initSuper=false;
    /**
     * Keeps Supersonic loaded on its own: a successful init, a failed load and a close each
     * request the next load.
     */
    InterstitialListener mInterstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialInitSuccess() {
            Log.i("Unity" ,"SuperSonic onInterstitialInitSuccess ");
            initSuper=true;
            loadSupersonicInterstitial();
        }

        @Override
        public void onInterstitialInitFailed(SupersonicError supersonicError) {
            LogToConsole("SuperSonic onInterstitialInitFailed "+supersonicError.toString());
        }

        @Override
        public void onInterstitialReady() {
            Log.i("Unity" ,"SuperSonic onInterstitialReady ");
        }

        @Override
        public void onInterstitialLoadFailed(SupersonicError supersonicError) {
            Log.i("Unity" ,"SuperSonic onInterstitialLoadFailed "+supersonicError.toString());
            // A failed load asks for another load at once, with no delay or count.
            loadSupersonicInterstitial();
        }

        @Override
        public void onInterstitialOpen() {

        }

        @Override
        public void onInterstitialShowSuccess() {
            Log.i("Unity" ,"SuperSonic onInterstitialShowSuccess ");
        }

        @Override
        public void onInterstitialShowFailed(SupersonicError supersonicError) {
            Log.i("Unity" ,"SuperSonic onInterstitialShowFailed "+supersonicError.toString());
        }

        @Override
        public void onInterstitialClick() {

        }

        @Override
        public void onInterstitialClose() {
            loadSupersonicInterstitial();
        }
    };
    /**
     * Does nothing before init succeeds, so early calls from CallInterstitial are safe to make.
     */
    private void loadSupersonicInterstitial(){
        if(initSuper)
        mMediationAgentInter.loadInterstitial();
    }


    /**
     * A new AdMob object is created on every call rather than reloading the old one, each with its
     * own listener.
     */
    private void loadGoogleAdmobInterstitial(){
        LogToConsole("----> AdMOb loading....");

        ad_mob_interstitialAd = new com.google.android.gms.ads.InterstitialAd(activityInstance);
        ad_mob_interstitialAd.setAdUnitId(UlazniPodaci.admob_interstitital);
        setListenersForAdMobInterstitial();
        AdRequest adRequest = new AdRequest.Builder().build();
        ad_mob_interstitialAd.loadAd(adRequest);
    }

    private void setListenersForAdMobInterstitial() {
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogToConsole("----> Ad mob loaded");
            }

            @Override
            public void onAdOpened() {
                setInterstitialShown(true);
                LogToConsole("----> Ad mob opened");
            }

            @Override
            public void onAdClosed() {
                // Same 500 ms hold on the shown flag as the MoPub and Facebook dismiss callbacks.
                Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                LogToConsole("----> Ad mob closed");
                loadGoogleAdmobInterstitial();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogToConsole("----> Ad mob failed to load");
            }
        });
    }


    /**
     * The loaded flag is cleared before the request so CallInterstitial won't call show on this
     * object until onAdLoaded reports it.
     */
    private void loadFacebookInterstitial(){
        LogToConsole("----> faceInterstitial loading....");


        if (FBInterstitialAd != null) FBInterstitialAd.destroy();
        FBInterstitialAd = new InterstitialAd(activityInstance, UlazniPodaci.facebook_interstitital_and_native);
        setListenersForFacebookInterstitial();
        faceInterstitialLoaded = false;
        FBInterstitialAd.loadAd();
    }


    private void setListenersForFacebookInterstitial() {
        FBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad arg0) {
                LogToConsole("----> faceInterstitial  onAdClicked");
            }

            @Override
            public void onAdLoaded(Ad arg0) {

                // The identity check ignores load callbacks from a Facebook object that has
                // already been destroyed and replaced.
                if (arg0 == FBInterstitialAd) {
                    faceInterstitialLoaded = true;
                    LogToConsole("----> faceInterstitial  onAdLoaded");
                }
            }

            @Override
            public void onError(Ad arg0, AdError arg1) {
                // No retry here; the next CallInterstitial that finds Facebook not loaded requests
                // a new load.
                faceInterstitialLoaded = false;
                LogToConsole("----> faceInterstitial  onError: " + arg1 );
            }

            @Override
            public void onInterstitialDismissed(Ad arg0) {

                Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                LogToConsole("----> faceInterstitial  onInterstitialDismissed");
                loadFacebookInterstitial();

             }

            @Override
            public void onInterstitialDisplayed(Ad arg0) {

                setInterstitialShown(true);
                LogToConsole("----> faceInterstitial  onInterstitialDisplayed");

            }
        });
    }

    SharedPreferences sp;

    /**
     * The dialog is built first because the check below reads its isShowing; it is created once
     * from the first presenting activity and reused afterwards. interstitialLocation must not be
     * null, since equals is called on it.
     */
    public void CallInterstitial(Activity actForPresentingInterstitial,String interstitialLocation) {

        LogToConsole("----> Interstitial helper CallInterstitial called for location "+interstitialLocation);
        initializeAdMobContinueDialog(actForPresentingInterstitial);


        boolean canShowInterstitial = !interstitialShown && !admobAdMobContinueDialog.isShowing() && activityInstance!=null && actForPresentingInterstitial!=null;

        if (canShowInterstitial) {
            long currentTimeMillis = System.currentTimeMillis();
            // A missing timestamp defaults to now, giving a difference of 0, so a resume request
            // would show nothing.
            long timeWhenUserWentToPause = sp.getLong(KEY_TIME_WHEN_USER_WENT_TO_PAUSE, currentTimeMillis);

            long difference = currentTimeMillis - timeWhenUserWentToPause;

            LogToConsole("----> Difference is "+" --->" +"" +
                    " between time last shown ad was shown and current time is: "+ difference);

            // On entry AdMob is not shown directly: the continue dialog appears and its button
            // shows the ad, while Facebook is reloaded in the meantime.
            if (interstitialLocation.equals(INTERSTITIAL_ON_ENTRY)){

                if (faceInterstitialLoaded) {
                    FBInterstitialAd.show();
                } else {
                    if (ad_mob_interstitialAd.isLoaded()) {
                        loadFacebookInterstitial();
                        ShowAdMobContinueDialog();
                    } else {
                        // With neither Facebook nor AdMob ready, both are reloaded for the next
                        // call, then Supersonic is tried and finally MoPub.
                        loadFacebookInterstitial();
                        loadGoogleAdmobInterstitial();
                        if(initSuper&&mMediationAgentInter.isInterstitialReady()){
                            mMediationAgentInter.showInterstitial("DefaultInterstitial");
                            Log.i("Unity","prikazuje MOBILE CORE");

                        }else {
                            // Reaching MoPub means Supersonic was not ready, so a Supersonic load
                            // is requested whether or not MoPub shows.
                            if (moPubInterstitial.isReady()) {
                                loadSupersonicInterstitial();
                                moPubInterstitial.show();
                            }else{
                                loadSupersonicInterstitial();
                                loadMopubIntertitial();
                            }
                        }
                    }
                }
            }else if (interstitialLocation.equals(INTERSTITIAL_ON_RESUME)){

                // Example: a pause 11 minutes ago gives about 660,000 > 600,000 and the chain
                // runs; at 5 minutes nothing is shown and no loads are requested.
                if(difference > MIN_TIME_FROM_USER_PAUSED_ACT) {
                    if (faceInterstitialLoaded) {
                        FBInterstitialAd.show();
                    } else {
                        // Unlike entry, resume shows the AdMob ad directly without the continue
                        // dialog.
                        if (ad_mob_interstitialAd.isLoaded()) {
                            loadFacebookInterstitial();
                            ad_mob_interstitialAd.show();
                        } else {
                            loadFacebookInterstitial();
                            loadGoogleAdmobInterstitial();
                            if(initSuper&&mMediationAgentInter.isInterstitialReady()){
                                mMediationAgentInter.showInterstitial("DefaultInterstitial");
                                Log.i("Unity","prikazuje MOBILE CORE");

                            }else {
                                if (moPubInterstitial.isReady()) {
                                    loadSupersonicInterstitial();
                                    moPubInterstitial.show();
                                }else{
                                    loadSupersonicInterstitial();
                                    loadMopubIntertitial();
                                }
                            }
                        }
                    }
                }

            }else if (interstitialLocation.equals(INTERSTITIAL_ON_SHARE)){
                // Share uses the same chain as resume but without the time check.
                if (faceInterstitialLoaded) {
                    FBInterstitialAd.show();
                } else {
                    if (ad_mob_interstitialAd.isLoaded()) {
                        loadFacebookInterstitial();
                        ad_mob_interstitialAd.show();
                    } else {
                        loadFacebookInterstitial();
                        loadGoogleAdmobInterstitial();
                        if(initSuper&&mMediationAgentInter.isInterstitialReady()){
                            mMediationAgentInter.showInterstitial("DefaultInterstitial");
                            Log.i("Unity","prikazuje MOBILE CORE");

                        }else {
                            if (moPubInterstitial.isReady()) {
                                loadSupersonicInterstitial();
                                moPubInterstitial.show();
                            }else{
                                loadSupersonicInterstitial();
                                loadMopubIntertitial();
                            }
                        }
                    }
                }
            }

        } else {
            // Reasons are checked in the same order as the condition, so only the first failing
            // one is logged.
            LogToConsole("----> Interstitial helper can't show interstitial");
            if (interstitialShown) {
                LogToConsole("----> Interstitial is allready shown");
            } else if (admobAdMobContinueDialog.isShowing()) {
                LogToConsole("----> Interstitial admobAdMobContinueDialog is active");
            }  else if (activityInstance==null) {
                LogToConsole("----> Activity instance for interstitial helper is null");
            }  else if (actForPresentingInterstitial==null) {
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }

        }
    }

    /**
     * Runs only the Supersonic-then-MoPub tail of the chain, skipping Facebook and AdMob;
     * moPubInterstitial is non-null from construction until onDestroy.
     */
    public void PosleAdmoba()
    {
        if (initSuper && mMediationAgentInter.isInterstitialReady()) {
            mMediationAgentInter.showInterstitial("DefaultInterstitial");
            Log.i("Unity", "prikazuje MOBILE CORE");

        } else {
            if (moPubInterstitial.isReady()) {
                loadSupersonicInterstitial();
                moPubInterstitial.show();
            } else {
                loadSupersonicInterstitial();
                loadMopubIntertitial();
            }
        }
    }

    /**
     * Supersonic is forwarded only once InitializeSupersonic has created it; the stored time is
     * what the resume check measures against.
     */
    public void onPause() {

        if(mMediationAgentInter != null) {

            mMediationAgentInter.onPause(activityInstance);

        }

        long timeWhenUserWentToPause = System.currentTimeMillis();


        sp.edit().putLong(KEY_TIME_WHEN_USER_WENT_TO_PAUSE,timeWhenUserWentToPause).apply();

    }

    /**
     * Forwards to Supersonic only, matching onPause.
     */
    public void onResume() {

        if(mMediationAgentInter != null) {
            mMediationAgentInter.onResume(activityInstance);
        }
    }

    /**
     * Releases the Facebook and MoPub objects; nulling activityInstance makes CallInterstitial's
     * canShowInterstitial check fail from then on.
     */
    public void onDestroy() {
        LogToConsole("----> Interstitial helper onDestroy called");
        if(FBInterstitialAd!=null){
            FBInterstitialAd.destroy();
        }
        if(moPubInterstitial!=null){
            moPubInterstitial.destroy();
        }

        activityInstance=null;
    }


    /**
     * Builds a full-screen translucent dialog that cannot be cancelled with back, so its continue
     * button is the only way past it.
     */
    private void initializeAdMobContinueDialog(Activity actInstanceForDialog){

        if(admobAdMobContinueDialog==null) {
            LogToConsole("----> Initializing admobAdMobContinueDialog...");

            admobAdMobContinueDialog = new Dialog(actInstanceForDialog, android.R.style.Theme_Translucent_NoTitleBar);
            admobAdMobContinueDialog.setContentView(R.layout.admob_continue_dialog);
            admobAdMobContinueDialog.setCancelable(false);
            admobAdMobContinueDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            admobAdMobContinueDialog.dismiss();

            View continueButton = admobAdMobContinueDialog.findViewById(R.id.continue_dialog_button);

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The AdMob ad is shown first and the dialog dismissed 500 ms later; while it
                    // is still showing, CallInterstitial refuses new requests.
                    ad_mob_interstitialAd.show();

                    Handler hn = new Handler();
                    hn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HideAdMobContinueDialog();
                        }
                    }, 500);
                }
            });

            backgroundImageView = (ImageView) admobAdMobContinueDialog.findViewById(R.id.background_image);

            // The scaled background bitmap is kept in a field and decoded at most once.
            if (bmpForBackground == null) {


                // Two-pass decode: the first pass reads only the bounds into o, the sample size is
                // derived from them and the screen size, and the second pass decodes the scaled
                // bitmap.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.start_background2, o);
                o.inSampleSize = calculateInSampleSize(o, MainActivity.screenWidth, MainActivity.screenHeight);
                o.inJustDecodeBounds = false;
                bmpForBackground = BitmapFactory.decodeResource(activityInstance.getApplicationContext().getResources(), R.drawable.start_background2, o);

            }

            backgroundImageView.setImageBitmap(bmpForBackground);

            LogToConsole("----> admobAdMobContinueDialog initialized");
        }
    }


    private void ShowAdMobContinueDialog(){
        LogToConsole("----> ShowAdMobContinueDialog called");
        // Only the entry path calls this, and only after AdMob reported loaded.
        admobAdMobContinueDialog.show();

    }

    private void HideAdMobContinueDialog(){
        LogToConsole("----> HideAdMobContinueDialog called");
        admobAdMobContinueDialog.dismiss();
    }


    /**
     * Writes at warning level only when logging was enabled in the constructor; the Supersonic
     * lines that call Log.i directly log regardless.
     */
    private void LogToConsole(String stringForLog){
        if(logEnabled) {
            Log.w(LOG_TAG, stringForLog);
        }
    }



    /**
     * Returns the largest power of two that keeps both halved dimensions above the request.
     * Example: a 4000x6000 image for 1000x1500 gives halves 2000 and 3000; at 1 both exceed, so it
     * becomes 2; at 2, 3000/2 = 1500 is not above 1500, so it returns 2 and decodes at 2000x3000.
     * An image no larger than the request returns 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


}
