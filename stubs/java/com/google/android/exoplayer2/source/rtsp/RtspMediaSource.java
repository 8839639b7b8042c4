// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.source.rtsp;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * RTSP over one TCP connection: DESCRIBE, SETUP of the first media's track with RTP interleaved
 * on the connection, and PLAY; the source then gives the RTP payloads of that track. A non-200
 * answer fails the open.
 */
public final class RtspMediaSource implements MediaSource {
    private final Uri uri;

    private RtspMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public DataSource openMedia() throws IOException {
        Source source = new Source();
        try {
            source.open(new DataSpec(uri));
        } catch (IOException e) {
            source.close();
            throw e;
        }
        return source;
    }

    public static final class Factory {
        public RtspMediaSource createMediaSource(Uri uri) {
            return new RtspMediaSource(uri);
        }
    }

    private static final class Source implements DataSource {
        private final Socket socket = new Socket();
        private DataInputStream in;
        private OutputStream out;
        private int cseq;
        private byte[] payload = new byte[0];
        private int offset;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            String url = dataSpec.uri.toString();
            int port = dataSpec.uri.getPort();
            socket.connect(new InetSocketAddress(dataSpec.uri.getHost(), port == -1 ? 554 : port), 8000);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            Map<String, String> headers = new HashMap<>();
            String sdp = request("DESCRIBE " + url, "Accept: application/sdp\r\n", headers);
            String base = headers.containsKey("content-base") ? headers.get("content-base") : url;
            String control = null;
            boolean media = false;
            for (String line : sdp.split("\r?\n")) {
                if (line.startsWith("m="))
                    media = true;
                else if (media && control == null && line.startsWith("a=control:"))
                    control = line.substring(10).trim();
            }
            String track = control == null || control.equals("*") ? base
                    : control.startsWith("rtsp:") ? control : URI.create(base).resolve(control).toString();
            // Only the first media's track is set up, and always over TCP; the library's RTSP
            // source sets up each selected track and uses UDP unless told otherwise.
            request("SETUP " + track, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n", headers);
            String session = headers.get("session");
            if (session == null)
                throw new IOException("RTSP SETUP gave no session for " + track);
            request("PLAY " + url, "Session: " + session.split(";")[0].trim() + "\r\nRange: npt=0.000-\r\n", headers);
            return -1;
        }

        /** Sends one request and reads the answer's headers (names in lower case) into headers; returns its body. */
        private String request(String line, String extra, Map<String, String> headers) throws IOException {
            out.write((line + " RTSP/1.0\r\nCSeq: " + (++cseq) + "\r\n" + extra + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            String status = readLine();
            headers.clear();
            for (String header; !(header = readLine()).isEmpty(); ) {
                int colon = header.indexOf(':');
                if (colon > 0)
                    headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            in.readFully(body);
            if (!status.matches("RTSP/1\\.0 200( .*)?"))
                throw new IOException("RTSP " + line + ": " + status);
            return new String(body, StandardCharsets.UTF_8);
        }

        private String readLine() throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != '\n'; ) {
                if (c == -1)
                    throw new EOFException("RTSP connection closed");
                if (c != '\r')
                    line.write(c);
            }
            return line.toString("UTF-8");
        }

        /** Gives the payloads of the RTP packets on channel 0, without their RTP headers. */
        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            while (this.offset == payload.length) {
                int magic = in.read();
                if (magic == -1)
                    return -1;
                if (magic != '$')
                    throw new IOException("Not an interleaved RTP packet");
                int channel = in.readUnsignedByte();
                byte[] packet = new byte[in.readUnsignedShort()];
                in.readFully(packet);
                // The header length counts only the CSRC entries, so a header extension or padding
                // stays in the payload, unlike ExoPlayer's RTP parsing.
                int header = packet.length < 12 ? packet.length : 12 + 4 * (packet[0] & 0x0f);
                if (channel != 0 || header >= packet.length)
                    continue;
                // Payloads go out in arrival order with the sequence number ignored, whereas
                // ExoPlayer's RTSP source reorders packets by sequence number.
                payload = packet;
                this.offset = header;
            }
            int n = Math.min(length, payload.length - this.offset);
            System.arraycopy(payload, this.offset, buffer, offset, n);
            this.offset += n;
            return n;
        }

        /** Closing the socket also ends a read blocked on another thread. */
        @Override
        public void close() throws IOException {
            // No TEARDOWN is sent, unlike the library's RTSP client, which tears the session down
            // on release.
            socket.close();
        }
    }
}
