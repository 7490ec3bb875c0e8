// Stand-in for the app's own PHP server (PhpFile/allData.php and PhpFile/webSeriesNew.php),
// serving lists from a local JSON catalog file on the loopback address.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CatalogServer {

    public static HttpServer start(int port, final String catalogFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    drain(exchange.getRequestBody());
                    String path = exchange.getRequestURI().getPath();
                    String key = null;
                    if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                        if (path.endsWith("/PhpFile/allData.php")) {
                            key = "movieList";
                        } else if (path.endsWith("/PhpFile/webSeriesNew.php")) {
                            key = "webSeriesList";
                        }
                    }
                    if (key == null) {
                        send(exchange, 404, "{\"error\":\"not found\"}");
                        return;
                    }
                    JsonElement catalog;
                    try (Reader reader = new InputStreamReader(
                            Files.newInputStream(Paths.get(catalogFile)), StandardCharsets.UTF_8)) {
                        catalog = JsonParser.parseReader(reader);
                    }
                    JsonObject answer = new JsonObject();
                    answer.add(key, catalog.getAsJsonObject().get(key));
                    send(exchange, 200, answer.toString());
                } catch (Exception e) {
                    send(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buf = new byte[4096];
        while (in.read(buf) != -1) {
            // request body (referNo=false) is ignored
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("CatalogServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
