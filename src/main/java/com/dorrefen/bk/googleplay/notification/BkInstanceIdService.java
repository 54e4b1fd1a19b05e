package com.dorrefen.bk.googleplay.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public abstract class BkInstanceIdService extends FirebaseInstanceIdService {

    // Notifies subclasses only once a token is available.
    @Override
    public void onTokenRefresh() {
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            onTokenReady();
        }
    }

    /**
     * Called only when the check in onTokenRefresh finds a token.
     */
    protected abstract void onTokenReady();
}
