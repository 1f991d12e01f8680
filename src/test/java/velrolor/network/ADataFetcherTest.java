/*
 * Tests the ADataFetcher request methods against a JDK HttpServer on a free local port. The
 * server's single handler copies each request's method, URI, Content-Type, X-Token header and body
 * into fields, and it answers with the current status and answer. Each request gets a Rec
 * listener, and the test blocks on Rec.await until either callback fires before reading the
 * recorded fields. The last tests call the static URL, encoding and header helpers directly, and
 * they check PostValues.validate against a fixed validation array.
 */
package velrolor.network;

import com.android.volley.IDMultipartRequest.DataPart;
import com.android.volley.ParseError;
import com.android.volley.ResponseListener;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import dk.pelnodex.partify.TestSupport;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;

/** The facade as the app calls it (this test is a subclass), against a recording server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ADataFetcherTest extends ADataFetcher {
    /**
     * Gson fills these fields from the keys of the same names in the JSON answer.
     */
    static class Answer { String name; int count; }

    /**
     * Records whichever callback Volley delivers and sets done. await blocks through
     * TestSupport.await until done is true, and then returns this so the result or error can be
     * read in one expression.
     */
    static class Rec<T> implements ResponseListener<T> {
        T result; VolleyError error; boolean done;
        public void onResponse(T r) { result = r; done = true; }
        public void onErrorResponse(VolleyError e) { error = e; done = true; }
        Rec<T> await() throws InterruptedException { TestSupport.await(() -> done); return this; }
    }

    HttpServer server;
    String url, method, uri, contentType, token, body;
    /**
     * The handler reads status and answer on every request, so a test can change them between
     * requests.
     */
    int status = 200;
    String answer = "{\"name\":\"ok\",\"count\":3}";

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port. The chosen port is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            method = x.getRequestMethod();
            uri = x.getRequestURI().toString();
            contentType = x.getRequestHeaders().getFirst("Content-Type");
            token = x.getRequestHeaders().getFirst("X-Token");
            // ISO-8859-1 maps each byte to one char, so a binary body, including a byte such as
            // 0xFF, can be compared as a String byte for byte.
            body = new String(x.getRequestBody().readAllBytes(), ISO_8859_1);
            byte[] out = answer.getBytes();
            // The response length is sent up front because the whole answer is already in memory.
            x.sendResponseHeaders(status, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() { server.stop(0); }

    @Test
    public void jsonRequestSendsGsonBodyAndHeadersAndParsesTheAnswer() throws Exception {
        HashMap<String, Object> post = new HashMap<>();
        post.put("name", "Ann");
        post.put("n", 2);
        Rec<Answer> r = new Rec<>();
        // headers turns the name/value pairs into the header map, which the server sees as
        // X-Token.
        requestJson(POST, Answer.class, url + "/json?x=1", headers("X-Token", "t1"), post, r);
        Answer a = r.await().result;
        assertEquals("ok", a.name);
        assertEquals(3, a.count);
        assertEquals("POST /json?x=1 t1", method + " " + uri + " " + token);
        assertEquals("application/json; charset=UTF-8", contentType);
        // The body comes from a HashMap whose key order is not fixed, so parsed JSON trees are
        // compared instead of strings.
        assertEquals(JsonParser.parseString("{\"name\":\"Ann\",\"n\":2}"), JsonParser.parseString(body));
    }

    @Test
    public void formAndPlainRequestsSendTheirBodiesAndGetTheTextBack() throws Exception {
        HashMap<String, Object> form = new HashMap<>();
        form.put("a", "1 2");
        form.put("b", "x&y");
        Rec<String> r = new Rec<>();
        requestHttp(POST, String.class, url + "/form", null, form, r);
        assertEquals(answer, r.await().result);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", contentType);
        // The pairs are compared as a set because map order is not fixed. The space is sent as %20
        // and the ampersand as %26.
        assertEquals(new HashSet<>(Arrays.asList("a=1%202", "b=x%26y")), new HashSet<>(Arrays.asList(body.split("&"))));

        HashMap<String, Object> plain = new HashMap<>();
        plain.put("k", "v");
        r = new Rec<>();
        requestPlain(PUT, String.class, url + "/plain", null, plain, r);
        assertEquals(answer, r.await().result);
        // A plain body is written as key=value lines, each ending in a newline.
        assertEquals("PUT text/plain; charset=UTF-8 k=v\n", method + " " + contentType + " " + body);
    }

    @Test
    public void binaryUploadIsOneMultipartPart() throws Exception {
        // The final 0xFF byte checks that a high byte survives the multipart body unchanged.
        byte[] data = {1, 2, 3, (byte) 0xFF};
        Rec<Answer> r = new Rec<>();
        requestBinaryJson(url + "/up", Answer.class, headers("X-Token", "t2"), data, r);
        assertEquals(3, r.await().result.count);
        assertEquals("POST /up t2", method + " " + uri + " " + token);
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        // The single part is named "key" with filename "name", and its bytes sit between the part
        // headers and a CRLF.
        assertTrue(body.contains("name=\"key\"; filename=\"name\"\r\nContent-Type: binary/octet-stream\r\n\r\n"
                + new String(data, ISO_8859_1) + "\r\n"));
    }

    @Test
    public void formDataUploadPutsValuesInTheQueryAndPartsInTheBody() throws Exception {
        Rec<Answer> r = new Rec<>();
        // The form values become the query string: the url's own query ("drop=1") and fragment are
        // gone, so the server sees /fd?q=a%20b, while the DataPart goes into the multipart body.
        requestJsonFormData(url + "/fd?drop=1#frag", Answer.class, null, Collections.singletonMap("q", "a b"),
                Collections.singletonMap("photo", new DataPart("p.jpg", "JPG".getBytes(), "image/jpeg")), r);
        assertNull("the url's host:port must survive", r.await().error);
        assertEquals("ok", r.result.name);
        assertEquals("/fd?q=a%20b", uri);
        assertTrue(body.contains("name=\"photo\"; filename=\"p.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPG\r\n"));
    }

    @Test
    public void serverErrorsAndBadJsonReachTheErrorListener() throws Exception {
        // A 500 answer arrives as a ServerError that carries the status code in its
        // networkResponse.
        status = 500;
        Rec<Answer> r = new Rec<>();
        requestJson(GET, Answer.class, url + "/fail", null, null, r);
        assertTrue(r.await().error instanceof ServerError);
        assertEquals(500, r.error.networkResponse.statusCode);

        status = 200;
        // A 200 answer that is not JSON fails in parsing, so the error listener gets a ParseError
        // and onResponse never runs.
        answer = "not json";
        r = new Rec<>();
        requestJson(GET, Answer.class, url + "/bad", null, null, r);
        assertTrue(r.await().error instanceof ParseError);
        assertNull(r.result);
    }

    @Test
    public void combinedStringEncodedAndHeaders() {
        // Placeholders are filled in order: <base> becomes "h", <a> becomes 1, and <b> becomes the
        // already encoded "b%26".
        assertEquals("h/x?a=1&b=b%26", combinedString("<base>/x?a=<a>&b=<b>", "h", 1, encoded("b&")));
        // A doubled bracket yields a literal one. Here "<<b>>" stays as "<b>", and the single
        // placeholder <x> takes "V".
        assertEquals("a<b>cV", combinedString("a<<b>>c<x>", "V"));
        assertEquals("a<b<cV", combinedString("a<<b<<c<x>", "V"));
        // A "<" with no closing bracket and no arguments is left as it is.
        assertEquals("a<b", combinedString("a<b"));
        // encoded writes a space as "+", unlike the %20 seen in form bodies.
        assertEquals("a+b%26c", encoded("a b&c"));
        assertEquals(Collections.singletonMap("a", "1"), headers("a", 1));
        // An odd number of name/value arguments, or none, gives null instead of a partial map.
        assertNull(headers("a", "1", "b"));
        assertNull(headers());
    }

    static class Values extends PostValues {
        protected String[] validationArray() {
            return new String[]{"-S-s", "-G-g", "-I-i", "-B-b", "-F-f", "-L-l", "-D-d", "-Q-q", "NS-ns", "-S-nn"};
        }
    }

    /**
     * Builds a one-key PostValues over this array and reports whether validate accepts it.
     */
    static boolean valid(String key, Object value) {
        Values v = new Values();
        v.putIfAbsent(key, value); // put(key, null) would drop the key
        return v.validate();
    }

    @Test
    public void postValuesValidateEachTypeTheNullFlagAndUnknownKeys() {
        assertTrue(valid("s", "x") && valid("s", UUID.randomUUID()) && valid("g", "x"));
        assertFalse(valid("s", 1) || valid("g", 1));
        assertTrue(valid("i", 1) && valid("b", true) && valid("f", 1f) && valid("f", 1));
        // Widening works only from a narrower type: the integer key refuses a Long, and the float
        // key refuses a Double.
        assertFalse(valid("i", 1L) || valid("b", "true") || valid("f", 1.0));
        assertTrue(valid("l", 1L) && valid("l", 1) && valid("d", 1.0) && valid("d", 1f) && valid("d", 1));
        assertFalse(valid("l", 1.0) || valid("d", 1L));
        assertTrue(valid("q", new Object()));          // an unknown type letter takes anything
        assertTrue(valid("ns", null));
        assertFalse(valid("nn", null));
        // validate fails when any key is absent from the validation array.
        assertFalse(valid("other", 42));               // a key not in the array is refused
    }
}
