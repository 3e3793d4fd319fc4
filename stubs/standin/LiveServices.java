/*
 * Stand-in for the live services the app streams to (servers that can't be reached here): the
 * YouTube Data API v3 calls of APLiveSetActivity (channels, liveBroadcasts insert, bind, transition
 * and list, liveStreams insert and list) and Facebook's Graph call that creates a live video
 * (POST /{user}/live_videos). It keeps the broadcasts, streams and live videos it is asked to
 * create, binds them and moves them through their states; a stream turns active once the camera
 * streams to its address (startStreaming). YouTube calls need a bearer token, Graph calls an
 * access_token. The app reaches it through the system properties "youtube.root.url" and
 * "facebook.graph.url".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveServices {
    private final Map<String, JsonObject> broadcasts = new LinkedHashMap<>();
    private final Map<String, JsonObject> streams = new LinkedHashMap<>();
    private final Map<String, JsonObject> liveVideos = new LinkedHashMap<>();
    private HttpServer http;
    private int next;

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** Where the services answer, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The camera streams to this address (ingestion address/stream name): that stream turns active. */
    public synchronized void startStreaming(String address) {
        for (JsonObject stream : streams.values()) {
            JsonObject ingestion = stream.getAsJsonObject("cdn").getAsJsonObject("ingestionInfo");
            String streamAddress = ingestion.get("ingestionAddress").getAsString() + "/" + ingestion.get("streamName").getAsString();
            if (streamAddress.equals(address)) stream.getAsJsonObject("status").addProperty("streamStatus", "active");
        }
    }

    public synchronized String lifeCycleStatus(String broadcastId) {
        return broadcasts.get(broadcastId).getAsJsonObject("status").get("lifeCycleStatus").getAsString();
    }

    public synchronized List<String> broadcastIds() {
        return new ArrayList<>(broadcasts.keySet());
    }

    public synchronized List<JsonObject> liveVideos() {
        return new ArrayList<>(liveVideos.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String call = exchange.getRequestMethod() + " " + path;
        JsonObject reply;
        int code = 200;
        synchronized (this) {
            if (path.startsWith("/youtube/v3/")) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                // Any non-empty bearer token is accepted here; YouTube checks the OAuth token and
                // answers 401 for one it does not recognise.
                if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
                    code = 401;
                    reply = error(401, "Login Required");
                } else {
                    JsonObject body = exchange.getRequestMethod().equals("POST") ? body(exchange) : null;
                    // The part parameter is ignored: every reply holds the whole stored resource,
                    // whereas YouTube returns only the parts that the request names.
                    reply = youtube(call.replace("/youtube/v3/", "/"), query, body);
                    if (reply.has("error")) code = reply.getAsJsonObject("error").get("code").getAsInt();
                }
            } else if (call.matches("POST /\\d+/live_videos")) {
                // Any non-empty access_token passes; the Graph API checks the token and its
                // permissions before it creates a live video.
                if (query.get("access_token") == null || query.get("access_token").isEmpty()) {
                    code = 400;
                    reply = error(400, "An active access token must be used");
                } else {
                    String id = String.valueOf(++next + 1_000_000);
                    reply = new JsonObject();
                    reply.addProperty("id", id);
                    reply.addProperty("stream_url", "rtmp://127.0.0.1:1935/rtmp/" + id + "?s_ps=1");
                    reply.addProperty("secure_stream_url", "rtmps://127.0.0.1:443/rtmp/" + id + "?s_ps=1");
                    reply.addProperty("privacy", query.get("privacy"));
                    liveVideos.put(id, reply);
                }
            } else {
                code = 404;
                reply = error(404, "Not Found");
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        java.io.InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new java.util.zip.GZIPInputStream(in);
        JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private JsonObject youtube(String call, Map<String, String> query, JsonObject body) {
        switch (call) {
            case "GET /channels": {
                JsonObject channel = new JsonObject();
                channel.addProperty("id", "UC" + query.getOrDefault("forUsername", "me"));
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", query.getOrDefault("forUsername", "me"));
                channel.add("snippet", snippet);
                JsonObject statistics = new JsonObject();
                // viewCount here is the number of broadcasts created so far, not the channel's
                // views.
                statistics.addProperty("viewCount", String.valueOf(broadcasts.size()));
                channel.add("statistics", statistics);
                return list("youtube#channelListResponse", Collections.singletonList(channel));
            }
            case "POST /liveBroadcasts": {
                String id = "b" + ++next;
                body.addProperty("id", id);
                body.addProperty("kind", "youtube#liveBroadcast");
                if (!body.has("status")) body.add("status", new JsonObject());
                body.getAsJsonObject("status").addProperty("lifeCycleStatus", "created");
                if (!body.has("contentDetails")) body.add("contentDetails", new JsonObject());
                broadcasts.put(id, body);
                return body;
            }
            case "POST /liveStreams": {
                String id = "s" + ++next;
                body.addProperty("id", id);
                body.addProperty("kind", "youtube#liveStream");
                JsonObject ingestion = new JsonObject();
                ingestion.addProperty("ingestionAddress", "rtmp://127.0.0.1:1935/live2");
                ingestion.addProperty("streamName", "key-" + id);
                if (!body.has("cdn")) body.add("cdn", new JsonObject());
                body.getAsJsonObject("cdn").add("ingestionInfo", ingestion);
                JsonObject status = new JsonObject();
                status.addProperty("streamStatus", "ready");
                body.add("status", status);
                streams.put(id, body);
                return body;
            }
            case "POST /liveBroadcasts/bind": {
                JsonObject broadcast = broadcasts.get(query.get("id"));
                if (broadcast == null || !streams.containsKey(query.get("streamId"))) return error(404, "liveBroadcastNotFound");
                broadcast.getAsJsonObject("contentDetails").addProperty("boundStreamId", query.get("streamId"));
                broadcast.getAsJsonObject("status").addProperty("lifeCycleStatus", "ready");
                return broadcast;
            }
            case "GET /liveStreams": {
                List<JsonObject> items = new ArrayList<>();
                for (String id : query.getOrDefault("id", "").split(",")) {
                    if (streams.containsKey(id)) items.add(streams.get(id));
                }
                return list("youtube#liveStreamListResponse", items);
            }
            case "POST /liveBroadcasts/transition": {
                JsonObject broadcast = broadcasts.get(query.get("id"));
                if (broadcast == null) return error(404, "liveBroadcastNotFound");
                JsonObject status = broadcast.getAsJsonObject("status");
                String now = status.get("lifeCycleStatus").getAsString();
                String to = query.get("broadcastStatus");
                JsonElement boundStream = broadcast.getAsJsonObject("contentDetails").get("boundStreamId");
                boolean streaming = boundStream != null
                        && streams.get(boundStream.getAsString()).getAsJsonObject("status").get("streamStatus").getAsString().equals("active");
                // Unlike YouTube, no in-between states such as testStarting or liveStarting are
                // reported: a transition that passes these checks sets the target status at once.
                if (("testing".equals(to) && now.equals("ready") && streaming) || ("live".equals(to) && now.equals("testing") && streaming)
                        || ("complete".equals(to) && now.equals("live"))) {
                    status.addProperty("lifeCycleStatus", to);
                    return broadcast;
                }
                return error(403, "invalidTransition");
            }
            case "GET /liveBroadcasts": {
                // YouTube requires one filter such as id, mine or broadcastStatus; here every
                // broadcast is returned, newest first, and only id narrows the list.
                List<JsonObject> items = new ArrayList<>(broadcasts.values());
                Collections.reverse(items);
                if (query.containsKey("id")) items.removeIf(broadcast -> !broadcast.get("id").getAsString().equals(query.get("id")));
                return list("youtube#liveBroadcastListResponse", items);
            }
            default:
                return error(404, "Not Found");
        }
    }

    private static JsonObject list(String kind, List<JsonObject> items) {
        JsonObject list = new JsonObject();
        list.addProperty("kind", kind);
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        list.add("items", array);
        return list;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject wrapper = new JsonObject();
        wrapper.add("error", error);
        return wrapper;
    }
}
