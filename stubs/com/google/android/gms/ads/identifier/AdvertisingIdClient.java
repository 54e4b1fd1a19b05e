/*
 * Stand-in for the Play services advertising id client, which can't be had here. It is not that
 * library: it makes a random id once per install, keeps it in the app's preferences and reports
 * ad tracking as not limited. Only the members that the app calls.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String PREFERENCES = "advertising_id_stand_in";
    private static final String KEY_ID = "id";

    /**
     * Unlike Play services, which throws IllegalStateException when getAdvertisingIdInfo is called
     * on the main thread, this stub makes no thread check.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            if (!preferences.edit().putString(KEY_ID, id).commit()) {
                throw new IOException("the advertising id could not be kept");
            }
        }
        return new Info(id, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
