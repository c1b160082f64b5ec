/*
 * Wraps a loaded Facebook NativeAd together with its cover image as a Bitmap and a placeholder
 * View, and starts downloading that image as soon as the object is built. The constructor starts a
 * background task that fetches the cover URL and decodes it into bitmapForAd. Until that finishes,
 * or if it fails, getBitmapForAd returns null, so callers must check before drawing.
 */
package SyroVel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.facebook.ads.NativeAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FacebookNativeAdObject {

    NativeAd facebookNativeAd;
    /**
     * Null until the background task has decoded the cover, and stays null if the URL is
     * malformed, the fetch fails or decodeStream cannot read the data.
     */
    volatile Bitmap bitmapForAd;
    View viewForPerformingClick;


    public View getViewForPerformingClick() {
        return viewForPerformingClick;
    }

    public void setViewForPerformingClick(View viewForPerformingClick) {
        this.viewForPerformingClick = viewForPerformingClick;
    }

    public Bitmap getBitmapForAd() {
        return bitmapForAd;
    }

    public void setBitmapForAd(Bitmap bitmapForAd) {
        this.bitmapForAd = bitmapForAd;
    }

    public NativeAd getFacebookNativeAd() {
        return facebookNativeAd;
    }

    public void setFacebookNativeAd(NativeAd facebookNativeAd) {
        this.facebookNativeAd = facebookNativeAd;
    }

    public FacebookNativeAdObject(NativeAd nad,Context context)
    {
        this.facebookNativeAd = nad;
        this.bitmapForAd = null;
        // A bare View built from the given context and not attached to any layout;
        // setViewForPerformingClick can replace it.
        this.viewForPerformingClick = new View(context);
        GetBitmapForFBNativeAsync bitmapForFBNativeAsync = new GetBitmapForFBNativeAsync();
        bitmapForFBNativeAsync.execute();
    }

    public class GetBitmapForFBNativeAsync extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            try {
                // Runs off the main thread and writes the outer object's field, which is volatile
                // so the main thread sees it.
                InputStream cover = (InputStream) new URL(getFacebookNativeAd().getAdCoverImage().getUrl()).getContent();
                try {
                    bitmapForAd = BitmapFactory.decodeStream(cover);
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    cover.close();
                }
            } catch (MalformedURLException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The task's result is unused; the bitmap reaches callers only through the outer
            // field.
            return null;
        }

    }

}
