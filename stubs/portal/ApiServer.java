/*
 * Stand-in for the news portal's API server (api.php), which can't be had here: a small working
 * replacement on the JDK's HTTP server, listening on 127.0.0.1. It answers the app's POSTs, URL-
 * encoded forms or multipart, by apiname (newsfeed, information, gallery, mobilereg,
 * insert_newsfeed) in the JSON shapes that the app parses, from data.tsv beside it and what was
 * posted, and serves the media files by GET /media/NAME.
 * On its own: java -cp target/classes portal.ApiServer [PORT] (8080 when none is given).
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
	private static final int PAGE = 10;
	private final HttpServer server;
	private final Path uploads;
	// Rows of data.tsv by kind, newest news first; news rows are name, description, media, type.
	private final Map<String, List<String[]>> rows = new HashMap<String, List<String[]>>();
	private final List<String[]> mobiles = new ArrayList<String[]>();
	private int uploadCount;

	public ApiServer(int port) throws IOException {
		for (String kind : new String[] { "news", "information", "gallery" }) {
			rows.put(kind, new ArrayList<String[]>());
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ApiServer.class.getResourceAsStream("data.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					String[] cells = line.split("\t", -1);
					rows.get(cells[0]).add(Arrays.copyOfRange(cells, 1, cells.length));
				}
			}
		}
		uploads = Files.createTempDirectory("portal-uploads");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
	}

	public static void main(String[] args) throws IOException {
		ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		api.start();
		System.out.println("Portal API at http://127.0.0.1:" + api.getPort() + "/api.php");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("GET") && path.startsWith("/media/")) {
				serveMedia(ex, path.substring("/media/".length()));
			} else if (ex.getRequestMethod().equals("POST")) {
				byte[] body = ex.getRequestBody().readAllBytes();
				Map<String, String> fields = new HashMap<String, String>();
				Map<String, Object[]> files = new HashMap<String, Object[]>();
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
				if (type.startsWith("multipart/form-data") && boundary.find()) {
					parseMultipart(body, boundary.group(1), fields, files);
				} else {
					Matcher charset = Pattern.compile("charset=([^;]+)").matcher(type);
					Charset cs = charset.find() ? Charset.forName(charset.group(1).trim()) : StandardCharsets.UTF_8;
					for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0) {
							fields.put(URLDecoder.decode(pair.substring(0, eq), cs),
									URLDecoder.decode(pair.substring(eq + 1), cs));
						}
					}
				}
				String media = "http://" + ex.getRequestHeaders().getFirst("Host") + "/media/";
				send(ex, 200, "application/json", answer(fields, files, media).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 400, "application/json", message("Bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized String answer(Map<String, String> fields, Map<String, Object[]> files, String media)
			throws IOException {
		String apiname = String.valueOf(fields.get("apiname"));
		List<String> items = new ArrayList<String>();
		switch (apiname) {
		case "newsfeed":
			// limit is the count of rows the app holds; 1 asks for the first page.
			int limit = Integer.parseInt(fields.getOrDefault("limit", "1"));
			List<String[]> news = rows.get("news");
			for (int i = limit <= 1 ? 0 : limit; i < news.size() && items.size() < PAGE; i++) {
				String[] n = news.get(i);
				items.add(object("NewsName", n[0], "NewsDescription", n[1], "MediaImage",
						n[2].isEmpty() ? "" : media + n[2], "MediaType", n[3]));
			}
			return data("News", items);
		case "information":
			for (String[] n : rows.get("information")) {
				items.add(object("Title", n[0], "Description", n[1]));
			}
			return data("Information", items);
		case "gallery":
			for (String[] g : rows.get("gallery")) {
				items.add(object("Image", media + g[1], "Id", g[0]));
			}
			return data("Gallery", items);
		case "mobilereg":
			String mobile = fields.getOrDefault("mobile", "");
			mobiles.add(new String[] { mobile, fields.get("user_id"), fields.get("name") });
			return message("Mobile number " + mobile + " registered");
		case "insert_newsfeed":
			String stored = "";
			Object[] image = files.get("image[]");
			if (image != null) {
				stored = ++uploadCount + "_" + ((String) image[0]).replaceAll("[^A-Za-z0-9._-]", "_");
				Files.write(uploads.resolve(stored), (byte[]) image[1]);
			}
			rows.get("news").add(0, new String[] { fields.getOrDefault("title", ""),
					fields.getOrDefault("description", ""), stored, fields.getOrDefault("type", "1") });
			return message("News posted");
		default:
			return message("Unknown apiname: " + apiname);
		}
	}

	private void serveMedia(HttpExchange ex, String name) throws IOException {
		Path uploaded = uploads.resolve(name).normalize();
		InputStream in = uploaded.startsWith(uploads) && Files.isRegularFile(uploaded)
				? Files.newInputStream(uploaded)
				: name.contains("/") ? null : ApiServer.class.getResourceAsStream("media/" + name);
		if (in == null) {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try (InputStream file = in) {
			String type = Files.probeContentType(Path.of(name));
			send(ex, 200, type == null ? "application/octet-stream" : type, file.readAllBytes());
		}
	}

	// Text values come URL-encoded inside the parts, and are decoded; files are kept as bytes.
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
			Map<String, Object[]> files) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				return;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name"), filename = attribute(headers, "filename");
			if (filename != null) {
				files.put(name, new Object[] { filename, content });
			} else if (name != null) {
				fields.put(name, URLDecoder.decode(new String(content, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String data(String key, List<String> items) {
		return "{\"response\":{\"responseData\":{" + quote(key) + ":[" + String.join(",", items) + "]}}}";
	}

	private static String message(String text) {
		return "{\"response\":{\"responseState\":{\"message_en\":" + quote(text) + "}}}";
	}

	private static String object(String... keysAndValues) {
		List<String> members = new ArrayList<String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			members.add(quote(keysAndValues[i]) + ":" + quote(keysAndValues[i + 1]));
		}
		return "{" + String.join(",", members) + "}";
	}

	// Everything past ASCII is escaped, so the answer reads the same in any charset.
	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
