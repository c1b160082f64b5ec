// Stand-in for the MoPub SDK (not served here): it never has an ad.
package com.mopub.nativeads;

public class MoPubAdAdapter {
}
