// Stand-in for Firebase Instance ID: Firebase is not reachable here, so there is no push token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    public String getToken() { return null; }
}
