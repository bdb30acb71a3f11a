// The small stand-in for the app's server (/api/web/ calls, /uploads/ images), written for the tests and the start command.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
	public interface Handler { Object handle(Req r) throws Exception; }
	public interface Expander { JsonElement expand(JsonObject row, Req r); }
	public interface View { void apply(JsonObject item, JsonObject row, Req r); }
	public interface Link { String href(JsonObject row, Req r); }

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	static final Set<String> IMG_FIELDS = new HashSet<>(Arrays.asList("thumb", "avatar", "goods_thumb", "home_soccer_thumb", "away_soccer_thumb"));
	static final Set<String> TEXT_FIELDS = new HashSet<>(Arrays.asList("thumb", "avatar", "atlas", "content", "goods_thumb", "home_soccer_thumb", "away_soccer_thumb"));

	public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	public final Map<String, byte[]> uploads = new HashMap<>();
	final Map<String, Handler> routes = new HashMap<>();
	final Map<String, Expander> expanders = new HashMap<>();
	final Map<String, View> views = new HashMap<>();
	final Map<String, Link> links = new HashMap<>();
	final Random random = new Random();
	HttpServer http;
	int port;

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer();
			s.port = port;
			s.load(Paths.get("stubs/server/data"));
			AccountApi.register(s);
			ContentApi.register(s);
			ForumApi.register(s);
			GuessApi.register(s);
			ShopApi.register(s);
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			s.http.createContext("/", s::serve);
			s.http.setExecutor(Executors.newCachedThreadPool());
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Puts the data back as seeded, for a new test on the running server. */
	public synchronized void reset() {
		tables.clear();
		uploads.clear();
		try {
			load(Paths.get("stubs/server/data"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void stop() {
		if (http != null) http.stop(0);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("StubServer on http://127.0.0.1:" + port + "/");
	}

	// ---- registration ----
	public void on(String method, String path, Handler h) { routes.put(method + " " + path, h); }
	public void expand(String table, String name, Expander e) { expanders.put(table + "." + name, e); }
	public void view(String table, View v) { views.put(table, v); }
	public void link(String table, Link l) { links.put(table, l); }

	// ---- store ----
	void load(Path dir) throws IOException {
		if (!Files.isDirectory(dir)) return;
		List<Path> files = new ArrayList<>();
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) { for (Path p : ds) files.add(p); }
		Collections.sort(files);
		for (Path p : files) {
			JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet())
				for (JsonElement row : e.getValue().getAsJsonArray()) insert(e.getKey(), seedRow(row.getAsJsonObject()));
		}
	}

	static JsonObject seedRow(JsonObject row) {
		for (Map.Entry<String, JsonElement> e : row.entrySet()) {
			String k = e.getKey();
			JsonElement v = e.getValue();
			if (IMG_FIELDS.contains(k) && v.isJsonPrimitive() && v.getAsString().startsWith("/uploads/")) e.setValue(new JsonPrimitive(img(v.getAsString())));
			else if (TEXT_FIELDS.contains(k) && (v.isJsonArray() || v.isJsonObject())) e.setValue(new JsonPrimitive(GSON.toJson(v)));
		}
		return row;
	}

	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized JsonObject insert(String table, JsonObject row) {
		List<JsonObject> t = table(table);
		if (!row.has("id")) {
			long max = 0;
			for (JsonObject o : t) max = Math.max(max, lng(o, "id"));
			row.addProperty("id", max + 1);
		}
		t.add(row);
		return row;
	}

	public synchronized JsonObject byId(String table, Object id) {
		for (JsonObject o : table(table)) if (str(o, "id").equals(String.valueOf(id))) return o;
		return null;
	}

	public synchronized List<JsonObject> where(String table, String field, Object value) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : table(table)) if (str(o, field).equals(String.valueOf(value))) l.add(o);
		return l;
	}

	// ---- values ----
	public static String str(JsonObject o, String f) {
		if (o == null) return "";
		JsonElement e = o.get(f);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : GSON.toJson(e);
	}

	public static long lng(JsonObject o, String f) {
		try { return (long) Double.parseDouble(str(o, f)); } catch (NumberFormatException e) { return 0; }
	}

	public static int num(JsonObject o, String f) { return (int) lng(o, f); }

	public static int now() { return (int) (System.currentTimeMillis() / 1000); }

	/** Ordered JSON object from key/value pairs (values: JsonElement, String, Number, Boolean, null, or any object Gson can write). */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	public static JsonArray arr(Object... items) {
		JsonArray a = new JsonArray();
		for (Object x : items) a.add(x instanceof JsonElement ? (JsonElement) x : GSON.toJsonTree(x));
		return a;
	}

	/** {"status":s,"message":m}. */
	public static JsonObject status(int s, Object message) { return obj("status", s, "message", message); }

	/** IMG text for a file under /uploads/. */
	public static String img(String file) {
		return "[{\"file\":\"" + file + "\",\"width\":200,\"height\":200,\"thumb\":[{\"file\":\"" + small(file) + "\",\"width\":100,\"height\":100}]}]";
	}

	/** The thumb's name beside a picture: "a/b.jpg" gives "a/b_s.jpg". */
	static String small(String file) {
		int dot = file.lastIndexOf('.');
		return dot > file.lastIndexOf('/') ? file.substring(0, dot) + "_s" + file.substring(dot) : file + "_s";
	}

	/** ATLAS text for files relative to /uploads/ (e.g. "bbs/b.jpg"); "" when none. */
	public static String atlas(String... files) {
		if (files.length == 0) return "";
		JsonArray a = new JsonArray();
		for (String f : files) a.add(obj("file", f, "thumb", arr(obj("file", "/uploads/" + small(f), "width", 100, "height", 100))));
		return GSON.toJson(a);
	}

	// ---- users and tokens ----
	public static String token(JsonObject user) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-1").digest(("nt-stub:" + str(user, "id") + ":" + str(user, "username")).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder("t" + str(user, "id") + "_");
			for (int i = 0; i < 10; i++) sb.append(String.format("%02x", h[i]));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public synchronized JsonObject userByToken(String t) {
		if (t == null || t.isEmpty()) return null;
		for (JsonObject u : table("users")) if (token(u).equals(t)) return u;
		return null;
	}

	public synchronized JsonObject userByMobile(String mobile) {
		for (JsonObject u : table("users")) if (str(u, "mobile").equals(mobile) || str(u, "username").equals(mobile)) return u;
		return null;
	}

	/** Public user object (userInfo / memberInfo shape); nickname falls back to the username. */
	public JsonObject userInfo(Object userId) {
		JsonObject u = byId("users", userId);
		if (u == null) return obj("id", userId, "username", "", "nickname", "", "name", "", "avatar", "");
		String nick = str(u, "nickname").isEmpty() ? str(u, "username") : str(u, "nickname");
		return obj("id", u.get("id"), "username", str(u, "username"), "nickname", nick, "name", nick, "avatar", str(u, "avatar"));
	}

	public static int score(JsonObject user) { return num(user, "points"); }

	public static void addScore(JsonObject user, int delta) { user.addProperty("points", score(user) + delta); }

	// ---- lists ----
	/** A stored row as a reply item: a copy, the table's view applied, the asked expansions added, _links when the table has one. */
	public JsonObject item(String table, JsonObject row, Req r) {
		JsonObject it = row.deepCopy();
		View v = views.get(table);
		if (v != null) v.apply(it, row, r);
		for (String name : r.expand()) {
			Expander e = expanders.get(table + "." + name);
			if (e != null) it.add(name, e.expand(row, r));
		}
		Link l = links.get(table);
		if (l != null) it.add("_links", obj("self", obj("href", l.href(row, r))));
		return it;
	}

	/** The list envelope over a whole table, after searches[], order[], per-page/page and expand. */
	public JsonObject list(Req r, String table) { return list(r, table, table(table)); }

	/** Same over the given rows (e.g. only the user's own). */
	public synchronized JsonObject list(Req r, String table, List<JsonObject> rows) {
		List<JsonObject> l = new ArrayList<>();
		Map<String, String> s = r.searches();
		for (JsonObject o : rows) {
			boolean ok = true;
			for (Map.Entry<String, String> e : s.entrySet()) if (!str(o, e.getKey()).equals(e.getValue())) ok = false;
			if (ok) l.add(o);
		}
		List<Map.Entry<String, String>> ord = new ArrayList<>(r.orders().entrySet());
		l.sort((a, b) -> {
			for (Map.Entry<String, String> e : ord) {
				int c = compare(a, b, e.getKey());
				if (c != 0) return "desc".equalsIgnoreCase(e.getValue()) ? -c : c;
			}
			return 0;
		});
		int total = l.size();
		int per = r.qi("per-page", 20);
		int page = Math.max(1, r.qi("page", 1));
		int pages = per <= 0 ? (total > 0 ? 1 : 0) : (total + per - 1) / per;
		List<JsonObject> part = per <= 0 ? l : l.subList(Math.min(total, (page - 1) * per), Math.min(total, page * per));
		JsonArray items = new JsonArray();
		for (JsonObject o : part) items.add(item(table, o, r));
		return obj("items", items, "_links", obj("self", obj("href", r.base() + r.path + (r.rawQuery == null ? "" : "?" + r.rawQuery))),
				"_meta", obj("totalCount", total, "pageCount", pages, "currentPage", page, "perPage", per <= 0 ? total : per));
	}

	static int compare(JsonObject a, JsonObject b, String f) {
		String x = str(a, f), y = str(b, f);
		try {
			return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
		} catch (NumberFormatException e) {
			return x.compareTo(y);
		}
	}

	// ---- HTTP ----
	public static class Reply {
		public int code = 200;
		public String type;
		public byte[] body;

		public Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }

		public static Reply html(String html) { return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }
	}

	public static class Part {
		public String name, filename, type;
		public byte[] data;
	}

	public static class Req {
		public StubServer server;
		public String method, path, rawQuery, host;
		public final Map<String, String> query = new LinkedHashMap<>();
		public JsonObject form = new JsonObject();
		public final List<Part> files = new ArrayList<>();
		public JsonObject user;

		public String q(String k) { return query.get(k); }

		public int qi(String k, int def) {
			try { return Integer.parseInt(query.get(k).trim()); } catch (Exception e) { return def; }
		}

		/** The form's data[...] object (empty when absent). */
		public JsonObject data() {
			JsonElement d = form.get("data");
			return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
		}

		/** data[k] as text; null when absent or sent as a bare key. */
		public String d(String k) {
			JsonElement e = data().get(k);
			return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : GSON.toJson(e);
		}

		public Map<String, String> searches() { return bracketed("searches", true); }

		public Map<String, String> orders() { return bracketed("order", false); }

		Map<String, String> bracketed(String name, boolean skipEmpty) {
			Map<String, String> m = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : query.entrySet()) {
				String k = e.getKey();
				if (k.startsWith(name + "[") && k.endsWith("]")) {
					String f = k.substring(name.length() + 1, k.length() - 1);
					if (!f.isEmpty() && !(skipEmpty && e.getValue().isEmpty())) m.put(f, e.getValue());
				}
			}
			return m;
		}

		public Set<String> expand() {
			Set<String> s = new LinkedHashSet<>();
			String e = query.get("expand");
			if (e != null) for (String x : e.split(",")) if (!x.trim().isEmpty()) s.add(x.trim());
			return s;
		}

		public String base() { return "http://" + (host != null ? host : "127.0.0.1:" + server.port); }
	}

	void serve(HttpExchange ex) throws IOException {
		Reply rep;
		try {
			Req r = parse(ex);
			System.out.println("stub: " + r.method + " " + ex.getRequestURI());
			Handler h = routes.get(r.method + " " + r.path);
			Object out;
			if (h != null) {
				synchronized (this) { out = h.handle(r); }
			} else if (r.path.startsWith("/uploads/")) {
				byte[] b = uploads.get(r.path);
				out = b != null ? new Reply(200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", b) : new Reply(200, "image/png", placeholder(r.path));
			} else {
				out = new Reply(404, "application/json; charset=UTF-8", "{\"name\":\"Not Found\",\"message\":\"Page not found.\",\"status\":404}".getBytes(StandardCharsets.UTF_8));
			}
			rep = out instanceof Reply ? (Reply) out : new Reply(200, "application/json; charset=UTF-8", (out instanceof String ? (String) out : GSON.toJson((JsonElement) out)).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			rep = new Reply(500, "application/json; charset=UTF-8", GSON.toJson(obj("name", "Internal Server Error", "message", String.valueOf(e), "status", 500)).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", rep.type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(rep.code, head ? -1 : rep.body.length);
		if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(rep.body); }
		ex.close();
	}

	Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.server = this;
		r.method = ex.getRequestMethod().toUpperCase();
		r.path = ex.getRequestURI().getRawPath();
		r.rawQuery = ex.getRequestURI().getRawQuery();
		r.host = ex.getRequestHeaders().getFirst("Host");
		if (r.rawQuery != null) for (String[] kv : pairs(r.rawQuery, StandardCharsets.UTF_8)) r.query.put(kv[0], kv[1] == null ? "" : kv[1]);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		String lct = ct == null ? "" : ct.toLowerCase();
		if (lct.startsWith("multipart/")) multipart(r, body, ct);
		else if (body.length > 0) {
			Charset cs = StandardCharsets.UTF_8;
			int i = lct.indexOf("charset=");
			if (i >= 0) try { cs = Charset.forName(ct.substring(i + 8).split(";")[0].trim().replace("\"", "")); } catch (Exception e) { }
			for (String[] kv : pairs(new String(body, StandardCharsets.ISO_8859_1), cs)) putNested(r.form, kv[0], kv[1]);
		}
		r.user = userByToken(r.q("access-token"));
		return r;
	}

	static List<String[]> pairs(String s, Charset cs) {
		List<String[]> l = new ArrayList<>();
		for (String p : s.split("&")) {
			if (p.isEmpty()) continue;
			int i = p.indexOf('=');
			l.add(new String[]{dec(i < 0 ? p : p.substring(0, i), cs), i < 0 ? null : dec(p.substring(i + 1), cs)});
		}
		return l;
	}

	/** Percent-decoding at byte level (raw bytes as chars up to 0xFF), then the charset. */
	static String dec(String s, Charset cs) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') b.write(' ');
			else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) { b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; }
			else if (c < 0x100) b.write(c);
			else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return new String(b.toByteArray(), cs);
	}

	static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

	/** PHP-style: a[b][0][c]=v into nested objects (numeric keys stay object keys "0"); a bare key (null) is JsonNull. */
	static void putNested(JsonObject root, String key, String value) {
		List<String> parts = new ArrayList<>();
		int b = key.indexOf('[');
		// Top-level names are kept exactly as sent here, whereas PHP turns dots and spaces in them
		// into underscores, so "a.b=1" is stored under "a.b" rather than "a_b".
		parts.add(b < 0 ? key : key.substring(0, b));
		while (b >= 0) {
			int e = key.indexOf(']', b);
			// A "[" with no closing "]" ends the parsing and the rest of the name is dropped, so
			// "a[b=1" stores "1" under "a"; PHP instead turns that "[" into "_" and stores it
			// under "a_b".
			if (e < 0) break;
			parts.add(key.substring(b + 1, e));
			b = key.indexOf('[', e);
		}
		JsonObject o = root;
		for (int i = 0; i < parts.size(); i++) {
			String k = parts.get(i).trim();
			// Empty brackets take the object's current size as their key, not PHP's next index
			// after the largest integer key. So after "a[5]=x", "a[]=y" writes key "1" where PHP
			// would use 6, and after "a[1]=x", "a[]=y" overwrites key "1" where PHP would use 2.
			if (k.isEmpty()) k = String.valueOf(o.size());
			// A bare key gives JsonNull here, while PHP gives an empty string. Req.d therefore
			// returns null for it instead of "".
			if (i == parts.size() - 1) o.add(k, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
			else {
				if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
				o = o.getAsJsonObject(k);
			}
		}
	}

	static void multipart(Req r, byte[] body, String ct) {
		int bi = ct.toLowerCase().indexOf("boundary=");
		if (bi < 0) return;
		String bnd = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + bnd;
		int pos = all.indexOf(sep);
		while (pos >= 0) {
			int start = pos + sep.length();
			if (all.startsWith("--", start)) break;
			int next = all.indexOf("\r\n" + sep, start);
			if (next < 0) break;
			String chunk = all.substring(start + 2, next);
			int he = chunk.indexOf("\r\n\r\n");
			if (he >= 0) {
				String headers = chunk.substring(0, he);
				Part p = new Part();
				p.data = chunk.substring(he + 4).getBytes(StandardCharsets.ISO_8859_1);
				for (String h : headers.split("\r\n")) {
					String lh = h.toLowerCase();
					if (lh.startsWith("content-type:")) p.type = h.substring(13).trim();
					if (lh.startsWith("content-disposition:")) { p.name = param(h, "name"); p.filename = param(h, "filename"); }
				}
				if (p.filename != null) r.files.add(p);
				else if (p.name != null) putNested(r.form, p.name, new String(p.data, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	static String param(String h, String name) {
		int i = h.indexOf("; " + name + "=\"");
		if (i < 0) i = h.indexOf(";" + name + "=\"");
		if (i < 0) return null;
		int s = h.indexOf('"', i) + 1;
		return new String(h.substring(s, h.indexOf('"', s)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/** A small PNG, its colour taken from the path, for any /uploads/ file not uploaded. */
	static byte[] placeholder(String path) throws IOException {
		BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
		g.fillRect(0, 0, 64, 64);
		g.setColor(Color.WHITE);
		g.fillOval(16, 16, 32, 32);
		g.dispose();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(im, "png", bo);
		return bo.toByteArray();
	}
}
