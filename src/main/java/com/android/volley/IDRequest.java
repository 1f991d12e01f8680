/*
 * Builds a Volley request whose encoding is chosen by two Type values: sent picks the Content-Type
 * and how postValues are written into the body, and received picks whether the response is parsed
 * with Gson into dataClass or handed over as the decoded String. getBodyContentType and getBody
 * switch on the same sent value, so the header names the format the body uses. Results and errors
 * both reach the one ResponseListener.
 */
package com.android.volley;

import android.net.Uri;

import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose post values go out, and whose response is read, in the form its two Types name.
 */
public class IDRequest<T> extends Request<T> {

    public enum Type {
        /** Text: post values as key=value lines, the response body as a String */
        PLAIN,
        /** Gson: post values as an application/json body, the response parsed into dataClass */
        JSON,
        /** Form parameters out, the response body as a String */
        HTTP
    }

    private static final Gson gson = new Gson();

    private final Type sent;
    private final Type received;
    private final Class<T> dataClass;
    private final HashMap<String, String> headers;
    private final HashMap<String, Object> postValues;
    private final ResponseListener<T> listener;

    public IDRequest(Type sent, Type received, int method, Class<T> dataClass, String url,
                     HashMap<String, String> headers, HashMap<String, Object> postValues, ResponseListener<T> listener) {
        super(method, url, listener);
        this.sent = sent;
        this.received = received;
        this.dataClass = dataClass;
        this.headers = headers;
        this.postValues = postValues;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // HTTP falls through to Request's default, the form-urlencoded type that matches the query
        // string getBody builds for it.
        switch (sent) {
            case JSON:
                return "application/json; charset=" + getParamsEncoding();
            case PLAIN:
                return "text/plain; charset=" + getParamsEncoding();
            default:
                return super.getBodyContentType();
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With null postValues no body is sent, whatever sent is.
        if (postValues == null) {
            return null;
        }
        switch (sent) {
            case JSON:
                // Gson writes the whole map as one JSON object; e.g. code→"ABC" gives
                // {"code":"ABC"}.
                return gson.toJson(postValues).getBytes(StandardCharsets.UTF_8);
            case PLAIN:
                // Each entry becomes key=value and a newline, the value through its toString, in
                // HashMap iteration order; e.g. code→ABC and n→2 can give "code=ABC\nn=2\n".
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, Object> entry : postValues.entrySet()) {
                    text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
                }
                return text.toString().getBytes(StandardCharsets.UTF_8);
            default:
                // Uri.Builder percent-encodes each key and value and joins them with = and &; e.g.
                // q→"a b" gives q=a%20b.
                Uri.Builder form = new Uri.Builder();
                for (Map.Entry<String, Object> entry : postValues.entrySet()) {
                    form.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                return form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type, UTF-8 when none is named.
            String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            // For any received Type but JSON, the body String is cast to T unchecked, so T must be
            // String there or the listener's own use of the value fails.
            T result = received == Type.JSON ? gson.fromJson(body, dataClass) : (T) body;
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
