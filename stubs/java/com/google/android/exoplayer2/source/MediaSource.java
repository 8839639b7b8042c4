// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/** A piece of media the player prepares. */
public interface MediaSource {
    /**
     * The stand-in's own hook, not the library's: opens the media bytes (blocking, called on the
     * player's loading thread) and returns the open data source to read them from.
     */
    DataSource openMedia() throws IOException;
}
