/*
 * Abstract base for an offer source that tracks one availability state per placement. Callers set
 * a placement with setPlacement, then call refreshAvailability, which re-points both weak
 * dispatcher holders. If the state is LOADING it does nothing more; if AVAILABLE it calls the
 * onAvailable hook; otherwise it stamps the check time, moves to LOADING, runs the onRefresh hook
 * and broadcasts an intent. Subclasses supply attach, fetch, isAvailable and the reward amount,
 * and requestOffers forwards to fetch with the stored placement. Status bundles the state with the
 * current isAvailable result.
 */
package com.dorrefen.store.offerwall;

import android.content.Intent;

import com.dorrefen.common.HostContext;
import com.dorrefen.common.IntentDispatcher;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public abstract class Offerwall {
    protected final WeakTargetHolder primaryTarget = new PrimaryTarget();
    protected final WeakTargetHolder secondaryTarget = new SecondaryTarget();
    private AdsAvailability availability = AdsAvailability.NEEDS_TO_CHECK;
    private long lastCheckTime = 0;
    private Placement placement = Placement.EMPTY;

    /**
     * onPlacementChanged and attach run here, before any subclass field initializers, so overrides
     * must not rely on subclass fields. The placement argument is passed to the hook but not
     * stored, so the field stays EMPTY until setPlacement is called.
     */
    public Offerwall(HostContext hostContext, Placement placement) {
        onPlacementChanged(placement);
        attach(hostContext);
    }

    protected abstract void attach(HostContext hostContext);

    /**
     * The holders are re-pointed even when the method returns early, so they always track the
     * latest dispatcher.
     */
    public final void refreshAvailability(HostContext hostContext) {
        primaryTarget.setTarget(hostContext.getIntentDispatcher());
        secondaryTarget.setTarget(hostContext.getIntentDispatcher());

        // An in-flight load is not restarted by repeated calls.
        if (AdsAvailability.LOADING == availability) {
            return;
        }

        if (AdsAvailability.AVAILABLE == availability) {
            onAvailable(hostContext);
        } else {
            lastCheckTime = System.currentTimeMillis();
            availability = AdsAvailability.LOADING;

            onRefresh(hostContext, placement);

            // The dispatcher may be null, so the broadcast is skipped in that case.
            if (hostContext.getIntentDispatcher() != null) {
                hostContext.getIntentDispatcher().dispatch(new Intent("video-availability-intent-filter-name"));
            }
        }
    }

    protected void onAvailable(HostContext hostContext) {
    }

    protected void onRefresh(HostContext hostContext, Placement placement) {
    }

    protected void onPlacementChanged(Placement placement) {
    }

    public abstract boolean isAvailable();

    public final void requestOffers(HostContext hostContext) {
        fetch(hostContext,placement);
    }

    protected abstract void fetch(HostContext hostContext, Placement placement);

    public abstract int getRewardAmount();

    public Status getStatus() {
        return new Status(availability, this, isAvailable());
    }

    // Stale when the placement differs or the last check is older than a minute.
    private boolean isStale(Placement placement) {
        // After reset, lastCheckTime is 0, so any later call counts as stale. With a check at time
        // t and the same placement, a call at t+30s keeps the state and a call at t+61s resets it.
        // A null argument never equals the stored placement, so it counts as different.
        return !this.placement.equals(placement) || System.currentTimeMillis() - lastCheckTime > TimeUnit.SECONDS.toMillis(60);
    }

    private void reset() {
        lastCheckTime = 0;
        placement = Placement.EMPTY;
        availability = AdsAvailability.NEEDS_TO_CHECK;
    }

    public void setPlacement(Placement placement) {
        if (isStale(placement)) {
            reset();
        }

        // The new placement is stored after any reset, so it replaces reset's EMPTY.
        this.placement = placement;
    }

    /**
     * The dispatcher is held weakly, so the offerwall does not keep it alive.
     */
    protected abstract class WeakTargetHolder {
        WeakReference<IntentDispatcher> target;

        void setTarget(IntentDispatcher t) {
            target = new WeakReference<IntentDispatcher>(t);
        }
    }

    public static class Status {
        private final AdsAvailability availability;
        private final Offerwall offerwall;
        private final boolean enabled;

        Status(AdsAvailability availability, Offerwall offerwall, boolean enabled) {
            this.availability = availability;
            this.offerwall = offerwall;
            this.enabled = enabled;
        }

        public AdsAvailability getAvailability() {
            return availability;
        }

        public Offerwall getOfferwall() {
            return offerwall;
        }
    }

    public static class Placement {
        /**
         * Sentinel with kind -1, used as the placement after a reset.
         */
        static final Placement EMPTY = new Placement(-1, "");
        public final int kind;
        public final String title;
        public final String subtitle;
        public final String url;
        public final Integer rank;
        public final int priority;

        public Placement(int kind, String subtitle, Integer rank, String title, String url, int priority) {
            this.kind = kind;
            this.title = title;
            this.subtitle = subtitle;
            this.rank = rank;
            this.url = url;
            this.priority = priority;
        }

        public Placement(int kind, String title) {
            this(kind, null, null, title, null, -1);
        }

        /**
         * Two nulls are equal, and a null compared with a non-null value is not.
         */
        private static <T> boolean equalsNullSafe(T a, T b) {
            if (a == null && b == null) {
                return true;
            } else if (a != null) {
                return a.equals(b);
            } else return false;

        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (obj instanceof Placement) {
                Placement toCompare = (Placement) obj;

                // url and priority are not compared, so placements that differ only in those
                // fields count as equal and do not trigger a reset. hashCode uses the same four
                // fields, which keeps the two methods consistent.
                return toCompare.kind == kind && equalsNullSafe(toCompare.title, title) && equalsNullSafe(toCompare.subtitle, subtitle) && equalsNullSafe(toCompare.rank, rank);
            }

            // For non-Placement objects this falls back to identity, which is false here.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            int hash = 17;
            hash = hash * 31 + kind;
            hash = hash * 31 + (rank != null ? rank.hashCode() : 0);
            hash = hash * 31 + (title != null ? title.hashCode() : 0);
            hash = hash * 31 + (subtitle != null ? subtitle.hashCode() : 0);
            return hash;
        }
    }

    public enum AdsAvailability {
        NEEDS_TO_CHECK, LOADING, AVAILABLE, NOT_AVAILABLE, ERROR
    }

    private class PrimaryTarget extends WeakTargetHolder {
    }

    private class SecondaryTarget extends WeakTargetHolder {
    }

}
