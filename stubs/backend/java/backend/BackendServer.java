package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend servers: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 inside the test JVM
 * (stubs/hosts sends every app host here). Routes by method and path, whatever the host; query string and form body
 * become one params map. Endpoint groups register their routes from their own classes (see AccountEndpoints).
 */
public final class BackendServer {

	/** Answers one call with a JSON body. */
	public interface Handler {
		JsonObject handle(Call call);
	}

	/** One incoming call: its params (query and form body) and headers; a missing one reads "". */
	public static final class Call {
		private final Map<String, String> params;
		private final Headers headers;

		Call(Map<String, String> params, Headers headers) {
			this.params = params;
			this.headers = headers;
		}

		public String param(String name) {
			return params.getOrDefault(name, "");
		}

		public String header(String name) {
			String value = headers.getFirst(name);
			return value == null ? "" : value;
		}
	}

	private static final String KEYSTORE = "target/stub-keystore.jks";
	private static final char[] KEYSTORE_PASSWORD = "stubpass".toCharArray();
	/** Where the servers of the running stand-in are kept, JVM-wide: each Robolectric sandbox loads this class anew. */
	private static final String SERVERS_PROPERTY = "backend.servers";

	private static final Map<String, Handler> routes = new HashMap<>();
	/** Downloadable files by path: each gives its bytes when fetched. */
	private static final Map<String, Supplier<byte[]>> files = new HashMap<>();
	private static Store store;
	private static SmsGateway sms;

	public static synchronized void start() {
		if (store != null) {
			return;
		}
		try {
			Object earlier = System.getProperties().get(SERVERS_PROPERTY);
			if (earlier != null) {
				for (HttpServer server : (HttpServer[]) earlier) {
					server.stop(0);
				}
			}
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			store = Store.load();
			sms = new SmsGateway();
			AccountEndpoints.register();
			RepairEndpoints.register();
			ShopEndpoints.register();
			MemberEndpoints.register();
			HotelEndpoints.register();
			OrderEndpoints.register();
			HomeEndpoints.register();
			UpdateEndpoints.register();
			HttpServer[] servers = {http, https};
			for (HttpServer server : servers) {
				server.createContext("/", BackendServer::serve);
				server.start();
			}
			System.getProperties().put(SERVERS_PROPERTY, servers);
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("the backend stand-in cannot start", e);
		}
	}

	public static Store store() {
		return store;
	}

	public static SmsGateway sms() {
		return sms;
	}

	public static void route(String method, String path, Handler handler) {
		routes.put(method + " " + path, handler);
	}

	/** A route's work for the signed-in user: the call and the account its api key belongs to. */
	public interface AccountHandler {
		JsonObject handle(Call call, Store.Account account);
	}

	/**
	 * A route for the signed-in user, found by the api key header (or form field, as multipart uploads send it); one
	 * call at a time on the store.
	 */
	public static void signedIn(String method, String path, AccountHandler handler) {
		route(method, path, call -> {
			synchronized (store()) {
				String apiKey = call.header("api_key").isEmpty() ? call.param("api_key") : call.header("api_key");
				Store.Account account = store().signedIn(apiKey);
				return account == null ? answer(AccountEndpoints.NOT_SIGNED_IN, "请先登录") : handler.handle(call, account);
			}
		});
	}

	/** Serves a file's bytes on GET of the path. */
	public static void file(String path, Supplier<byte[]> content) {
		files.put(path, content);
	}

	/** A success answer, to which a handler adds its keys. */
	public static JsonObject ok() {
		return answer(0, "ok");
	}

	/** An answer with the app's status keys; errcode other than 0 is a failure. */
	public static JsonObject answer(int errcode, String errmsg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("errcode", errcode);
		answer.addProperty("errmsg", errmsg);
		return answer;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		Supplier<byte[]> file = files.get(exchange.getRequestURI().getPath());
		// an uploaded file is served under its key
		String upload = store.uploads.get(exchange.getRequestURI().getPath().substring(1));
		if ((file != null || upload != null) && exchange.getRequestMethod().equals("GET")) {
			byte[] content = file != null ? file.get() : upload.getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, content.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(content);
			}
			return;
		}
		Map<String, String> params = new HashMap<>();
		readForm(exchange.getRequestURI().getRawQuery(), params);
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		} else if (contentType != null && contentType.startsWith("multipart/form-data")) {
			readMultipart(exchange.getRequestBody().readAllBytes(), contentType.substring(contentType.indexOf("boundary=") + 9), params);
		}
		String path = exchange.getRequestURI().getPath();
		Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
		if (handler == null) {
			// a route whose last segment is a value: "{}" in its path, the value as the param "{}"
			handler = routes.get(exchange.getRequestMethod() + " " + path.substring(0, path.lastIndexOf('/') + 1) + "{}");
			params.put("{}", path.substring(path.lastIndexOf('/') + 1));
		}
		int status = 200;
		JsonObject answer;
		if (handler == null) {
			status = 404;
			answer = answer(404, "no such endpoint: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
		} else {
			try {
				answer = handler.handle(new Call(params, exchange.getRequestHeaders()));
			} catch (RuntimeException e) {
				e.printStackTrace();
				status = 500;
				answer = answer(500, e.toString());
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Each part becomes a param: a text part as UTF-8, a file part byte for byte as ISO-8859-1 text. */
	private static void readMultipart(byte[] body, String boundary, Map<String, String> params) {
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
				continue;
			}
			String value = part.substring(headersEnd + 4, part.length() - 2);
			if (!part.substring(0, headersEnd).contains("filename=")) {
				value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			params.put(name.group(1), value);
		}
	}

	private static void readForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static SSLContext sslContext() throws IOException, GeneralSecurityException {
		KeyStore keyStore = KeyStore.getInstance(new File(KEYSTORE), KEYSTORE_PASSWORD);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, KEYSTORE_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
