/*
 * Replacement for the YouTube Data API v3 server, which these machines can't reach. It serves
 * GET <address>/search and GET <address>/videos in the v3 JSON shape, for the fields that the app's
 * YouTubeConnector reads, computed from catalogue.tsv beside it (id, title, channel, seconds):
 * - search: the videos whose title or channel holds every word of q, ignoring case, in catalogue
 *   order, maxResults at a time; nextPageToken only while more remain, and pageToken takes it back.
 * - videos: the videos of id (comma-separated), in the order asked; unknown ids are left out.
 * Thumbnail URLs point at this server, which has no images.
 */
package dataapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataApiServer {
    private final Map<String, String[]> catalogue = new LinkedHashMap<>();
    private final HttpServer server;

    /** Starts serving on 127.0.0.1 and the given port, 0 for a free one. */
    public DataApiServer(int port) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                DataApiServer.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.startsWith("#")) {
                String[] video = line.split("\t");
                catalogue.put(video[0], video);
            }
        }
        reader.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, search(query(exchange)));
            }
        });
        server.createContext("/videos", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, videos(query(exchange), address()));
            }
        });
        server.start();
    }

    /** The address to give the app as its Data API address. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String search(Map<String, String> query) {
        String[] words = query.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<String> found = new ArrayList<>();
        for (String[] video : catalogue.values()) {
            String text = (video[1] + " " + video[2]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) found.add(video[0]);
        }
        // Any maxResults is taken; the real API accepts only 0 to 50.
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        String token = query.get("pageToken");
        // The token is the offset of the next result as a decimal string, e.g. "25" for the second
        // page of 25; real tokens are opaque.
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int to = Math.min(from + max, found.size());
        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#searchListResponse\",");
        if (to < found.size()) json.append("\"nextPageToken\":\"").append(to).append("\",");
        json.append("\"items\":[");
        for (int i = from; i < to; i++) {
            json.append(i > from ? "," : "").append("{\"id\":{\"kind\":\"youtube#video\",\"videoId\":")
                    .append(quote(found.get(i))).append("}}");
        }
        return json.append("]}").toString();
    }

    private String videos(Map<String, String> query, String address) {
        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#videoListResponse\",\"items\":[");
        String separator = "";
        for (String id : query.get("id").split(",")) {
            String[] video = catalogue.get(id);
            if (video == null) continue;
            int seconds = Integer.parseInt(video[3]);
            json.append(separator).append("{\"id\":").append(quote(id))
                    .append(",\"snippet\":{\"title\":").append(quote(video[1]))
                    .append(",\"channelTitle\":").append(quote(video[2]))
                    .append(",\"thumbnails\":{\"default\":{\"url\":")
                    .append(quote(address + "/vi/" + id + "/default.jpg"))
                    .append("}}},\"contentDetails\":{\"duration\":\"PT")
                    .append(seconds / 3600).append('H').append(seconds % 3600 / 60).append('M')
                    .append(seconds % 60).append("S\"}}");
            separator = ",";
        }
        return json.append("]}").toString();
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
