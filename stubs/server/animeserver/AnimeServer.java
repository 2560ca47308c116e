// Stand-in for the app's server (animeblog.example, api.example and the episode host
// indoakatsuki.example): a small working replacement that serves a data folder on 127.0.0.1,
// http on port 80 and https on port 443. stubs/hosts points those names here.
//
// The data folder holds index.json (the catalogue answer, served as it is), episodes.json
// ({"episodes": [{"anime": <catalogue url>, "judul", "waktu", "link_vid", "video"}]}) and
// placeholder.mp4 (the bytes of every video).
package animeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnimeServer {
	public static final Path SAMPLE = Paths.get("stubs", "data");
	private static final String INDEX = "/animeindonesia/json/v4/index.php";
	private static final String LIST = "/animeindonesia/json/v4/getList.php";
	private static final char[] PASSWORD = "animeindonesia".toCharArray();

	private static volatile Path data;
	private static boolean started;

	private AnimeServer() {
	}

	/** Serves from the given data folder from now on; the ports are bound on the first call. */
	public static synchronized void serve(Path folder) throws Exception {
		data = folder;
		if (started) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		http.createContext("/", AnimeServer::handle);
		https.createContext("/", AnimeServer::handle);
		http.start();
		https.start();
		started = true;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals(INDEX)) {
				send(exchange, 200, "application/json", Files.readAllBytes(data.resolve("index.json")));
				return;
			}
			JSONArray episodes = new JSONObject(new String(Files.readAllBytes(data.resolve("episodes.json")),
					StandardCharsets.UTF_8)).getJSONArray("episodes");
			if (path.equals(LIST)) {
				String key = query(exchange.getRequestURI(), "key");
				JSONArray berita = new JSONArray();
				for (int i = 0; i < episodes.length(); i++) {
					JSONObject e = episodes.getJSONObject(i);
					if (e.getString("anime").equals(key)) {
						berita.put(new JSONObject().put("judul", e.getString("judul"))
								.put("waktu", e.getString("waktu")).put("link_vid", e.getString("link_vid")));
					}
				}
				send(exchange, 200, "application/json",
						new JSONObject().put("berita", berita).toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			for (int i = 0; i < episodes.length(); i++) {
				JSONObject e = episodes.getJSONObject(i);
				if (path.equals(URI.create(e.getString("link_vid")).getPath())) {
					String page = "<html><head><title>" + e.getString("video") + "</title></head><body></body></html>";
					send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (path.equals(URI.create(e.getString("video")).getPath())) {
					send(exchange, 200, "video/mp4", Files.readAllBytes(data.resolve("placeholder.mp4")));
					return;
				}
			}
			send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String query(URI uri, String name) {
		String raw = uri.getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].equals(name) && kv.length == 2) {
					return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
