// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** A source of bytes read from a URI. */
public interface DataSource {
    /** Opens the URI; returns the length in bytes, or -1 when unknown. Throws when it cannot be read. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes; returns the count, or -1 at the end of the input. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** Ends the reading; may be called from another thread to stop a blocked read. */
    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
