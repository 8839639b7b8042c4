// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.trackselection;

/** Chooses tracks; a stream here has one, so there is nothing to choose. */
public class DefaultTrackSelector {
}
