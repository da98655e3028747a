/*
 * Stand-in for the app's catalog server, which can't be had: a small HTTP server that serves, from
 * its own data folder, the frame layouts (GET /frames, or /frames?count=N for those with N frames)
 * and the stickers (GET /stickers) as JSON, and the images those entries point at (GET /images/..).
 *
 * Run: java stubs/server/catalog/CatalogServer.java [port] [data folder]
 * (defaults: 8093, stubs/server/data). The tests start it in-process on a free port.
 */
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogServer {
    private static final Pattern FRAMES_COUNT = Pattern.compile("\"framesCount\"\\s*:\\s*(\\d+)");
    private static final Pattern COUNT_QUERY = Pattern.compile("(^|&)count=(\\d+)");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("Catalog server on http://localhost:" + port + "/ serving " + data.getAbsolutePath());
    }

    /** Starts the server on the port (0 picks a free one) and returns it. */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/frames", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            Matcher count = COUNT_QUERY.matcher(query == null ? "" : query);
            Integer wanted = count.find() ? Integer.valueOf(count.group(2)) : null;
            File[] files = new File(data, "frames").listFiles();
            Arrays.sort(files);
            List<String> layouts = new ArrayList<>();
            for (File file : files) {
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                Matcher framesCount = FRAMES_COUNT.matcher(json);
                if (wanted == null || (framesCount.find() && Integer.parseInt(framesCount.group(1)) == wanted)) {
                    layouts.add(json);
                }
            }
            send(exchange, 200, ("[" + String.join(",", layouts) + "]").getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.createContext("/stickers", exchange -> send(exchange, 200,
                Files.readAllBytes(new File(data, "stickers.json").toPath()), "application/json"));
        server.createContext("/images/", exchange -> {
            File file = new File(new File(data, "images"), new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()), "image/png");
            } else {
                send(exchange, 404, new byte[0], "text/plain");
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
