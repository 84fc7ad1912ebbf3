package com.lorsavia.schedule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Loads pictures from files or URLs into image views, scaled down to the view, on a pool of
 * threads. A dispatch thread (LoaderThread with its LoaderHandler) hands the queued tasks to the
 * pool one at a time, newest first (LIFO) or oldest first (FIFO), never more at once than the pool
 * has threads. Loaded pictures are kept in memory; a view that has been given another path since
 * keeps that one.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	ExecutorService threadPool;
	Semaphore taskSemaphore;
	Handler poolHandler;
	final Semaphore handlerSemaphore = new Semaphore(0);
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Type type;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		threadPool = Executors.newFixedThreadPool(threadCount);
		// One permit per pool thread. Each task releases its permit when done, so at most
		// threadCount tasks are handed to the pool at once.
		taskSemaphore = new Semaphore(threadCount);
		new LoaderThread(this).start();
		// Blocks until LoaderThread releases handlerSemaphore. loadImage uses poolHandler, so it
		// must be set by the time this returns.
		handlerSemaphore.acquireUninterruptibly();
	}

	/**
	 * threadCount and type only count on the first call; later calls get the same instance
	 * whatever they pass.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	synchronized Runnable nextTask() {
		// Throws NoSuchElementException when the queue is empty.
		return type == Type.FIFO ? tasks.removeFirst() : tasks.removeLast();
	}

	public void loadImage(String path, ImageView imageView) {
		loadImage(path, imageView, false);
	}

	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
		// The tag is set before any return, so a pending load for an earlier path will not
		// overwrite this view.
		imageView.setTag(path);
		if (path == null) { // a user without an avatar: nothing to load
			return;
		}
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// A view that is not laid out yet reports 0, so the screen size is used.
		final int width = imageView.getWidth() > 0 ? imageView.getWidth()
				: imageView.getResources().getDisplayMetrics().widthPixels;
		final int height = imageView.getHeight() > 0 ? imageView.getHeight()
				: imageView.getResources().getDisplayMetrics().heightPixels;
		synchronized (this) {
			tasks.add(new Runnable() {
				@Override
				public void run() {
					try {
						final Bitmap bitmap = decode(read(path, isFromNet), width, height);
						if (bitmap != null) {
							// The picture is cached even when the view has moved on, so the next
							// request for this path is served from memory.
							cache.put(path, bitmap);
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									// The view may have been given another path meanwhile; only
									// the still-current path is shown.
									if (path.equals(imageView.getTag())) {
										imageView.setImageBitmap(bitmap);
									}
								}
							});
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Released in finally, so a failed load still frees its slot for the
						// dispatcher.
						taskSemaphore.release();
					}
				}
			});
		}
		// Wakes the dispatcher for the task just queued.
		poolHandler.sendEmptyMessage(0);
	}

	private static byte[] read(String path, boolean isFromNet) throws IOException {
		InputStream in = isFromNet ? new URL(path).openStream() : new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Decodes at the largest power-of-two reduction that still covers width x height. */
	private static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		// Example: a 4000x3000 picture for a 1000x700 view. 2000x1500 and 1000x750 still cover the
		// view and 500x375 does not, so inSampleSize is 4.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
