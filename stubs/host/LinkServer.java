// Stand-in for the link server (www.links-server.example), which can't be had here: a small HTTP
// server on a free localhost port. It answers the two POST services Activity_Home calls,
// /apps/front/frontlink.php and /apps/static/staticlink.php, with {"data":[{"AppName","PkgName",
// "AppIcon"}, ...]} from the "front" and "static" lists of the JSON data file it is given, and
// serves the icon files that file names (beside it) under /icons/.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LinkServer {

    private final HttpServer server;
    private final File dataFile;

    public LinkServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apps/front/frontlink.php", links("front"));
        server.createContext("/apps/static/staticlink.php", links("static"));
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = new File(exchange.getRequestURI().getPath()).getName();
                File icon = new File(LinkServer.this.dataFile.getAbsoluteFile().getParentFile(), name);
                if (icon.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
    }

    /** host:port, the value the app's links.host setting takes. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private HttpHandler links(final String list) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain", new byte[0]);
                    return;
                }
                exchange.getRequestBody().readAllBytes();
                try {
                    JSONArray apps = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()),
                            StandardCharsets.UTF_8)).getJSONArray(list);
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
                        app.put("AppIcon", "http://" + host() + "/icons/" + app.getString("AppIcon"));
                        data.put(app);
                    }
                    send(exchange, 200, "application/json",
                            new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        };
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
