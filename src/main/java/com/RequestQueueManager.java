/*
 * Keeps one process-wide Volley request queue built from the application context, plus an image
 * loader that holds decoded bitmaps in a small in-memory cache. getInstance builds the holder on
 * first use. addToRequestQueue tags each request before queuing it, so the queue can later cancel
 * requests by that tag.
 */
package com;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velvovex.hindistatus.Ui.MyApp;

/*
 * This class initiates the request queue and image loader for your global use
 */
public class RequestQueueManager {
	private static RequestQueueManager instance = null;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	private RequestQueueManager() {
		requestQueue = Volley.newRequestQueue(MyApp.getAppContext());
		imageLoader = new ImageLoader(requestQueue,
				new ImageLoader.ImageCache() {
					// LruCache without a sizeOf override counts entries, so at most 10 bitmaps
					// stay cached and the least recently used is evicted first.
					private final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(
							10);

					@Override
					public Bitmap getBitmap(String key) {
						return lruCache.get(key);
					}

					@Override
					public void putBitmap(String key, Bitmap bitmap) {
						lruCache.put(key, bitmap);
					}
				});
	}

	public static RequestQueueManager getInstance() {
		if (instance == null) {
			instance = new RequestQueueManager();
		}

		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(tag);
		getRequestQueue().add(req);
	}
}
