/*
 * Holds the process's single RequestQueue and an ImageLoader on top of it, both made on the first
 * getInstance. The queue is built from the application Context, so the singleton keeps no Activity
 * alive. Requests added here and image loads share that one queue.
 */
package velrolor.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the process, and an image loader with a small memory cache for the
 * NetworkImageViews.
 */
public class IDVolley {
    private static IDVolley instance;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private IDVolley(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache counts entries here, not bytes, since sizeOf is not overridden: at most 20
            // bitmaps, the least recently used dropped first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so two threads cannot both create a queue; the Context of any later call is
     * ignored.
     */
    public static synchronized IDVolley getInstance(Context context) {
        if (instance == null) {
            instance = new IDVolley(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
