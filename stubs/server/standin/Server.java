/*
 * Stand-in for the app's servers, not the real service: a small HTTP proxy on a free loopback
 * port that answers every host the app names from a store of records (Store). The app reaches it
 * by JVM settings alone: start() sets http.proxyHost/Port and https.proxyHost/Port to it, and the
 * surefire argLine points javax.net.ssl.trustStore at stubs/server/standin-trust.jks, which holds
 * the certificate (for the app's hosts) that it speaks TLS with after a CONNECT. Each part's
 * endpoints stand in a file of that part's own (the *Endpoints classes beside this one).
 * It does not rebuild the SMS gateway (getcode keeps the code in the store), payment (orders are
 * made, never paid), QQ sign-in, or live streams. A media or image file is the bytes that the
 * store's "files" table holds for its URL.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public final class Server {

    /** One endpoint: answers a request from the store. */
    public interface Handler {
        /** A String or byte[] is sent as it is, a Reply with its status, anything else as JSON. */
        Object handle(Request request, Store store) throws Exception;
    }

    /** An answer with its own status and content type. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final String headers;

        public Reply(int status, String contentType, byte[] body) {
            this(status, contentType, body, "");
        }

        /** With more header lines, each ending in CRLF. */
        public Reply(int status, String contentType, byte[] body, String headers) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.headers = headers;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Server current;

    private final ServerSocket socket;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private SSLContext tls;

    private Server() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ShellEndpoints.register(this);
        CareerEndpoints.register(this);
        EroomEndpoints.register(this);
        FmEndpoints.register(this);
        ForumEndpoints.register(this);
        PersonalCenterEndpoints.register(this);
        QuestionBankEndpoints.register(this);
        LibraryEndpoints.register(this);
        pool.execute(this::acceptLoop);
    }

    /**
     * Starts a new stand-in with an empty store (stopping the one before) and points the JVM's
     * proxy settings at it. Call it inside the test, where the app's classes run.
     */
    public static synchronized Server start() throws IOException {
        if (current != null) {
            current.stop();
        }
        current = new Server();
        String port = String.valueOf(current.socket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return current;
    }

    /** The running stand-in, or null. */
    public static synchronized Server current() {
        return current;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** "METHOD host/path" of every request so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Registers an endpoint by its path, matched without regard to case or host. A path ending
     * in "/*" takes every path below it (the longest such prefix wins).
     */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    private Handler find(String path) {
        String key = path.toLowerCase(Locale.ROOT);
        while (key.length() > 1 && key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        Handler handler = routes.get(key);
        if (handler == null && !key.startsWith("/")) {
            handler = routes.get("/" + key);
        }
        for (String prefix = key; handler == null && prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = routes.get(prefix + "/*");
        }
        return handler;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    pool.execute(() -> serve(client, null));
                } catch (RejectedExecutionException stopped) {
                    // accepted just as stop() shut the pool down
                    client.close();
                    return;
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves the requests of one connection; host is set once a CONNECT has turned it to TLS. */
    private void serve(Socket client, String host) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                String[] first = line.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                    }
                }
                if ("CONNECT".equals(first[0])) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    String target = first[1].substring(0, first[1].lastIndexOf(':'));
                    SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(s, target, 443, false);
                    secure.setUseClientMode(false);
                    secure.startHandshake();
                    serve(secure, target);
                    return;
                }
                byte[] body = readBody(in, headers);
                URI uri = URI.create(first[1]);
                String requestHost = uri.getHost() != null ? uri.getHost() : host != null ? host : headers.get("host");
                Request request = new Request(first[0], requestHost, uri.getRawPath(), uri.getRawQuery(), headers, body);
                // a kept-alive connection of a stopped stand-in is answered by the running one
                Server serving = current() != null ? current() : this;
                serving.requests.add(first[0] + " " + requestHost + request.path());
                Reply reply = serving.answer(request);
                out.write(("HTTP/1.1 " + reply.status + " " + (reply.status == 200 ? "OK" : "Error") + "\r\n"
                        + "Content-Type: " + reply.contentType + "\r\n"
                        + "Content-Length: " + reply.body.length + "\r\n" + reply.headers
                        + "Connection: keep-alive\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(reply.body);
                out.flush();
            }
        } catch (Exception e) {
            if (!socket.isClosed()) {
                System.err.println("standin: connection ended: " + e);
            }
        }
    }

    private Reply answer(Request request) {
        Handler handler = find(request.path());
        if (handler == null) {
            Reply file = file(request);
            if (file != null) {
                return file;
            }
            System.err.println("standin: no endpoint for " + request.method() + " " + request.host() + request.path());
            return new Reply(404, "text/plain", new byte[0]);
        }
        try {
            Object result = handler.handle(request, store);
            if (result instanceof Reply) {
                return (Reply) result;
            }
            if (result instanceof byte[]) {
                return new Reply(200, "application/octet-stream", (byte[]) result);
            }
            if (result instanceof String) {
                String text = (String) result;
                String type = text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/html";
                return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
            String json = result instanceof JsonElement ? result.toString() : GSON.toJson(result);
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("standin: " + request.path() + " failed: " + e);
            e.printStackTrace();
            return new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A media, image or other file: the record of table "files" whose "url" names this host and
     * path (scheme and query aside), sent as its "base64" bytes or "text", with its "type".
     */
    private Reply file(Request request) {
        for (com.google.gson.JsonObject record : store.table("files")) {
            URI url = URI.create(record.get("url").getAsString());
            if (request.host().equalsIgnoreCase(url.getHost()) && request.path().equals(url.getPath())) {
                byte[] bytes = record.has("base64")
                        ? java.util.Base64.getDecoder().decode(record.get("base64").getAsString())
                        : record.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
                String type = record.has("type") ? record.get("type").getAsString() : "application/octet-stream";
                String range = request.header("range");
                if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    byte[] rest = java.util.Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length);
                    return new Reply(206, type, rest, "Content-Range: bytes " + from + "-" + (bytes.length - 1)
                            + "/" + bytes.length + "\r\n");
                }
                return new Reply(200, type, bytes);
            }
        }
        return null;
    }

    /** The TLS side, made inside the app's sandbox with its default providers (Conscrypt). */
    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream("stubs/server/standin.jks")) {
                keys.load(in, "standin".toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "standin".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
        }
        return tls;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).trim(), 16)) {
                copy(in, body, size);
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to, int count) throws IOException {
        byte[] buffer = new byte[8192];
        while (count > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, count));
            if (n < 0) {
                throw new IOException("body ended early");
            }
            to.write(buffer, 0, n);
            count -= n;
        }
    }
}
