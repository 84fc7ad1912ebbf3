// Stand-in for the app's server: one request, with its parameters from the query string and the
// body (a form, or multipart/form-data with file parts), and its reply.
package appserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Request {
	private static final Charset BYTES = StandardCharsets.ISO_8859_1;

	public final HttpExchange exchange;
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		parseForm(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(read(exchange.getRequestBody()), BYTES);
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9));
		} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(body);
		}
	}

	/** A text parameter, or null. */
	public String param(String name) {
		return params.get(name);
	}

	/** The bytes of a file part, or null. */
	public byte[] file(String name) {
		return files.get(name);
	}

	/** "http://host:port/" as the app called it. */
	public String baseUrl() {
		return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
	}

	public void json(JsonElement reply) throws IOException {
		reply(200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	public void reply(int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private void parseForm(String form) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Each part: headers, an empty line, the content, CRLF, the next boundary. */
	private void parseMultipart(String body, String boundary) {
		for (String part : body.split(Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(BYTES);
			if (part.substring(0, headEnd).contains("filename=\"")) {
				files.put(name, content);
			} else {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
