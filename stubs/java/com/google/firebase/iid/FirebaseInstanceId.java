// Stand-in for Firebase Instance ID (com.google.firebase.iid): Firebase is not rebuilt. No Firebase
// project is reachable, so no registration token is ever issued: getToken() answers null, as the
// SDK does before a token exists.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
