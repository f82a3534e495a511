package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollevik.naotanzhiliao.app.constans.HttpConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on the address that
 * HttpConstants.HOST gives (system property "server", by default this machine's loopback). Every
 * answer is computed from the request and the files of stubs/appserver/:
 * <ul>
 * <li>GET NewsList?identity=&amp;pageindex=&amp;pageSize= : page pageindex (from 1) of the column
 * identity in data.json; resultcode "404" for a column that data.json lacks.</li>
 * <li>GET Get_Config : the banner config of data.json (About: the image addresses, comma separated).</li>
 * <li>GET any other path: that file of stubs/appserver/ (the images, online.html).</li>
 * </ul>
 */
public class AppServer {
    private static final File DIR = new File("stubs/appserver");
    private static HttpServer server;
    /** data.json, read when the server starts. */
    private static JsonObject data;

    /** Starts the server unless it runs. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            data = JsonParser.parseString(Files.readString(new File(DIR, "data.json").toPath())).getAsJsonObject();
            URI uri = URI.create(HttpConstants.HOST);
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", AppServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring(1);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            JsonObject answer;
            if (path.equals("NewsList")) {
                answer = newsList(query(exchange.getRequestURI().getRawQuery()), base);
            } else if (path.equals("Get_Config")) {
                answer = config(data.getAsJsonObject("config"), base);
            } else {
                File file = new File(DIR, path);
                if (path.contains("..") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type",
                        path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
                send(exchange, Files.readAllBytes(file.toPath()));
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static JsonObject newsList(Map<String, String> query, String base) {
        JsonArray column = data.getAsJsonObject("columns").getAsJsonArray(query.get("identity"));
        if (column == null) {
            return result("404", new JsonObject());
        }
        int size = Integer.parseInt(query.get("pageSize"));
        int page = Integer.parseInt(query.get("pageindex"));
        JsonArray news = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(column.size(), page * size); i++) {
            JsonObject item = column.get(i).getAsJsonObject().deepCopy();
            item.addProperty("_Source", base + item.get("_Source").getAsString());
            news.add(item);
        }
        JsonObject value = new JsonObject();
        value.add("news", news);
        return result("200", value);
    }

    private static JsonObject config(JsonObject config, String base) {
        List<String> about = new ArrayList<>();
        for (JsonElement image : config.getAsJsonArray("About")) {
            about.add(base + image.getAsString());
        }
        JsonObject item = new JsonObject();
        item.addProperty("About", String.join(",", about));
        item.addProperty("ReferUrl", base + config.get("ReferUrl").getAsString());
        JsonObject value = new JsonObject();
        value.add("configItem", item);
        return result("200", value);
    }

    private static JsonObject result(String code, JsonObject value) {
        JsonObject result = new JsonObject();
        result.addProperty("resultcode", code);
        result.add("resultvalue", value);
        return result;
    }
}
