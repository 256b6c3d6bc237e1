package device;

import android.util.Log;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the house-ads server, which can't be had here: an HTTP server on this machine that
 * offers an asking app another app from the data file houseads/apps.json, serves that app's image
 * (a plain placeholder) and counts clicks. It logs under the tag "HouseAdsServer".
 */
public class HouseAdsServer {

	public static final int PORT = 8017;
	private static final String TAG = "HouseAdsServer";

	private final JsonValue apps;
	private final Map<String, Integer> clicks = new HashMap<String, Integer>();
	private HttpServer server;

	public HouseAdsServer() throws IOException {
		try (InputStream data = HouseAdsServer.class.getResourceAsStream("/houseads/apps.json")) {
			apps = new JsonReader().parse(data);
		}
	}

	public void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/ads", exchange -> offer(exchange));
		server.createContext("/image/", exchange -> image(exchange));
		server.createContext("/click", exchange -> click(exchange));
		server.start();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public int clicks(String packageName) {
		synchronized (clicks) {
			return clicks.getOrDefault(packageName, 0);
		}
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> values = new HashMap<String, String>();
		String query = exchange.getRequestURI().getQuery();
		if (query != null)
			for (String pair : query.split("&")) {
				String[] value = pair.split("=", 2);
				values.put(value[0], value.length > 1 ? value[1] : "");
			}
		return values;
	}

	private JsonValue app(String packageName) {
		for (JsonValue app : apps)
			if (app.getString("package").equals(packageName))
				return app;
		return null;
	}

	/**
	 * The first app other than the asking one, with how many there are on offer.
	 */
	private void offer(HttpExchange exchange) throws IOException {
		String asking = query(exchange).get("package");
		JsonValue offered = null;
		int count = 0;
		for (JsonValue app : apps)
			if (!app.getString("package").equals(asking)) {
				if (offered == null)
					offered = app;
				count++;
			}
		String body;
		if (offered == null)
			body = "{\"response\":{\"status\":false}}";
		else {
			String name = offered.getString("package");
			body = "{\"response\":{\"status\":true,\"count\":" + count + ",\"link_image\":\"http://localhost:" + PORT
					+ "/image/" + name + ".png\",\"package\":\"" + name + "\",\"url\":\"" + offered.getString("url") + "\"}}";
		}
		Log.i(TAG, "ads for " + asking + ": " + (offered == null ? "none" : offered.getString("package")));
		send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A plain image in the app's colour.
	 */
	private void image(HttpExchange exchange) throws IOException {
		String path = URI.create(exchange.getRequestURI().getPath()).getPath();
		JsonValue app = app(path.substring("/image/".length()).replaceAll("\\.png$", ""));
		if (app == null) {
			send(exchange, 404, new byte[0]);
			return;
		}
		BufferedImage image = new BufferedImage(658, 385, BufferedImage.TYPE_INT_RGB);
		Graphics2D paint = image.createGraphics();
		paint.setColor(new Color(Integer.parseInt(app.getString("colour"), 16)));
		paint.fillRect(0, 0, 658, 385);
		paint.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, png.toByteArray());
	}

	private void click(HttpExchange exchange) throws IOException {
		String packageName = query(exchange).get("package");
		int count;
		synchronized (clicks) {
			count = clicks.merge(packageName, 1, Integer::sum);
		}
		Log.i(TAG, "click on " + packageName + " from " + query(exchange).get("from") + " (" + count + ")");
		send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
