/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid: it
 * holds no pending purchase unless a test's own call to addPendingPurchase adds one. Pending
 * purchases are kept in the app's preferences; consuming one removes it. Queries and consumes fail
 * until startSetup has run, as with the real service.
 */
package org.onepf.oms.appstore.googleUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StandInStore {
    private static final String PREFERENCES = "billing_stand_in";
    private static final String KEY_PENDING = "pending";

    private final SharedPreferences preferences;
    private volatile boolean setUp;

    public StandInStore(Context context) {
        preferences = preferences(context);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** For tests only: a bought product that is not consumed yet. */
    public static void addPendingPurchase(Context context, String sku) {
        SharedPreferences preferences = preferences(context);
        Set<String> pending = new HashSet<>(preferences.getStringSet(KEY_PENDING, new HashSet<String>()));
        pending.add(sku);
        preferences.edit().putStringSet(KEY_PENDING, pending).commit();
    }

    /** Connects to the service; onBound runs on the main thread once connected. */
    public void bind(Runnable onBound) {
        // No service is bound: onBound is only posted to the main looper, with no connection made.
        new Handler(Looper.getMainLooper()).post(onBound);
    }

    public void startSetup() {
        setUp = true;
    }

    public e queryPendingPurchases(List<g> into) {
        if (!setUp) {
            return new e(6, "billing is not set up");
        }
        for (String sku : preferences.getStringSet(KEY_PENDING, new HashSet<String>())) {
            into.add(new g(sku));
        }
        return new e(0, "ok");
    }

    public e consume(g purchase) {
        if (!setUp) {
            return new e(6, "billing is not set up");
        }
        Set<String> pending = new HashSet<>(preferences.getStringSet(KEY_PENDING, new HashSet<String>()));
        if (!pending.remove(purchase.sku)) {
            return new e(8, "item not owned: " + purchase.sku);
        }
        preferences.edit().putStringSet(KEY_PENDING, pending).commit();
        return new e(0, "consumed " + purchase.sku);
    }
}
