/*
 * Stand-in for Firebase's instance id service, which can't be had here: a plain service that is
 * told when the instance id's token changes. Only the member that the app overrides.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Never called here, unlike in Firebase.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
