/*
 * Each request path is split on '/', so segment 1 picks users, schedules or schedule_items,
 * segment 2 the id and segment 3 the action. Maps and items are returned as stored, and items are
 * filtered by the text after '=' in the query. Follow, unfollow, add and remove only set a boolean
 * flag on the found object. An unknown id gives a 404 with a JSON message.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app's backend, which is not part of this project: a local HTTP server that
 * answers RestContext from stubs/data.json and keeps added items and follows in memory.
 */
public class StubBackend {
    private static HttpServer server;
    private static JsonObject data;

    // Serves on the port of the app's base URL, with data.json's state anew.
    public static synchronized void start(String baseUrl) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of("stubs/data.json"))).getAsJsonObject();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", URI.create(baseUrl).getPort()), 0);
            server.createContext("/", StubBackend::handle);
            server.start();
        }
    }

    private static synchronized JsonElement answer(String[] path, String query) {
        if (path[1].equals("friends")) {
            return data.get("users");
        }
        // users/<id>/(un)follow, schedules/<id>/maps|items, schedule_items/<id>/add|remove
        JsonArray candidates = data.getAsJsonArray("users");
        if (!path[1].equals("users")) {
            candidates = new JsonArray();
            for (JsonElement schedule : data.getAsJsonArray("schedules")) {
                if (path[1].equals("schedules")) {
                    candidates.add(schedule);
                } else {
                    candidates.addAll(schedule.getAsJsonObject().getAsJsonArray("items"));
                }
            }
        }
        JsonObject found = null;
        for (JsonElement element : candidates) {
            if (element.getAsJsonObject().get("id").getAsString().equals(path[2])) {
                found = element.getAsJsonObject();
            }
        }
        if (found == null) {
            return null;
        }
        switch (path[3]) {
            case "maps":
                return found.get("maps");
            case "items":
                String word = query == null ? "" : query.substring(query.indexOf('=') + 1).toLowerCase();
                JsonArray items = new JsonArray();
                for (JsonElement item : found.getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("name").getAsString().toLowerCase().contains(word)) {
                        items.add(item);
                    }
                }
                return items;
            default:
                boolean on = path[3].equals("add") || path[3].equals("follow");
                found.addProperty(path[1].equals("users") ? "is_following" : "scheduleAdded", on);
                return found;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        JsonElement answer = answer(uri.getPath().split("/"), uri.getQuery());
        byte[] body = (answer == null ? "{\"message\":\"Not found: " + uri.getPath() + "\"}" : answer.toString()).getBytes();
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
