// Stand-in for the app-list web service that the app's parsers call, which can't be reached here:
// a small HTTP server on 127.0.0.1. GET <base>/app_link/<category>/<app id> answers that category's
// entry of a JSON data file (an object keyed by category), with "{base}" replaced by this server's
// address; any other path is served as a file from the data file's folder.
package appservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppListServer {
    private final File data;
    private HttpServer server;

    public AppListServer(File data) {
        this.data = data;
    }

    /** Starts on a free port of the loopback address and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return base();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        byte[] body = null;
        String type = "application/json";
        if (parts.length == 4 && parts[1].equals("app_link")) {
            String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
            JsonElement answer = JsonParser.parseString(text).getAsJsonObject().get(parts[2]);
            if (answer != null) {
                body = answer.toString().replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            File dir = data.getAbsoluteFile().getParentFile();
            File file = new File(dir, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(dir.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html" : "application/octet-stream";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
