/*
 * Stand-in for the file host that AppCredit and the ads dialog download from (it can't be reached
 * here): a small HTTP server on loopback that serves the files of a folder by their id
 * (/uc?id=NAME), and a handler for https that sends requests for the file host's address to it.
 * Only the start and the tests use it.
 */
package filehost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.file.Files;

public class FileHost {
    private static final String HOST = "docs.google.com";
    private final HttpServer server;

    /** Serves folder on a free loopback port and routes the file host's address there. */
    public FileHost(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/uc", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            File file = new File(folder, query == null ? "" : query.replaceFirst("^id=", ""));
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("filehost.port", String.valueOf(server.getAddress().getPort()));
        route();
    }

    public void stop() {
        server.stop(0);
    }

    /** The JVM takes one handler factory for good; a later host only moves the port it reads. */
    private static void route() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // No other https host can be reached here.
                    if (!HOST.equals(url.getHost())) throw new UnknownHostException(url.getHost());
                    return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
                            Integer.getInteger("filehost.port"), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadyRouted) {
            // set by an earlier host in this JVM
        }
    }
}
