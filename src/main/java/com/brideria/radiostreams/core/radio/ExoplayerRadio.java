/*
 * Plays an internet radio stream through ExoPlayer, resolving playlist URLs over HTTP first when
 * the address needs it. The constructor sorts the URI by scheme, host and path suffix into a
 * RADIOTYPE and sets httpState to say whether play() must fetch a playlist. In the fetch path, the
 * HttpRequestCallback methods collect the body in playListData, and onFinishLoading turns it into
 * a stream URI before calling doPlay. doPlay works in two passes: while not connected it calls
 * connect() to prepare the player, and the READY event then calls doPlay again to start output.
 */
package com.brideria.radiostreams.core.radio;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.brideria.radiostreams.core.parsers.ASHXParser;
import com.brideria.radiostreams.core.parsers.ASXParser;
import com.brideria.radiostreams.core.parsers.IParser;
import com.brideria.radiostreams.core.parsers.PLSParser;
import com.brideria.radiostreams.core.parsers.XSPFParser;
import com.brideria.radiostreams.http.HttpGetRequest;
import com.brideria.radiostreams.http.HttpRequestCallback;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Formatter;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public class ExoplayerRadio extends Radio implements HttpRequestCallback {
    /**
     * Chooses the media source built in connect(); for TYPE_PLS and TYPE_ETC_PAS a playlistParser
     * extracts the stream URL, while for TYPE_LOCAT the whole response body is taken as that URL.
     */
    public enum RADIOTYPE { YPE_RTSP, TYPE_RTMP, TYPE_M3U8, TYPE_M3U, TYPE_PLS, TYPE_ETC_PAS, TYPE_ETC, TYPE_LOCAT }
    /**
     * PLAYLIST_PARSING makes play() fetch and parse before playback and lets the HTTP callbacks
     * buffer bytes; AUDIO_STREAMING sends play() straight to doPlay and the callbacks only adjust
     * state.
     */
    public enum HTTPState { HTTP_PLAYLIST_PARSING_STATE, HTTP_AUDIO_STREAMING_STATE };

    public HTTPState httpState;
    private RADIOTYPE radiotype;
    private String httpUserAgent;
    private IParser playListParser;
    /**
     * Reset at each HTTP response and filled by onReceiveData; 4096 is only the starting capacity
     * and the buffer grows as needed.
     */
    private ByteArrayOutputStream playListData =  new ByteArrayOutputStream(4096);
    private SimpleExoPlayer exoPlayer;
    /**
     * Milliseconds, handed to HttpGetRequest in requestPlayList, so a change only affects requests
     * made afterwards.
     */
    private int httpTimeout = 30000; // 30 secs
    private int nBufferingCnt = 0;


    private TransferListener transferListener = new TransferListener() {
        @Override
        public void onTransferStart(Object source, DataSpec dataSpec) {

        }

        @Override
        public void onBytesTransferred(Object source, int bytesTransferred) {

        }

        @Override
        public void onTransferEnd(Object source) {

        }
    };


    /**
     * Registered once, when connect() creates the player; its READY and ENDED branches drive the
     * connected flag that doPlay and connect depend on.
     */
    private ExoPlayer.EventListener eventListener = new ExoPlayer.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Log.i("Radio", "onTimelineChanged ");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i("Radio", "onTracksChanged");

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i("Radio", "onLoadingChanged");

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i("Radio", "onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady)
                    + " playbackState = " + playbackState);
            switch (playbackState) {
                // Clearing connected sends the next doPlay through connect(), which re-prepares
                // the source instead of just resuming.
                case ExoPlayer.STATE_ENDED:
                    playerState.playing = false;
                    connected = false;
                    Log.i("Radio", "Playback ended!");
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    Log.i("Radio", "Playback buffering!");
                    break;
                case ExoPlayer.STATE_READY:
                    long pos = exoPlayer.getCurrentPosition();
                    Log.i("Radio", "ExoPlayer ready! pos: " + pos
                            + " max: " + stringForTime(
                            (int) exoPlayer.getDuration()));
                    // The guard makes only the first READY after connect() record the format and
                    // start output; a READY that follows later rebuffering just logs.
                    if (!connected) {
                        connected = true;
                        nBufferingCnt = 0;
                        // read the stream's audio format
                        Format format = exoPlayer.getAudioFormat();
                        playerState.streamInfo.channelsPerFrame = format.channelCount;
                        playerState.streamInfo.sampleRate  = format.sampleRate;
                        // connected is already true here, so doPlay takes its second branch: it
                        // sets BUFFERING and turns on playWhenReady, and the next line then moves
                        // the state on to PLAYING.
                        doPlay();

                        setState(
                                RadioState.RADIO_STATE_PLAYING);
                    }
                    break;
                case ExoPlayer.STATE_IDLE:
                    Log.i("Radio", "ExoPlayer idle!");
                    break;
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.i("Radio", "onPlaybackParametersChanged");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i("Radio", "onPlaybackError: " + error.getMessage());
            // Every player error is reported as a stream-open error, whatever its cause.
            radioError = RadioError.RADIO_ERROR_FILE_STREAM_OPEN;

            setState(RadioState.RADIO_STATE_ERROR);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.i("Radio", "onPositionDiscontinuity");
        }

        @Override
        public void onSeekProcessed() {
            Log.i("Radio", "onSeekProcessed");

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            Log.i("Radio", "onShuffleModeEnabledChanged");
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.i("Radio", "onRepeatModeChanged");
        }
    };


    public ExoplayerRadio(Context context, URI uri) throws ProtocolException{
        super(context);
        initWithURI(uri);

        httpState = HTTPState.HTTP_PLAYLIST_PARSING_STATE;

        String path = uri.getPath();

        int lastSlash = path.lastIndexOf("/");

        if (lastSlash > 0) {
            String domain = uri.getScheme() + "://" + uri.getHost();
            String basePath = domain + path.substring(0, lastSlash);
        }
        radiotype = RADIOTYPE.TYPE_ETC;

        if (uri.getScheme().startsWith("rtmp")) {
            radiotype = RADIOTYPE.TYPE_RTMP;

            httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;

        }else if (uri.getScheme().startsWith("rtsp")) {

            radiotype = RADIOTYPE.YPE_RTSP;
            httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;
        }else if (uri.getHost().contains("api.stream-locator.example")) {
            radiotype = RADIOTYPE.TYPE_LOCAT;

        } else if (uri.getPath().endsWith(".m3u")) {
            radiotype = RADIOTYPE.TYPE_M3U;
            httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;

        }  else if (uri.getPath().endsWith(".m3u8")) {
            radiotype = RADIOTYPE.TYPE_M3U8;
            httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;

        } else if (uri.getPath().endsWith(".pls")) {
            playListParser = new PLSParser();
            radiotype = RADIOTYPE.TYPE_PLS;

        } else if (uri.getPath().endsWith(".xspf")) {
            playListParser = new XSPFParser();
            radiotype = RADIOTYPE.TYPE_ETC_PAS;

        } else if (uri.getPath().endsWith(".asx")) {
            playListParser = new ASXParser();
            radiotype = RADIOTYPE.TYPE_ETC_PAS;

        }  else if (uri.getPath().endsWith(".ashx") && uri.getHost().contains("miniplay.imbc.com")) {
            playListParser = new ASHXParser();
            radiotype = RADIOTYPE.TYPE_ETC_PAS;
        }
        else{

            radiotype = RADIOTYPE.TYPE_ETC;
            httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;

        }
        this.uri = uri;
   }

    /**
     * Replies arrive through the HttpRequestCallback methods below. A malformed URL is only
     * printed and changes no state, so the radio stays in whatever state it had.
     */
    public void requestPlayList(){
        HttpGetRequest request = new HttpGetRequest(this);
        request.setHttpTimeout(httpTimeout);
        request.setHttpUserAgent(httpUserAgent);
        try {
            request.execute(new URL[]{this.uri.toURL()});
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Either stops and re-prepares the existing player or creates one with a default track
     * selector and load control. RTSP gets an RTSP source, RTMP an extractor over RTMP, M3U and
     * M3U8 an HLS source over OkHttp, and all other types an extractor over OkHttp. The OkHttp
     * sources send the system http.agent value, not httpUserAgent. prepare returns before the
     * stream is ready, and readiness arrives as READY in eventListener. Any exception puts the
     * radio in the stream-open error state.
     */
    private void connect(){
         try {
             // Cleared first so that the READY handler treats the next READY as a fresh
             // connection.
             connected = false;

             if (exoPlayer != null) {
                 // Output stays off during re-preparation; doPlay turns it back on after READY.
                 exoPlayer.setPlayWhenReady(false);
                 Uri uri = Uri.parse(this.uri.toString());

                 MediaSource mediaSource = null;


                 if (radiotype == RADIOTYPE.YPE_RTSP) {
                     mediaSource = new RtspMediaSource.Factory().createMediaSource(uri);

                 } else if (radiotype == RADIOTYPE.TYPE_RTMP) {
                     RtmpDataSourceFactory rtmpDataSourceFactory = new RtmpDataSourceFactory();
                     mediaSource = new ExtractorMediaSource.Factory(rtmpDataSourceFactory)
                             .createMediaSource(uri);

                 } else if (radiotype == RADIOTYPE.TYPE_M3U8 || radiotype == RADIOTYPE.TYPE_M3U) {
                     OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(
                             new OkHttpClient(),
                             System.getProperty("http.agent"),
                             transferListener
                     );
                     HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                             .createMediaSource(uri);
                     mediaSource = new ConcatenatingMediaSource(new MediaSource[]{hlsMediaSource});

                 } else {
                     OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(
                             new OkHttpClient(),
                             System.getProperty("http.agent"),
                             transferListener
                     );
                     ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                             .createMediaSource(uri);
                     mediaSource = new ConcatenatingMediaSource(new MediaSource[]{extractorMediaSource});


                 }
                 exoPlayer.prepare(mediaSource);
             } else {

                 Uri uri = Uri.parse(this.uri.toString());
                 DefaultTrackSelector trackSelector = new DefaultTrackSelector();

                 DefaultLoadControl loadControl = new DefaultLoadControl();
                 exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);



                 // Added only when the player is created, so reconnecting through the first branch
                 // does not register the listener twice.
                 exoPlayer.addListener(eventListener);
                 MediaSource mediaSource = null;
                 if (radiotype == RADIOTYPE.YPE_RTSP){
                     mediaSource = new RtspMediaSource.Factory().createMediaSource(uri);

                 }else if (radiotype == RADIOTYPE.TYPE_RTMP){
                     RtmpDataSourceFactory rtmpDataSourceFactory = new RtmpDataSourceFactory();
                     mediaSource = new ExtractorMediaSource.Factory(rtmpDataSourceFactory)
                             .createMediaSource(uri);

                 }else if (radiotype == RADIOTYPE.TYPE_M3U8 || radiotype == RADIOTYPE.TYPE_M3U){
                     OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(
                             new OkHttpClient(),
                             System.getProperty("http.agent"),
                             transferListener
                     );
                     HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                             .createMediaSource(uri);
                     mediaSource = new ConcatenatingMediaSource(new MediaSource[]{hlsMediaSource});

                 }else{
                     OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(
                             new OkHttpClient(),
                             System.getProperty("http.agent"),
                             transferListener
                     );

                     ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                             .createMediaSource(uri);
                     mediaSource = new ConcatenatingMediaSource(new MediaSource[]{extractorMediaSource});


                 }

                 exoPlayer.prepare(mediaSource);

             }

        } catch (Exception e) {
            radioError = RadioError.RADIO_ERROR_FILE_STREAM_OPEN;
            setState(RadioState.RADIO_STATE_ERROR);
        }
    }


    /**
     * Resets the error and retry counters, then either starts a connection (first pass) or starts
     * output on a prepared player (second pass, called from the READY handler or onFinishLoading
     * once connected).
     */
    public void doPlay() {
        nBufferingCnt = 0;
        decodeError = false;
        connectionError = false;
        bufferFailures = 0;
        waitingForReconnection = false;

        if (!connected) {
            setState(RadioState.RADIO_STATE_CONNECTING);
            connect();
        } else {
            // shutdown_ is checked only in the connected branch; play() clears it, so a pause
            // between play() and READY stops this pass from starting output.
            if(shutdown_) {
                Log.i("RadioStreams", "Shutting down");
                return;
            }

            // Update the state.
            setState(RadioState.RADIO_STATE_BUFFERING);
            playerState.paused = false;
            playerState.playing = true;

                exoPlayer.setPlayWhenReady(true);
                setupQueue();
                super.play();
            }}
    @Override
    public void play() {
        // A play after pause starts again: only a pause since this call keeps doPlay from starting.
        shutdown_ = false;

        // After a successful parse httpState becomes streaming, so a later play() skips the fetch
        // and reuses the resolved uri.
        if (httpState == HTTPState.HTTP_PLAYLIST_PARSING_STATE) {

            Log.i("RadioStreams", "Parsing State: " + this.uri.getPath());
            requestPlayList();


        } else {

            doPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        playerState.playing = false;
        // Clearing connected makes the next play go back through connect() and re-prepare the live
        // source rather than resume buffered audio.
        connected = false;
        if (null != exoPlayer)
            exoPlayer.setPlayWhenReady(false);

        // Byte totals are cleared only if playback had started, so a pause before any data leaves
        // them unchanged.
        if (playerState.started) {
            playerState.started = false;
            playerState.totalBytes = 0L;
        }
    }

    /**
     * Pauses for good, lets the listener go and releases the player. The streaming state makes a
     * playlist answer that arrives later start nothing.
     */
    @Override
    public void release() {
        super.release();
        setRadioChangeListener(null);
        httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;
        if (null != exoPlayer)
            exoPlayer.release();
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public String getHttpUserAgent() {
        return httpUserAgent;
    }

    public void setHttpUserAgent(String httpUserAgent) {
        this.httpUserAgent = httpUserAgent;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        return !(radiotype == RADIOTYPE.TYPE_LOCAT);
    }

    @Override
    public void onReceiveResponse(HttpResponse response) {
        if (httpState == HTTPState.HTTP_AUDIO_STREAMING_STATE) {
            setState(RadioState.RADIO_STATE_BUFFERING);
        } else {
            setState(RadioState.RADIO_STATE_CONNECTING);
            // Clearing here keeps bytes from an earlier response from mixing into the new playlist
            // text.
            playListData.reset();
        }
    }

    @Override
    public void onReceiveData(byte[] data, int length) {
        // In the streaming state the bytes are dropped; the player fetches audio through its own
        // data sources.
        if (httpState == HTTPState.HTTP_PLAYLIST_PARSING_STATE) {
            this.playListData.write(data, 0, length);
        }
    }

    @Override
    public void onFinishLoading() {
        // A request that finishes while streaming is treated as the end of the stream: a playing
        // radio is paused.
        if (httpState == HTTPState.HTTP_AUDIO_STREAMING_STATE) {
            if(isPlaying()) {
                pause();
            }
            return;
        }

        URI streamUrl = null;

        try {
            if (radiotype == RADIOTYPE.TYPE_LOCAT) {
                streamUrl = new URI(this.playListData.toString().trim());
            } else {
                try {
                    streamUrl = this.playListParser.parseStreamUrl(this.playListData.toString()).toURI();
                } catch (URISyntaxException e) {
                }
            }
        } catch (Exception e) {
        }

        if (streamUrl != null) {
            this.uri = streamUrl;
            if (this.uri.getScheme().startsWith("rtmp")) {
                this.radiotype = RADIOTYPE.TYPE_RTMP;

                httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;

            } else if (this.uri.getScheme().startsWith("rtsp")) {
                this.radiotype = RADIOTYPE.YPE_RTSP;

                httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;
            } else if (this.uri.getPath().endsWith(".m3u")) {
                this.radiotype = RADIOTYPE.TYPE_M3U;
                httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;
            } else if (this.uri.getPath().endsWith(".m3u8")) {
                this.radiotype = RADIOTYPE.TYPE_M3U8;
                httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;
            } else if (this.uri.getPath().endsWith(".pls")) {
                this.playListParser = new PLSParser();
                this.radiotype = RADIOTYPE.TYPE_PLS;

            } else if (this.uri.getPath().endsWith(".xspf")) {
                this.playListParser = new XSPFParser();
                this.radiotype = RADIOTYPE.TYPE_ETC_PAS;

            } else if (this.uri.getPath().endsWith(".asx")) {
                this.playListParser = new ASXParser();
                this.radiotype = RADIOTYPE.TYPE_ETC_PAS;

            } else {
                this.radiotype = RADIOTYPE.TYPE_ETC;
                httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;
            }

            // Forced to streaming whatever branch ran above, so a nested playlist address still
            // goes to connect() as a stream and is not fetched again.
            httpState = HTTPState.HTTP_AUDIO_STREAMING_STATE;

            doPlay();
        } else {
            radioError = RadioError.RADIO_ERROR_PLAYLIST_PARSING;
            setState(RadioState.RADIO_STATE_ERROR);
        }
    }

    @Override
    public void onFailWithError(Throwable e) {
        if (httpState == HTTPState.HTTP_AUDIO_STREAMING_STATE) {

            if(isPlaying()) {
                connectionError = true;

                pause();
            }

            return;
        }

        radioError = RadioError.RADIO_ERROR_NETWORK_ERROR;
        setState(RadioState.RADIO_STATE_ERROR);
    }

    /**
     * Formats milliseconds as m:ss with padding, adding hours only when there is at least one. For
     * example, 3725000 gives 3725 s, so 1 h, 2 min, 5 s and "1:02:05"; 65000 gives "01:05".
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder,
                Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
