/*
 * Bridges Java to the native "radiostreams" library: connectStream returns a stream id,
 * startDecoding runs the native decode loop for that id on a new thread, and stopDecoding tells
 * the loop to end and waits for it. The native side calls handleAudioData, handleMetadata and
 * handleDecodeError, which are passed on unchanged to the owning Radio. The expected order is
 * connectStream, then startDecoding with the id it returned, then stopDecoding.
 */
package com.brideria.radiostreams.core.radio;

import com.sylemex.module.common.LOG;

public class Decoder implements Runnable, IDecoder {
    /**
     * Volatile because run clears it on the decode thread while startDecoding reads it on the
     * caller's thread.
     */
    private volatile boolean decoding = false;
    private static boolean libInitialized = false;
    private Radio radio = null;
    private Thread thread = null;
    private int audioStreamID;
    public final String TAG = "Decoder";

    public native void avInitialize();

    public native void avSetTimeout(int time);

    public native int avConnectStream(String urlStream);

    public native void avStartDecoding(int streamID);

    public native void avStopDecoding();

    public native void avUpdateMetaData();

    public native void avGetStreamInfo(Radio.StreamInfo si);

    static {
        System.loadLibrary("radiostreams");
        libInitialized = false;
    }

    public Decoder(Radio radio) {
        // The static flag makes only the first Decoder built in the process call initialize; later
        // instances reuse that native setup.
        if (!libInitialized) {
            libInitialized = true;
            initialize();
        }

        this.radio = radio;
    }

    @Override
    public void initialize() {
        avInitialize();
        avSetTimeout(30);
    }

    @Override
    public int connectStream(String urlStream) {
        LOG.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ connectStream=" + urlStream + " thread id=" + Thread.currentThread().getId() + "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        return avConnectStream(urlStream);
    }

    @Override
    public void startDecoding(int audioStreamID) {
        synchronized (this) {
            // A call made while a decode thread is still running is ignored, so one Decoder runs
            // at most one loop at a time.
            if (decoding) {
                return;
            }

            this.audioStreamID = audioStreamID;

            decoding = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void stopDecoding() {
        synchronized (this) {
            try {
                // The native loop is told to stop first, so that the join below can return once
                // avStartDecoding comes back.
                avStopDecoding();
                if (thread != null) {
                    LOG.d(TAG, "stopDecoding start thread id=" + thread.getId() + " currentThread id = " + Thread.currentThread().getId());
                    // Joining from the decoding thread itself would deadlock
                    if (thread.getId() != Thread.currentThread().getId())
                        thread.join();
                }
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        LOG.d(TAG, "avStartDecoding start thread id=" + Thread.currentThread().getId());
        avStartDecoding(audioStreamID);
        // Clearing the flag after the native loop returns lets a later startDecoding start a fresh
        // thread.
        decoding = false;
        LOG.d(TAG, "avStartDecoding end");
    }

    @Override
    public void handleAudioData(byte[] data, int length) {
        radio.handleAudioData(data, length);
    }

    @Override
    public void handleMetadata(IcyMetadata meta) {
        radio.handleMetadata(meta);
    }

    @Override
    public void handleDecodeError() {
        radio.handleDecodeError();
    }
}
