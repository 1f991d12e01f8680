/*
 * Builds a POST request whose body is multipart/form-data made from the parts a subclass returns
 * from getByteData, and whose response is parsed from JSON into dataClass with Gson. Volley asks
 * for getBodyContentType and getBody separately, and both use the same per-request boundary, so
 * the header always names the delimiter the body uses. The parsed object goes to the one
 * ResponseListener, which Request also gets as its error listener, so a ParseError or network
 * error reaches the same object.
 */
package com.android.volley;

import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * POSTs the parts of getByteData as multipart/form-data and reads the response with Gson into
 * dataClass.
 */
public class IDMultipartRequest<T> extends Request<T> {

    /**
     * One file part: fileName and type go into the part's own headers, and content is written raw
     * between those headers and the next delimiter.
     */
    public static class DataPart {
        String fileName;
        byte[] content;
        String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }

    private static final Gson gson = new Gson();

    /**
     * Fixed for the life of the request, so getBodyContentType and getBody, called at different
     * times, name the same delimiter; each request gets its own.
     */
    private final String boundary = "IDMultipart-" + UUID.randomUUID();
    private final Class<T> dataClass;
    private final HashMap<String, String> headers;
    private final ResponseListener<T> listener;

    public IDMultipartRequest(String url, Class<T> dataClass, HashMap<String, String> headers, ResponseListener<T> listener) {
        super(Method.POST, url, listener);
        this.dataClass = dataClass;
        this.headers = headers;
        this.listener = listener;
    }

    /**
     * The parts to send, keyed by their form field names
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // The base class sends no parts; getBody then writes only the closing delimiter.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Request's own headers; otherwise the map passed to the
        // constructor is returned as it is.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, DataPart> parts = getByteData();
            if (parts != null) {
                for (Map.Entry<String, DataPart> part : parts.entrySet()) {
                    DataPart data = part.getValue();
                    // Each part is a delimiter line, a disposition naming the map key as field and
                    // fileName as filename, its Content-Type, a blank line, then content and CRLF;
                    // e.g. key "photo", file "a.jpg", type "image/jpeg" gives name="photo";
                    // filename="a.jpg" and Content-Type: image/jpeg.
                    body.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\"" + data.fileName + "\"\r\n"
                            + "Content-Type: " + data.type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    body.write(data.content);
                    body.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
            }
            // The closing delimiter ends in "--" and is written even when getByteData returns
            // null.
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // IOException is wrapped in AuthFailureError because that is the only checked
            // exception getBody may throw.
            throw new AuthFailureError("Could not write the multipart body", e);
        }
        return body.toByteArray();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, UTF-8 when none is named;
            // an unknown charset or bad JSON throws a RuntimeException, which becomes the
            // ParseError below.
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            return Response.success(gson.fromJson(json, dataClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Only successful parses arrive here; errors go to the same listener's onErrorResponse
        // through Request.
        listener.onResponse(response);
    }
}
