// Stand-in for the party backend that json.DataFetcherPF calls: a small working replacement, in
// memory, for runs and tests on this machine.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Party backend on 127.0.0.1 under {@link #CONTEXT}. Every known endpoint answers HTTP 200 with
 * the envelope {errCode, errMsg, id, lastModified, resultData}: errCode 200 and a resultData on
 * success, otherwise 400 (missing parameter or bad body), 401 (missing appId/appGuid header),
 * 404 (unknown party or track) or 410 (party stopped) with resultData null. Unknown paths get
 * HTTP 404, a wrong method HTTP 405.
 */
public class PartyBackend {
    /** Context path that the app's BASEURL ends with. */
    public static final String CONTEXT = "/api/partify/v1";

    private static final Set<String> GETS = Set.of("/StartParty", "/JoinParty", "/GetList", "/Upvote",
            "/Downvote", "/SongPlayed", "/StopParty", "/StartExistingParty");
    private static final String POST = "/AddSongs";
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    // serializeNulls keeps keys such as played and resultData in the output when they are null.
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    // Parties by upper-case code; it and the limits are guarded by this.
    private final Map<String, Party> parties = new HashMap<>();
    private int freeVotes = 10;
    private int freeAddSongs = 10;

    private PartyBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /**
     * Starts a backend on 127.0.0.1.
     *
     * @param port the port, or 0 for a free one
     */
    public static PartyBackend start(int port) throws IOException {
        return new PartyBackend(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The BASEURL for the app, e.g. http://127.0.0.1:PORT/api/partify/v1. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + CONTEXT;
    }

    /** Sets the freeUserLimits handed out by StartParty, StartExistingParty and JoinParty. */
    public synchronized void setFreeUserLimits(int votes, int addSongs) {
        freeVotes = votes;
        freeAddSongs = addSongs;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String endpoint = ex.getRequestURI().getPath().substring(CONTEXT.length());
            boolean isPost = endpoint.equals(POST);
            if (!isPost && !GETS.contains(endpoint)) {
                send(ex, 404, envelope(404, "Unknown path " + endpoint, null));
            } else if (!ex.getRequestMethod().equals(isPost ? "POST" : "GET")) {
                send(ex, 405, envelope(405, "Method not allowed", null));
            } else if (blank(ex.getRequestHeaders().getFirst("appId"))
                    || blank(ex.getRequestHeaders().getFirst("appGuid"))) {
                send(ex, 200, envelope(401, "Missing appId or appGuid header", null));
            } else {
                JsonObject answer;
                try {
                    Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                    JsonObject body = isPost ? body(ex) : null;
                    answer = envelope(200, "", dispatch(endpoint, q, body));
                } catch (Refusal r) {
                    answer = envelope(r.code, r.getMessage(), null);
                }
                send(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject dispatch(String endpoint, Map<String, String> q, JsonObject body)
            throws Refusal {
        switch (endpoint) {
            case "/StartParty": {
                String name = need(q, "partyName");
                String code;
                do {
                    code = newCode();
                } while (parties.containsKey(code));
                Party p = new Party(code, name, q.get("language"));
                parties.put(code, p);
                return startResult(p);
            }
            case "/StartExistingParty": {
                Party p = party(need(q, "partyCode"), false);
                p.stopped = false;
                if (!blank(q.get("language"))) {
                    p.language = q.get("language");
                }
                return startResult(p);
            }
            case "/JoinParty": {
                Party p = party(need(q, "partyCode"), true);
                JsonObject r = startResult(p);
                r.addProperty("language", p.language);
                return r;
            }
            case "/AddSongs":
                return addSongs(body);
            case "/GetList":
                return getList(party(need(q, "partyCode"), true));
            case "/Upvote":
            case "/Downvote": {
                Track t = track(party(need(q, "partyCode"), true), need(q, "trackId"));
                t.votes += endpoint.equals("/Upvote") ? 1 : -1;
                t.updated = now();
                return status();
            }
            case "/SongPlayed": {
                Track t = track(party(need(q, "partyCode"), true), need(q, "trackId"));
                if (t.played == null) {
                    t.played = now();
                }
                t.updated = now();
                return status();
            }
            case "/StopParty":
                party(need(q, "partyCode"), false).stopped = true;
                return status();
            default:
                throw new IllegalStateException(endpoint);
        }
    }

    /** Adds each "spotify:track:<id>" of the body as a new track, in the order sent. */
    private JsonObject addSongs(JsonObject body) throws Refusal {
        JsonElement code = body.get("partyCode");
        if (code == null || !code.isJsonPrimitive() || blank(code.getAsString())) {
            throw new Refusal(400, "Missing parameter partyCode");
        }
        JsonElement ids = body.get("trackIds");
        if (ids == null || !ids.isJsonArray()) {
            throw new Refusal(400, "Missing parameter trackIds");
        }
        List<String> spotifyIds = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            if (!id.isJsonPrimitive() || !id.getAsJsonPrimitive().isString() || blank(id.getAsString())) {
                throw new Refusal(400, "trackIds must hold track URIs");
            }
            spotifyIds.add(id.getAsString());
        }
        Party p = party(code.getAsString(), true);
        JsonArray added = new JsonArray();
        for (String spotifyId : spotifyIds) {
            Track t = new Track(spotifyId);
            p.tracks.add(t);
            added.add(t.id.toString());
        }
        JsonObject r = status();
        r.add("songsAdded", added);
        return r;
    }

    /** The unplayed tracks: the oldest (now playing) first, the rest by votes, most first. */
    private JsonObject getList(Party p) {
        List<Track> open = new ArrayList<>();
        for (Track t : p.tracks) {
            if (t.played == null) {
                open.add(t);
            }
        }
        // List.sort is stable, so equal votes keep insertion order.
        if (open.size() > 1) {
            open.subList(1, open.size()).sort(Comparator.comparingInt((Track t) -> t.votes).reversed());
        }
        JsonArray list = new JsonArray();
        for (Track t : open) {
            JsonObject o = new JsonObject();
            o.addProperty("played", t.played);
            o.addProperty("playlist_id", p.playlistId.toString());
            o.addProperty("spotify_id", t.spotifyId);
            o.addProperty("track_id", t.id.toString());
            o.addProperty("updated", t.updated);
            o.addProperty("visible", t.visible);
            o.addProperty("votes", t.votes);
            list.add(o);
        }
        JsonObject r = status();
        r.add("track", list);
        return r;
    }

    private JsonObject startResult(Party p) {
        JsonObject limits = new JsonObject();
        limits.addProperty("votes", freeVotes);
        limits.addProperty("addSongs", freeAddSongs);
        JsonObject r = status();
        r.addProperty("partyName", p.name);
        r.addProperty("partyCode", p.code);
        r.add("freeUserLimits", limits);
        return r;
    }

    /** A resultData holding only status 1 (done); the endpoints add their own keys to it. */
    private static JsonObject status() {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        return r;
    }

    private Party party(String code, boolean running) throws Refusal {
        Party p = parties.get(code.trim().toUpperCase(Locale.ROOT));
        if (p == null) {
            throw new Refusal(404, "Unknown party code");
        }
        if (running && p.stopped) {
            throw new Refusal(410, "Party stopped");
        }
        return p;
    }

    private static Track track(Party p, String trackId) throws Refusal {
        for (Track t : p.tracks) {
            if (t.id.toString().equalsIgnoreCase(trackId.trim())) {
                return t;
            }
        }
        throw new Refusal(404, "Unknown track");
    }

    private String newCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return code.toString();
    }

    private static String need(Map<String, String> q, String name) throws Refusal {
        String value = q.get(name);
        if (blank(value)) {
            throw new Refusal(400, "Missing parameter " + name);
        }
        return value;
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    /** Decodes a form-URL-encoded query; the first value of a repeated key wins. */
    private static Map<String, String> query(String raw) throws Refusal {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    q.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } catch (IllegalArgumentException e) {
            throw new Refusal(400, "Malformed query");
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException, Refusal {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement body = JsonParser.parseString(text);
            if (body.isJsonObject()) {
                return body.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // Answered below like any other body that is not an object.
        }
        throw new Refusal(400, "Body must be a JSON object");
    }

    private static JsonObject envelope(int errCode, String errMsg, JsonObject resultData) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", errCode);
        o.addProperty("errMsg", errMsg);
        o.addProperty("id", UUID.randomUUID().toString());
        // The app reads lastModified as an int, so epoch seconds.
        o.addProperty("lastModified", (int) (System.currentTimeMillis() / 1000));
        o.add("resultData", resultData);
        return o;
    }

    private static void send(HttpExchange ex, int httpStatus, JsonObject json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpStatus, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Ends a request with an error envelope carrying code and message. */
    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Party {
        final String code;
        final String name;
        final UUID playlistId = UUID.randomUUID();
        final List<Track> tracks = new ArrayList<>();
        String language;
        boolean stopped;

        Party(String code, String name, String language) {
            this.code = code;
            this.name = name;
            this.language = language;
        }
    }

    private static class Track {
        final UUID id = UUID.randomUUID();
        final String spotifyId;
        final boolean visible = true;
        int votes;
        String played;
        String updated = now();

        Track(String spotifyId) {
            this.spotifyId = spotifyId;
        }
    }
}
