/*
 * Holds one gallery grid entry, which is either an image file or a native ad.
 * GalleryElementsAdapter checks isThisAd to choose between reading file or nativeAdObject.
 */
package Helper;

import SyroVel.FacebookNativeAdObject;

import java.io.File;

public class ObjectForGalleryAdapter {
    boolean isThisAd;
    File file;
    String placeForAdTetxTitle;
    FacebookNativeAdObject nativeAdObject;
    /**
     * The third argument becomes isThisAd; true marks the entry as an ad.
     */
    public ObjectForGalleryAdapter(File file,String placeForAdTetxTitle,boolean adJeIliSlika,FacebookNativeAdObject nativeAdObject){
        this.file=file;
        this.placeForAdTetxTitle=placeForAdTetxTitle;
        this.isThisAd=adJeIliSlika;
        this.nativeAdObject=nativeAdObject;

    }
}
