package velrolor.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.IDMultipartRequest;
import com.android.volley.IDRequest;
import com.android.volley.ResponseListener;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;

import velrolor.volley.IDVolley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A facade for volley
 */
public class ADataFetcher {
    /**
     * Null until init runs; any request made before then throws NullPointerException.
     */
    private static IDVolley volley;
    private static Gson gson = new Gson();
    private static RetryPolicy defaultRetryPolicy = new DefaultRetryPolicy();
    /**
     * These values mirror Volley's Request.Method numbering and are passed through unchanged as
     * the method argument.
     */
    protected final static int GET = 0;
    protected final static int POST = 1;
    protected final static int PUT = 2;
    protected final static int DELETE = 3;
    protected final static int HEAD = 4;
    protected final static int OPTIONS = 5;
    protected final static int TRACE = 6;
    protected final static int PATCH = 7;
    protected final static int DEPRECATED_GET_OR_POST = -1;
    /**
     * MUST be called before using the data fetcher
     *
     * @param context The context used to set up the request queue
     */
    public static void init(Context context) {
        volley = IDVolley.getInstance(context);
    }

    /**
     * Use this to set the default retry policy for requests
     *
     * @param retryPolicy The default policy to use for future requests
     */
    public static void setDefaultRetryPolicy(RetryPolicy retryPolicy) {
        // Only affects requests queued afterwards. The multipart helpers below never set it, so
        // they keep the request's own policy.
        defaultRetryPolicy = retryPolicy;
    }

    /**
     * Converts an object into an instance of dataClass by passing it through JSON.
     * Used for transforming POJO's into postValues objects
     */
    protected static <T> T toMap(Object object, Class<T> dataClass) {
        // Fields are copied only where dataClass has a matching JSON name. With this default Gson
        // instance, null fields are omitted.
        return gson.fromJson(gson.toJson(object), dataClass);
    }

    /**
     * Used to make a request that sends and receives plain content
     */
    protected  static  <T> void requestPlain(int method, Class<T> dataClass, String url, HashMap<String, String> headers,
                                            HashMap<String, Object> postValues, ResponseListener<T> runnable)
    {
        volley.addToRequestQueue(new IDRequest<>(IDRequest.Type.PLAIN, IDRequest.Type.PLAIN, method, dataClass, url,
                headers, postValues, runnable).setRetryPolicy(defaultRetryPolicy));
    }

    protected  static <T> void requestHttp(int method, Class<T> dataClass, String url, HashMap<String, String> headers,
                                            HashMap<String, Object> postValues, ResponseListener<T> runnable){
        volley.addToRequestQueue(new IDRequest<>(IDRequest.Type.HTTP,IDRequest.Type.HTTP, method, dataClass, url, headers, postValues, runnable).setRetryPolicy(defaultRetryPolicy));
    }

    /**
     * Used to make a request and get json back. Use for when a webserver is expected to return a json packet
     *
     * @param method     The request type (POST,GET,PUT,DELETE)
     * @param dataClass  The class datatype to create
     * @param url        The url to request
     * @param headers    Headers included in the request
     * @param postValues Post values included in the requests
     * @param runnable     Listener called when the request is complete
     * @param <T>        NO NEED TO USE THIS THIS IS INFERRED FROM dataClass
     */
    protected static <T> void requestJson(int method, Class<T> dataClass, String url, HashMap<String, String> headers,
                                          HashMap<String, Object> postValues, ResponseListener<T> runnable) {
        volley.addToRequestQueue(new IDRequest<>(IDRequest.Type.JSON,IDRequest.Type.JSON, method, dataClass, url, headers, postValues, runnable).setRetryPolicy(defaultRetryPolicy));

    }

    protected static <T> void requestHttpJson(int method, Class<T> dataClass, String url,
                                          HashMap<String, String> headers, HashMap<String, Object> postValues, ResponseListener<T> runnable){
        volley.addToRequestQueue(new IDRequest<>(IDRequest.Type.HTTP,IDRequest.Type.JSON, method, dataClass, url, headers, postValues, runnable).setRetryPolicy(defaultRetryPolicy));
    }

    protected static <T> void requestPlainJson(int method, Class<T> dataClass, String url,
                                              HashMap<String, String> headers, HashMap<String, Object> postValues, ResponseListener<T> runnable){
        volley.addToRequestQueue(new IDRequest<>(IDRequest.Type.PLAIN,IDRequest.Type.JSON, method, dataClass, url, headers, postValues, runnable).setRetryPolicy(defaultRetryPolicy));
    }

