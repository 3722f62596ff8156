package backend;

import static backend.BackendServer.file;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the update SDK's server (sdk_upgrade_api, get_app_screen_img) and the files it hands out: it holds the
 * latest plugin release of each package and the current screen image, each a file made here with its real MD5.
 */
public final class UpdateEndpoints {

	private static final String FILES = "/app/files/";

	private static final class Release {
		String version;
		String fileName;
		String md5;
	}

	/** Downloadable files by name, and how often each was fetched. */
	private static final Map<String, byte[]> files = new HashMap<>();
	private static final Map<String, Integer> fetches = new HashMap<>();
	private static final Map<String, Release> plugins = new HashMap<>();
	private static Release screenImage;

	static void register() {
		publishPlugin("com.quavatro.ingkee.sdk", "1.0.0");
		publishScreenImage("screen-1.png");
		// the newest release of the package, when the client runs another version
		route("GET", "/app/sdk_upgrade_api", call -> {
			Release release = plugins.get(call.param("appname"));
			JsonObject answer = ok();
			if (release != null && !release.version.equals(call.param("version"))) {
				answer.addProperty("version", release.version);
				answer.addProperty("md5", release.md5);
				answer.addProperty("sdk_url", "http://web.service.example" + FILES + release.fileName);
				answer.addProperty("package_name", call.param("appname"));
			}
			return answer;
		});
		route("GET", "/app/get_app_screen_img", call -> {
			JsonObject data = new JsonObject();
			data.addProperty("img_url", "http://web.service.example" + FILES + screenImage.fileName);
			data.addProperty("img_md5", screenImage.md5);
			JsonObject answer = ok();
			answer.add("data", data);
			return answer;
		});
	}

	/** Publishes a plugin version: its file holds bytes made from the package name and version. */
	public static synchronized void publishPlugin(String packageName, String version) {
		byte[] content = new byte[64 * 1024];
		new Random((packageName + version).hashCode()).nextBytes(content);
		plugins.put(packageName, release(version, packageName + "-" + version + ".apk", content));
	}

	/** Makes a new screen image (a PNG of one colour taken from the name) the current one. */
	public static synchronized void publishScreenImage(String fileName) {
		BufferedImage image = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(fileName.hashCode()));
		graphics.fillRect(0, 0, 720, 1280);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		screenImage = release(null, fileName, png.toByteArray());
	}

	/** Damages a held file after its MD5 was published, as a broken upload would. */
	public static synchronized void damageFile(String fileName) {
		files.get(fileName)[0] ^= 1;
	}

	public static synchronized int fetches(String fileName) {
		return fetches.getOrDefault(fileName, 0);
	}

	private static synchronized byte[] fetch(String fileName) {
		fetches.merge(fileName, 1, Integer::sum);
		return files.get(fileName);
	}

	private static Release release(String version, String fileName, byte[] content) {
		Release release = new Release();
		release.version = version;
		release.fileName = fileName;
		release.md5 = md5(content);
		files.put(fileName, content);
		file(FILES + fileName, () -> fetch(fileName));
		return release;
	}

	private static String md5(byte[] content) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
