// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2;

/** Playback speed and pitch; the stand-in never changes them. */
public final class PlaybackParameters {
}
