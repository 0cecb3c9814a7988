package com.lorririo.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images in the background, keeps them in a memory cache, and hands them to a BitmapCallback on
 * the UI thread.
 */
public class ImageLoader {

	private static ImageLoader instance;

	/**
	 * sizeOf counts bytes, so the cache holds 4 MB of pixels. A 512x512 bitmap at 4 bytes per
	 * pixel is 1 MB, so four fit.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * At most three fetches run at once; the rest wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * The view's tag is set to the url, so a callback can tell a recycled view from the one it was
	 * loaded for. A cached image is handed over at once.
	 */
	public void loadImage(ImageView view, final String url, final BitmapCallback callback) {
		// A null or empty url never reaches the callback.
		if (url == null || url.length() == 0) {
			return;
		}
		if (view != null) {
			// The tag is set before the cache check, so it always holds the url asked for last.
			view.setTag(url);
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			// A cached image reaches the callback on the caller's thread, before loadImage
			// returns.
			callback.onImageLoaded(url, cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				// A failed fetch never calls the callback.
				if (bitmap == null) {
					return;
				}
				// Two loads of one url before either finishes both fetch it; the later put
				// replaces the first.
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(url, bitmap);
					}
				});
			}
		});
	}

	/** With clear, the view drops the image it shows first, so a reused view shows no other's while it loads. */
	public void loadImage(ImageView view, String url, BitmapCallback callback, boolean clear) {
		if (clear && view != null) {
			view.setImageDrawable(null);
		}
		loadImage(view, url, callback);
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// A status other than 200, or bytes that BitmapFactory can't decode, give null.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				byte[] bytes = HttpClient2.readBytes(connection.getInputStream());
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Drops the cached images and stops the fetches still waiting. */
	public void release() {
		cache.evictAll();
		// Fetches already running are interrupted, not waited for.
		executor.shutdownNow();
	}
}
