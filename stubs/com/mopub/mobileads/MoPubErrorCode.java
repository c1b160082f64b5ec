// Stand-in for the MoPub SDK (not served here): it never has an ad.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
