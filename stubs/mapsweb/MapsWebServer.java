/*
 * Stand-in for the Google Maps web services at https://maps.googleapis.com that the app calls:
 * the Places nearby search (SetBeepMe, through JSONParser) and Directions (the directions
 * library's Util). Google's servers are out of reach here, so this small HTTPS server answers on
 * 127.0.0.1:443; stubs/hosts (jdk.net.hosts.file) sends maps.googleapis.com there, and the
 * keystore stubs/maps.p12 is both this server's key and the client's trust store
 * (javax.net.ssl.trustStore). The code's URLs stay as they are.
 *
 * - /maps/api/place/nearbysearch/json: the places of stubs/places.json within `radius` metres of
 *   `location` ("lat,lng"), having one of the `type` list ("a|b"), whose name holds `name`
 *   (ignoring case), nearest first; status OK or ZERO_RESULTS; 20 a page, the rest reached with
 *   the answer's next_page_token passed as `pagetoken`. A type that no place of the file has is
 *   taken as one the service doesn't support and ignored, as the service ignores those (SetBeepMe
 *   sends a spot finder's specific name as its type when it has no category).
 * - /maps/api/directions/json: a route along the street grid from `origin` to `destination`
 *   ("lat,lng"): one leg of two steps (north/south, then east/west), and with
 *   alternatives=true a second route turning the other way; distance and duration by `mode`.
 */
