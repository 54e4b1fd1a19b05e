/*
 * Stand-in for the MoPub SDK's load error codes; the stand-in interstitial never fails to load.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
