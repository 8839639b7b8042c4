// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Makes data sources that GET the URI with OkHttp; a non-2xx answer fails the open. */
public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener listener;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new Source();
    }

    private final class Source implements HttpDataSource {
        private volatile Call call;
        private Response response;
        private InputStream body;
        private boolean closed;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // Only the URI is sent; no request properties other than User-Agent are set.
            Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
            if (userAgent != null)
                request.header("User-Agent", userAgent);
            synchronized (this) {
                if (closed)
                    throw new IOException("Closed");
                call = callFactory.newCall(request.build());
            }
            response = call.execute();
            if (!response.isSuccessful()) {
                int code = response.code();
                close();
                // The library's source throws an InvalidResponseCodeException that carries the
                // code and headers; this one throws a plain IOException with only the message.
                throw new IOException("Response code: " + code + " for " + dataSpec.uri);
            }
            body = response.body().byteStream();
            if (listener != null)
                listener.onTransferStart(this, dataSpec);
            return response.body().contentLength();
        }

        @Override
        public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
            if (closed)
                throw new IOException("Closed");
            int n = body.read(buffer, offset, length);
            if (n > 0 && listener != null)
                listener.onBytesTransferred(this, n);
            return n;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            // Before open this throws a NullPointerException, while the library's source returns
            // no headers instead of throwing.
            return response.headers().toMultimap();
        }

        /** Cancels the call first (unlocked), so a read blocked on another thread fails and lets go of the lock. */
        @Override
        public void close() {
            Call current = call;
            if (current != null)
                current.cancel();
            synchronized (this) {
                if (closed)
                    return;
                closed = true;
                if (response != null)
                    response.close();
                if (body != null && listener != null)
                    listener.onTransferEnd(this);
            }
        }
    }
}
