// Stand-in for xUtils 2's HttpUtils: sends a request with HttpURLConnection on a worker thread and
// calls the callback on the main thread: onStart, then onSuccess with the body as text (or the
// downloaded file), or onFailure on a network error or an HTTP status of 300 or more.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Starts a new thread for each request and posts every callback to the main thread. Unlike xUtils
 * 2, which by default caches GET responses for a short time, the stub keeps no response cache, so
 * each call goes to the network.
 */
public class HttpUtils {

	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callback) {
		return send(method, url, null, callback);
	}

	public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callback) {
		return run(callback, new Request<String>() {
			@Override
			public String perform(HttpURLConnection conn, Handler main) throws IOException {
				conn.setRequestMethod(method.name());
				if (method == HttpRequest.HttpMethod.POST && params != null) {
					writeBody(conn, params.getBodyParams());
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// A null callback here means the text body's progress is never reported, whereas
				// xUtils 2 calls onLoading while it reads the body.
				copy(conn.getInputStream(), out, null, 0, main);
				return out.toString("UTF-8");
			}
		}, url);
	}

	/**
	 * Downloads url into target. With autoResume an existing part is kept and the rest is asked
	 * for; with autoRename the file takes the name that the server gives in Content-Disposition.
	 */
	public void download(String url, final String target, final boolean autoResume, final boolean autoRename,
			final RequestCallBack<File> callback) {
		// The handle is dropped and download returns nothing, so a download cannot be cancelled;
		// xUtils 2's download returns its HttpHandler.
		run(callback, new Request<File>() {
			@Override
			public File perform(HttpURLConnection conn, Handler main) throws IOException {
				File file = new File(target);
				long have = autoResume && file.exists() ? file.length() : 0;
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
				InputStream in = conn.getInputStream(); // an error status throws here, before the file is opened
				OutputStream out = new FileOutputStream(file, append);
				try {
					copy(in, out, callback, conn.getContentLength() + (append ? have : 0), main);
				} finally {
					out.close();
				}
				String disposition = conn.getHeaderField("Content-Disposition");
				int at = disposition == null ? -1 : disposition.indexOf("filename=");
				if (autoRename && at >= 0) {
					File renamed = new File(file.getParentFile(), disposition.substring(at + 9).replace("\"", "").trim());
					if (file.renameTo(renamed)) {
						file = renamed;
					}
				}
				return file;
			}
		}, url);
	}

	private interface Request<T> {
		T perform(HttpURLConnection conn, Handler main) throws IOException;
	}

	private static <T> HttpHandler<T> run(final RequestCallBack<T> callback, final Request<T> request, final String url) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) toUrl(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					final T result = request.perform(conn, main);
					final int status = conn.getResponseCode();
					main.post(new Runnable() {
						@Override
						public void run() {
							// Cancelling only keeps these callbacks from running, and the
							// connection and thread carry on to the end; xUtils 2 aborts the
							// request itself.
							if (!handler.isCancelled())
								callback.onSuccess(new ResponseInfo<T>(result, status));
						}
					});
				} catch (IOException e) {
					int status = 0;
					try {
						status = conn == null ? 0 : conn.getResponseCode();
					} catch (IOException ignored) {
					}
					final HttpException error = new HttpException(status, e.getMessage(), e);
					main.post(new Runnable() {
						@Override
						public void run() {
							if (!handler.isCancelled())
								callback.onFailure(error, error.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "HttpUtils").start();
		return handler;
	}

	/** As xUtils 2 builds the URI: characters beyond ASCII (a nickname) go out in UTF-8, percent-encoded. */
	private static URL toUrl(String url) throws IOException {
		try {
			return new URL(new URI(url).toASCIIString());
		} catch (URISyntaxException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private static void writeBody(HttpURLConnection conn, Map<String, Object> body) throws IOException {
		conn.setDoOutput(true);
		boolean multipart = false;
		for (Object value : body.values()) {
			multipart |= value instanceof File;
		}
		if (!multipart) {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> e : body.entrySet()) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(e.getValue() == null ? "" : URLEncoder.encode((String) e.getValue(), "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = UUID.randomUUID().toString();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, Object> e : body.entrySet()) {
			Object value = e.getValue();
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
			if (value instanceof File) {
				head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream";
			}
			out.write((head + "\r\n\r\n").getBytes("UTF-8"));
			if (value instanceof File) {
				copy(new FileInputStream((File) value), out, null, 0, null);
			} else if (value != null) {
				out.write(((String) value).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/** Copies in to out and closes in; reports the progress to the callback if one is given. */
	private static void copy(InputStream in, OutputStream out, final RequestCallBack<?> progress, final long total,
			Handler main) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		try {
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				if (progress != null) {
					final long current = done;
					main.post(new Runnable() {
						@Override
						public void run() {
							progress.onLoading(total, current, false);
						}
					});
				}
			}
		} finally {
			in.close();
		}
	}
}
