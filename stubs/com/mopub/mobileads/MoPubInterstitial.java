/*
 * Stand-in for the MoPub SDK's interstitial; ad services are not rebuilt here. No network: a load
 * reports loaded to the listener on the main thread, show() shows a ready ad (reporting shown) and
 * destroy() drops it. Only the members that the app calls.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    /**
     * This stub never reports clicked or dismissed.
     */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    /**
     * Activity and ad unit id are ignored here, while MoPub's interstitial uses them to request
     * its ad.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    ready = true;
                    if (listener != null) {
                        listener.onInterstitialLoaded(MoPubInterstitial.this);
                    }
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show() {
        if (isReady()) {
            ready = false;
            if (listener != null) {
                listener.onInterstitialShown(this);
            }
        }
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
