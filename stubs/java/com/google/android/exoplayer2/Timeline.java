// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2;

/** The media structure; the stand-in does not report one. */
public final class Timeline {
}
