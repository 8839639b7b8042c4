/*
 * Stand-in for the app's servers (config, pages, favourites, error reports, image upload, push
 * registration, playlists and streams). The hosts the app names resolve to this machine through
 * stubs/hosts (-Djdk.net.hosts.file); the server binds port 80, and port 554 for RTSP streams, on
 * the address footer.example resolves to. Files under stubs/server/data are served by their path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubServer {
    public static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
    /*
     * Robolectric loads this class once per sandbox; the server and its state live in the JVM's
     * system properties so that every copy of the class serves and sees the same ones.
     */
    /** Favourite station ids per session. */
    public static final Map<String, Set<String>> favorites = shared("favorites");
    /** Query strings of the error reports received. */
    public static final List<String> reports = shared("reports");
    /** Paths of the streams players opened (the whole URL for RTSP). */
    public static final List<String> streamed = shared("streamed");
    /** Stored uploads: file name to bytes. */
    public static final Map<String, byte[]> uploads = shared("uploads");
    /** Form fields of the uploads: name to value. */
    public static final Map<String, String> uploadFields = shared("uploadFields");
    /** Push tokens per app_uuid, per app id. */
    public static final Map<String, String> pushTokens = shared("pushTokens");

    @SuppressWarnings("unchecked")
    private static <T> T shared(String name) {
        return (T) System.getProperties().computeIfAbsent("stubserver." + name,
                k -> name.equals("reports") || name.equals("streamed") ? new CopyOnWriteArrayList<>() : new ConcurrentHashMap<>());
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    public static synchronized void start() throws IOException {
        Map<String, Object> props = shared("running");
        if (props.containsKey("server")) return;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("footer.example"), 80), 50);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
        props.put("server", server);
        if (props.containsKey("rtsp")) return;
        ServerSocket rtsp = new ServerSocket(554, 50, InetAddress.getByName("footer.example"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = rtsp.accept();
                    Thread t = new Thread(() -> rtsp(socket), "stub-rtsp");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-rtsp");
        accept.setDaemon(true);
        accept.start();
        props.put("rtsp", rtsp);
    }

    /** Stops listening, as a server that is down (tests); start() brings it back. */
    public static synchronized void stop() {
        HttpServer server = (HttpServer) StubServer.<Map<String, Object>>shared("running").remove("server");
        if (server != null) server.stop(0);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith("appCheck_favorite.php")) {
                Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
                Set<String> set = favorites.computeIfAbsent(p.getOrDefault("session", ""), k -> ConcurrentHashMap.newKeySet());
                String id = p.getOrDefault("id", "");
                if ("true".equals(p.get("check")) && !set.remove(id)) set.add(id);
                send(ex, 200, "text/plain", set.contains(id) ? "on" : "off");
            } else if (path.endsWith("radio.error_log.php")) {
                reports.add(ex.getRequestURI().getRawQuery());
                send(ex, 200, "text/plain", "ok");
            } else if (path.endsWith("request_channel.fileupload.php")) {
                upload(ex, body);
            } else if (path.startsWith("/API/android/register/") && path.endsWith(".push")) {
                Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
                String regId = p.getOrDefault("reg_id", "");
                if (regId.isEmpty()) {
                    send(ex, 200, "text/plain", "failed");
                } else {
                    pushTokens.put(path.substring(22, path.length() - 5) + "/" + p.getOrDefault("app_uuid", ""), regId);
                    send(ex, 200, "text/plain", "successful");
                }
            } else if (host.equals("api.stream-locator.example")) {
                // "slow" in the query answers after 2 s; "text" answers the address as a line of text
                String query = String.valueOf(ex.getRequestURI().getRawQuery());
                if (query.contains("slow")) sleep(2000);
                if (query.contains("text")) {
                    send(ex, 200, "text/plain", located(ex, path) + "\n");
                } else {
                    ex.getResponseHeaders().add("Location", located(ex, path));
                    send(ex, 302, "text/plain", "");
                }
            } else if (host.equals("miniplay.imbc.com") && path.endsWith(".ashx")) {
                send(ex, 200, "text/plain", located(ex, path));
            } else if (path.startsWith("/stream/") && path.endsWith(".mp3")) {
                streamed.add(path);
                stream(ex, path.endsWith("/stalled.mp3"));
            } else {
                File f = new File(DATA, path);
                if (path.contains("..") || !f.isFile()) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    send(ex, 200, type(path), Files.readAllBytes(f.toPath()));
                }
            }
        } finally {
            ex.close();
        }
    }

    /** The stream of the station a locator request names: its station, ch or channel parameter, else the last path part. */
    static String located(HttpExchange ex, String path) {
        Map<String, String> q = form(String.valueOf(ex.getRequestURI().getRawQuery()));
        String station = q.getOrDefault("station", q.getOrDefault("ch", q.getOrDefault("channel", path.substring(path.lastIndexOf('/') + 1))));
        return "http://world.sample-host.example/stream/" + station + ".mp3";
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    /** Multipart upload: keeps the file parts and the fields before the closing delimiter, answers JSON. */
    static void upload(HttpExchange ex, byte[] body) throws IOException {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String name = null;
        if (b >= 0) {
            String boundary = "--" + ct.substring(b + 9).replace("\"", "").trim();
            for (String part : text.split(java.util.regex.Pattern.quote(boundary + "--"))[0].split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
                if (!m.find()) {
                    java.util.regex.Matcher field = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
                    if (field.find()) uploadFields.put(field.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    continue;
                }
                name = System.currentTimeMillis() + "_" + new File(m.group(1)).getName();
                uploads.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        String json = name == null
                ? "{\"result\":\"fail\",\"msg\":\"no file\",\"file_path\":\"\",\"file_name\":\"\"}"
                : "{\"result\":\"success\",\"msg\":\"uploaded\",\"file_path\":\"/data/channel/\",\"file_name\":\"" + name + "\"}";
        send(ex, 200, "application/json", json);
    }

    /** An endless MP3-typed stream of silent frames, until the client goes away or a minute passes; a stalled one sends no frame and ends after 5 s. */
    static void stream(HttpExchange ex, boolean stalled) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().add("icy-name", "Stub Radio");
        ex.sendResponseHeaders(200, 0);
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        long end = System.currentTimeMillis() + (stalled ? 5000 : 60000);
        try (OutputStream out = ex.getResponseBody()) {
            while (System.currentTimeMillis() < end) {
                if (!stalled) out.write(frame);
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException gone) {
            // the player stopped reading
        }
    }

    /**
     * RTSP on port 554 for /stream/<name>.mp3: DESCRIBE (one MPEG audio track), SETUP with RTP
     * interleaved on the connection, and PLAY, which sends silent MP3 frames as RTP packets until
     * the client goes away or a minute passes.
     */
    static void rtsp(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty()) continue;
                String[] request = line.split(" ");
                String cseq = "";
                for (String h; (h = in.readLine()) != null && !h.isEmpty(); )
                    if (h.toLowerCase().startsWith("cseq:")) cseq = h.substring(5).trim();
                String url = request.length > 1 ? request[1] : "";
                String head = "RTSP/1.0 200 OK\r\nCSeq: " + cseq + "\r\n", body = "";
                if (!URI.create(url).getPath().matches("/stream/[^/]+\\.mp3(/track1)?")) {
                    head = "RTSP/1.0 404 Not Found\r\nCSeq: " + cseq + "\r\n";
                } else if (request[0].equals("DESCRIBE")) {
                    body = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=Stub Radio\r\nt=0 0\r\nm=audio 0 RTP/AVP 14\r\na=control:track1\r\n";
                    head += "Content-Base: " + url + "/\r\nContent-Type: application/sdp\r\n";
                } else if (request[0].equals("SETUP")) {
                    head += "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\nSession: 1\r\n";
                } else if (!request[0].equals("PLAY")) {
                    head += "Public: DESCRIBE, SETUP, PLAY\r\n";
                }
                out.write((head + "Content-Length: " + body.length() + "\r\n\r\n" + body).getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                if (request[0].equals("PLAY") && head.contains(" 200 ")) {
                    streamed.add(url);
                    byte[] packet = new byte[4 + 12 + 4 + 417];
                    packet[0] = '$';
                    packet[2] = (byte) ((packet.length - 4) >> 8);
                    packet[3] = (byte) (packet.length - 4);
                    packet[4] = (byte) 0x80; // RTP version 2
                    packet[5] = 14; // MPEG audio
                    packet[20] = (byte) 0xFF;
                    packet[21] = (byte) 0xFB;
                    packet[22] = (byte) 0x90;
                    long end = System.currentTimeMillis() + 60000;
                    // Only the sequence number changes between packets; the RTP timestamp and SSRC
                    // stay zero, unlike a real RTP sender, whose timestamp follows the media
                    // clock.
                    for (int seq = 0; System.currentTimeMillis() < end; seq++) {
                        packet[6] = (byte) (seq >> 8);
                        packet[7] = (byte) seq;
                        out.write(packet);
                        out.flush();
                        Thread.sleep(50);
                    }
                    return;
                }
            }
        } catch (IOException | InterruptedException | IllegalArgumentException gone) {
            // the player went away
        }
    }

    static String type(String path) {
        if (path.endsWith(".json")) return "application/json";
        if (path.endsWith(".html") || path.endsWith(".php")) return "text/html; charset=utf-8";
        if (path.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (path.endsWith(".aac") || path.endsWith(".ts")) return "audio/aac";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "text/plain; charset=utf-8";
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
