// Stand-in for the Spotify Web API track lookup (GET /v1/tracks) and its album images: a small
// working replacement, serving the tracks of stubs/catalogue.json, for runs and tests on this
// machine.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Spotify Web API on 127.0.0.1. GET /v1/tracks?ids=a,b,c needs a Bearer token and answers
 * {"tracks":[...]} in the order asked, with null for an id not in the catalogue. Album image urls
 * that the catalogue gives as "/images/..." are made absolute on this server, and
 * GET /images/*.png answers a solid-colour 64x64 PNG.
 */
public class SpotifyApi {
    /** The real API refuses more ids than this in one lookup. */
    private static final int MAX_IDS = 50;
    private static final int IMAGE_SIZE = 64;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    // Catalogue tracks by id as read; only read after the constructor, so no locking.
    private final Map<String, JsonObject> tracks = new LinkedHashMap<>();
    private final byte[] placeholder = placeholderPng();

    private SpotifyApi(int port, Path catalogue) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("tracks")) {
            JsonObject track = e.getAsJsonObject();
            tracks.put(track.get("id").getAsString(), track);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/", this::handleApi);
        server.createContext("/images/", this::handleImage);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /**
     * Starts the API with the catalogue at system property "stubs.dir" (default "stubs") +
     * "/catalogue.json".
     *
     * @param port the port, or 0 for a free one
     */
    public static SpotifyApi start(int port) throws IOException {
        return new SpotifyApi(port, Paths.get(System.getProperty("stubs.dir", "stubs"), "catalogue.json"));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The API base for the app, e.g. http://127.0.0.1:PORT/v1; lookups go to its /tracks. */
    public String getUrl() {
        return root() + "/v1";
    }

    private String root() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!ex.getRequestURI().getPath().equals("/v1/tracks")) {
                sendError(ex, 404, "Service not found");
            } else if (!ex.getRequestMethod().equals("GET")) {
                sendError(ex, 405, "Method not allowed");
            } else if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
                sendError(ex, 401, "No token provided");
            } else {
                // Only ids is read here; the real API's optional market parameter, which can
                // change or relink the tracks it returns, is ignored.
                String ids = param(ex.getRequestURI().getRawQuery(), "ids");
                if (ids == null || ids.isBlank()) {
                    sendError(ex, 400, "invalid id");
                } else if (ids.split(",").length > MAX_IDS) {
                    sendError(ex, 400, "Too many ids requested");
                } else {
                    JsonArray list = new JsonArray();
                    for (String id : ids.split(",")) {
                        JsonObject track = tracks.get(id.trim());
                        list.add(track == null ? JsonNull.INSTANCE : resolved(track));
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("tracks", list);
                    // This stub never limits request rates, so the 429 answers with a Retry-After
                    // header that the real API can give never occur here.
                    send(ex, 200, answer);
                }
            }
        } catch (IllegalArgumentException e) {
            sendError(ex, 400, "Malformed query");
        } finally {
            ex.close();
        }
    }

    private void handleImage(HttpExchange ex) throws IOException {
        try {
            // Every .png path gets the same image here, whatever its name or the size the
            // catalogue lists for it, while the real API's image urls point to album art on
            // Spotify's own image hosts.
            if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().endsWith(".png")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, placeholder.length);
                ex.getResponseBody().write(placeholder);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    /** A copy of a catalogue track with its uri set and relative image urls made absolute. */
    private JsonObject resolved(JsonObject track) {
        JsonObject t = track.deepCopy();
        t.addProperty("uri", "spotify:track:" + t.get("id").getAsString());
        JsonObject album = t.getAsJsonObject("album");
        if (album != null && album.has("images")) {
            for (JsonElement e : album.getAsJsonArray("images")) {
                JsonObject image = e.getAsJsonObject();
                String url = image.get("url").getAsString();
                if (url.startsWith("/")) {
                    image.addProperty("url", root() + url);
                }
            }
        }
        return t;
    }

    /** The first value of a form-URL-encoded query parameter, or null. */
    private static String param(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(ex, status, answer);
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A 64x64 PNG in Spotify green. */
    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[IMAGE_SIZE * IMAGE_SIZE];
        Arrays.fill(pixels, 0x1DB954);
        image.setRGB(0, 0, IMAGE_SIZE, IMAGE_SIZE, pixels, 0, IMAGE_SIZE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
