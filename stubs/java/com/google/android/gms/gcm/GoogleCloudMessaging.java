// Stand-in for Google Play services, not the library: only what the app calls.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    /** The scope of a GCM token from InstanceID.getToken. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
