/*
 * Stand-in for the weather server behind http://weather.example/WeatherForecast.php, which can't
 * be had here. GET /WeatherForecast.php?queryid=1&latitude=..&longitude=.. answers with the
 * forecast of the place in places.csv nearest to those coordinates, as
 * [{"icon":"rain","temperature":"9"}]; missing or non-numeric coordinates answer 400. Start it on
 * this machine from the project's root with: java stubs/weather/WeatherServer.java 8080
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "weather", "places.csv"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                places.add(line.split(","));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/WeatherForecast.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
            double latitude = number(query.get("latitude"));
            double longitude = number(query.get("longitude"));
            if (!Double.isFinite(latitude) || !Double.isFinite(longitude)) {
                answer(exchange, 400, "text/plain", "latitude and longitude must be given as numbers\n");
                return;
            }
            String[] nearest = null;
            double nearestAngle = Double.MAX_VALUE;
            for (String[] place : places) {
                double angle = angle(latitude, longitude, Double.parseDouble(place[1]), Double.parseDouble(place[2]));
                if (angle < nearestAngle) {
                    nearestAngle = angle;
                    nearest = place;
                }
            }
            answer(exchange, 200, "application/json",
                    "[{\"icon\":\"" + nearest[3] + "\",\"temperature\":\"" + nearest[4] + "\"}]\n");
        });
        server.start();
        return server;
    }

    /** The number a query value gives, or NaN where it is missing or not a number. */
    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The angle between two places seen from the earth's centre, in radians. */
    private static double angle(double latitude1, double longitude1, double latitude2, double longitude2) {
        double phi1 = Math.toRadians(latitude1);
        double phi2 = Math.toRadians(latitude2);
        double cos = Math.sin(phi1) * Math.sin(phi2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.cos(Math.toRadians(longitude2 - longitude1));
        return Math.acos(Math.max(-1, Math.min(1, cos)));
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Weather server on http://localhost:" + server.getAddress().getPort());
    }
}
