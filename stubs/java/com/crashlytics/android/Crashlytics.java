// Stand-in for Crashlytics, not the library: only what the app calls. Crash reporting is off: a no-op.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
