// Stand-in for Fabric, not the library: only what the app calls.
package io.fabric.sdk.android;

/** A Fabric component such as Crashlytics. */
public abstract class Kit {
}
