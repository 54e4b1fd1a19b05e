/*
 * Stand-in for the MoPub SDK's load error codes. The stand-in interstitial never fails to load, so
 * it has no code to give.
 */
package com.mopub.mobileads;

/**
 * Empty here, while MoPub's enum has codes such as NO_FILL.
 */
public enum MoPubErrorCode {
}
