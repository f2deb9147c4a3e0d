package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the more-apps server, which is outside the app and can't be had here: an HTTP
 * server on 127.0.0.1 that answers the app's request, which names its api_key and app_id, with
 * the entries of stubs/moreapps.json. A request without them gets 400.
 */
public class MoreAppsServer {

    private final HttpServer server;

    public MoreAppsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            boolean named = query != null && query.contains("api_key=") && query.contains("app_id=");
            byte[] body = named ? Files.readAllBytes(Paths.get("stubs/moreapps.json"))
                    : "missing api_key or app_id".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(named ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to give Apis.Host. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/diversity/service/app_link/";
    }

    public void stop() {
        server.stop(0);
    }
}
