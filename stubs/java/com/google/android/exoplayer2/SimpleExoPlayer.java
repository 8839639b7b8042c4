// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that decodes and plays nothing. prepare() opens the media source on a background
 * thread and reports BUFFERING, then READY with the audio Format once bytes arrive (or
 * onPlayerError when opening or reading fails, ENDED when the stream ends); it keeps reading and
 * discarding the bytes until setPlayWhenReady(false), another prepare() or release() stops it.
 * Listeners are called on the main looper.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private Load load;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private Format audioFormat;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Ignored once released. */
    public synchronized void prepare(MediaSource mediaSource) {
        if (released)
            return;
        stopLoading();
        audioFormat = null;
        load = new Load(mediaSource);
        changeState(STATE_BUFFERING);
        Thread thread = new Thread(load, "ExoPlayer loader");
        thread.setDaemon(true);
        thread.start();
    }

    /** false stops the reading: the player goes idle and must be prepared again. */
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady && (playWhenReady || load == null))
            return;
        this.playWhenReady = playWhenReady;
        if (!playWhenReady && load != null) {
            stopLoading();
            state = STATE_IDLE;
        }
        changeState(state);
    }

    /** Stops the reading and tells the listeners nothing more; the player cannot be prepared again. */
    public synchronized void release() {
        released = true;
        stopLoading();
        listeners.clear();
    }

    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public synchronized int getPlaybackState() {
        return state;
    }

    /** The format of the stream being read, or null before READY. */
    public synchronized Format getAudioFormat() {
        return audioFormat;
    }

    /** Nothing is rendered, so the position stays at 0. */
    public long getCurrentPosition() {
        return 0;
    }

    /** Unknown (a live stream): the library's TIME_UNSET. */
    public long getDuration() {
        return Long.MIN_VALUE + 1;
    }

    private void stopLoading() {
        if (load != null)
            load.stop();
        load = null;
    }

    /** Sets the state and tells the listeners on the main looper. */
    private void changeState(final int newState) {
        state = newState;
        final boolean play = playWhenReady;
        main.post(() -> tell(play, newState));
    }

    private void tell(boolean play, int playbackState) {
        for (Player.EventListener listener : listeners)
            listener.onPlayerStateChanged(play, playbackState);
    }

    private static void close(DataSource dataSource) {
        try {
            if (dataSource != null)
                dataSource.close();
        } catch (IOException ignored) {
        }
    }

    /** The MIME type from the Content-Type header, without parameters. */
    private static String contentType(DataSource dataSource) {
        if (dataSource instanceof HttpDataSource)
            for (Map.Entry<String, List<String>> header : ((HttpDataSource) dataSource).getResponseHeaders().entrySet())
                if ("Content-Type".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty())
                    return header.getValue().get(0).split(";")[0].trim();
        return null;
    }

    /** One reading of a prepared source, on its own thread. */
    private final class Load implements Runnable {
        private final MediaSource mediaSource;
        private volatile boolean stopped;
        private DataSource dataSource;

        Load(MediaSource mediaSource) {
            this.mediaSource = mediaSource;
        }

        @Override
        public void run() {
            DataSource source = null;
            try {
                source = mediaSource.openMedia();
                synchronized (this) {
                    if (stopped)
                        return;
                    dataSource = source;
                }
                Format format = new Format(contentType(source));
                byte[] buffer = new byte[8192];
                boolean ready = false;
                int n;
                while (!stopped && (n = source.read(buffer, 0, buffer.length)) != -1) {
                    if (n > 0 && !ready) {
                        ready = true;
                        report(STATE_READY, format, null);
                    }
                }
                report(STATE_ENDED, null, null);
            } catch (Exception e) {
                report(STATE_IDLE, null, new ExoPlaybackException(e));
            } finally {
                close(source);
            }
        }

        /** Called with the player's lock held; cancels a blocked read. */
        synchronized void stop() {
            stopped = true;
            close(dataSource);
        }

        /** On the main looper, unless this load was stopped meanwhile: moves the player to the state and tells the listeners. */
        private void report(final int newState, final Format format, final ExoPlaybackException error) {
            main.post(() -> {
                boolean play;
                synchronized (SimpleExoPlayer.this) {
                    if (load != this)
                        return;
                    if (newState != STATE_READY)
                        load = null;
                    if (format != null)
                        audioFormat = format;
                    state = newState;
                    play = playWhenReady;
                }
                if (error != null)
                    for (Player.EventListener listener : listeners)
                        listener.onPlayerError(error);
                tell(play, newState);
            });
        }
    }
}
