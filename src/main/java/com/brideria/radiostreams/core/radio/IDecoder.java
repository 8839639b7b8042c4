package com.brideria.radiostreams.core.radio;

/**
 * A stream decoder: connects to a stream, decodes it on its own thread and hands audio, metadata
 * and decode errors back to its Radio.
 */
public interface IDecoder {
    void initialize();

    int connectStream(String urlStream);

    void startDecoding(int audioStreamID);

    void stopDecoding();

    void handleAudioData(byte[] data, int length);

    void handleMetadata(IcyMetadata meta);

    void handleDecodeError();
}
