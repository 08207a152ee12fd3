/*
 * Stand-in for Firebase Cloud Messaging (not rebuilt here): deleting the token does nothing.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void deleteToken() {
    }
}
