// Stand-in for Google Play services, not the library: only what the app calls.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/** Topic subscriptions; there is no push server here, so subscribing does nothing. */
public class GcmPubSub {
    private static final GcmPubSub INSTANCE = new GcmPubSub();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String registrationToken, String topic, android.os.Bundle extras) throws IOException {
    }
}
