/*
 * Keeps the playback state of one radio stream (started, playing, paused and buffering flags,
 * gain, buffer length and error) and passes state and metadata changes to an optional listener.
 * initWithURI resets it to a stopped, paused, buffering start. play() raises the playing flags,
 * while pause() lowers them and zeroes AudioPacket's global byte count. run() on its worker thread
 * loops only while playing is set, so play() has to come first or run() ends at once and marks the
 * player paused. bufferingNeeded turns the bytes counted since the last play or pause into seconds
 * and switches buffering on and off.
 */
package com.brideria.radiostreams.core.radio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.sylemex.module.common.LOG;

import java.net.URI;

public class Radio
        implements Runnable {
    public final String TAG = "Radio";

    public enum RadioConnectionType {

        RADIO_CONNECTION_TYPE_NONE, RADIO_CONNECTION_TYPE_WWAN, RADIO_CONNECTION_TYPE_WIFI;
    }

    public enum RadioError {
        RADIO_ERROR_NONE, RADIO_ERROR_PLAYLIST_PARSING, RADIO_ERROR_FILE_STREAM_OPEN, RADIO_ERROR_DECODING, RADIO_ERROR_NETWORK_ERROR;
    }

    public enum RadioState {
        RADIO_STATE_CONNECTING, RADIO_STATE_RECONNECTING, RADIO_STATE_BUFFERING, RADIO_STATE_PLAYING, RADIO_STATE_PAUSE, RADIO_STATE_STOPPED, RADIO_STATE_ERROR;
    }

    /**
     * Mutable flags and counters that play, pause, setState and bufferingNeeded update in place.
     */
    public class PlayerState {
        /**
         * Filled by play() from AudioTrack.getMinBufferSize; nothing in this class reads it.
         */
        int bufferSize;
        boolean buffering;
        float gain;
        boolean paused;
        // Read by run() on its worker thread while pause() clears it on another.
        volatile boolean playing;
        boolean started;
        StreamInfo streamInfo;
        /**
         * Baseline that bufferingNeeded subtracts from AudioPacket.getTotalBytes(); every reset in
         * this class sets it to zero.
         */
        long totalBytes;

        public PlayerState() {
            this.streamInfo = new StreamInfo();
        }
    }

    private RadioChangeListener listener;
    protected int audioStreamID;
    protected int bufferFailures;
    /**
     * Target buffer length in seconds, kept within 3 to 30 by setBufferInSeconds and set to 16 by
     * initWithURI.
     */
    protected int bufferInSeconds;
    protected boolean connected;
    protected boolean connectionError;
    protected RadioConnectionType connectionType;
    protected boolean decodeError;
    public Context context;
    protected IcyMetadata icyMetadata = new IcyMetadata();
    protected PlayerState playerState = new PlayerState();
    protected RadioError radioError;
    protected RadioState radioState;
    protected boolean shutdown_;
    protected URI uri;
    protected boolean waitingForReconnection;

    /**
     * Leaves state and error null and flags false, so initWithURI has to run before the state
     * means anything.
     */
    public Radio(Context context) {
        this.listener = null;
        this.context = context;
    }

    public boolean isPlaying() {
        return this.playerState.playing;
    }

    public boolean isPaused() {
        return this.playerState.paused;
    }

    public boolean isBuffering() {
        return this.playerState.buffering;
    }

    /**
     * Clamps to 3..30: 45 becomes 30, 1 becomes 3, and 10 stays 10.
     */
    public void setBufferInSeconds(int seconds) {
        if (seconds > 30)
            seconds = 30;
        if (seconds < 3)
            seconds = 3;
        this.bufferInSeconds = seconds;
    }

    /**
     * Clamps gain to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0; the float is widened for the
     * 1.0D compare, which gives the same result.
     */
    public void setVolume(float volume) {
        if (volume < 0.0F)
            volume = 0.0F;
        if (volume > 1.0D)
            volume = 1.0F;
        this.playerState.gain = volume;
    }

    public void setRadioChangeListener(RadioChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves playing false and paused true, which is the case play() acts on; the 16-second buffer
     * passes the clamp unchanged.
     */
    protected void initWithURI(URI uri) {
        this.uri = uri;
        this.playerState.started = false;
        this.playerState.playing = false;
        this.playerState.buffering = true;
        this.playerState.paused = true;
        this.playerState.gain = 0.5F;
        this.playerState.totalBytes = 0L;
        setBufferInSeconds(16);
        this.radioState = RadioState.RADIO_STATE_STOPPED;
        this.radioError = RadioError.RADIO_ERROR_NONE;
        this.shutdown_ = false;
        this.waitingForReconnection = false;
        this.connectionError = false;
        this.bufferFailures = 0;
        this.connectionType = RadioConnectionType.RADIO_CONNECTION_TYPE_NONE;
    }

    public void shutDown() {
        this.shutdown_ = true;
    }

    protected void setupQueue() {
    }

    /**
     * Repeating the current state returns at once, so the listener hears each change only once; it
     * is called before the field changes.
     */
    protected void setState(RadioState  radioState) {
        if (radioState == this.radioState)
            return;
        if (this.listener != null)
            this.listener.radioStateChanged(radioState);
        this.radioState = radioState;
        // Entering ERROR drops every flag and the byte baseline, which also ends the run() loop.
        if (this.radioState == RadioState.RADIO_STATE_ERROR) {
            this.playerState.playing = false;
            this.playerState.paused = true;
            this.playerState.buffering = false;
            this.playerState.started = false;
            this.playerState.totalBytes = 0L;
        }
    }

    public RadioError getRadioError() {
        return this.radioError;
    }

    /**
     * Busy loop: each pass calls setState(PLAYING), but only the first pass reports, since repeats
     * are ignored. It ends once pause() or an ERROR state clears playing.
     */
    public void run() {
        while (true) {
            if (!playerState.playing)
                break;
            setState(RadioState.RADIO_STATE_PLAYING);
        }
        playerState.paused = true;
    }

    protected void startDecoding() {
    }

    // Buffered audio in seconds decides when buffering starts and stops.
    public boolean bufferingNeeded() {
        // Bytes are cast to int, then float, and divided by sampleRate times channelsPerFrame; at
        // 44100 Hz stereo, 1,411,200 bytes give 1,411,200 / 88,200 = 16.0. A zero divisor yields
        // infinity or NaN, which Float.compare ranks above any buffer length.
        float seconds = (float) (int) (AudioPacket.getTotalBytes() - this.playerState.totalBytes)
                / (this.playerState.streamInfo.sampleRate * this.playerState.streamInfo.channelsPerFrame);
        // Hysteresis: buffering stays on until at least bufferInSeconds is held (a compare other
        // than -1 means greater or equal), and once off it only turns back on below 0.025 seconds.
        // With 16 set, 15.9 keeps buffering and 16.0 ends it.
        if (this.playerState.buffering) {
            if (Float.compare(seconds, this.bufferInSeconds) != -1) {
                this.playerState.buffering = false;
            }
        } else if (Float.compare(seconds, 0.025F) == -1) {
            this.playerState.buffering = true;
        }
        return this.playerState.buffering;
    }

    /**
     * The error state is set before pause(), so the listener hears ERROR; pause() then leaves
     * buffering true and shutdown_ set.
     */
    public void handleDecodeError() {
        this.decodeError = true;
        this.radioError = RadioError.RADIO_ERROR_DECODING;
        setState(RadioState.RADIO_STATE_ERROR);
        pause();
    }

    /**
     * Stores the new metadata before notifying, so the listener and later reads of icyMetadata
     * agree.
     */
    public void handleMetadata(IcyMetadata icyMetadata) {
        this.icyMetadata = icyMetadata;
        if (this.listener != null)
            this.listener.radioMetadataChanged(this.icyMetadata);
    }

    public void handleAudioData(byte[] data, int length) {
    }

    public void setTimeout(int timeout) {
    }

    public void pause() {
        // Raises shutdown_ too; initWithURI and ExoplayerRadio.play clear it.
        shutDown();
        LOG.d(TAG, "Pause Start");
        this.playerState.paused = true;
        this.playerState.playing = false;
        this.playerState.buffering = true;
        this.playerState.totalBytes = 0L;
        // Zeroes the global counter too, so the next bufferingNeeded starts from zero and
        // buffering stays on until a full buffer arrives.
        AudioPacket.resetTotalBytes();
    }

    public void play() {
        // A new or paused player starts here; one that has already started and is playing is
        // left as it is.
        if (this.playerState.started && this.playerState.playing && !this.playerState.paused) {
            return;
        }
        // Sized for stereo 16-bit PCM at the stream's sample rate, whatever channelsPerFrame says,
        // so streamInfo.sampleRate must be set before play().
        this.playerState.bufferSize = AudioTrack.getMinBufferSize(this.playerState.streamInfo.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // Both counters restart together, so buffered seconds count only bytes received since this
        // play.
        AudioPacket.resetTotalBytes();
        this.playerState.totalBytes = 0L;
        this.playerState.paused = false;
        this.playerState.playing = true;
        this.playerState.started = true;
    }

    public void updateMetaData() {
    }

    /**
     * Ends this radio for good, before it is dropped; a subclass also lets its player go here.
     */
    public void release() {
        pause();
    }

    /**
     * Stream format; in this class only sampleRate and channelsPerFrame are read, by play() and
     * bufferingNeeded.
     */
    public class StreamInfo {
        int bitsPerChannel;
        int bytesPerFrame;
        int bytesPerPacket;
        int channelsPerFrame;
        int framesPerPacket;
        int sampleRate;

        public StreamInfo() {
        }
    }

    /**
     * Called synchronously from setState and handleMetadata on the calling thread, which for
     * setState can be run()'s worker thread.
     */
    public interface RadioChangeListener {
        void radioStateChanged(Radio.RadioState radioState);

        void radioMetadataChanged(IcyMetadata metadataChanged);
    }
}
