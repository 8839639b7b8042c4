// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
    /** The older name of Player.EventListener. */
    interface EventListener extends Player.EventListener {
    }
}
