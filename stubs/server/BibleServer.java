// Stand-in for the app's server (not to be had here): a small HTTP server on 127.0.0.1 that
// answers the app's requests from the plain-text files in data/ beside it. A value in data/ that
// starts with "/" is a path on this server and is sent as a full URL.
//   mvn -q -B compile exec:java -Dexec.mainClass=server.BibleServer   (port 8080)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BibleServer {
    public final HttpServer http;
    public final String base;
    private final Path data;
    private byte[] bibleFile;

    public BibleServer(int port, Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/service", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "{\"result\":\"success\",\"config\":" + json(table("config.tsv"))
                        + ",\"bibles\":" + json(table("bibles.tsv")) + "}");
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
        http.createContext("/bible/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                for (Map<String, String> bible : table("bibles.tsv")) {
                    if (exchange.getRequestURI().getPath().equals(bible.get("bibleSqliteURL").substring(base.length()))) {
                        send(exchange, 200, bibleFile());
                        return;
                    }
                }
                send(exchange, 404, new byte[0]);
            }
        });
        // Any other path: the image of that file name in data/images (the verse image backgrounds).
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

    /** The Bible file: an SQLite database built once from data/bible.sql. */
    synchronized byte[] bibleFile() throws IOException {
        if (bibleFile == null) {
            File file = File.createTempFile("bible", ".sqlite");
            file.delete();
            try {
                Class.forName("org.sqlite.JDBC");
                try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
                     Statement statement = connection.createStatement()) {
                    statement.executeUpdate(new String(Files.readAllBytes(data.resolve("bible.sql")), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            bibleFile = Files.readAllBytes(file.toPath());
            file.delete();
        }
        return bibleFile;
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
