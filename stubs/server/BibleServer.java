// Stand-in for the app's server (not to be had here): a small HTTP server on 127.0.0.1 that
// answers the app's requests from the plain-text files in data/ beside it. A value in data/ that
// starts with "/" is a path on this server and is sent as a full URL.
// It also answers the places text search (/maps/api/place/textsearch/json) from data/places.tsv (a place with an empty reference is sent without one),
// serves the web pages the app opens (/forum, /privacy, /app from data/<name>.html) and keeps the
// questions posted to /post-question.
//   mvn -q -B compile exec:java -Dexec.mainClass=server.BibleServer   (port 8080)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BibleServer {
    public final HttpServer http;
    public final String base;
    private final Path data;
    private final Map<String, byte[]> databases = new HashMap<>();
    /** The devices registered through /device-id, each as the form fields it was sent. */
    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
    /** The questions posted through /post-question, each as the form fields it was sent. */
    public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();

    public BibleServer(int port, Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/service", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "{\"result\":\"success\",\"config\":" + json(table("config.tsv"))
                        + ",\"bibles\":" + json(table("bibles.tsv")) + ",\"stories\":" + json(table("stories.tsv")) + ",\"privacyPolicyURL\":" + quote(base + "/privacy")
                        + ",\"shareShortURL\":" + quote(base + "/app") + "}");
            }
        });
        http.createContext("/quiz", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                StringBuilder quizzes = new StringBuilder("{");
                List<Map<String, String>> rows = table("quiz.tsv");
                for (int i = 0; i < rows.size(); i++) {
                    quizzes.append(i == 0 ? "" : ",").append(quote(String.valueOf(i + 1))).append(':').append(json(rows.get(i)));
                }
                send(exchange, "{\"result\":\"success\",\"quizDetails\":" + quizzes + "}}");
            }
        });
        http.createContext("/verse-images", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "{\"result\":\"success\",\"images\":" + json(table("verse_images.tsv"))
                        + ",\"wallpapers\":" + json(table("wallpapers.tsv")) + "}");
            }
        });
        http.createContext("/audio/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                boolean found = file.startsWith(data.resolve("audio")) && Files.isRegularFile(file);
                send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
            }
        });
        // Unlike the Places text search it imitates, this handler ignores the query text and the
        // key. It returns every place in data/places.tsv within radius metres of location, in file
        // order, with no cap of 20 per page.
        http.createContext("/maps/api/place/textsearch/json", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new LinkedHashMap<>();
                // Without a query string, or without a location or radius parameter, the handler
                // throws and no JSON is sent, where the Places service always answers with a
                // status.
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8"));
                }
                String[] location = query.get("location").split(",");
                double radius = Double.parseDouble(query.get("radius"));
                StringBuilder results = new StringBuilder("[");
                for (Map<String, String> place : table("places.tsv")) {
                    if (distance(Double.parseDouble(location[0]), Double.parseDouble(location[1]),
                            Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng"))) <= radius) {
                        results.append(results.length() == 1 ? "" : ",").append("{\"name\":").append(quote(place.get("name")))
                                .append(",\"formatted_address\":").append(quote(place.get("formatted_address")))
                                .append(",\"geometry\":{\"location\":{\"lat\":").append(place.get("lat"))
                                .append(",\"lng\":").append(place.get("lng")).append("}}")
                                .append(place.get("reference").isEmpty() ? "" : ",\"reference\":" + quote(place.get("reference"))).append('}');
                    }
                }
                // The status here is OK even when nothing matched, where the Places service
                // reports ZERO_RESULTS.
                send(exchange, "{\"results\":" + results + "],\"status\":\"OK\"}");
            }
        });
        http.createContext("/bible/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                for (Map<String, String> bible : table("bibles.tsv")) {
                    if (exchange.getRequestURI().getPath().equals(bible.get("bibleSqliteURL").substring(base.length()))) {
                        send(exchange, 200, database("bible" + bible.get("bibleCategoryId") + ".sql"));
                        return;
                    }
                }
                send(exchange, 404, new byte[0]);
            }
        });
        http.createContext("/dictionary", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, database("dictionary.sql"));
            }
        });
        http.createContext("/device-id", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                devices.add(form(exchange));
                send(exchange, "{\"result\":\"success\"}");
            }
        });
        http.createContext("/post-question", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                posts.add(form(exchange));
                send(exchange, "{\"result\":\"success\"}");
            }
        });
        for (final String page : new String[]{"forum", "privacy", "app"}) {
            http.createContext("/" + page, new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    send(exchange, 200, Files.readAllBytes(data.resolve(page + ".html")));
                }
            });
        }
        http.createContext("/notification.png", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, Files.readAllBytes(data.resolve("notification.png")));
            }
        });
        // Any other path: the image of that file name in data/images (the verse images and backgrounds).
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Path image = data.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
                send(exchange, Files.isRegularFile(image) ? 200 : 404, Files.isRegularFile(image) ? Files.readAllBytes(image) : new byte[0]);
            }
        });
    }

    public BibleServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The fields of a URL-encoded form the app posts. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            fields.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        return fields;
    }

    /** Rows of a tab-separated file whose first line names the columns. */
    List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                String cell = i < cells.length ? cells[i] : "";
                row.put(columns[i], cell.startsWith("/") ? base + cell : cell);
            }
            rows.add(row);
        }
        return rows;
    }

    /** An SQLite database file built once from an SQL file in data/ (the Bible, the dictionary). */
    synchronized byte[] database(String sql) throws IOException {
        if (!databases.containsKey(sql)) {
            File file = File.createTempFile("bible", ".sqlite");
            file.delete();
            try {
                Class.forName("org.sqlite.JDBC");
                try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
                     Statement statement = connection.createStatement()) {
                    statement.executeUpdate(new String(Files.readAllBytes(data.resolve(sql)), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            databases.put(sql, Files.readAllBytes(file.toPath()));
            file.delete();
        }
        return databases.get(sql);
    }

    /** Metres between two points (haversine, on a sphere of the Earth's mean radius). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < rows.size(); i++) {
            out.append(i == 0 ? "" : ",").append(json(rows.get(i)));
        }
        return out.append(']').toString();
    }

    static String json(Map<String, String> row) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> cell : row.entrySet()) {
            out.append(out.length() == 1 ? "" : ",").append(quote(cell.getKey())).append(':').append(quote(cell.getValue()));
        }
        return out.append('}').toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        BibleServer server = new BibleServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs/server/data")).start();
        System.out.println("Server stand-in at " + server.base);
    }
}
