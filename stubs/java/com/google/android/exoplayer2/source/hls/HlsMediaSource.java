// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

/**
 * HLS: reads the playlist and opens its first segment (resolved against the playlist URL). A master
 * playlist (#EXT-X-STREAM-INF) leads to its first variant playlist first.
 */
public final class HlsMediaSource implements MediaSource {
    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private HlsMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public DataSource openMedia() throws IOException {
        Uri url = uri;
        for (int depth = 0; ; depth++) {
            String first = null;
            boolean master = false;
            for (String line : readPlaylist(url).split("[\r\n]+")) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF"))
                    master = true;
                else if (first == null && !line.isEmpty() && !line.startsWith("#"))
                    first = line;
            }
            if (first == null)
                throw new IOException("No media in playlist " + url);
            try {
                url = Uri.parse(new URI(url.toString()).resolve(first).toString());
            } catch (Exception e) {
                throw new IOException("Bad URI in playlist " + url + ": " + first, e);
            }
            // Unlike ExoPlayer, which keeps loading later segments and refreshes a live playlist,
            // this returns one open segment, so playback stops when it ends; a chain of master
            // playlists is cut off at the third playlist read.
            if (!master || depth == 2) {
                DataSource segment = dataSourceFactory.createDataSource();
                segment.open(new DataSpec(url));
                return segment;
            }
        }
    }

    /** The playlist text (at most 1 MB). */
    private String readPlaylist(Uri url) throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(new DataSpec(url));
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (text.size() < (1 << 20) && (n = dataSource.read(buffer, 0, buffer.length)) != -1)
                text.write(buffer, 0, n);
            return text.toString("UTF-8");
        } finally {
            dataSource.close();
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(dataSourceFactory, uri);
        }
    }
}
