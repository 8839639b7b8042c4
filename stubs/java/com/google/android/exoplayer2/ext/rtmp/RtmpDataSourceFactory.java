// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/** No RTMP library is available here: every source it makes fails to open, so playback ends in onPlayerError. */
public final class RtmpDataSourceFactory implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public long open(DataSpec dataSpec) throws IOException {
                throw new IOException("RTMP is not supported: " + dataSpec.uri);
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                throw new IOException("Not open");
            }

            @Override
            public void close() {
            }
        };
    }
}
