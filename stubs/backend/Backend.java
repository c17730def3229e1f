package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 at a
 * free port that serves the JSON files beside it (notifications, deals, articles), filters the
 * deals by a posted plant_name and the articles by a posted cat, and serves the pictures in img/.
 * "{host}" in the files becomes the server's own address.
 */
public class Backend {

    private static final Path DIR = Paths.get("stubs", "backend");

    /**
     * Starts the server and returns its address, such as http://127.0.0.1:40123.
     */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/AmazoneApp/notif_get_all.php", exchange -> reply(exchange, read("notif.json", host)));
        server.createContext("/panel/api/get_pub.php", exchange -> reply(exchange, read("ads.json", host)));
        server.createContext("/panel/api/get_pub_post.php", exchange ->
                reply(exchange, filter(read("ads.json", host), "ads", "plant_name", form(exchange).get("plant_name"), false)));
        server.createContext("/AmazoneApp/article_get_all.php", exchange ->
                reply(exchange, filter(read("article.json", host), "article", "article_cat", form(exchange).get("cat"), true)));
        server.createContext("/img/", exchange -> {
            Path file = DIR.resolve("img").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            send(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
        });
        server.start();
        return host;
    }

    private static String read(String name, String host) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8).replace("{host}", host);
    }

    /**
     * Keeps the rows of the array whose field equals the value (exact) or contains it.
     */
    private static String filter(String json, String array, String field, String value, boolean exact) throws IOException {
        try {
            JSONArray rows = new JSONObject(json).getJSONArray(array);
            JSONArray kept = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                String text = rows.getJSONObject(i).getString(field);
                if (value != null && (exact ? text.equals(value) : text.contains(value))) {
                    kept.put(rows.getJSONObject(i));
                }
            }
            return new JSONObject().put(array, kept).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                fields.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
