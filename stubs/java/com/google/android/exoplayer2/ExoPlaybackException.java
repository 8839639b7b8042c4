// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2;

/** A playback failure; here always the media source's (the request failed). */
public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
