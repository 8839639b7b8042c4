// Stand-in for Fabric, not the library: only what the app calls. Crash reporting is off: a no-op.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
