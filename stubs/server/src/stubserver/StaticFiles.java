/*
 * Stand-in for the app's backend (stubs/server): the files its answers point at, served under
 * /files/ (after any prefix) and made in code from the store: placeholder pictures, a tiny video
 * container, the update apk (a small zip), question bank files, uploads and the plan-complete page.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

final class StaticFiles {

	private StaticFiles() {
	}

	static boolean isPng(byte[] b) {
		return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
	}

	static String type(String name) {
		return name.endsWith(".json") ? "application/json; charset=utf-8"
				: name.endsWith(".html") ? "text/html; charset=utf-8"
				: name.endsWith(".mp4") ? "video/mp4"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".jpg") ? "image/jpeg" : "image/png";
	}

	/** The file's bytes, or null when there is none. */
	static byte[] get(StubServer server, String name) throws Exception {
		JSONObject data = server.data;
		if (name.startsWith("img/"))
			return picture(name);
		if (name.startsWith("upload/")) {
			String stored = data.has("uploads") ? data.getJSONObject("uploads").optString(name.substring(7), null) : null;
			return stored == null ? null : Base64.getDecoder().decode(stored);
		}
		if (name.startsWith("video/"))
			return video();
		if (name.equals("apk/jsjp.apk"))
			return apk(data.getJSONObject("app").getInt("appverson"));
		if (name.startsWith("exam/") && name.endsWith(".json"))
			return ExamApi.bankFile(server, name.substring(5, name.length() - 5)).toString().getBytes(StandardCharsets.UTF_8);
		if (name.startsWith("complete/") && name.endsWith(".html"))
			return complete(server, name.substring(9, name.length() - 5));
		return null;
	}

	/** A 32x32 picture of one colour taken from the name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(0x404040 | (name.hashCode() & 0xbfbfbf));
		for (int x = 0; x < 32; x++)
			for (int y = 0; y < 32; y++)
				img.setRGB(x, y, x < 2 || y < 2 || x > 29 || y > 29 ? 0xffffff : color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** An MP4 container head (ftyp box and an empty mdat): a placeholder, not a playable stream. */
	private static byte[] video() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
		box(out, "mdat", new byte[0]);
		return out.toByteArray();
	}

	private static void box(ByteArrayOutputStream out, String type, byte[] body) {
		int size = 8 + body.length;
		out.write(size >>> 24);
		out.write(size >>> 16);
		out.write(size >>> 8);
		out.write(size);
		out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
		out.writeBytes(body);
	}

	/** A small zip in the apk's place, naming the version it stands for (it is not installable). */
	private static byte[] apk(int version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("versionCode=" + version + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** The plan-complete page: "<userId>-<personPlanId>". */
	private static byte[] complete(StubServer server, String key) throws Exception {
		int dash = key.indexOf('-');
		if (dash < 0)
			return null;
		JSONObject u = Store.find(server.data.getJSONArray("users"), "userId", key.substring(0, dash));
		JSONObject plan = Store.find(server.data.getJSONArray("plans"), "personPlanId", key.substring(dash + 1));
		if (u == null || plan == null)
			return null;
		String html = "<html><head><meta charset=\"utf-8\"><title>学习完成</title></head><body><h1>恭喜您完成学习计划</h1><p>"
				+ u.getString("userName") + "，您已完成《" + plan.getString("planName") + "》的全部学习。</p></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}
}