    protected static <T> void requestBinaryJson(String url, Class<T> dataClass, HashMap<String, String> headers, final byte[] data, ResponseListener<T> runnable){
        // Sends data as the single part "key", with file name "name" and type binary/octet-stream.
        IDMultipartRequest request = new IDMultipartRequest(url, dataClass, headers, runnable) {
            @Override
            protected Map<String, IDMultipartRequest.DataPart> getByteData() throws AuthFailureError {
                Map<String, IDMultipartRequest.DataPart> params = new HashMap<>();
                params.put("key", new IDMultipartRequest.DataPart("name", data, "binary/octet-stream"));
                return params;
            }
        };
        volley.addToRequestQueue(request);
    }

    protected static <T> void requestJsonFormData(String url, Class<T> dataClass, HashMap<String, String> headers, Map<String, String> values, final Map<String, IDMultipartRequest.DataPart> byteData, ResponseListener<T> listener){
        Uri requestUrl = Uri.parse(url);
        Uri.Builder builder = new Uri.Builder();
        // Only the scheme, authority and path of url are kept, so any query or fragment already in
        // it is dropped. Then each entry in values is appended as an encoded query parameter.
        // values must not be null.
        builder.scheme(requestUrl.getScheme()).encodedAuthority(requestUrl.getEncodedAuthority()).path(requestUrl.getPath());
        for (String key : values.keySet()){
            builder.appendQueryParameter(key,values.get(key));
        }
        IDMultipartRequest request = new IDMultipartRequest(builder.build().toString(), dataClass, headers, listener){
            @Override
            protected Map<String, IDMultipartRequest.DataPart> getByteData() throws AuthFailureError {
                return byteData;
            }
        };
        volley.addToRequestQueue(request);
    }

    /**
     * This is a helper method to quickly get a String from an object
     * @param object The object to return to string for
     * @return The string that represents the object
     */
    protected static String string(Object object){
        return object.toString();
    }

    /**
     * Helper function to turn objects into a hashmap of headers
     * @param objects the pairs of key values representing the headers
     * @return The headers created, or null if the elements are not aligned by two
     */
    protected static HashMap<String,String> headers(Object... objects){
        HashMap<String,String> headers = null;
        if (objects.length != 0 && objects.length % 2 == 0){
            headers = new HashMap<>();
            for (int i = 0; i < objects.length; i+=2){
                headers.put(objects[i].toString(), objects[i+1].toString());
            }
        }
        return headers;
    }

    /**
     * Used to combine a string and a list of objects into a cohesive string.
     * Each <...> in the format string is replaced by the next object; << and >> stand for literal brackets
     * @param baseString The string to use as the basis for the combined string
     * @param objects The objects to insert into the string
     * @return The cohesive string
     */
    protected static String combinedString(String baseString, Object... objects){
        String retVal = "";
        int i = 0;
        int oldIndex = 0;
        int oIndex = 0;
        while (true){
            i = baseString.indexOf('<',i);
            if (i < 0){
                break;
            }
            // Skips escaped "<<" pairs. In a run such as "<<<", the odd last bracket opens a
            // placeholder.
            while (i + 1 <baseString.length() && baseString.charAt(i) == '<' && baseString.charAt(i+1) == '<' ){
                i+=2;
            }
            // Only escapes here: they stay in the literal text, and the scan goes on.
            if (i >= baseString.length() || baseString.charAt(i) != '<'){
                continue;
            }
            // Escapes are only unescaped in literal text, never inside a placeholder.
            retVal += baseString.substring(oldIndex,i).replace("<<","<").replace(">>",">");
            oldIndex = i;
            i = baseString.indexOf('>',i);
            while (i >= 0 && i + 1 <baseString.length() && baseString.charAt(i+1) == '>' ){
                i+=2;
            }
            // A '<' with no closing '>' ends the scan; the rest is appended as literal text.
            if (i == -1){
                break;
            }
            i++;
            oldIndex = i;
            retVal += objects[oIndex++].toString();
        }

        return retVal + baseString.substring(oldIndex).replace("<<","<").replace(">>",">");
    }

    /**
     * Form encoding is applied, so encoded("a b&c") gives "a+b%26c". Null comes back only if UTF-8
     * is unavailable.
     */
    protected static String encoded(Object object) {
        String encodedUrl = null;
        try {
            encodedUrl = URLEncoder.encode(object.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }
}
