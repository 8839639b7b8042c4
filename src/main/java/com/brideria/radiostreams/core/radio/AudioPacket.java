/*
 * Holds a private copy of one buffer of audio bytes and keeps a class-wide running total of bytes
 * packed, which resetTotalBytes sets back to zero.
 */
package com.brideria.radiostreams.core.radio;

public class AudioPacket {
    private byte[] data;
    private static int totalBytes = 0;

    public AudioPacket(byte[] buffer, int len) {
        totalBytes += len;
        data = new byte[len];
        // Only the first len bytes are copied, so the caller can reuse its buffer afterwards.
        System.arraycopy(buffer, 0, data, 0, len);
    }

    public byte[] getSamples() {
        return data;
    }

    public int getLength() {
        return data.length;
    }

    public static int getTotalBytes() {
        return totalBytes;
    }

    public static void resetTotalBytes() {
        totalBytes = 0;
    }
}
