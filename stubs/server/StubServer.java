// Stand-in for the servers the app talks to, run as its own process on 127.0.0.1:80 and :443 (TLS):
// the Game Selection SDK's API and content hosts, the special banner's feed host, and a plain
// Twitter sign-in and status stand-in (api.twitter.com; OAuth signatures are not checked).
// Usage: java stubs/server/StubServer.java <www folder> <apps.json> <keystore (PKCS12)> <storepass>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	static Path www;
	static Path apps;

	// Game Selection: issued uiids and recorded conversions
	static final Set<String> uiids = new HashSet<>();

	// Twitter: request token -> callback, request token -> verifier, access token -> user
	static final Map<String, String> callbacks = new HashMap<>();
	static final Map<String, String> verifiers = new HashMap<>();
	static final Map<String, Integer> users = new HashMap<>();
	static final Map<Integer, List<String>> posted = new HashMap<>();
	static int counter = 0;

	public static void main(String[] args) throws Exception {
		www = Paths.get(args.length > 0 ? args[0] : "stubs/server/www");
		apps = Paths.get(args.length > 1 ? args[1] : "stubs/server/apps.json");
		String storepass = args.length > 3 ? args[3] : "stubpass";

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", StubServer::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		if (args.length > 2) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(args[2])) {
				ks.load(in, storepass.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, storepass.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", StubServer::handle);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		}
		log("READY www=" + www.toAbsolutePath());
	}

	static synchronized void log(String line) {
		System.out.println(line);
		System.out.flush();
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			Map<String, List<String>> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			if (method.equals("POST")) {
				parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			}
			StringBuilder line = new StringBuilder(method + " " + host + " " + path + " " + params);
			for (String h : new String[] {"X-Request-Trigger", "X-Cpsdk-Version", "X-Application-PackageName", "Api-Request-Count"}) {
				if (ex.getRequestHeaders().containsKey(h)) {
					line.append(' ').append(h).append('=').append(ex.getRequestHeaders().getFirst(h));
				}
			}
			log(line.toString());
			// OAuth values come in the Authorization header or the form
			Map<String, List<String>> auth = oauth(ex.getRequestHeaders().getFirst("Authorization"));
			params.forEach(auth::putIfAbsent);
			route(ex, method, path, params, auth);
		} catch (Exception e) {
			log("ERROR " + e);
			send(ex, 500, "text/plain", "error");
		} finally {
			ex.close();
		}
	}

	static synchronized void route(HttpExchange ex, String method, String path, Map<String, List<String>> params,
			Map<String, List<String>> auth) throws IOException {
		String json = "application/json; charset=UTF-8";
		String form = "text/plain; charset=UTF-8";
		switch (method + " " + path) {
		case "GET /api/getApplicationList":
			if (!"ANDROID".equals(first(params, "osType"))) {
				send(ex, 400, json, "{\"status\":\"\"}");
			} else {
				send(ex, 200, json, "{\"response\":" + Files.readString(apps) + "}");
			}
			return;
		case "POST /api/bootNotify": {
			String uiid = first(params, "uiid");
			if (!applicationIds().contains(first(params, "applicationId")) || (uiid != null && !uiids.contains(uiid))) {
				send(ex, 400, json, "{}");
				return;
			}
			if (uiid == null) {
				uiid = UUID.randomUUID().toString();
				uiids.add(uiid);
				log("ISSUED uiid=" + uiid);
			}
			send(ex, 200, json, "{\"uiid\":\"" + uiid + "\"}");
			return;
		}
		case "POST /api/conversion":
			log("CONVERSION uiid=" + first(params, "uiid") + " applicationIdArray=" + params.get("applicationIdArray"));
			send(ex, 200, json, "{\"uiid\":\"" + first(params, "uiid") + "\"}");
			return;
		// Any consumer key is accepted, and tokens are numbered (rt1, rt2, ...) from a shared
		// counter. Twitter, unlike this, rejects an unknown consumer key with 401 and issues
		// opaque random tokens.
		case "POST /oauth/request_token": {
			String token = "rt" + (++counter);
			callbacks.put(token, first(auth, "oauth_callback"));
			send(ex, 200, form, "oauth_token=" + token + "&oauth_token_secret=rs" + counter + "&oauth_callback_confirmed=true");
			return;
		}
		// Redirects straight back with a verifier and shows no sign-in or approval page, unlike
		// Twitter, where the user signs in and may refuse. As a result, the app's refused path is
		// never reached here.
		case "GET /oauth/authorize": {
			String token = first(params, "oauth_token");
			if (!callbacks.containsKey(token)) {
				send(ex, 400, form, "unknown token");
				return;
			}
			String verifier = "v" + (++counter);
			verifiers.put(token, verifier);
			ex.getResponseHeaders().set("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
			send(ex, 302, form, "");
			return;
		}
		case "POST /oauth/access_token": {
			String token = first(auth, "oauth_token");
			String verifier = first(auth, "oauth_verifier");
			if (verifier == null || !verifier.equals(verifiers.remove(token))) {
				send(ex, 401, form, "invalid verifier");
				return;
			}
			int user = ++counter;
			users.put("at" + user, user);
			send(ex, 200, form, "oauth_token=at" + user + "&oauth_token_secret=as" + user + "&user_id=" + user + "&screen_name=user" + user);
			return;
		}
		// Accepts text of any length, unlike Twitter, which rejects statuses over its character
		// limit.
		case "POST /1.1/statuses/update.json": {
			Integer user = users.get(first(auth, "oauth_token"));
			String status = first(params, "status");
			if (user == null) {
				send(ex, 401, json, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
				return;
			}
			List<String> texts = posted.computeIfAbsent(user, k -> new ArrayList<>());
			if (texts.contains(status)) {
				send(ex, 403, json, "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}");
				return;
			}
			texts.add(status);
			int id = ++counter;
			String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
			log("POSTED user" + user + " status=" + status);
			send(ex, 200, json, "{\"created_at\":\"" + createdAt + "\",\"id\":" + id + ",\"id_str\":\"" + id
					+ "\",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"user\":{\"id\":" + user
					+ ",\"id_str\":\"" + user + "\",\"screen_name\":\"user" + user + "\",\"name\":\"user" + user + "\"}}");
			return;
		}
		default:
			Path file = www.resolve(path.substring(1)).normalize();
			if (method.equals("GET") && file.startsWith(www) && Files.isRegularFile(file)) {
				send(ex, 200, contentType(file), Files.readAllBytes(file));
			} else {
				send(ex, 404, form, "not found");
			}
		}
	}

	static Set<String> applicationIds() throws IOException {
		Set<String> ids = new HashSet<>();
		Matcher m = Pattern.compile("\"applicationId\"\\s*:\\s*\"([^\"]*)\"").matcher(Files.readString(apps));
		while (m.find()) {
			ids.add(m.group(1));
		}
		return ids;
	}

	static String contentType(Path file) {
		String name = file.getFileName().toString();
		if (name.endsWith(".html")) return "text/html; charset=UTF-8";
		if (name.endsWith(".xml")) return "application/xml; charset=UTF-8";
		if (name.endsWith(".gif")) return "image/gif";
		if (name.endsWith(".png")) return "image/png";
		return "application/octet-stream";
	}

	static void parseForm(String text, Map<String, List<String>> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
		}
	}

	// OAuth key="value", ... of an Authorization header
	static Map<String, List<String>> oauth(String header) {
		Map<String, List<String>> values = new HashMap<>();
		if (header != null && header.startsWith("OAuth ")) {
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
			while (m.find()) {
				values.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	static String first(Map<String, List<String>> values, String key) {
		List<String> list = values.get(key);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
