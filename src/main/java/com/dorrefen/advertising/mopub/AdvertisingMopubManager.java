/*
 * Manages MoPub interstitial ads for a fixed set of named placements, such as "Castle", "Map" and
 * "Message", plus "Test" in test mode. initialize maps each placement to a phone or tablet ad unit
 * id. requestInterstitial creates each placement's MoPubInterstitial on the UI thread the first
 * time it is asked for, then shows it or starts a load and marks it pending. The listener
 * callbacks update a shared status map and show a pending ad if its load finishes soon enough. All
 * placements share a 30-minute cooldown after any ad is shown, and disabling or detaching destroys
 * every created ad.
 */
package com.dorrefen.advertising.mopub;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

import com.mopub.mobileads.AmazonInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.dorrefen.advertising.provider.AdvertisingProvider;
import com.dorrefen.common.HostContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdvertisingMopubManager implements MoPubInterstitial.InterstitialAdListener, AdvertisingProvider {
    private static final String LOG_TAG = AdvertisingMopubManager.class.getName();
    /**
     * Placement name to ad unit id; it stays empty until initialize runs, so every lookup before
     * then reports NOT_FOUND.
     */
    private Map<String, String> locations = new HashMap<>(0);
    /**
     * Created placements keyed by name; null until rebuildInterstitials runs, which initialize
     * does once a host is set.
     */
    private Map<String, MoPubInterstitial> interstitials;
    private Map<String, InterstitialStatus> statuses;
    private HostContext host;
    private boolean enabled;
    /**
     * A single time shared by all placements, so showing any ad starts the cooldown for every
     * placement.
     */
    private long lastShownTime = 0;
    /**
     * Set by markPendingShow; onInterstitialLoaded measures its 2000 ms show window from this
     * time.
     */
    private long lastLoadRequestTime = 0;

    @Override
    public void initialize(HostContext c) {
        this.enabled = true;
        this.host = c;

        // The static Amazon app id is assigned before any interstitial is created.
        AmazonInterstitial.amazonAppId = c.getString(R.string.amazon_adv_property_id);

        Activity activity = host.getActivity();

        Map<String, String> map = new HashMap<>();
        Resources r = activity.getResources();
        // The tablet flag from resources chooses between the two sets of ad unit ids; the keys are
        // the same in both.
        if (activity.getResources().getBoolean(R.bool.is_tablet)) {
            map.put("Castle", r.getString(R.string.mopub_adv_castle_tablet));
            map.put("Map", r.getString(R.string.mopub_adv_map_tablet));
            map.put("Message", r.getString(R.string.mopub_adv_message_tablet));
            if(host.getSettings().isTestMode()) {
                map.put("Test", r.getString(R.string.mopub_adv_test_tablet));
            }
        } else {
            map.put("Castle", r.getString(R.string.mopub_adv_castle_phone));
            map.put("Map", r.getString(R.string.mopub_adv_map_phone));
            map.put("Message", r.getString(R.string.mopub_adv_message_phone));
            if(host.getSettings().isTestMode()) {
                map.put("Test", r.getString(R.string.mopub_adv_test_phone));
            }
        }
        this.locations = map;

        // This needs the host set above; otherwise rebuildInterstitials logs an error and leaves
        // the maps null.
        rebuildInterstitials();
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enable) {
        if (this.enabled != enable) {
            this.enabled = enable;
            if (this.enabled) {
                // Re-enabling starts with fresh, empty maps, so each placement is created again on
                // its next request.
                rebuildInterstitials();
            } else {
                destroyInterstitials();
            }
        }
    }

    @Override
    public void requestInterstitial(final String location) {
        if (this.enabled) {
            // A NOT_FOUND placement, one that is not configured, falls through both branches and
            // is ignored.
            InterstitialPointInitializedStatus initializeStatus = getInitializedStatus(location);
            if (InterstitialPointInitializedStatus.NOT_INITIALIZED.equals(initializeStatus)) {
                // Only the caller that claims the placement gets true; a request made while it is
                // INITIALIZING neither creates nor shows anything.
                if (beginInitialization(location)) {
                    HostContext currentHost = this.host;
                    if (currentHost != null) {
                        Activity activity = currentHost.getActivity();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Disabled or detached since the request: the ad is not created.
                                if (!enabled || host != currentHost) {
                                    return;
                                }
                                // The ad unit id is looked up here, on the UI thread, from the
                                // current locations map.
                                String adUnitId = locations.get(location);
                                MoPubInterstitial moPubInterstitial = new MoPubInterstitial(activity, adUnitId);
                                // The status is written before the ad is added to interstitials,
                                // so once getInitializedStatus reports INITIALIZED,
                                // showInterstitial finds a status for it.
                                statuses.put(location, InterstitialStatus.NOT_LOADED);
                                interstitials.put(location, moPubInterstitial);
                                // The listener is attached before showInterstitial can call load,
                                // so the load callbacks reach this manager.
                                moPubInterstitial.setInterstitialAdListener(AdvertisingMopubManager.this);
                                // No habia cargado aun al momento de pedir el show, por lo que la estrategia es:
                                //      1 - cargar (load)
                                //      2 - hacer el show mientras carga.
                                showInterstitial(location);
                            }
                        });
                        return;
                    }
                }
            }
            if (InterstitialPointInitializedStatus.INITIALIZED.equals(initializeStatus)) {
                showInterstitial(location);
            }
        }
    }

    /**
     * Claims a placement by writing INITIALIZING. If another thread stored a status between the
     * containsKey check and the put, the previous value comes back non-null, any value other than
     * INITIALIZING is put back, and the result is false.
     */
    private boolean beginInitialization(String location) {
        boolean start = false;
        if (!this.statuses.containsKey(location)) {
            InterstitialStatus previous = statuses.put(location, InterstitialStatus.INITIALIZING);
            if (previous == null) {
                start = true;
            } else if (!InterstitialStatus.INITIALIZING.equals(previous)) {
                statuses.put(location, previous);
            }
        }
        return start;
    }

    /**
     * NOT_FOUND means the placement has no ad unit id, for example "Test" outside test mode.
     * INITIALIZED means an interstitial object exists, whether or not it has loaded.
     */
    private InterstitialPointInitializedStatus getInitializedStatus(String location) {
        InterstitialPointInitializedStatus initializeStatus = InterstitialPointInitializedStatus.NOT_INITIALIZED;
        if (!this.locations.containsKey(location)) {
            initializeStatus = InterstitialPointInitializedStatus.NOT_FOUND;
        } else if (this.interstitials.containsKey(location)) {
            initializeStatus = InterstitialPointInitializedStatus.INITIALIZED;
        }
        return initializeStatus;
    }

    @Override
    public void onDetach(HostContext c) {
        // The ads are destroyed while host is still set; the host is cleared afterwards so that a
        // pending UI runnable sees it has changed and stops.
        this.destroyInterstitials();
        host = null;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        // A null location means the ad is no longer in the map, for example after
        // destroyInterstitials. It is then unhooked and destroyed, and the same handling is used
        // in each callback.
        String location = findLocation(moPubInterstitial);
        if (location != null) {
            Log.i(LOG_TAG, "Ad '" + location + "' clicked");
        } else {
            Log.i(LOG_TAG, "Unknown Ad clicked (no location found for it)");
            moPubInterstitial.setInterstitialAdListener(null);
            moPubInterstitial.destroy();
        }
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        String location = findLocation(moPubInterstitial);
        if (location != null) {
            Log.i(LOG_TAG, "Ad '" + location + "' dismissed");
            // Dismissing sets the placement back to NOT_LOADED, so the next request starts a new
            // load.
            statuses.put(location, InterstitialStatus.NOT_LOADED);
        } else {
            Log.i(LOG_TAG, "Unknown Ad dismissed (no location found for it)");
            moPubInterstitial.setInterstitialAdListener(null);
            moPubInterstitial.destroy();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        String location = findLocation(moPubInterstitial);
        if (location != null) {
            Log.i(LOG_TAG, "Could not load '" + location + "' with error " + moPubErrorCode.name());
            statuses.put(location, InterstitialStatus.NOT_LOADED);
        } else {
            Log.i(LOG_TAG, "Could not load an unkown Ad (no location found for it) with error " + moPubErrorCode.name());
            moPubInterstitial.setInterstitialAdListener(null);
            moPubInterstitial.destroy();
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        String location = findLocation(moPubInterstitial);
        if (location != null) {
            Log.i(LOG_TAG, "Loaded '" + location + "'");
            InterstitialStatus statusBefore = statuses.get(location);
            statuses.put(location, InterstitialStatus.LOADED);

            // Example: a pending show requested at t and loaded at t+1500 is shown now. If it
            // loads at t+2500, it only becomes LOADED and waits for the next request, which finds
            // it ready.
            boolean oportunityStillOpen = (System.currentTimeMillis() - this.lastLoadRequestTime) < 2000;
            if (InterstitialStatus.LOADING_AND_PENDING_TO_SHOW == statusBefore && oportunityStillOpen) {
                // was pending to show!
                requestInterstitial(location);
            }

        } else {
            Log.i(LOG_TAG, "Loaded an unkown Ad (no location found for it)");
            moPubInterstitial.setInterstitialAdListener(null);
            moPubInterstitial.destroy();
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        String location = findLocation(moPubInterstitial);
        if (location != null) {
            // Recording this time starts the 30-minute cooldown that isInCooldown applies to all
            // placements.
            lastShownTime = System.currentTimeMillis();
            Log.i(LOG_TAG, "Ad '" + location + "' shown");
        } else {
            Log.i(LOG_TAG, "Unknown Ad shown (no location found for it)");
            moPubInterstitial.setInterstitialAdListener(null);
            moPubInterstitial.destroy();
        }
    }

    /**
     * Only one placement is pending to show at a time. Any earlier pending placement goes back to
     * plain LOADING, and the 2000 ms window restarts now for this one.
     */
    private void markPendingShow(String location) {
        for (Map.Entry<String, InterstitialStatus> entry : statuses.entrySet()) {
            if (entry.getValue() == InterstitialStatus.LOADING_AND_PENDING_TO_SHOW)
                entry.setValue(InterstitialStatus.LOADING);
        }

        lastLoadRequestTime = System.currentTimeMillis();
        statuses.put(location, InterstitialStatus.LOADING_AND_PENDING_TO_SHOW);
    }

    /**
     * Does nothing if the placement was never created or the cooldown is active. A ready ad is set
     * back to NOT_LOADED before show(), so a later request loads a new one.
     */
    private void showInterstitial(String location) {
        if (interstitials.containsKey(location) && !isInCooldown(location)) {
            InterstitialStatus status = statuses.get(location);
            Log.i(LOG_TAG, "Attempting to show interstitial '" + location + "' with status '" + status.name() + "'");
            MoPubInterstitial moPubInterstitial = interstitials.get(location);
            if (moPubInterstitial.isReady()) {
                // Si esta listo para el show, mostralo y ponelo como sin cargar.
                statuses.put(location, InterstitialStatus.NOT_LOADED);

                moPubInterstitial.show();
            } else {
                // Si se pide para mostrar pero no esta listo, hay que cargarlo, y mas tarde se hace el show (tratamos de hacer el show)
                if (status != InterstitialStatus.LOADING && status != InterstitialStatus.LOADING_AND_PENDING_TO_SHOW) {
                    // A load starts only if none is running yet. Either way the placement becomes
                    // the pending one, so onInterstitialLoaded can show it.
                    markPendingShow(location);
                    moPubInterstitial.load();
                } else {
                    // A load is already running, so only the pending mark and its time are
                    // renewed.
                    markPendingShow(location);
                }
            }
        }
    }

    /**
     * The cooldown lasts 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes after the last show of
     * any placement. Only the "Test" placement in test mode skips it.
     */
    private boolean isInCooldown(String location) {
        return !((host.getSettings().isTestMode() && 0 == "Test".compareTo(location)))
                && (System.currentTimeMillis() - lastShownTime) < 1000 * 60 * 30;
    }


    private void rebuildInterstitials() {
        if (this.host == null) {
            Log.e(LOG_TAG, "Attempting to rebuild interstitials without an activity");
            return;
        }
        // Any existing ads are destroyed first, so no old ad stays hooked to this listener.
        this.destroyInterstitials();
        this.interstitials = new ConcurrentHashMap<>(this.locations.size());
        // Both are written by the UI-thread runnable in requestInterstitial and read by the
        // requesting thread; statuses is also written by the requesting thread.
        this.statuses = new ConcurrentHashMap<>(this.locations.size());
    }

    /**
     * Both maps are cleared only when at least one interstitial exists.
     */
    private void destroyInterstitials() {
        if (this.interstitials != null && !this.interstitials.isEmpty()) {
            for (MoPubInterstitial interstitial : this.interstitials.values()) {
                interstitial.setInterstitialAdListener(null);
                interstitial.destroy();
            }
            this.interstitials.clear();
            this.statuses.clear();
        }
    }

    /**
     * Matches the callback's ad by identity with a linear scan; it returns null if the ad is not
     * in the map.
     */
    private String findLocation(MoPubInterstitial interstitial) {
        for (Map.Entry<String, MoPubInterstitial> entry : this.interstitials.entrySet()) {
            if (entry.getValue() == interstitial) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Per-placement state: INITIALIZING while a UI-thread creation is queued, NOT_LOADED once
     * created or after a show, dismissal or failure, LOADING or LOADING_AND_PENDING_TO_SHOW while
     * a load runs, and LOADED after it finishes.
     */
    private enum InterstitialStatus {
        INITIALIZING,
        NOT_LOADED,
        LOADING,
        LOADING_AND_PENDING_TO_SHOW,
        LOADED
    }

    /**
     * Result of getInitializedStatus, which requestInterstitial uses to decide whether to create,
     * show or ignore a placement.
     */
    private enum InterstitialPointInitializedStatus {
        NOT_FOUND,
        NOT_INITIALIZED,
        INITIALIZED
    }
}
