/*
 * Stand-in for the camera parameter server (a server that can't be reached here): answers
 * GET /api/driver/sync?synctime=S with the JSON list of the camera models' setting definitions
 * changed after S (seconds), from the definitions it holds. The app reaches it through the system
 * property "lzx.params.host".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ParamServer {
    /** A model's definition (a JSON object) and when it last changed, in seconds. */
    private final Map<String, Object[]> definitions = new LinkedHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer http;

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        http.createContext("/api/driver/sync", this::sync);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void put(String model, String definition, long modifiedSeconds) {
        definitions.put(model, new Object[]{definition, modifiedSeconds});
    }

    public synchronized void remove(String model) {
        definitions.remove(model);
    }

    public int requests() {
        return requests.get();
    }

    private void sync(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String query = exchange.getRequestURI().getQuery();
        long since;
        try {
            since = Long.parseLong(query.replaceFirst("^.*synctime=([0-9]+).*$", "$1"));
        } catch (RuntimeException e) {
            since = -1;
        }
        int code = since < 0 ? 400 : 200;
        StringBuilder list = new StringBuilder("[");
        synchronized (this) {
            for (Object[] definition : definitions.values()) {
                if (since >= 0 && (long) definition[1] > since) {
                    if (list.length() > 1) list.append(',');
                    list.append(definition[0]);
                }
            }
        }
        byte[] body = (code == 200 ? list.append(']').toString() : "{\"error\":\"synctime\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
