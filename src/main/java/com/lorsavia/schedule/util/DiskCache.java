/*
 * A single instance, made on first getInstance, stores each key's text in a file named after the
 * key's hashCode. DiskCacheEntries tracks each stored file's last use, the total bytes and the
 * file count. put and get keep these current, and add evicts the least recently used files before
 * counting a new one. A CacheScanTask thread is started over the same entries.
 */
package com.lorsavia.schedule.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps texts (server replies) by key in files of the app's cache folder, so that a screen can show
 * the last reply without the network. Past 50 MB or 1000 entries the least recently used go.
 */
public class DiskCache {
	private static final long MAX_SIZE = 50 * 1024 * 1024;
	private static final int MAX_COUNT = 1000;
	private static DiskCache instance;
	private final DiskCacheEntries entries;

	private DiskCache(File directory) {
		directory.mkdirs();
		entries = new DiskCacheEntries(directory);
		new Thread(new CacheScanTask(entries)).start();
	}

	public static synchronized DiskCache getInstance(Context context) {
		if (instance == null) {
			instance = new DiskCache(new File(context.getCacheDir(), "DiskCache"));
		}
		return instance;
	}

	public void put(String key, String value) {
		File file = entries.file(key);
		// This must come before the write: remove reads the file's length at call time, so the old
		// content's size is subtracted.
		entries.remove(file);
		try {
			OutputStream out = new FileOutputStream(file);
			out.write(value.getBytes("UTF-8"));
			out.close();
			entries.add(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The text kept under key, or null. */
	public String get(String key) {
		File file = entries.file(key);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// One read may return fewer bytes than asked, so it loops until the array is full or
			// the stream ends.
			for (int n; read < data.length && (n = in.read(data, read, data.length - read)) != -1;) {
				read += n;
			}
			in.close();
			// A fresh last-use time keeps this file from being picked as oldest by add.
			entries.fileTimes.put(file, System.currentTimeMillis());
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The files of the cache with their last use, their total size and count. */
	static class DiskCacheEntries {
		final File directory;
		final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
		final AtomicLong totalSize = new AtomicLong();
		final AtomicInteger fileCount = new AtomicInteger();

		DiskCacheEntries(File directory) {
			this.directory = directory;
		}

		static long getFileSize(DiskCacheEntries cache, File file) {
			return file.length();
		}

		File file(String key) {
			return new File(directory, String.valueOf(key.hashCode()));
		}

		void add(File file) {
			// Evicts until one more file fits both limits. For example, with 999 files totalling
			// 49 MB and a new 2 MB file, the count passes but 51 MB is over 50 MB, so the oldest
			// files go one by one.
			while (fileCount.get() + 1 > MAX_COUNT || totalSize.get() + file.length() > MAX_SIZE) {
				File oldest = null;
				synchronized (fileTimes) {
					for (Map.Entry<File, Long> e : fileTimes.entrySet()) {
						if (oldest == null || e.getValue() < fileTimes.get(oldest)) {
							oldest = e.getKey();
						}
					}
				}
				// With nothing left to evict, the file is counted even if it alone is over the
				// limit.
				if (oldest == null) {
					break;
				}
				// remove runs before delete because a deleted file reports a length of 0.
				remove(oldest);
				oldest.delete();
			}
			fileTimes.put(file, System.currentTimeMillis());
			totalSize.addAndGet(getFileSize(this, file));
			fileCount.incrementAndGet();
		}

		void remove(File file) {
			// A file that isn't tracked changes no counter.
			if (fileTimes.remove(file) != null) {
				totalSize.addAndGet(-getFileSize(this, file));
				fileCount.decrementAndGet();
			}
		}
	}
}