package mapsweb;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MapsWebServer {

	static final String HOST = "127.0.0.1";
	static final int PORT = 443;
	static final String DEFAULT_KEYSTORE = "stubs/maps.p12";
	static final String DEFAULT_PASSWORD = "beepstub";
	static final String PLACES_FILE = "stubs/places.json";
	static final int PAGE_SIZE = 20;
	static final double EARTH_RADIUS = 6371009.0;

	private static boolean started;
	private static HttpsServer server;
	private static List<Place> places;
	private static Set<String> knownTypes;

	private MapsWebServer() {
	}

	/**
	 * Starts the server once; later calls do nothing. The keystore comes from the
	 * javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword settings (else stubs/maps.p12,
	 * beepstub) and the places from stubs/places.json, both relative to the working directory. When
	 * the port is already taken (a copy of this class loaded by another class loader, e.g. another
	 * Robolectric sandbox, already serves it) that one is left to answer. The server's threads are
	 * daemons: they never keep the JVM alive.
	 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			places = loadPlaces(PLACES_FILE);
			knownTypes = new HashSet<String>();
			for (Place p : places) {
				knownTypes.addAll(p.types);
			}
			final HttpsServer s = HttpsServer.create();
			s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			s.createContext("/maps/api/place/nearbysearch/json", new Handler() {
				@Override
				JSONObject answer(Map<String, String> query) throws JSONException {
					return nearbySearch(query);
				}
			});
			s.createContext("/maps/api/directions/json", new Handler() {
				@Override
				JSONObject answer(Map<String, String> query) throws JSONException {
					return directions(query);
				}
			});
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "maps-web-stub");
				t.setDaemon(true);
				return t;
			}));
			try {
				s.bind(new InetSocketAddress(HOST, PORT), 0);
			} catch (BindException e) {
				System.err.println("MapsWebServer: " + HOST + ":" + PORT
						+ " is taken, leaving it to the server already there (" + e.getMessage() + ")");
				started = true;
				return;
			}
			// The dispatcher thread takes its daemon flag from the thread that starts it.
			Thread starter = new Thread(s::start, "maps-web-stub-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("MapsWebServer could not start", e);
		}
	}

	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore", DEFAULT_KEYSTORE);
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", DEFAULT_PASSWORD)
				.toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	// ---------------------------------------------------------------- HTTP

	/** Answers a GET with the JSON object made from its query parameters. */
	private abstract static class Handler implements HttpHandler {

		abstract JSONObject answer(Map<String, String> query) throws JSONException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			int code = 200;
			String body;
			try {
				body = answer(parseQuery(exchange.getRequestURI().getRawQuery())).toString();
			} catch (Exception e) {
				code = 500;
				body = "{\"status\":\"UNKNOWN_ERROR\",\"error_message\":" + JSONObject.quote(String.valueOf(e)) + "}";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(decode(key), decode(value));
		}
		return query;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// ---------------------------------------------------------------- Places

	static final class Place {
		final String name;
		final String placeId;
		final double lat;
		final double lng;
		final List<String> types;

		Place(String name, String placeId, double lat, double lng, List<String> types) {
			this.name = name;
			this.placeId = placeId;
			this.lat = lat;
			this.lng = lng;
			this.types = types;
		}
	}

	/** The data file's JSON array; its lines starting with // are comments. */
	static List<Place> loadPlaces(String file) throws IOException, JSONException {
		StringBuilder json = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (!line.trim().startsWith("//")) {
				json.append(line).append('\n');
			}
		}
		JSONArray array = new JSONArray(json.toString());
		List<Place> list = new ArrayList<Place>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject p = array.getJSONObject(i);
			JSONArray t = p.getJSONArray("types");
			List<String> types = new ArrayList<String>();
			for (int k = 0; k < t.length(); k++) {
				types.add(t.getString(k));
			}
			list.add(new Place(p.getString("name"), p.getString("place_id"), p.getDouble("lat"),
					p.getDouble("lng"), types));
		}
		return list;
	}

	/**
	 * A first request carries location, radius, type and name; a next page only its pagetoken,
	 * which holds the first request's parameters and where the page starts. A request that can't
	 * be read gets ZERO_RESULTS with an error_message (the app retries INVALID_REQUEST for a page
	 * token, which this server never refuses).
	 */
	static JSONObject nearbySearch(Map<String, String> query) throws JSONException {
		int offset = 0;
		if (query.containsKey("pagetoken")) {
			Map<String, String> first = readPageToken(query.get("pagetoken"));
			if (first == null) {
				return zeroResults("pagetoken is not one this server gave");
			}
			offset = Integer.parseInt(first.get("offset"));
			query = first;
		}
		double[] location = parseLatLng(query.get("location"));
		if (location == null) {
			return zeroResults("location must be \"lat,lng\"");
		}
		double radius;
		try {
			radius = Math.min(50000.0, Double.parseDouble(query.getOrDefault("radius", "50000")));
		} catch (NumberFormatException e) {
			return zeroResults("radius must be a number of metres");
		}
		List<String> wantedTypes = new ArrayList<String>();
		for (String t : query.getOrDefault("type", "").split("\\|")) {
			if (knownTypes.contains(t.trim())) {
				wantedTypes.add(t.trim());
			}
		}
		String name = query.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);

		final Map<Place, Double> distances = new HashMap<Place, Double>();
		List<Place> found = new ArrayList<Place>();
		for (Place p : places) {
			double d = distance(location[0], location[1], p.lat, p.lng);
			if (d > radius) {
				continue;
			}
			if (!wantedTypes.isEmpty() && Collections.disjoint(wantedTypes, p.types)) {
				continue;
			}
			if (!name.isEmpty() && !p.name.toLowerCase(Locale.ROOT).contains(name)) {
				continue;
			}
			distances.put(p, d);
			found.add(p);
		}
		Collections.sort(found, Comparator.comparingDouble(distances::get));

		JSONArray results = new JSONArray();
		int end = Math.min(found.size(), offset + PAGE_SIZE);
		for (int i = offset; i < end; i++) {
			Place p = found.get(i);
			JSONObject result = new JSONObject();
			result.put("geometry", new JSONObject().put("location", latLng(p.lat, p.lng)));
			result.put("name", p.name);
			result.put("place_id", p.placeId);
			result.put("types", new JSONArray(p.types));
			results.put(result);
		}
		JSONObject answer = new JSONObject();
		answer.put("html_attributions", new JSONArray());
		answer.put("results", results);
		if (end < found.size()) {
			Map<String, String> next = new HashMap<String, String>();
			for (String key : new String[] { "location", "radius", "type", "name" }) {
				if (query.containsKey(key)) {
					next.put(key, query.get(key));
				}
			}
			next.put("offset", String.valueOf(end));
			answer.put("next_page_token", pageToken(next));
		}
		answer.put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
		return answer;
	}

	private static JSONObject zeroResults(String why) throws JSONException {
		return new JSONObject().put("html_attributions", new JSONArray()).put("results", new JSONArray())
				.put("status", "ZERO_RESULTS").put("error_message", why);
	}

	/** The parameters as a query string, in base64url so it passes unencoded in a URL. */
	static String pageToken(Map<String, String> params) {
		StringBuilder q = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (q.length() > 0) {
				q.append('&');
			}
			try {
				q.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (java.io.UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return Base64.getUrlEncoder().withoutPadding()
				.encodeToString(q.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Map<String, String> readPageToken(String token) {
		try {
			Map<String, String> params = parseQuery(
					new String(Base64.getUrlDecoder().decode(token.trim()), StandardCharsets.UTF_8));
			Integer.parseInt(params.get("offset"));
			return params;
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- Directions

	/** Speed in metres a second of each mode (the default is driving). */
	static double speed(String mode) {
		switch (mode) {
		case "walking":
			return 5.0 / 3.6;
		case "bicycling":
			return 15.0 / 3.6;
		case "transit":
			return 20.0 / 3.6;
		default:
			return 30.0 / 3.6;
		}
	}

	static JSONObject directions(Map<String, String> query) throws JSONException {
		JSONObject answer = new JSONObject();
		JSONArray routes = new JSONArray();
		answer.put("geocoded_waypoints", new JSONArray());
		answer.put("routes", routes);
		if (!query.containsKey("origin") || !query.containsKey("destination")) {
			answer.put("status", "INVALID_REQUEST");
			answer.put("error_message", "origin and destination are required");
			return answer;
		}
		double[] from = parseLatLng(query.get("origin"));
		double[] to = parseLatLng(query.get("destination"));
		if (from == null || to == null) {
			answer.put("status", "NOT_FOUND");
			answer.put("error_message", "origin and destination must be \"lat,lng\"");
			return answer;
		}
		String mode = query.getOrDefault("mode", "driving").toLowerCase(Locale.ROOT);
		if (!mode.equals("walking") && !mode.equals("bicycling") && !mode.equals("transit")) {
			mode = "driving";
		}
		boolean imperial = "imperial".equalsIgnoreCase(query.get("units"));

		// The corner where the route turns: north/south first, then east/west.
		double[] corner = { to[0], from[1] };
		routes.put(route(from, corner, to, mode, imperial));
		boolean straight = from[0] == to[0] || from[1] == to[1];
		if ("true".equalsIgnoreCase(query.get("alternatives")) && !straight) {
			// The alternative goes east/west first.
			routes.put(route(from, new double[] { from[0], to[1] }, to, mode, imperial));
		}
		answer.put("status", "OK");
		return answer;
	}

	private static JSONObject route(double[] from, double[] corner, double[] to, String mode,
			boolean imperial) throws JSONException {
		double speed = speed(mode);
		JSONArray steps = new JSONArray();
		List<double[]> all = new ArrayList<double[]>();
		double totalDistance = 0;
		double[][] ends = { from, corner, to };
		double[] heading = null;
		for (int k = 0; k < 2; k++) {
			double[] a = ends[k];
			double[] b = ends[k + 1];
			// A leg on one line has one step; a route from a point to itself keeps one empty step.
			if (a[0] == b[0] && a[1] == b[1] && !(k == 1 && steps.length() == 0)) {
				continue;
			}
			List<double[]> points = segment(a, b);
			double length = 0;
			for (int i = 1; i < points.size(); i++) {
				length += distance(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
			}
			double[] dir = { b[1] - a[1], b[0] - a[0] }; // east, north
			JSONObject step = new JSONObject();
			step.put("travel_mode", mode.toUpperCase(Locale.ROOT));
			step.put("start_location", latLng(a[0], a[1]));
			step.put("end_location", latLng(b[0], b[1]));
			step.put("polyline", new JSONObject().put("points", encode(points)));
			step.put("distance", distanceJson(length, imperial));
			step.put("duration", durationJson(length / speed));
			step.put("html_instructions", instruction(heading, dir));
			steps.put(step);
			heading = dir;
			totalDistance += length;
			for (double[] p : points) {
				if (all.isEmpty() || !same(all.get(all.size() - 1), p)) {
					all.add(p);
				}
			}
		}
		JSONObject leg = new JSONObject();
		leg.put("start_location", latLng(from[0], from[1]));
		leg.put("end_location", latLng(to[0], to[1]));
		leg.put("start_address", formatLatLng(from));
		leg.put("end_address", formatLatLng(to));
		leg.put("distance", distanceJson(totalDistance, imperial));
		leg.put("duration", durationJson(totalDistance / speed));
		leg.put("steps", steps);

		JSONObject route = new JSONObject();
		route.put("summary", corner[1] == from[1] ? "North-south first" : "East-west first");
		route.put("legs", new JSONArray().put(leg));
		route.put("overview_polyline", new JSONObject().put("points", encode(all)));
		route.put("bounds", new JSONObject()
				.put("northeast", latLng(Math.max(from[0], to[0]), Math.max(from[1], to[1])))
				.put("southwest", latLng(Math.min(from[0], to[0]), Math.min(from[1], to[1]))));
		route.put("copyrights", "Map data: stand-in");
		route.put("warnings", new JSONArray());
		route.put("waypoint_order", new JSONArray());
		return route;
	}

	/** Points from a to b about every 100 m (at most 50 pieces), both ends included. */
	static List<double[]> segment(double[] a, double[] b) {
		double length = distance(a[0], a[1], b[0], b[1]);
		int pieces = (int) Math.max(1, Math.min(50, Math.ceil(length / 100.0)));
		List<double[]> points = new ArrayList<double[]>();
		for (int i = 0; i <= pieces; i++) {
			double f = (double) i / pieces;
			points.add(new double[] { round5(a[0] + (b[0] - a[0]) * f), round5(a[1] + (b[1] - a[1]) * f) });
		}
		return points;
	}

	private static String instruction(double[] before, double[] dir) {
		String compass = Math.abs(dir[1]) >= Math.abs(dir[0]) ? (dir[1] >= 0 ? "north" : "south")
				: (dir[0] >= 0 ? "east" : "west");
		if (before == null) {
			return "Head <b>" + compass + "</b>";
		}
		// Cross product (east, north): positive turns counterclockwise, to the left.
		double cross = before[0] * dir[1] - before[1] * dir[0];
		return "Turn <b>" + (cross > 0 ? "left" : "right") + "</b> to head <b>" + compass + "</b>";
	}

	private static JSONObject distanceJson(double metres, boolean imperial) throws JSONException {
		String text;
		if (imperial) {
			double miles = metres / 1609.344;
			text = miles >= 0.1 ? String.format(Locale.US, "%.1f mi", miles)
					: Math.round(metres * 3.28084) + " ft";
		} else {
			text = metres >= 1000 ? String.format(Locale.US, "%.1f km", metres / 1000) : Math.round(metres) + " m";
		}
		return new JSONObject().put("text", text).put("value", Math.round(metres));
	}

	private static JSONObject durationJson(double seconds) throws JSONException {
		long minutes = Math.max(1, Math.round(seconds / 60));
		String text;
		if (minutes < 60) {
			text = minutes + (minutes == 1 ? " min" : " mins");
		} else {
			long h = minutes / 60;
			long m = minutes % 60;
			text = h + (h == 1 ? " hour" : " hours") + (m == 0 ? "" : " " + m + (m == 1 ? " min" : " mins"));
		}
		return new JSONObject().put("text", text).put("value", Math.round(seconds));
	}

	/** The points as an encoded polyline. */
	static String encode(List<double[]> points) {
		List<LatLng> path = new ArrayList<LatLng>();
		for (double[] p : points) {
			path.add(new LatLng(p[0], p[1]));
		}
		return PolyUtil.encode(path);
	}

	// ---------------------------------------------------------------- geometry

	/** "lat,lng" as two numbers, null when it is not that or out of range. */
	static double[] parseLatLng(String s) {
		if (s == null) {
			return null;
		}
		String[] parts = s.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
				return null;
			}
			return new double[] { lat, lng };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in metres (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static JSONObject latLng(double lat, double lng) throws JSONException {
		return new JSONObject().put("lat", lat).put("lng", lng);
	}

	private static String formatLatLng(double[] p) {
		return String.format(Locale.US, "%.6f,%.6f", p[0], p[1]);
	}

	private static boolean same(double[] a, double[] b) {
		return a[0] == b[0] && a[1] == b[1];
	}

	private static double round5(double v) {
		return Math.round(v * 1e5) / 1e5;
	}
}
