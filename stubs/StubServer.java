/*
 * Stand-in for the app's server, which can't be had here. It answers the app's POSTed JSON from a
 * data file (read anew on each request): getBannerList, searchInvestList (paged by pageno and
 * pagesize) and checkUpdate (the data's "update" when the version sent is older, else a blank
 * pkgurl). Any other path is a file beside the data file (banner images, the update's package).
 * A value that starts with "/" is answered as an address on this server.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StubServer {
	public static final int PORT = 8089;

	public static HttpServer start(final File data, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath().substring(1);
				JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()),
						StandardCharsets.UTF_8)).getAsJsonObject();
				JsonObject answer = new JsonObject();
				if (path.equals("getBannerList")) {
					answer.add("bannerList", db.get("bannerList"));
				} else if (path.equals("searchInvestList")) {
					JsonObject query = read(exchange);
					int size = query.get("pagesize").getAsInt();
					int from = (query.get("pageno").getAsInt() - 1) * size;
					JsonArray all = db.getAsJsonArray("investList"), page = new JsonArray();
					for (int i = from; i < Math.min(from + size, all.size()); i++) {
						page.add(all.get(i));
					}
					answer.add("investList", page);
				} else if (path.equals("checkUpdate")) {
					JsonObject update = db.getAsJsonObject("update");
					if (older(read(exchange).get("version").getAsString(), update.get("version").getAsString())) {
						answer = update;
					} else {
						answer.addProperty("pkgurl", "");
					}
				} else {
					File file = new File(data.getParentFile(), path);
					send(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
					return;
				}
				String host = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				send(exchange, answer.toString().replace("\"/", host).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	static JsonObject read(HttpExchange exchange) {
		return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	/** Whether version a ("1.0") is older than b ("1.1"). */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? Integer.parseInt(x[i]) : 0, n = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (m != n) {
				return m < n;
			}
		}
		return false;
	}
}
