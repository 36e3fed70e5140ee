/*
 * Stands in for the Instagram v1 API server (https://api.instagram.com) for tests and the start command:
 * OAuth authorize and access_token, users/{id}, users/{id}/follows, users/self/media/liked,
 * media/{id}/likes, and the media files those answers name. The state is seeded from
 * /instagram-seed.json and every answer is computed from it and the request.
 * Tests: InstagramStub.start() (one HTTPS server per JVM on port 443 of the loopback address that the
 * hosts file gives api.instagram.com), reset() before each test.
 * Alone (as root, port 443): java -cp <test classes>:<gson jar> -Dstub.tls.store=<key store>
 *   -Dstub.tls.password=<password> stub.instagram.InstagramStub
 */
package stub.instagram;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InstagramStub implements HttpHandler {
	private static final String HOST = "https://api.instagram.com";
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static final Pattern MEDIA_FILE = Pattern.compile("/media/(.+)_(\\d+)\\.(jpg|mp4)");
	private static final Pattern USER = Pattern.compile("/v1/users/(\\w+)/?");
	private static final Pattern FOLLOWS = Pattern.compile("/v1/users/(\\w+)/follows/?");
	private static final Pattern LIKES = Pattern.compile("/v1/media/(\\d+(?:_\\d+)?)/likes/?");
	private static final String[] IMAGE_SIZES = { "thumbnail", "150", "low_resolution", "306", "standard_resolution", "640" };
	private static final String[] VIDEO_SIZES = { "low_resolution", "480", "standard_resolution", "640" };
	private static InstagramStub instance;

	private Seed seed;
	private Map<String, User> users;
	private Map<String, Post> posts;
	private LinkedList<Like> liked;
	private Map<String, String> codes;
	private Set<String> tokens;
	private long nextLikeId;

	private static class Seed {
		Map<String, String> client;
		String self;
		String token;
		User[] users;
		Post[] posts;
		String[] liked;
	}

	private static class User {
		String id, username, full_name, bio, website;
		String[] follows;
	}

	private static class Post {
		String id, type, caption;
		long created_time;
		int likes;
	}

	private static class Like {
		long id;
		String postId;

		Like(long id, String postId) {
			this.id = id;
			this.postId = postId;
		}
	}

	public static synchronized InstagramStub start() throws Exception {
		if (instance == null) {
			InstagramStub stub = new InstagramStub();
			stub.reset();
			char[] password = System.getProperty("stub.tls.password").toCharArray();
			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			InputStream in = new FileInputStream(System.getProperty("stub.tls.store"));
			store.load(in, password);
			in.close();
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getByName("api.instagram.com"), 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", stub);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			instance = stub;
		}
		return instance;
	}

	/** Drops issued codes, tokens and likes, and reloads the seed. */
	public synchronized void reset() throws IOException {
		InputStream in = InstagramStub.class.getResourceAsStream("/instagram-seed.json");
		seed = GSON.fromJson(new InputStreamReader(in, "UTF-8"), Seed.class);
		in.close();
		users = new HashMap<String, User>();
		for (User user : seed.users) {
			users.put(user.id, user);
		}
		posts = new HashMap<String, Post>();
		for (Post post : seed.posts) {
			posts.put(post.id, post);
		}
		liked = new LinkedList<Like>();
		for (int i = 0; i < seed.liked.length; i++) {
			liked.add(new Like(seed.liked.length - i, seed.liked[i]));
		}
		nextLikeId = seed.liked.length + 1;
		codes = new HashMap<String, String>();
		tokens = new HashSet<String>();
		tokens.add(seed.token);
	}

	public String userId() {
		return seed.self;
	}

	public String username() {
		return users.get(seed.self).username;
	}

	/** A valid access token of the seeded user, for tests that skip signing in. */
	public String token() {
		return seed.token;
	}

	/** The seeded user's liked post ids, most recently liked first. */
	public synchronized List<String> likedIds() {
		List<String> ids = new ArrayList<String>();
		for (Like like : liked) {
			ids.add(like.postId);
		}
		return ids;
	}

	/** mediaId: a full post id or its part before '_'. */
	public synchronized int likeCount(String mediaId) {
		return findPost(mediaId).likes;
	}

	public synchronized List<String> followsOf(String userId) {
		return Arrays.asList(users.get(userId).follows);
	}

	/**
	 * Instagram's API limited requests per token per hour, but this stub never refuses a request
	 * for rate.
	 */
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			route(exchange);
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private synchronized void route(HttpExchange ex) throws Exception {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		Matcher m;
		if ((m = MEDIA_FILE.matcher(path)).matches() && method.equals("GET")) {
			mediaFile(ex, m.group(1), m.group(2), m.group(3));
		} else if (path.matches("/oauth/authorize/?") && method.equals("GET")) {
			authorize(ex, query);
		} else if (path.matches("/oauth/access_token/?") && method.equals("POST")) {
			accessToken(ex, form(body(ex)));
		} else if (!tokens.contains(query.get("access_token"))) {
			json(ex, 400, meta(400, "OAuthAccessTokenException", "The access_token provided is invalid."));
		} else if (path.matches("/v1/users/self/media/liked/?") && method.equals("GET")) {
			likedPage(ex, query);
		} else if ((m = FOLLOWS.matcher(path)).matches() && method.equals("GET")) {
			User user = findUser(m.group(1));
			if (user == null) {
				json(ex, 400, meta(400, "APINotFoundError", "this user does not exist"));
				return;
			}
			// Instagram's follows endpoint paged its results with a cursor under pagination, but
			// this stub sends every follow in one reply and adds no pagination object.
			JsonArray data = new JsonArray();
			for (String id : user.follows) {
				data.add(userJson(users.get(id), false));
			}
			JsonObject reply = meta(200, null, null);
			reply.add("data", data);
			json(ex, 200, reply);
		} else if ((m = USER.matcher(path)).matches() && method.equals("GET")) {
			User user = findUser(m.group(1));
			if (user == null) {
				json(ex, 400, meta(400, "APINotFoundError", "this user does not exist"));
				return;
			}
			JsonObject reply = meta(200, null, null);
			reply.add("user", userJson(user, true));
			json(ex, 200, reply);
		} else if ((m = LIKES.matcher(path)).matches() && (method.equals("POST") || method.equals("DELETE"))) {
			like(ex, m.group(1), method.equals("POST"));
		} else {
			json(ex, 404, meta(404, "APINotFoundError", "invalid path or method"));
		}
	}

	/**
	 * Instagram's authorize page had the user log in and approve the app, but this stub redirects
	 * at once, with a code for the right client id and an error otherwise, and it ignores any
	 * scope.
	 */
	private void authorize(HttpExchange ex, Map<String, String> query) throws IOException {
		String redirect = query.get("redirect_uri");
		if (seed.client.get("id").equals(query.get("client_id"))) {
			String code = UUID.randomUUID().toString().replace("-", "");
			codes.put(code, redirect);
			redirect += "?code=" + code;
		} else {
			redirect += "?error=invalid_client&error_reason=invalid_client_id&error_description=Invalid+client+id";
		}
		ex.getResponseHeaders().set("Location", redirect);
		send(ex, 302, null, new byte[0]);
	}

	private void accessToken(HttpExchange ex, Map<String, String> form) throws IOException {
		String error = null;
		if (!seed.client.get("id").equals(form.get("client_id"))) {
			error = "Invalid Client ID";
		} else if (!seed.client.get("secret").equals(form.get("client_secret"))) {
			error = "Invalid Client Secret";
		} else if (!"authorization_code".equals(form.get("grant_type"))) {
			error = "Invalid grant_type";
		} else {
			String redirect = codes.remove(form.get("code"));
			if (redirect == null) {
				error = "Matching code was not found or was already used.";
			} else if (!redirect.equals(form.get("redirect_uri"))) {
				error = "Redirect URI doesn't match original redirect URI";
			}
		}
		JsonObject reply = new JsonObject();
		if (error != null) {
			reply.addProperty("error_type", "OAuthException");
			reply.addProperty("code", 400);
			reply.addProperty("error_message", error);
			json(ex, 400, reply);
			return;
		}
		String token = seed.self + "." + UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		reply.addProperty("access_token", token);
		reply.add("user", userJson(users.get(seed.self), true));
		json(ex, 200, reply);
	}

	/** The count liked posts whose like id is below max_like_id; the cursor only while more remain. */
	private void likedPage(HttpExchange ex, Map<String, String> query) throws IOException {
		int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 20;
		String max = query.get("max_like_id");
		JsonArray data = new JsonArray();
		JsonObject pagination = new JsonObject();
		Like last = null;
		for (Like like : liked) {
			if (max != null && like.id >= Long.parseLong(max)) {
				continue;
			}
			if (data.size() == count) {
				pagination.addProperty("next_max_like_id", String.valueOf(last.id));
				break;
			}
			data.add(postJson(posts.get(like.postId)));
			last = like;
		}
		JsonObject reply = meta(200, null, null);
		reply.add("pagination", pagination);
		reply.add("data", data);
		json(ex, 200, reply);
	}

	private void like(HttpExchange ex, String mediaId, boolean add) throws IOException {
		Post post = findPost(mediaId);
		if (post == null) {
			json(ex, 400, meta(400, "APINotFoundError", "invalid media id"));
			return;
		}
		Like existing = null;
		for (Like like : liked) {
			if (like.postId.equals(post.id)) {
				existing = like;
			}
		}
		if (add && existing == null) {
			liked.addFirst(new Like(nextLikeId++, post.id));
			post.likes++;
		} else if (!add && existing != null) {
			liked.remove(existing);
			post.likes--;
		}
		JsonObject reply = meta(200, null, null);
		reply.add("data", JsonNull.INSTANCE);
		json(ex, 200, reply);
	}

	/** Post ids and avatar_<userId> name solid-colour JPEGs in the published sizes; video posts a small .mp4. */
	private void mediaFile(HttpExchange ex, String key, String size, String ext) throws IOException {
		boolean avatar = key.startsWith("avatar_") && users.containsKey(key.substring(7)) && size.equals("150");
		Post post = posts.get(key);
		boolean video = post != null && post.type.equals("video") && Arrays.asList(VIDEO_SIZES).contains(size);
		boolean image = avatar || post != null && Arrays.asList(IMAGE_SIZES).contains(size);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (ext.equals("jpg") && image) {
			int side = Integer.parseInt(size);
			BufferedImage picture = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
			Arrays.fill(((DataBufferInt) picture.getRaster().getDataBuffer()).getData(),
					Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.55f, 0.9f));
			ImageIO.write(picture, "jpg", out);
			send(ex, 200, "image/jpeg", out.toByteArray());
		} else if (ext.equals("mp4") && video) {
			// an ISO media file: ftyp box, then an mdat box holding the post id
			byte[] payload = (key + "_" + size).getBytes("UTF-8");
			// The file holds only ftyp and mdat boxes and no moov box, so unlike a real post video
			// no media player can decode it.
			DataOutputStream data = new DataOutputStream(out);
			data.writeInt(24);
			data.writeBytes("ftypisom");
			data.writeInt(0x200);
			data.writeBytes("isommp42");
			data.writeInt(8 + payload.length);
			data.writeBytes("mdat");
			data.write(payload);
			send(ex, 200, "video/mp4", out.toByteArray());
		} else {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	private Post findPost(String mediaId) {
		for (Post post : posts.values()) {
			if (post.id.equals(mediaId) || post.id.startsWith(mediaId + "_")) {
				return post;
			}
		}
		return null;
	}

	private User findUser(String id) {
		return users.get(id.equals("self") ? seed.self : id);
	}

	private JsonObject postJson(Post post) {
		String mediaId = post.id.substring(0, post.id.indexOf('_'));
		boolean hasLiked = false;
		for (Like like : liked) {
			hasLiked |= like.postId.equals(post.id);
		}
		JsonObject json = new JsonObject();
		json.addProperty("id", post.id);
		json.addProperty("type", post.type);
		// Instagram's post links carry a shortcode made from the media id in a 64-character
		// alphabet, but this stub writes that id in base 36, so its links do not match real ones.
		json.addProperty("link", "http://instagram.com/p/" + Long.toString(Long.parseLong(mediaId), 36) + "/");
		JsonObject caption = new JsonObject();
		caption.addProperty("text", post.caption);
		json.add("caption", post.caption == null ? JsonNull.INSTANCE : caption);
		json.addProperty("created_time", String.valueOf(post.created_time));
		JsonObject likes = new JsonObject();
		likes.addProperty("count", post.likes);
		json.add("likes", likes);
		json.add("images", sizes(post.id, IMAGE_SIZES, "jpg"));
		if (post.type.equals("video")) {
			json.add("videos", sizes(post.id, VIDEO_SIZES, "mp4"));
		}
		json.add("user", userJson(users.get(post.id.substring(post.id.indexOf('_') + 1)), false));
		json.addProperty("user_has_liked", hasLiked);
		return json;
	}

	private static JsonObject sizes(String key, String[] namesAndSizes, String ext) {
		JsonObject sizes = new JsonObject();
		for (int i = 0; i < namesAndSizes.length; i += 2) {
			JsonObject one = new JsonObject();
			// Instagram served media files from separate content hosts, but this stub names its
			// own API host for every image and video.
			one.addProperty("url", HOST + "/media/" + key + "_" + namesAndSizes[i + 1] + "." + ext);
			one.addProperty("width", Integer.parseInt(namesAndSizes[i + 1]));
			one.addProperty("height", Integer.parseInt(namesAndSizes[i + 1]));
			sizes.add(namesAndSizes[i], one);
		}
		return sizes;
	}

	private static JsonObject userJson(User user, boolean full) {
		JsonObject json = new JsonObject();
		json.addProperty("id", user.id);
		json.addProperty("username", user.username);
		json.addProperty("full_name", user.full_name);
		json.addProperty("profile_picture", HOST + "/media/avatar_" + user.id + "_150.jpg");
		if (full) {
			json.addProperty("bio", user.bio);
			json.addProperty("website", user.website);
		}
		return json;
	}

	private static JsonObject meta(int code, String type, String message) {
		JsonObject meta = new JsonObject();
		if (type != null) {
			meta.addProperty("error_type", type);
		}
		meta.addProperty("code", code);
		if (message != null) {
			meta.addProperty("error_message", message);
		}
		JsonObject reply = new JsonObject();
		reply.add("meta", meta);
		return reply;
	}

	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static String body(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		InputStream in = ex.getRequestBody();
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void json(HttpExchange ex, int status, JsonElement reply) throws IOException {
		send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	public static void main(String[] args) throws Exception {
		InstagramStub stub = start();
		System.out.println("Instagram API stand-in: https://api.instagram.com on 127.0.0.1:443. Point a JVM at it with");
		System.out.println("  -Djdk.net.hosts.file=<a file holding: 127.0.0.1 api.instagram.com localhost>");
		System.out.println("  -Djavax.net.ssl.trustStore=" + System.getProperty("stub.tls.store")
				+ " -Djavax.net.ssl.trustStorePassword=<its password>");
		System.out.println("Seeded user " + stub.userId() + " (" + stub.username() + "), token " + stub.token());
	}
}
