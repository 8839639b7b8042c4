// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.source;

/** The tracks of a source; the stand-in never reports them. */
public final class TrackGroupArray {
}
