// Stand-in for the app's server: a small HTTP server on this machine (the JDK's
// com.sun.net.httpserver) with its data in memory (Store). Each area's endpoint class registers its
// paths in the constructor; a path that ends in '/' serves every path below it. The app finds it
// through the BASEURL meta-data of the manifest (http://localhost:18089/).
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
	/** The port of the manifest's BASEURL. */
	public static final int PORT = 18089;

	/** Answers one request. */
	public interface Endpoint {
		void serve(Request request) throws IOException;
	}

	public final Store store = new Store();
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private HttpServer http;

	public AppServer() {
		new SyncEndpoints(this);
		new G2Endpoints(this);
		new UserEndpoints(this);
		new ItineraryEndpoints(this);
	}

	/** path without the leading '/', e.g. "sync/update"; one ending in '/' takes every path below it. */
	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** Starts the server on the port given as the first argument, else on PORT. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new AppServer().start(port);
		System.out.println("app server stand-in listening on http://localhost:" + port + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			Endpoint endpoint = routes.get(path);
			for (int at = path.lastIndexOf('/'); endpoint == null && at >= 0; at = path.lastIndexOf('/', at - 1)) {
				endpoint = routes.get(path.substring(0, at + 1));
			}
			Request request = new Request(exchange);
			if (endpoint == null) {
				request.reply(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				endpoint.serve(request);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}
}
