/*
 * Loads comma-separated rows (name, country, lat, lon, temperature, weather id) and serves them as
 * JSON; a q lookup matches name and optional country case-insensitively, a lat/lon lookup takes
 * the nearest row by great-circle distance.
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the weather web service, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers current-weather requests (GET /data/2.5/weather with lat and lon, or q, and appid)
 * from the places and readings of a data file (stubs/weatherserver/places.csv), the nearest place
 * within 100 km for coordinates; an unknown place gets 404, a request without appid 401.
 * Start: java -cp target/classes weatherserver.WeatherServer [port]; the app is pointed at it by
 * -DEncodedStrings.-8904057377312=http://127.0.0.1:PORT/ (its hidden base URL).
 */
public final class WeatherServer {
    private static final double MAX_DISTANCE_KM = 100;
    private final List<String[]> places = new ArrayList<>();
    private final HttpServer server;

    public WeatherServer(Path data, int port) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) places.add(line.split(","));
        }
        // Port 0 picks a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/weather", this::answer);
        server.start();
    }

    /** Starts a server on a free port with the shipped data file (the working directory is the project's). */
    public static WeatherServer start() throws IOException {
        return new WeatherServer(Paths.get("stubs", "weatherserver", "places.csv"), 0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String[] place = null;
        if (query.get("appid") == null || query.get("appid").isEmpty()) {
            send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key\"}");
            return;
        } else if (query.containsKey("q")) {
            String[] asked = query.get("q").split(",");
            for (String[] p : places) {
                // When several rows match, the last one wins.
                if (p[0].equalsIgnoreCase(asked[0].trim()) && (asked.length < 2 || p[1].equalsIgnoreCase(asked[1].trim()))) place = p;
            }
        } else if (query.containsKey("lat") && query.containsKey("lon")) {
            try {
                double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
                double best = MAX_DISTANCE_KM;
                for (String[] p : places) {
                    double d = distanceKm(lat, lon, Double.parseDouble(p[2]), Double.parseDouble(p[3]));
                    // With <=, a tie goes to the later row, and a place exactly 100 km away still
                    // counts.
                    if (d <= best) {
                        best = d;
                        place = p;
                    }
                }
            } catch (NumberFormatException e) {
                send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
                return;
            }
        } else {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
            return;
        }
        if (place == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            return;
        }
        send(exchange, 200, String.format(Locale.ROOT,
                "{\"coord\":{\"lat\":%s,\"lon\":%s},\"weather\":[{\"id\":%s}],\"main\":{\"temp\":%s},\"name\":\"%s\",\"sys\":{\"country\":\"%s\"},\"cod\":200}",
                place[2], place[3], place[5], place[4], place[0], place[1]));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // 6371 is the Earth's mean radius in km; one degree of latitude gives about 111 km.
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(Paths.get("stubs", "weatherserver", "places.csv"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Weather stand-in at " + server.baseUrl());
    }
}
