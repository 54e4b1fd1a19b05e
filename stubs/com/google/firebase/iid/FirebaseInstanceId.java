/*
 * Stand-in for Firebase's instance id, whose tokens come from a server that can't be had here. No
 * server issues a token: getToken() returns null until a test's own call to setToken gives one.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The current token, or null while there is none. */
    public String getToken() {
        return token;
    }

    /**
     * Firebase's own class has no such setter.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
