// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.upstream;

/** Told by a data source when a transfer starts, as bytes arrive, and when it ends (on the loading thread). */
public interface TransferListener {
    void onTransferStart(Object source, DataSpec dataSpec);

    void onBytesTransferred(Object source, int bytesTransferred);

    void onTransferEnd(Object source);
}
