// Stand-in for the game's update server (not Android code, not part of the SDK): it answers every
// request with the versionCode and download address it was started with, as JSON.
// By itself: java stubs/server/updateserver/UpdateServer.java PORT VERSION_CODE DOWNLOAD_URL
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns it. */
    public static HttpServer start(int port, int versionCode, String downloadUrl) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final byte[] body = ("{\"versionCode\":" + versionCode + ",\"downloadUrl\":\""
                + downloadUrl.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("update server on http://127.0.0.1:" + server.getAddress().getPort() + "/update");
    }
}
