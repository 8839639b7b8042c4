// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2;

/** The audio format reported when the stream is ready. Nothing is decoded, so channels and rate are unknown (-1). */
public final class Format {
    /** The MIME type of the bytes, from the response's Content-Type (null when not sent). */
    public final String sampleMimeType;
    public final int channelCount = -1;
    public final int sampleRate = -1;

    Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
