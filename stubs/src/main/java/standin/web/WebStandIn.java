/*
 * Stand-in for the web that the app reaches (the FengLing ad API, its tracking URLs, the public
 * IP echo service, ad images and APKs): one HTTP server on 127.0.0.1 that the JVM's http proxy
 * points at, so every http:// URL of the app reaches it. It records each request, answers the
 * ad API (path /v1/rta) with the next ad JSON a caller queued (none: 204, no ad), the IP echo
 * service (path /dyndns/getip) with the caller's address, and other paths with the file of that
 * path in the folder it is given (none: 404).
 */
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebStandIn implements HttpHandler {
    /** Every request, as "METHOD url" and, when it has one, " body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Queue<String> mAds = new ConcurrentLinkedQueue<>();
    private final File mFolder;
    private final HttpServer mServer;

    /** Starts the server and points the JVM's http proxy at it. */
    public WebStandIn(File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this);
        mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
    }

    public void queueAd(String adJson) {
        mAds.add(adJson);
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (body.isEmpty() ? "" : " " + body));
        byte[] answer = null;
        int code = 200;
        if (path.equals("/v1/rta")) {
            String ad = mAds.poll();
            if (ad == null) {
                code = 204;
            } else {
                answer = ad.getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.equals("/dyndns/getip")) {
            answer = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(mFolder, path);
            if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                code = 404;
            }
        }
        exchange.sendResponseHeaders(code, answer == null ? -1 : answer.length);
        if (answer != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
