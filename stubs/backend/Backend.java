/* Stand-in for the app's server (the .aspx endpoints, images and pages on its many hosts): a JDK
 * HttpServer on the loopback address that the JVM proxy settings send every plain-http request to.
 * Replies are computed from the seed records in stubs/backend/seed*.json and from what the app posts,
 * which is kept in memory. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {
	public static final String SEED_DIR = "stubs/backend";

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, FileRoute> files = new HashMap<String, FileRoute>();
	private final Map<String, List<JsonObject>> records = new HashMap<String, List<JsonObject>>();
	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
	private final JsonObject seed;
	private HttpServer server;

	public Backend() throws IOException {
		// 每个区域一个种子文件 seed*.json，按记录类型合并
		seed = new JsonObject();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(SEED_DIR), "seed*.json")) {
			for (Path file : files) {
				try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
					for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
						seed.add(e.getKey(), e.getValue());
					}
				}
			}
		}
		// 每个区域一行
		StartRoutes.register(this);
		NewsRoutes.register(this);
		BookmarkRoutes.register(this);
		DepthRoutes.register(this);
		MagazineRoutes.register(this);
		VideoRoutes.register(this);
		AccountRoutes.register(this);
		LifeRoutes.register(this);
		FootprintRoutes.register(this);
		StoreRoutes.register(this);
		MovieRoutes.register(this);
	}

	/** 启动服务（空闲端口），并让 JVM 的 http 代理指向它 */
	public static Backend start() throws IOException {
		Backend backend = new Backend();
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		backend.server = HttpServer.create(new InetSocketAddress(host, 0), 0);
		// 没有 executor：请求在分发线程上逐个处理，记录无需加锁
		backend.server.createContext("/", backend::serve);
		backend.server.start();
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		return backend;
	}

	public void stop() {
		server.stop(0);
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** 注册一个路径（不区分大小写，不含主机和查询串） */
	public void route(String path, Route route) {
		routes.put(path.toLowerCase(Locale.ROOT), route);
	}

	/** 按字节回复的文件（如 zip 包）：路径以 .extension 结尾时调用，null 为 404；支持 Range 断点续传 */
	public interface FileRoute {
		byte[] handle(String path, Backend backend) throws IOException;
	}

	public void file(String extension, FileRoute route) {
		files.put(extension.toLowerCase(Locale.ROOT), route);
	}

	/** 种子文件里某一类的原样内容（对象或数组），没有则为 null */
	public JsonElement seed(String kind) {
		return seed.get(kind);
	}

	/** 某一类记录的可变列表：首次取用时从种子数组复制，之后保存应用提交的内容 */
	public synchronized List<JsonObject> records(String kind) {
		List<JsonObject> list = records.get(kind);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			JsonElement element = seed.get(kind);
			if (element != null && element.isJsonArray()) {
				for (JsonElement e : element.getAsJsonArray()) {
					list.add(e.getAsJsonObject().deepCopy());
				}
			}
			records.put(kind, list);
		}
		return list;
	}

	/** 该类记录中第一条各个键都等于给定值（"键", "值", ...）的记录，没有则为 null */
	public JsonObject find(String kind, String... keyValues) {
		for (JsonObject o : records(kind)) {
			boolean match = true;
			for (int i = 0; i < keyValues.length && match; i += 2) {
				match = keyValues[i + 1] != null && keyValues[i + 1].equals(str(o, keyValues[i]));
			}
			if (match) {
				return o;
			}
		}
		return null;
	}

	/** 新编号：该类记录中 key 的最大数值加一（删除后也不重复） */
	public synchronized String newId(String kind, String key) {
		Integer last = lastIds.get(kind);
		if (last == null) {
			last = 0;
			for (JsonObject o : records(kind)) {
				try {
					last = Math.max(last, Integer.parseInt(str(o, key)));
				} catch (NumberFormatException e) {
					// 非数字编号不参与
				}
			}
		}
		lastIds.put(kind, last + 1);
		return String.valueOf(last + 1);
	}

	/** 字段的字符串值，缺少或 null 时为 "" */
	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** 由 "键", "值", ... 组成的对象，值一律为字符串 */
	public static JsonObject obj(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		return o;
	}

	/** {"Result": result} */
	static JsonObject result(JsonElement result) {
		JsonObject reply = new JsonObject();
		reply.add("Result", result);
		return reply;
	}

	/** 页码（从 1 起），缺省或无效时为 1 */
	static int pageNo(String page) {
		try {
			return Math.max(1, Integer.parseInt(page));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** 第 page 页，超出末页为空 */
	static <T> List<T> page(List<T> all, String page, int size) {
		int from = Math.min(all.size(), (pageNo(page) - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** count 条记录的页数（至少 1 页） */
	static String pages(int count, int size) {
		return String.valueOf(Math.max(1, (count + size - 1) / size));
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	public static JsonArray array(JsonElement... elements) {
		JsonArray a = new JsonArray();
		for (JsonElement e : elements) {
			a.add(e);
		}
		return a;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath();
			path = path == null ? "/" : decode(path);
			String lower = path.toLowerCase(Locale.ROOT);
			Map<String, String> params = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(exchange.getRequestBody());
			if (type == null || type.toLowerCase(Locale.ROOT).contains("urlencoded")) {
				parse(new String(body, StandardCharsets.ISO_8859_1), params);
			} else {
				// 其他请求体（如 multipart 上传）按字节原样放在 body 里
				params.put("body", new String(body, StandardCharsets.ISO_8859_1));
			}
			Route route = routes.get(lower);
			String text = route == null ? null : route.handle(params, this);
			if (text != null) {
				reply(exchange, 200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
			} else if (route != null) {
				reply(exchange, 404, "text/plain", ("no such record: " + path).getBytes(StandardCharsets.UTF_8));
			} else if (files.containsKey(lower.substring(lower.lastIndexOf('.') + 1))) {
				byte[] data = files.get(lower.substring(lower.lastIndexOf('.') + 1)).handle(path, this);
				String range = exchange.getRequestHeaders().getFirst("Range");
				int from = range == null || data == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
				if (data == null) {
					reply(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				} else if (from >= data.length && range != null) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
					reply(exchange, 416, "text/plain", "range not satisfiable".getBytes(StandardCharsets.UTF_8));
				} else {
					if (range != null) {
						exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
					}
					reply(exchange, range != null ? 206 : 200, "application/octet-stream", Arrays.copyOfRange(data, from, data.length));
				}
			} else if (lower.matches(".*\\.(jpg|jpeg|png|gif|bmp)")) {
				reply(exchange, 200, "image/png", png(path.hashCode()));
			} else if (lower.matches(".*\\.(html|htm|shtml)")) {
				String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
						+ path.substring(path.lastIndexOf('/') + 1) + "</h1><p>" + path + "</p></body></html>";
				reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			} else {
				reply(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** a=1&b&c=%E4%B8%AD ；text 按字节(ISO-8859-1)给出，未转义的 UTF-8 也能还原 */
	private static void parse(String text, Map<String, String> params) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			params.put(key.startsWith("?") ? key.substring(1) : key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		String text = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	/** 单色占位 PNG（48x48，颜色由路径决定） */
	static byte[] png(int seedColor) throws IOException {
		int w = 48, h = 48;
		byte[] pixel = { (byte) (seedColor >> 16), (byte) (seedColor >> 8), (byte) seedColor };
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(pixel);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int len = data.length;
		out.write(new byte[] { (byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len });
		out.write(t);
		out.write(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}
