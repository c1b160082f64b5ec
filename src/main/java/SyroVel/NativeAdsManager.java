/*
 * Keeps a list of loaded Facebook native ads for an activity and tops it up every minute.
 * LoadFacebookNativeAd requests only as many ads as the list is short of
 * NativeAdStaticMembers.numberOfNativeAds, and each ad that loads is wrapped in a
 * FacebookNativeAdObject and appended. The refresh Handler and Runnable are static, so all
 * managers share one pending refresh, and each load cancels the previous one before scheduling the
 * next.
 */
package SyroVel;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import identifikatori.UlazniPodaci;

import java.util.ArrayList;

public class NativeAdsManager {

    AppCompatActivity activity;
    nativeadLoadedInterface callback = null;

    ArrayList<FacebookNativeAdObject> listOfFacebookNativeAds = new ArrayList<>();

    public NativeAdsManager(AppCompatActivity activity)
    {
        this.activity = activity;
    }

     public interface nativeadLoadedInterface
    {
        public void nativeAdLoaded(int indexInList,int listPosition);
    }

    public void setNativeadLoadedCallback(nativeadLoadedInterface i)
    {
        callback = i;
    }

    public void AddNativeAdToList(FacebookNativeAdObject ad)
    {
        listOfFacebookNativeAds.add(ad);
    }

    public FacebookNativeAdObject getNativeAdAt(int index)
    {
        return listOfFacebookNativeAds.get(index);
    }

    /**
     * An out-of-range index throws inside the try and is swallowed, so removing a missing ad does
     * nothing.
     */
    public void removeNativeAdAt(int index)
    {
        try{
            listOfFacebookNativeAds.remove(index);
        }
        catch (Exception ex){}
    }

    public int returnNumberOfLoadedAds()
    {
        return listOfFacebookNativeAds.size();
    }

    public void LoadFacebookNativeAd() {

        // With numberOfNativeAds 3 and one ad already listed, passes 0 and 1 start a request (1+0
        // and 1+1 are below 3) and pass 2 does not (1+2 equals 3).
        for(int i=0;i<NativeAdStaticMembers.numberOfNativeAds;i++)
        {
            // Ads join the list only later in onAdLoaded, so the size is the same on every pass;
            // counting the passes too requests only the ads missing from the list.
            if(returnNumberOfLoadedAds()+i<NativeAdStaticMembers.numberOfNativeAds) {
                final NativeAd nativeAd = new NativeAd(activity, UlazniPodaci.facebook_interstitital_and_native);
                nativeAd.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // A failed load reaches onError, which adds nothing, so the list stays
                        // short and the next refresh requests that ad again.
                        if (ad == nativeAd) {
                            // The wrapper's placeholder View is built from the application
                            // context, not from the activity.
                            AddNativeAdToList(new FacebookNativeAdObject(nativeAd, activity.getApplicationContext()));
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                });
                nativeAd.loadAd();
            }
        }

        // reload ads again after one minute
        OtkaciHadlereZaOsvezavanje();
        // A Handler built with no arguments uses the calling thread's Looper, so the reload runs
        // on that thread.
        hnZaOsvezavanje = new Handler();
        runablleZaosvezavanje =new Runnable() {
            @Override
            public void run() {
                LoadFacebookNativeAd();
            }
        };
        // Each run calls LoadFacebookNativeAd, which schedules the next run, so reloading goes on
        // until OtkaciHadlereZaOsvezavanje removes the pending runnable.
        hnZaOsvezavanje.postDelayed(runablleZaosvezavanje,60000);

    }

    /**
     * Static, so the pending reload can be cancelled without a manager instance; it does nothing
     * if no reload was ever scheduled.
     */
    static public void OtkaciHadlereZaOsvezavanje()
    {
        try{

            if(hnZaOsvezavanje!=null && runablleZaosvezavanje!=null)
            {
                hnZaOsvezavanje.removeCallbacks(runablleZaosvezavanje);
            }

        }
        catch (Exception ex){}
    }

    static Handler hnZaOsvezavanje = null;
    static Runnable runablleZaosvezavanje = null;

}
