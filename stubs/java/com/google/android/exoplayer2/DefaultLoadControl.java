// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2;

/** Buffering policy; the stand-in player does not buffer. */
public class DefaultLoadControl {
}
