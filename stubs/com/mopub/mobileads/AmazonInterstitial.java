/*
 * Stand-in for the MoPub SDK's Amazon adapter: only the app id that the app sets.
 */
package com.mopub.mobileads;

public class AmazonInterstitial {
    public static String amazonAppId;
}
