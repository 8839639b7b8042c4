// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/** Sources played one after another; a live stream never ends, so only the first is opened. */
public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public DataSource openMedia() throws IOException {
        if (mediaSources.length == 0)
            throw new IOException("No media source");
        return mediaSources[0].openMedia();
    }
}
